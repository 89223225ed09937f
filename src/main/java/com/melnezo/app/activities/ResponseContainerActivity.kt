/*
 * Hosts a tabbed response screen for one question. setupViews reads the question type, id, package
 * JSON, exercise id and writing response ids from the launching intent and builds a
 * ViewPagerAdapterTabs from them. When the type has more than one tab, an ObjectBox count of
 * stored responses for the question picks the starting tab. onCreate requests an interstitial ad,
 * and users who are not premium see a subscription snackbar.
 */
package com.melnezo.app.activities

import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import com.google.android.material.snackbar.Snackbar
import com.google.android.material.tabs.TabLayout
import com.melnezo.app.InfiniteApp
import com.melnezo.app.R
import com.melnezo.app.adapters.ViewPagerAdapterTabs
import com.melnezo.app.analytics.Analytics
import com.melnezo.app.base.BaseActivity
import com.melnezo.app.base.IFragmentController
import com.melnezo.app.data.database.SpeakingResponse
import com.melnezo.app.data.database.SpeakingResponse_
import com.melnezo.app.data.models.TextResponse
import com.melnezo.app.data.models.TextResponse_
import com.melnezo.app.interfaces.AdInterface
import com.melnezo.app.util.QuestionType
import com.melnezo.app.util.advert.AdConstants
import kotlinx.android.synthetic.main.activity_response_container.*

class ResponseContainerActivity : BaseActivity(), IFragmentController, AdInterface {

    override val layoutResId: Int = R.layout.activity_response_container

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        loadInterstitialAd()
    }

    override fun setupViews(savedInstanceState: Bundle?) {

        // A missing questionType extra defaults to -1, which is passed to QuestionType.fromValue
        // as it is.
        val questionType = QuestionType.fromValue(intent.getIntExtra("questionType", -1))
        val queationPackageJSON = intent.getStringExtra("questionPackageObject")
        val questionId = intent.getStringExtra("questionID")
        val exerciseId = intent.getLongExtra("responseId", -1)
        val writingTaskResponseIds = intent.getStringArrayListExtra("writing_response_id_list ")
        // Both questionId and the package JSON are force-unwrapped, so launching without either
        // extra throws a NullPointerException here, before any view is bound.
        val tabsAdapter = ViewPagerAdapterTabs(this, supportFragmentManager, questionType, questionId!!,
                queationPackageJSON!!, exerciseId, writingTaskResponseIds)
        viewPager.adapter = tabsAdapter

        tabLayout.tabGravity = TabLayout.GRAVITY_FILL
        // setupWithViewPager builds the tabs from the adapter already attached to viewPager on the
        // line above.
        tabLayout.setupWithViewPager(viewPager)

        val toolbarTitle = getString(R.string.str_response)
        setupToolbar(toolbarTitle, null)

        // Only the adapter's tab count decides visibility; with a single tab the strip is removed
        // and the pager stays on position 0.
        if (tabsAdapter.getTabCountForType(questionType) == 1) {
            //only one tab. Hide tabs
            tabLayout.visibility = View.GONE
        } else {
            //more than one tab. show appropriate tab
            //the items selected here are dependent on the position order returned from view adaptor
            when (questionType) {
                QuestionType.WRITING_INDEPENDENT,
                QuestionType.WRITING_INTEGRATED -> {
                    // Writing answers are counted as TextResponse rows matching questionID; for
                    // example, a question with 0 saved rows opens the pager on position 1 instead
                    // of 0.
                    val query = InfiniteApp.getBoxStore().boxFor(TextResponse::class.java)
                            .query()
                            .equal(TextResponse_.questionID, questionId)
                            .build()
                    val count = query.count()
                    if (count <= 0) //if no responses for the question
                        viewPager.currentItem = 1
                }
                QuestionType.INDEPENDENT,
                QuestionType.INTEGRATED_A,
                QuestionType.INTEGRATED_B -> {
                    // Speaking types use the same rule against SpeakingResponse rows matched on
                    // questionId, so one or more saved rows leaves the pager on position 0.
                    val query = InfiniteApp.getBoxStore().boxFor(SpeakingResponse::class.java)
                            .query()
                            .equal(SpeakingResponse_.questionId, questionId)
                            .build()
                    val count = query.count()
                    if (count <= 0) //if no responses for the question
                        viewPager.currentItem = 1
                }

                else -> throw IllegalArgumentException("Wrong question type")
            }
        }
        if (!InfiniteApp.isPremium()) {
            // The action logs an analytics event, opens the subscription screen and dismisses the
            // snackbar; setAction returns the same Snackbar, so the colour and show calls chain
            // onto it.
            val snackBar = Snackbar.make(viewPager,
                    R.string.snackbar_subscription,
                    Snackbar.LENGTH_LONG)
            snackBar.setAction(R.string.subscribe,
                    View.OnClickListener {
                        Analytics.logEvent("Click_SnackBar_Subscription")
                        openSubscriptionScreen()
                        snackBar.dismiss()
                    })

                    .setActionTextColor(ContextCompat.getColor(this,
                            R.color.colorPrimary))
                    .show()
        }

    }

    // Returns true unconditionally; nothing in this class checks whether an ad has loaded.
    override fun isAdReady(): Boolean {
        return true
    }

    override fun getAdId(): String {
        return AdConstants.getResponsesPageBannerAdId()
    }

    // Returns 0 rather than a view id; the pages here come from the ViewPager adapter.
    override fun getFragmentContainerId(): Int {
        return 0
    }

}
