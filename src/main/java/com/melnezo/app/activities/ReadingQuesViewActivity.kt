/*
 * Runs one timed reading question set in two modes chosen by an intent flag: a practice pass and a
 * review pass. In practice, an intro fragment comes first, and onComplete then shows the passage,
 * reveals the navigation buttons and starts a countdown. The prev/next buttons and the
 * question-list menu save the current question's selections into mSelectedOptions before they
 * move. Finishing the last question, or letting the timer run out, marks the set answered, may
 * show an interstitial, and builds a score card from per-question correctness. showResults
 * relaunches this activity in review mode, passing the set, the loaded questions and the
 * selections as JSON extras.
 */
package com.melnezo.app.activities

import android.content.Intent
import android.os.Bundle
import android.os.CountDownTimer
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.WindowManager
import android.widget.Button
import android.widget.LinearLayout

import androidx.core.content.ContextCompat

import cn.pedant.SweetAlert.SweetAlertDialog

import com.google.android.gms.ads.AdListener
import com.google.gson.Gson
import com.google.gson.JsonSyntaxException
import com.google.gson.reflect.TypeToken
import com.melnezo.app.InfiniteApp
import com.melnezo.app.R
import com.melnezo.app.analytics.Analytics
import com.melnezo.app.base.BaseActivity
import com.melnezo.app.data.models.ReadingQuestion
import com.melnezo.app.data.models.ReadingQuestionSet
import com.melnezo.app.fragments.listeningFragments.ScoreCardFragment
import com.melnezo.app.fragments.readingFragments.ReadingPassageFragment
import com.melnezo.app.fragments.readingFragments.ReadingQuesFragment
import com.melnezo.app.fragments.readingFragments.ReadingQuesIntroFragment
import com.melnezo.app.interfaces.AdInterface
import com.melnezo.app.interfaces.OnSingleClick
import com.melnezo.app.interfaces.ReadingViewActInterface
import com.melnezo.app.util.DialogListUtil
import com.melnezo.app.util.GlobalData
import com.melnezo.app.util.QuestionType
import com.melnezo.app.util.advert.AdConstants
import com.melnezo.app.util.formatDuration
import com.melnezo.app.util.makeGone
import com.melnezo.app.util.makeVisible

import java.util.Collections

import kotlin.LazyThreadSafetyMode

import timber.log.Timber

