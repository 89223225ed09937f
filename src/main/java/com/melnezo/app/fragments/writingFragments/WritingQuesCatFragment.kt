/*
 * Lists the two writing question categories, independent and integrated, as tappable cards and
 * links out to writing information. onViewCreated wraps each card container in a ViewHolder that
 * fills its title and subtitle. A tap on a card logs the type and opens QuestionContainerActivity
 * for it, and a third card container is hidden. The info card opens a remotely configured URL in a
 * custom tab. When the fragment becomes visible, it updates the toolbar title and the selected
 * section through the controller.
 */
package com.melnezo.app.fragments.writingFragments

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.cardview.widget.CardView
import com.melnezo.app.R
import com.melnezo.app.activities.QuestionContainerActivity
import com.melnezo.app.analytics.Analytics
import com.melnezo.app.analytics.AnalyticsEvents
import com.melnezo.app.base.BaseFragment
import com.melnezo.app.remote.configs.RemoteConfig
import com.melnezo.app.util.CommonUtils
import com.melnezo.app.util.QuestionType
import com.melnezo.app.util.QuestionType.WRITING_INDEPENDENT
import com.melnezo.app.util.QuestionType.WRITING_INTEGRATED

class WritingQuesCatFragment : BaseFragment(), View.OnClickListener {

    /**
     * Inner so it can call the fragment's getString, activity and startActivity; instances are not
     * stored, and only the click listener keeps them reachable.
     */
    inner class ViewHolder(private val container: ViewGroup, private val questionType: QuestionType) {
        init {
            bindViews()
        }

        private fun bindViews() {
            val title: String
            val subTitle: String
            when (questionType) {
                WRITING_INDEPENDENT -> {
                    title = getString(R.string.independent)
                    // The subtitle joins three strings, and only the middle one differs between
                    // the two types.
                    subTitle = "${getString(2131820848)}" +
                            "${getString(2131820990)}${getString(2131820645)}"
                }
                WRITING_INTEGRATED -> {
                    title = getString(R.string.integrated)
                    subTitle = "${getString(2131820848)}" +
                            "${getString(2131821014)}${getString(2131820645)}"
                }
                else -> throw RuntimeException("Wrong question type")
            }
            container.findViewById<TextView>(R.id.title).text = title
            container.findViewById<TextView>(R.id.subtitle).text = subTitle
            container.setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View?) {
                    Analytics.logEvent(AnalyticsEvents.questionTypeEvent(questionType))
                    val intent = Intent(activity, QuestionContainerActivity::class.java)
                    // The type travels as its int value, and Bundle_from tells the container this
                    // launch came from the writing list.
                    intent.putExtra("Bundle_container_type", QuestionType.toValue(questionType))
                    intent.putExtra("Bundle_from", "writingQuestionList")
                    startActivity(intent)
                }
            })
        }
    }

    override fun getLayoutId(): Int {
        return 2131558509
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        //bind views
        ViewHolder(requireView().findViewById<ViewGroup>(R.id.independent), WRITING_INDEPENDENT)
        ViewHolder(requireView().findViewById<ViewGroup>(R.id.integrated_a), WRITING_INTEGRATED)
        requireView().findViewById<TextView>(R.id.instructionTextView).text = getString(2131820715)
        // Only the independent card and integrated_a are bound, so the spare integrated_b
        // container is hidden.
        requireView().findViewById<View>(R.id.integrated_b).visibility = View.GONE
        requireView().findViewById<CardView>(R.id.infoCard).setOnClickListener(this)
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // The visibility hint can arrive while no controller is set, so the toolbar and section
        // are only updated when both conditions hold.
        if (controller != null && isVisibleToUser) {
            controller?.setToolbarTitleRes(2131821088)
            controller?.selectSection(R.id.writing_section)
        }
    }

    override fun onClick(view: View) {
        when (view.id) {
            R.id.infoCard -> {
                Analytics.logEvent("Write_Info_Click")
                // Stops here when the fragment is detached, since a custom tab needs an activity
                // to open from.
                if (activity == null) return
                activity?.let { CommonUtils.openCustomTab(it, RemoteConfig.getWritingDetailUrl()) }
            }
        }
    }

}
