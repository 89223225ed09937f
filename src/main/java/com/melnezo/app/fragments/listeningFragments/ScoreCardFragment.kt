/*
 * Shows a score summary for a boolean result array passed in the fragment arguments, with one
 * numbered indicator per entry. The full results are shown at once to premium users; other users
 * first get a dialog offering a rewarded video. RewardedVideoHelper callbacks switch between
 * progress and content. When no ad is available, the results are shown anyway, but only while the
 * view is shown. The host activity must implement ScoreCardInterface and extend BaseActivity,
 * because both are cast directly.
 */
package com.melnezo.app.fragments.listeningFragments

import android.app.AlertDialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.TextView
import com.google.android.flexbox.FlexDirection
import com.google.android.flexbox.FlexWrap
import com.google.android.flexbox.FlexboxLayout
import com.google.android.flexbox.JustifyContent
import com.melnezo.app.InfiniteApp
import com.melnezo.app.R
import com.melnezo.app.analytics.Analytics
import com.melnezo.app.base.BaseActivity
import com.melnezo.app.base.BaseLayoutFragment
import com.melnezo.app.util.advert.AdConstants
import com.melnezo.app.util.advert.admob.RewardedVideoHelper
import com.melnezo.app.views.progressCircle.ProgressCircleLayout

class ScoreCardFragment : BaseLayoutFragment(), View.OnClickListener {


    /**
     * Built in onCreate, so it exists before any button click can reach showAd.
     */
    private lateinit var rewardedVideoHelper: RewardedVideoHelper

    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.checkAnswers -> {
                if (InfiniteApp.isPremium()) {
                    navigateToResults()
                } else {
                    showCheckAnswersDialog()
                }
            }
        }
    }

    /**
     * Read in onCreate from the argument "Bundle_array_list"; its order gives the numbers on the
     * indicators, starting at 1.
     */
    private lateinit var resultArray: BooleanArray

    private fun showCheckAnswersDialog() {
        Analytics.logEvent("Check_Answers_Clicked")
        // The positive button plays the rewarded video, neutral leaves through the activity's
        // onBackPressed, and negative only dismisses the dialog.
        AlertDialog.Builder(requireContext())
            .setTitle(getString(R.string.see_your_results))
            .setMessage(getString(R.string.rewarded_for_free))
            .setPositiveButton(getString(R.string.see_your_results)) { _, _ -> rewardedVideoHelper!!.showAd() }
            .setNeutralButton(getString(R.string.exit)) { _, _ -> (activity as BaseActivity).onBackPressed() }
            .setNegativeButton(getString(R.string.cancel), null)
            .show()
    }

    private fun navigateToResults() {
        (activity as ScoreCardInterface).showResults()
    }

    interface ScoreCardInterface {
        fun showResults()
    }

    private fun initRewardedVideo() {
        // Without an attached activity it returns early and rewardedVideoHelper stays
        // uninitialized.
        if (activity == null) return
        val unitId = AdConstants.getRewardedVideoId()
        rewardedVideoHelper = RewardedVideoHelper(unitId, activity!!, object : RewardedVideoHelper.RewardedVideoListener {
            override fun onAdNotReady() {
                showProgress()
            }

            override fun onAdUnavailable() {
                // When no ad can be shown, the user still reaches the results; if the view is not
                // shown, nothing happens and any progress stays on screen.
                if (isViewShown) {
                    showContent()
                    navigateToResults()
                }
            }

            override fun onAdShown() {
                showContent()
            }

        })
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initRewardedVideo()
        val bundle = arguments
        if (bundle != null) {
            resultArray = bundle.getBooleanArray("Bundle_array_list")!!
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<Button>(R.id.checkAnswers).setOnClickListener(this)
        showResultIndicators()
    }

    private fun showResultIndicators() {
        // Counts the true entries; this count is the number shown against the total.
        val totalQues = resultArray.size
        var resultArrayList = ArrayList<Boolean>()
        for (result in resultArray) {
            if (result) {
                resultArrayList.add(result)
            }
        }
        val attemptedQues = resultArrayList.size
        requireView().findViewById<TextView>(R.id.score_text).text = getString(R.string.score, attemptedQues, totalQues)
        // This is integer arithmetic on a 0 to 10 scale: 7 of 10 gives 7, and 3 of 7 gives 30 / 7
        // = 4.
        val percentage = attemptedQues * 10 / totalQues
        requireView().findViewById<ProgressCircleLayout>(R.id.score_view).currentValue = percentage
        requireView().findViewById<ProgressCircleLayout>(R.id.score_view).animateProgress()
        // Old indicators are cleared first, so running this again does not add a second set of
        // views.
        requireView().findViewById<FlexboxLayout>(R.id.indicator).removeAllViews()
        requireView().findViewById<FlexboxLayout>(R.id.indicator).flexDirection = FlexDirection.ROW
        requireView().findViewById<FlexboxLayout>(R.id.indicator).justifyContent = JustifyContent.CENTER
        requireView().findViewById<FlexboxLayout>(R.id.indicator).flexWrap = FlexWrap.WRAP
        requireView().findViewById<FlexboxLayout>(R.id.indicator).setShowDivider(FlexboxLayout.SHOW_DIVIDER_MIDDLE)
        var count = 0
        for (result in resultArray) {
            count++
            val tview = LayoutInflater.from(requireContext()).inflate(R.layout.layout_ques_category_btn, requireView().findViewById<FlexboxLayout>(R.id.indicator), false) as TextView
            tview.text = count.toString()
            // Each entry's result sets its indicator's enabled state, so the background can show
            // true and false entries differently.
            tview.isEnabled = result
            tview.setBackgroundResource(R.drawable.map_button_selector)
            requireView().findViewById<FlexboxLayout>(R.id.indicator).addView(tview)
        }
    }

    override fun loadData() {

    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_score_card
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