class ReadingQuesViewActivity : BaseActivity(), ScoreCardFragment.ScoreCardInterface, AdInterface,
    OnSingleClick.OnSingleClickListener, ReadingViewActInterface {
    /**
     * Decodes the set from the "questionPackageObject" extra. A malformed extra is logged and then
     * fails at the !! with a NullPointerException, and so does a missing one, because Gson returns
     * null for null input.
     */
    private val mReadingQuestionSet: ReadingQuestionSet by lazy(LazyThreadSafetyMode.NONE) {
        val gson = Gson()
        val json = intent.getStringExtra("questionPackageObject")
        var readingQuestionSet: ReadingQuestionSet? = null
        try {
            readingQuestionSet =
                gson.fromJson(json, object : TypeToken<ReadingQuestionSet?>() {}.type)
        } catch (e: JsonSyntaxException) {
            Timber.e(e, "fromJson: error = " + e.localizedMessage)
        }
        readingQuestionSet!!
    }
    private val mReadingQuestionSetId: String? by lazy(LazyThreadSafetyMode.NONE) {
        intent.getStringExtra("readingQuestionSetId")
    }
    /**
     * Holds one entry per question. In practice it starts as questionCount nulls that showQuestion
     * fills in as fragments load questions. In review it is decoded from the list that
     * restartInReviewMode serialized.
     */
    private val mReadingQuesList: ArrayList<ReadingQuestion?> by lazy(LazyThreadSafetyMode.NONE) {
        if (!mReadingAnswerMode) {
            ArrayList(Collections.nCopies(questionCount, null))
        } else {
            val gson = Gson()
            val json = intent.getStringExtra("reading_question_list")
            var readingQuestionList: ArrayList<ReadingQuestion?>? =
                null
            try {
                readingQuestionList =
                    gson.fromJson(json, object : TypeToken<ArrayList<ReadingQuestion?>?>() {}.type)
            } catch (e: JsonSyntaxException) {
                Timber.e(e, "fromJson: error = " + e.localizedMessage)
            }
            readingQuestionList!!
        }
    }
    /**
     * Holds, per question, the option texts the user picked, where null means nothing was saved
     * for that question. In review it is restored from the "selectedOptionsArray" extra.
     */
    private val mSelectedOptions: ArrayList<ArrayList<String?>?> by lazy(LazyThreadSafetyMode.NONE) {
        if (!mReadingAnswerMode) {
            ArrayList(Collections.nCopies(questionCount, null))
        } else {
            val gson = Gson()
            val json = intent.getStringExtra("selectedOptionsArray")
            var selectedOptions: ArrayList<ArrayList<String?>?>? =
                null
            try {
                selectedOptions =
                    gson.fromJson(
                        json,
                        object : TypeToken<ArrayList<ArrayList<String?>?>?>() {}.type
                    )
            } catch (e: JsonSyntaxException) {
                Timber.e(e, "fromJson: error = " + e.localizedMessage)
            }
            selectedOptions!!
        }
    }
    /**
     * Holds the status label for each question, shown in the question-list dialog. Every entry
     * starts as "not visited" and becomes "in progress" once shown.
     */
    private val mQuesStatusArrayList: ArrayList<String?> by lazy(LazyThreadSafetyMode.NONE) {
        ArrayList(Collections.nCopies(questionCount, getString(R.string.not_visited)))
    }
    private val mReadingAnswerMode: Boolean by lazy(LazyThreadSafetyMode.NONE) {
        intent.getBooleanExtra("reading_answer_mode", false)
    }

    /**
     * Read by the three lazily sized lists above when they are first accessed. If any of them were
     * touched before setupViews assigns this value, it would be built empty and stay empty.
     */
    private var questionCount = 0

    /**
     * Tells the interstitial close callback whether to finish the activity (true) or open the
     * score card (false).
     */
    private var leaveAfterAd = false

    /**
     * Decides which view the next showQuestionAt(viewMode, ...) call shows: 0 shows the passage
     * and 1 shows the questions. showQuestionAt flips it each time, so switchViewBtn toggles
     * between the two.
     */
    private var viewMode = 0

    private var currentIndex = 0

    /**
     * Checked in the timer's onFinish; a false value stops the time-up dialog from appearing.
     */
    private var isTimerActive = true

    private var countDownTimer: CountDownTimer? = null

    /**
     * Action menu
     */
    private lateinit var mCounterMenuItem: MenuItem
    private lateinit var mQuesListMenuItem: MenuItem
    /**
     * Fixed item ids for the menu items added in code, matched in onOptionsItemSelected.
     */
    private val mIdCounterMenuItem = 98734
    private val mIdQuesListMenuItem = 98735
    private val mIdResetMenuItem = 98736
    /**
     * Records which fragment is in the container, and onCreateOptionsMenu uses it to hide or show
     * the counter and the list icon.
     */
    private var fragState = FragState.INTRO_FRAG
    /**
     * Stays true only for the first showQuestionAt call, which forwards it to the fragment.
     */
    private var isFirstTime = true

    override val layoutResId = R.layout.activity_reading_question_view

    /**
     * Works as the score card's callback: it replaces this screen with a review-mode copy rather
     * than changing mode in place.
     */
    override fun showResults() {
        restartInReviewMode()
    }

    /**
     * In review mode it goes straight to the question view with no timer. In practice it shows the
     * passage first, because viewMode is still 0, then reveals the buttons and starts the
     * countdown.
     */
    override fun onComplete() {
        if (mReadingAnswerMode) {
            viewMode = 1
            showQuestionAt(viewMode, currentIndex)
            quesFragment = ReadingQuesFragment()
        } else {
            showQuestionAt(viewMode, currentIndex)
            val btnRl = findViewById<LinearLayout>(R.id.btnRl)
            btnRl.visibility = View.VISIBLE
            val switchViewBtn = findViewById<Button>(R.id.switchViewBtn)
            switchViewBtn.visibility = View.VISIBLE
            startCountdown()
        }
    }

    /**
     * Counts down GlobalData.twentyMinutesMillis and writes the remaining time into the counter
     * menu item every 500 ms.
     */
    private fun startCountdown() {
        countDownTimer = object : CountDownTimer(GlobalData.twentyMinutesMillis, 500) {
            override fun onTick(duration: Long) {
                mCounterMenuItem.setTitle(formatDuration(duration))
            }

            override fun onFinish() {
                // Returns early so a timer that ends after the activity closes does not show a
                // dialog on a dead window.
                if (isFinishing || isDestroyed || !isTimerActive) {
                    return
                }
                if (isFinishing) {
                    return
                }
                mCounterMenuItem.title = "00:00"
                val pDialog = SweetAlertDialog(
                    this@ReadingQuesViewActivity, SweetAlertDialog.NORMAL_TYPE
                )
                pDialog.setTitleText(getString(R.string.timer_completed))
                pDialog.setConfirmText(getString(R.string.check_score))
                pDialog.setContentText(getString(R.string.ok))
                pDialog.setCancelable(false)
                pDialog.setConfirmClickListener(SweetAlertDialog.OnSweetClickListener { dialog ->
                    dialog.dismissWithAnimation()
                    // Time up ends the set as finishing it does: it is marked answered.
                    InfiniteApp.getPref().setResponseTick(mReadingQuestionSetId)
                    // Passing false means that if an interstitial shows, its close callback opens
                    // the score card. The score card opens here directly only when neither ad call
                    // reports an ad.
                    if (!showAdThenLeave(false)) {
                        if (!showInterstitialAd()) {
                            showScoreCard()
                        }
                    }
                })
                pDialog.show()
            }
        }.apply { start() }
    }

    /**
     * Logs completion, stops the timer, grades every question and hands the results to
     * ScoreCardFragment, hiding the navigation buttons.
     */
    private fun showScoreCard() {
        val params: Bundle = Bundle().apply {
            putString(
                "Question_Type",
                QuestionType.getFolderName(QuestionType.READING)
            )
            putString("Question_ID", mReadingQuestionSetId)
        }
        Analytics.logEventWith("Reading_Question_Completed", params)
        countDownTimer?.cancel()
        val correctOptionsSet =
            ArrayList<Boolean>()
        for ((i, item) in mReadingQuesList.withIndex()) {
            // The stored answer is a space-separated list of keys, and each key is looked up in
            // the question's optionsArrayList to get the option text that must be selected.
            val correctOptionsList: List<String>? = item?.answer?.split(" ")
            // Grades as wrong a question that was never loaded or has no saved selection.
            var isCorrect = correctOptionsList != null && mSelectedOptions[i] != null

            if (isCorrect) {
                correctOptionsList?.forEach {
                    // For answer "A C", the texts for A and C must both be among the selections.
                    if (mSelectedOptions[i]?.contains(item!!.optionsArrayList[it]) != true) {
                        isCorrect = false
                    }
                }
                // This size check rejects extra picks. With answer "A C", selecting those two
                // texts plus a third gives 3 ≠ 2, so the question counts as wrong.
                if (correctOptionsList!!.size != mSelectedOptions[i]!!.size)
                    isCorrect = false
            }

            // Here i always equals the list's current size, so each flag is appended in question
            // order.
            correctOptionsSet.add(i, isCorrect)
        }
        setToolbarTitleRes(R.string.score_card)
        fragState = FragState.SCORE_FRAG
        findViewById<LinearLayout>(R.id.btnRl).visibility = View.GONE
        findViewById<Button>(R.id.switchViewBtn).makeGone()
        navigator.replaceFragment(
            containerId,
            ScoreCardFragment(),
            Bundle().apply {
                putBooleanArray("Bundle_array_list", correctOptionsSet.toBooleanArray())
            }
        )
    }

    /**
     * Passes no "readingQuestionSetId" extra. The review copy rebuilds its lists from the JSON
     * extras instead of from null slots.
     */
    private fun restartInReviewMode() {
        val intent = Intent(this, ReadingQuesViewActivity::class.java)
        intent.putExtra("questionPackageObject", Gson().toJson(mReadingQuestionSet))
        intent.putExtra("reading_answer_mode", true)
        intent.putExtra("reading_question_list", Gson().toJson(mReadingQuesList))
        intent.putExtra("selectedOptionsArray", Gson().toJson(mSelectedOptions))
        startActivity(intent)
        finish()
    }

    /**
     * Called by the fragments to cache the question they loaded. Scoring and the "questionObject"
     * bundle entries read this cache.
     */
    override fun showQuestion(readingQuestion: ReadingQuestion, index: Int) {
        mReadingQuesList[index] = readingQuestion
    }

    /**
     * Each move saves the on-screen selections first (practice only), then forces viewMode to 1 so
     * the question view, not the passage, is shown.
     */
    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.prevQuesButton -> {
                // Check reading answer mode
                if (!mReadingAnswerMode) {
                    mSelectedOptions[currentIndex] = quesFragment?.getSelectedAnswers()
                }
                // prevQuesButton is disabled at index 0 by showQuestionAt, so the index does not
                // go below 0 from this button.
                currentIndex--
                viewMode = 1
                showQuestionAt(viewMode, currentIndex)
            }
            R.id.showAnsBtn -> {
                quesFragment?.updateSelection()
            }
            R.id.nextQuesButton -> {
                // The bound check keeps the save inside the list. With questionCount 5 and
                // currentIndex 4, it saves slot 4, the index becomes 5, and 5 < 5 fails, so the
                // set finishes.
                if (!mReadingAnswerMode && currentIndex < questionCount) {
                    mSelectedOptions[currentIndex] = quesFragment?.getSelectedAnswers()
                }
                currentIndex++
                viewMode = 1
                if (currentIndex < questionCount) {
                    showQuestionAt(viewMode, currentIndex)
                } else {
                    // Reaching the end marks the set answered, the same step the timer's time-up
                    // dialog takes.
                    InfiniteApp.getPref().setResponseTick(mReadingQuestionSetId)
                    if (!showAdThenLeave(false)) {
                        if (!showInterstitialAd()) {
                            showScoreCard()
                        }
                    }
                }
            }
            // Uses the current viewMode unchanged, so it alternates between passage and questions.
            R.id.switchViewBtn -> {
                showQuestionAt(viewMode, currentIndex)
            }
        }
    }

    /**
     * Sends the intro fragment the same index, id and JSON entries that showQuestionAt sends,
     * minus the mode flags.
     */
    private fun showIntro(index: Int) {
        fragState = FragState.INTRO_FRAG

        // Setup title
        val titleRes: String = getString(R.string.str_reading_intro)
        setToolbarTitle(titleRes)
        val bundle = Bundle()
        bundle.putInt("readingQuestionIndex", index)
        bundle.putString("questionID", mReadingQuestionSet.questionsIdList[index])
        bundle.putString("questionPackageObject", Gson().toJson(mReadingQuestionSet))
        bundle.putString("questionObject", Gson().toJson(mReadingQuesList[index]))
        navigator.replaceFragment(containerId, ReadingQuesIntroFragment(), bundle)
    }

    /**
     * Points to the question fragment most recently shown, so its selections can be read before
     * navigating away.
     */
    private var quesFragment: ReadingQuesFragment? = null

    private fun showQuestionAt(mode: Int, index: Int) {
        // Setup title
        if (!mReadingAnswerMode) {
            val titleString: String = getString(R.string.str_listening_questions)
            setToolbarTitle(titleString)
        } else {
            val titleString: String = getString(R.string.str_summary)
            setToolbarTitle(titleString)
        }
        fragState = FragState.QUES_FRAG
        // Only ever marks a question "in progress" here; the reset dialog is the other writer.
        mQuesStatusArrayList[index] = getString(R.string.in_progress)
        findViewById<Button>(R.id.prevQuesButton).isEnabled = index != 0
        // On the last question, review mode disables Next because there is no finish step, while
        // practice relabels it "finish". The else branch restores both when moving back.
        if (index == questionCount - 1) {
            if (mReadingAnswerMode) {
                findViewById<Button>(R.id.nextQuesButton).isEnabled = false
            } else {
                findViewById<Button>(R.id.nextQuesButton).text = getString(R.string.finish)
            }
        } else {
            findViewById<Button>(R.id.nextQuesButton).isEnabled = true
            findViewById<Button>(R.id.nextQuesButton).text = getString(R.string.next_ques)
        }
        val bundle = Bundle()
        bundle.putInt("readingQuestionIndex", index)
        bundle.putString("questionID", mReadingQuestionSet.questionsIdList[index])
        bundle.putString("questionPackageObject", Gson().toJson(mReadingQuestionSet))
        bundle.putString("questionObject", Gson().toJson(mReadingQuesList[index]))
        bundle.putBoolean("reading_answer_mode", mReadingAnswerMode)
        bundle.putBoolean("isFirstTime", isFirstTime)
        isFirstTime = false
        // Mode 0 shows the passage with navigation hidden and sets viewMode to 1. Mode 1 shows the
        // questions with navigation visible and sets viewMode to 0, so the next switch goes to the
        // other view.
        if (mode == 0) {
            findViewById<Button>(R.id.switchViewBtn).text = getString(R.string.bracket_mode)
            viewMode = 1
            findViewById<Button>(R.id.nextQuesButton).visibility = View.GONE
            findViewById<Button>(R.id.prevQuesButton).visibility = View.GONE
            findViewById<Button>(R.id.showAnsBtn).visibility = View.GONE
            navigator.replaceFragment(containerId, ReadingPassageFragment(), bundle)
        } else {
            findViewById<Button>(R.id.switchViewBtn).text = getString(R.string.reading_passage)
            findViewById<Button>(R.id.nextQuesButton).visibility = View.VISIBLE
            findViewById<Button>(R.id.prevQuesButton).visibility = View.VISIBLE
            findViewById<Button>(R.id.showAnsBtn).visibility = View.GONE
            // Only the question view gets the saved selections, so it can restore earlier picks.
            bundle.putString("selectedOptions", Gson().toJson(mSelectedOptions[index]))
            viewMode = 0
            quesFragment = ReadingQuesFragment()
            quesFragment?.let {
                navigator.replaceFragment(containerId, it, bundle)
            }
        }
    }


    /**
     * Picking a row in the question-list dialog saves the current selections, then jumps to that
     * question in question view.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            mIdQuesListMenuItem -> {
                val dialogTitle = getString(R.string.str_ques_list)

                DialogListUtil.showDialog(
                    this,
                    R.layout.item_ques_list,
                    dialogTitle,
                    mQuesStatusArrayList,
                    object : DialogListUtil.DialogListClickListener<String?> {
                        override fun onItemClick(position: Int, data: String?, view: View) {
                            if (!mReadingAnswerMode) {
                                mSelectedOptions[currentIndex] = quesFragment?.getSelectedAnswers()
                            }
                            currentIndex = position
                            viewMode = 1
                            showQuestionAt(viewMode, currentIndex)
                        }
                    })
                true
            }
            // Confirming only relabels the current question's status in the list; mSelectedOptions
            // is left untouched.
            mIdResetMenuItem -> {
                SweetAlertDialog(this)
                    .setTitleText(getString(R.string.reset_ques))
                    .setContentText(getString(R.string.reset_confirm))
                    .setConfirmClickListener(SweetAlertDialog.OnSweetClickListener { dialog ->
                        dialog.dismissWithAnimation()
                        mQuesStatusArrayList[currentIndex] = getString(R.string.reset_ques)
                    })
                    .setConfirmText(getString(R.string.cancel))
                    .setCancelText(getString(R.string.no))
                    .show()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    /**
     * The counter item starts with an empty title that the timer's onTick fills in. Both items are
     * hidden on the intro and score screens, and the counter shows only in practice.
     */
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        super.onCreateOptionsMenu(menu)
        menu.add(
            Menu.NONE,
            mIdCounterMenuItem,
            Menu.NONE,
            ""
        ).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS)
        menu.add(Menu.NONE, mIdQuesListMenuItem, Menu.NONE, "")
            .setIcon(
                ContextCompat.getDrawable(
                    this,
                    R.drawable.ic_ques_list
                )
            )
            .setShowAsAction(
                MenuItem.SHOW_AS_ACTION_ALWAYS
            )

        // Assigning these here means startCountdown and the visibility rules below depend on this
        // method having run.
        mCounterMenuItem = menu.findItem(mIdCounterMenuItem)
        mQuesListMenuItem = menu.findItem(mIdQuesListMenuItem)
        if (fragState === FragState.INTRO_FRAG || fragState === FragState.SCORE_FRAG) {
            mQuesListMenuItem.isVisible = false
            mCounterMenuItem.isVisible = false
        } else if (fragState === FragState.QUES_FRAG) {
            mQuesListMenuItem.isVisible = true
            if (!mReadingAnswerMode) {
                mCounterMenuItem.isVisible = true
            }
        }
        return true
    }

    /**
     * Replaces the default back action with a confirmation dialog. Confirming stops the timer and
     * leaves, after an interstitial if one shows, while the cancel button or an outside tap just
     * closes the dialog.
     */
    override fun onBackPressed() {
        val submitPDialog = SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE)
        submitPDialog.setTitleText(getString(R.string.are_you_sure))
        submitPDialog.setContentText(getString(R.string.yes_go_back))
        submitPDialog.setConfirmText(getString(R.string.check_score))
        submitPDialog.setCancelText(getString(R.string.no))
        submitPDialog.setConfirmClickListener(SweetAlertDialog.OnSweetClickListener { dialog ->
            countDownTimer?.cancel()
            dialog.dismissWithAnimation()
            // Passing true makes the ad's close callback finish the activity; with no ad, it
            // finishes here.
            if (!showAdThenLeave(true)) {
                finish()
            }
        })
        submitPDialog.setCancelClickListener(SweetAlertDialog.OnSweetClickListener { dialog -> dialog.dismissWithAnimation() })
        submitPDialog.setCanceledOnTouchOutside(true)
        submitPDialog.show()
    }

    /**
     * Sets the flag before showing the ad so that onAdClosed, which runs later, knows which route
     * to take. It returns whatever the base class reports.
     */
    private fun showAdThenLeave(leave: Boolean): Boolean {
        leaveAfterAd = leave
        return super.showInterstitialAd()
    }

    override fun getAdId(): String {
        return AdConstants.getReadingBannerAdId()
    }

    /**
     * The one container that every replaceFragment call in this activity targets.
     */
    override val containerId: Int
        get() = R.id.frag_container

    /**
     * Keeps the screen on during the timed set and sets questionCount before anything reads the
     * lazy lists. It then picks the entry point: the intro in practice, or onComplete directly in
     * review.
     */
    override fun setupViews(savedInstanceState: Bundle?) {
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        questionCount = mReadingQuestionSet.questionsIdList.size
        // setup toolbar
        setupToolbar()
        setupInterstitialAd()
        findViewById<Button>(R.id.switchViewBtn).setOnClickListener(OnSingleClick(this))

        findViewById<Button>(R.id.nextQuesButton).setOnClickListener(OnSingleClick(this))
        findViewById<Button>(R.id.prevQuesButton).setOnClickListener(OnSingleClick(this))
        // The show-answer listener is attached only in practice mode.
        if (!mReadingAnswerMode) {
            findViewById<Button>(R.id.showAnsBtn).setOnClickListener(OnSingleClick(this))
        }

        if (!mReadingAnswerMode) {
            findViewById<LinearLayout>(R.id.btnRl).visibility = View.GONE
            findViewById<Button>(R.id.switchViewBtn).makeGone()
            showIntro(currentIndex)
        } else {
            findViewById<LinearLayout>(R.id.btnRl).visibility = View.VISIBLE
            findViewById<Button>(R.id.switchViewBtn).makeVisible()
            onComplete()
        }
    }

    /**
     * Does nothing when the base class has no interstitial loaded. Otherwise, closing the ad
     * either finishes the activity or opens the score card, depending on leaveAfterAd.
     */
    private fun setupInterstitialAd() {
        interstitialAd?.let { ad ->
            ad.adListener = object : AdListener() {
                override fun onAdClosed() {
                    super.onAdClosed()
                    if (leaveAfterAd) {
                        finish()
                    } else {
                        showScoreCard()
                    }
                }
            }
        }
    }

    /**
     * Always reports an ad as ready.
     */
    override fun isAdReady(): Boolean {
        return true
    }

    /**
     * Copies the fragment's reported selections into the current question's slot, widening the
     * element type to String?.
     */
    override fun showAnswerList(selectedOptions: ArrayList<String>) {
        mSelectedOptions[currentIndex] = ArrayList<String?>(selectedOptions)
    }

    /**
     * Tracks the intro, question and score screens for the menu visibility logic.
     */
    private enum class FragState {
        INTRO_FRAG,
        QUES_FRAG,
        SCORE_FRAG
    }
}
