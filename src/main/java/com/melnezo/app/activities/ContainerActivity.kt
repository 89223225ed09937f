/*
 * Shows one of twelve screens inside a single activity, chosen by an integer id carried in the
 * launching Intent. launch turns a FragmentTag into its id with toFragmentId and stores it, with
 * an optional argument Bundle, as extras. setupViews reads them back, maps the id to a tag with
 * fromFragmentId, builds the fragment with createFragment, shows it without a back stack entry and
 * sets the toolbar title from getTitle. The binding is created in setupViews and must exist before
 * containerId is read.
 */
package com.melnezo.app.activities

import android.content.Context
import android.content.Intent
import android.os.Bundle

import androidx.annotation.IdRes
import androidx.annotation.LayoutRes
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment

import com.melnezo.app.R
import com.melnezo.app.base.BaseActivity
import com.melnezo.app.base.IFragmentController
import com.melnezo.app.databinding.ActivityContainerBinding
import com.melnezo.app.fragments.NewsFragment
import com.melnezo.app.fragments.SubscriptionFragment
import com.melnezo.app.fragments.evalFragments.EvaluationResultFragment
import com.melnezo.app.fragments.listeningFragments.ListeningQuesListFragment
import com.melnezo.app.fragments.readingFragments.ReadingQuesListFragment
import com.melnezo.app.fragments.referralFragment.ReferralFragment
import com.melnezo.app.fragments.speakingFragments.SpeakingCatFragment
import com.melnezo.app.fragments.testFragment.TestListFragment
import com.melnezo.app.fragments.testFragment.TestResponseFragment
import com.melnezo.app.fragments.vocabFragments.DailyWordFragment
import com.melnezo.app.fragments.vocabFragments.VocabularyListFragment
import com.melnezo.app.fragments.writingFragments.WritingQuesCatFragment
import com.melnezo.app.interfaces.NavActivityListener

class ContainerActivity : BaseActivity(), IFragmentController, NavActivityListener {
    @get:LayoutRes
    override val layoutResId = R.layout.activity_container
    /**
     * Starts a fresh ContainerActivity on the subscription screen with no argument; this activity
     * is not finished here.
     */
    override fun onNavigateBack() {
        launch(this, FragmentTag.SUBSCRIPTION_FRAGMENT)
    }

    /**
     * Stays null until setupViews binds rootView, so reading containerId before that throws
     * through the !! below.
     */
    private var binding: ActivityContainerBinding? = null

    /**
     * The container view's id, into which navigator places every fragment this activity shows.
     */
    @get:IdRes
    override val containerId: Int
        get() = binding!!.container.id

    override fun setupViews(saveInstanceState: Bundle?) {
        binding = DataBindingUtil.bind<ActivityContainerBinding>(rootView)
        val argument = intent.getBundleExtra("bundle_fragment_argument")
        // A missing extra yields 0, which no tag maps to, so 0 means there is nothing to show.
        val fragmentId = intent.getIntExtra("bundle_fragment", 0)
        if (fragmentId != 0) {
            // Ids outside 1 to 12 throw here. For example, launch(ctx, READING_FRAGMENT) stores 7,
            // which maps back to READING_FRAGMENT, so ReadingQuesListFragment is built and the
            // title comes from str_reading_section.
            val fragmentTag = FragmentTag.fromFragmentId(fragmentId)
            val fragment: Fragment = FragmentTag.createFragment(fragmentTag)
            // The first screen replaces the container content without a back stack entry and is
            // tagged with its class's simple name.
            showFragment(fragment, argument, false)
            setToolbarTitle(FragmentTag.getTitle(this, fragmentTag))
        } else {
            // Closes the activity at once when no screen was requested.
            finish()
        }
    }

    /**
     * With backStack true the replacement is pushed onto the back stack under a null name;
     * otherwise it is tagged by class simple name and not pushed. The only call here passes false.
     */
    private fun showFragment(fragment: Fragment, argument: Bundle?, backStack: Boolean) {
        if (backStack) {
            navigator.replaceFragmentAddToBackStack(
                containerId,
                fragment,
                argument,
                null
            )
        } else {
            navigator.replaceFragmentWithTag(
                containerId,
                fragment,
                fragment.javaClass.simpleName,
                argument
            )
        }
    }

    enum class FragmentTag {
        NEWS_FRAGMENT, SUBSCRIPTION_FRAGMENT, EVALUATION_RESULT_FRAGMENT, SPEAKING_FRAGMENT, LISTENING_FRAGMENT, WRITING_FRAGMENT, READING_FRAGMENT, VOCABULARY_FRAGMENT, TEST_FRAGMENT, TEST_RESPONSE_FRAGMENT, REFERRAL_FRAGMENT, DAILY_WORD_FRAGMENT;

        companion object {
            /**
             * Numbers run from 1 to 12 in declaration order rather than using ordinal, so no tag
             * gets 0. This exhaustive when fails to compile if a tag is added without an id.
             */
            fun toFragmentId(name: FragmentTag): Int {
                return when (name) {
                    NEWS_FRAGMENT -> 1
                    SUBSCRIPTION_FRAGMENT -> 2
                    EVALUATION_RESULT_FRAGMENT -> 3
                    SPEAKING_FRAGMENT -> 4
                    LISTENING_FRAGMENT -> 5
                    WRITING_FRAGMENT -> 6
                    READING_FRAGMENT -> 7
                    VOCABULARY_FRAGMENT -> 8
                    TEST_FRAGMENT -> 9
                    TEST_RESPONSE_FRAGMENT -> 10
                    REFERRAL_FRAGMENT -> 11
                    DAILY_WORD_FRAGMENT -> 12
                }
            }

            /**
             * Must stay the exact inverse of toFragmentId. Because of the else branch, the
             * compiler does not flag a new tag that is missing here; such a tag would throw at
             * launch time.
             */
            fun fromFragmentId(value: Int): FragmentTag {
                return when (value) {
                    1 -> NEWS_FRAGMENT
                    2 -> SUBSCRIPTION_FRAGMENT
                    3 -> EVALUATION_RESULT_FRAGMENT
                    4 -> SPEAKING_FRAGMENT
                    5 -> LISTENING_FRAGMENT
                    6 -> WRITING_FRAGMENT
                    7 -> READING_FRAGMENT
                    8 -> VOCABULARY_FRAGMENT
                    9 -> TEST_FRAGMENT
                    10 -> TEST_RESPONSE_FRAGMENT
                    11 -> REFERRAL_FRAGMENT
                    12 -> DAILY_WORD_FRAGMENT
                    else -> throw RuntimeException("Wrong FragmentTag Value :$value")
                }
            }

            /**
             * Returns a new instance on each call. Only EvaluationResultFragment is obtained
             * through its create() factory instead of a constructor.
             */
            fun createFragment(name: FragmentTag): Fragment {
                val fragment: Fragment = when (name) {
                    NEWS_FRAGMENT -> NewsFragment()
                    SUBSCRIPTION_FRAGMENT -> SubscriptionFragment()
                    EVALUATION_RESULT_FRAGMENT -> EvaluationResultFragment.create()
                    SPEAKING_FRAGMENT -> SpeakingCatFragment()
                    LISTENING_FRAGMENT -> ListeningQuesListFragment()
                    WRITING_FRAGMENT -> WritingQuesCatFragment()
                    READING_FRAGMENT -> ReadingQuesListFragment()
                    VOCABULARY_FRAGMENT -> VocabularyListFragment()
                    TEST_FRAGMENT -> TestListFragment()
                    TEST_RESPONSE_FRAGMENT -> TestResponseFragment()
                    REFERRAL_FRAGMENT -> ReferralFragment()
                    DAILY_WORD_FRAGMENT -> DailyWordFragment()
                }
                return fragment
            }

            /**
             * Resolves the title through the given activity's string resources, so it follows that
             * activity's current locale.
             */
            fun getTitle(containerActivity: ContainerActivity, fragmentTag: FragmentTag): String {
                val title: String = when (fragmentTag) {
                    NEWS_FRAGMENT -> containerActivity.getString(R.string.str_feed)
                    SUBSCRIPTION_FRAGMENT -> containerActivity.getString(R.string.str_subscribe_now)
                    EVALUATION_RESULT_FRAGMENT -> containerActivity.getString(R.string.evaluation_result)
                    SPEAKING_FRAGMENT -> containerActivity.getString(R.string.str_speaking_section)
                    LISTENING_FRAGMENT -> containerActivity.getString(R.string.str_listening_section)
                    WRITING_FRAGMENT -> containerActivity.getString(R.string.str_writing_section)
                    READING_FRAGMENT -> containerActivity.getString(R.string.str_reading_section)
                    VOCABULARY_FRAGMENT -> containerActivity.getString(R.string.str_vocabulary_section)
                    TEST_FRAGMENT -> containerActivity.getString(R.string.str_test_section)
                    TEST_RESPONSE_FRAGMENT -> containerActivity.getString(R.string.str_your_response)
                    REFERRAL_FRAGMENT -> containerActivity.getString(R.string.str_invite_your_friend)
                    DAILY_WORD_FRAGMENT -> containerActivity.getString(R.string.word_of_the_day)
                }
                return title
            }
        }
    }

    companion object {
        @JvmStatic
        @JvmOverloads
        fun launch(context: Context, fragment: FragmentTag, argument: Bundle? = null) {
            val intent = Intent(context, ContainerActivity::class.java)
            intent.putExtra("bundle_fragment", FragmentTag.toFragmentId(fragment))
            // A null argument is still stored under the key, and getBundleExtra in setupViews
            // reads it back as null.
            intent.putExtra("bundle_fragment_argument", argument)
            context.startActivity(intent)
        }
    }

    /**
     * Accepts a position and ignores it.
     */
    fun onFragmentSelected(position: Int) {
        // Do nothing
    }
}
