/*
 * Runs a listening quiz. It makes sure the set's audio is on disk, fetching and writing it there
 * if not, then plays it while a repeating runnable moves the seek bar and countdown. The set's
 * questions are shown one fragment at a time. Question fragments report back through showQuestion
 * and showAnswerList, which fill two lists that must stay aligned by index; showScoreCard later
 * compares them. After the last question an interstitial may run, and finishAfterAd decides
 * whether closing it finishes the screen or opens the score card, from which showResults passes
 * everything as JSON to the results screen.
 */
package com.melnezo.app.activities

import android.content.Intent
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.view.View
import android.view.WindowManager
import android.widget.SeekBar
import cn.pedant.SweetAlert.SweetAlertDialog
import com.google.android.gms.ads.AdListener
import com.google.gson.Gson
import com.melnezo.app.InfiniteApp
import com.melnezo.app.R
import com.melnezo.app.analytics.Analytics
import com.melnezo.app.base.BaseActivity
import com.melnezo.app.data.models.ListeningQuestion
import com.melnezo.app.data.models.ListeningQuestionSet
import com.melnezo.app.fragments.listeningFragments.ListeningQuesFragment
import com.melnezo.app.fragments.listeningFragments.ScoreCardFragment
import com.melnezo.app.interfaces.AdInterface
import com.melnezo.app.interfaces.DiskIO
import com.melnezo.app.interfaces.ListeningViewActInterface
import com.melnezo.app.interfaces.QuesViewActListener
import com.melnezo.app.remote.rest.ApiClient
import com.melnezo.app.remote.rest.ApiInterface
import com.melnezo.app.util.CommonUtils
import com.melnezo.app.util.MediaUtil
import com.melnezo.app.util.QuestionType
import com.melnezo.app.util.advert.AdConstants
import com.melnezo.app.util.fileExists
import kotlinx.android.synthetic.main.activity_question_view.*
import okhttp3.ResponseBody
import org.json.JSONObject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import timber.log.Timber

class ListeningQuesViewActivity : BaseActivity(), View.OnClickListener,
    ScoreCardFragment.ScoreCardInterface, AdInterface, DiskIO,
    ListeningViewActInterface, QuesViewActListener {

    /**
     * Set just before each interstitial attempt and read in onAdClosed: true finishes the activity
     * (back-press path), false opens the score card (quiz-complete path).
     */
    private var finishAfterAd = false
    private var mProgressDialog: SweetAlertDialog? = null
    /**
     * Starts at 0 and is incremented before each question is shown, so questions[0] is never
     * shown; the first question uses index 1.
     */
    private var mCurrentQuestionIndex = 0
    /**
     * Assigned only when a download succeeds; it reports back through save or saveFailed.
     */
    private lateinit var mAsyncWriteToDisk: CommonUtils.AsyncWriteToDisk
    /**
     * Kept so cancelPlayback can cancel a pending audio download when the screen pauses or errors.
     */
    private var mCallQuesAudio: Call<ResponseBody>? = null
    /**
     * Filled by showQuestion as fragments load questions; index i must match index i of
     * mSelectedOptions for scoring.
     */
    private val mListeningQuesArray = ArrayList<ListeningQuestion>()

    /**
     * Always reports ready, so readiness is left to whatever showInterstitialAd decides.
     */
    override fun isAdReady(): Boolean = true

    /**
     * Stops a lecture that is still playing; does nothing if playback is already paused or
     * stopped.
     */
    override fun onComplete() {
        if (mMediaUtil.isPlaying()) {
            stopPlayback()
        }
    }

    override fun getAdId(): String = AdConstants.listeningAdUnitId

    /**
     * A timed-out question is treated like an answered one and the quiz moves on.
     */
    override fun onTimeUp() {
        showNextQuestion()
    }

    /**
     * Entries must arrive in order: an index equal to the size appends, and a smaller index
     * replaces an earlier answer.
     */
    override fun showAnswerList(index: Int, options: ArrayList<String>) {
        if (index == mSelectedOptions.size) { //only fill not update
            mSelectedOptions.add(index, options)
        } else {
            mSelectedOptions[index] = options
        }
    }

    override fun onClick(view: View?) {
        when (view?.id) {
            // Three states: idle starts from the file, paused resumes, and playing is paused.
            R.id.playButton -> if (!mMediaUtil.isPlaying() && !mMediaUtil.isPaused()) {
                mMediaUtil.setMediaUtilListener(object : MediaUtil.MediaUtilListener {
                    override fun onPlayStop() {
                        resetPlayerView()
                    }
                })
                startPlayback()
            } else if (mMediaUtil.isPaused()) pausePlayback() else stopPlayback()
        }
    }

    private fun startPlayback() {
        mMediaUtil.setMediaUtilListener(object : MediaUtil.MediaUtilListener {
            override fun onPlayStop() {
                resetPlayerView()
            }
        })
        mMediaUtil.startPlaying(mSetAudioFileLocation)
        setupSeekBar()
        playButton.setImageResource(R.drawable.ic_play_circle_filled_theme_color_24dp)
    }

    /**
     * Resumes a paused lecture and switches to the filled icon that shows playback is running.
     */
    private fun pausePlayback() {
        mMediaUtil.resumePlaying()
        playButton.setImageResource(R.drawable.ic_play_circle_filled_theme_color_24dp)
    }

    /**
     * Pauses rather than stops, so the position is kept and a later click goes to the resume
     * branch.
     */
    private fun stopPlayback() {
        mMediaUtil.pausePlaying()
        playButton.setImageResource(R.drawable.ic_play_circle_outline_theme_color_24dp)
    }

    /**
     * Brings the player back to its idle look, for the end of playback or a cancel.
     */
    private fun resetPlayerView() {
        playButton.setImageResource(R.drawable.ic_play_circle_outline_theme_color_24dp)
        // Removes every pending post of the refresh loop; without this the 50 ms loop would keep
        // rescheduling itself.
        mHandler.removeCallbacks(mRunnable)
        // The animated setProgress overload exists only from API 24, so older devices set the
        // progress directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            seekBar.setProgress(0, true)
        } else {
            seekBar.progress = 0
        }
    }

    /**
     * Called when the downloaded audio has been written to disk; playback starts at once so the
     * user need not tap play.
     */
    override fun save(s: String) {
        setProgressDialogVisible(false)
        startPlayback()
    }

    /**
     * A failed disk write ends like a failed download: the progress dialog closes and the retry
     * dialog appears.
     */
    override fun saveFailed(s: String) {
        setProgressDialogVisible(false)
        showErrorDialog()
    }

    override val layoutResId: Int
        get() = R.layout.activity_question_view

    /**
     * Stops audio and any pending download when the screen leaves the foreground; the player view
     * returns to idle.
     */
    override fun onPause() {
        cancelPlayback()
        super.onPause()
    }

    override fun onDestroy() {
        // A lecture left paused is stopped here, so its player is not held after the screen goes.
        if (mMediaUtil.isPaused()) mMediaUtil.stopPlaying()
        super.onDestroy()
    }

    //------------------- Private Methods --------------------------

    private val mSelectedOptions by lazy(LazyThreadSafetyMode.NONE) {
        // One list of chosen option texts per question, filled through showAnswerList.
        ArrayList<ArrayList<String>>()
    }

    private val mListeningQuesSet by lazy(LazyThreadSafetyMode.NONE) {
        // The question set comes as a JSON string in the launching intent and is parsed once, on
        // first use.
        Gson().fromJson(intent.getStringExtra("questionPackageObject"), ListeningQuestionSet::class.java)
    }

    private val mListeningSetId by lazy(LazyThreadSafetyMode.NONE) {
        intent.getStringExtra("listening_question_set_id")
    }

    private val mMediaUtil by lazy(LazyThreadSafetyMode.NONE) { MediaUtil() }

    private val mHandler by lazy(LazyThreadSafetyMode.NONE) {
        Handler()
    }

    private val mSetAudioFileLocation by lazy(LazyThreadSafetyMode.NONE) {
        // Fixed file name inside the set's question folder; downloadAudioFile checks this path
        // before fetching.
        CommonUtils.getQuestionFileLocation(this, mListeningSetId, QuestionType.LISTENING) + "listening_set_audio.3gp"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Keeps the display awake while the lecture plays and questions are timed.
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        loadInterstitialAd()
        setupAdListener()
    }

    private fun setupAdListener() {
        // Nothing is registered when no interstitial was created; the quiz then depends on the
        // fallbacks in showNextQuestion and onBackPressed.
        interstitialAd?.setAdListener(object : AdListener() {
            override
            fun onAdClosed() {
                super.onAdClosed()
                // The same close handler serves both the back-press exit and the quiz-complete
                // path.
                if (finishAfterAd) {
                    finish()
                } else {
                    showScoreCard()
                }
            }
        })
    }

    private fun showScoreCard() {
        audioResponseCard.visibility = View.GONE
        setupToolbar(getString(R.string.str_score))
        val bundle = Bundle()
        Timber.i("mListeningQuesArraySize = ${mListeningQuesArray.size} + mOptionSize = " +
                "${mSelectedOptions.size}")
        Timber.i("mListeningQuesArraySize = $mListeningQuesArray")
        Timber.i("mOptions = $mSelectedOptions and listeningSetId = $mListeningSetId")

        // Sized by the loaded questions; any question with no recorded selection keeps false.
        val resultArray = BooleanArray(mListeningQuesArray.size)
        //initialize the array with false
        for (i in resultArray.indices) resultArray[i] = false
        // A question counts as correct only if the user picked exactly as many options as there
        // are correct answers and every correct index's option text is among them. Example:
        // options [a, b, c], correctAnswers [0, 2]: picking [a, c] is true, and [a] is false on
        // size alone.
        mSelectedOptions.forEachIndexed { index, arrayList ->
            var resultIsCorrect = arrayList.size == mListeningQuesArray[index].correctAnswers.size
            //arrayList is a list of answers selected by user
            if (resultIsCorrect) {
                mListeningQuesArray[index].correctAnswers.forEach { selectedAnsIndex ->
                    selectedAnsIndex.apply {
                        // Correct answers are option indices, but selections are stored as option
                        // text, so each index is mapped to its text before the check.
                        if (!arrayList.contains(mListeningQuesArray[index].options[this])) {
                            resultIsCorrect = false
                        }
                    }
                }
            }
            // Holds the per-question result that the score card reads from the bundle.
            resultArray[index] = resultIsCorrect
        }
        bundle.putBooleanArray("Bundle_array_list", resultArray)
        // The score card replaces the last question fragment in the same container.
        navigator.replaceFragment(getFragmentContainerId(), ScoreCardFragment(), bundle)
    }

    private fun navigateToResults() {
        // The results screen gets the set, the loaded questions and the selections as JSON, plus
        // the scoreboard fragment type; this screen then closes.
        val intent = Intent()
        intent.setClass(this, ViewPagerActivity::class.java)
        intent.putExtra("listening_question_set_id", mListeningSetId)
        intent.putExtra("listeningQuestionSet", Gson().toJson(mListeningQuesSet))
        intent.putExtra("listeningQuesArray", Gson().toJson(mListeningQuesArray))
        intent.putExtra("activityTitle", getString(R.string.title_fragment_results))
        intent.putExtra("fragmentType", "fragmentTypeScoreboard")
        intent.putExtra("selectedOptionsArray", Gson().toJson(mSelectedOptions))
        startActivity(intent)
        finish()
    }

    override fun showQuestion(index: Int, listeningQuestion: ListeningQuestion) {
        Timber.i("Selected option index = $index")
        // With index equal to the current size, add appends, so fragments must report questions in
        // order.
        mListeningQuesArray.add(index, listeningQuestion) //Do not use set method. Index = last + 1 causes ioob
    }

    override fun setupViews(savedInstanceState: Bundle?) {
        // The count is size - 1 because questions[0] is skipped; showNextQuestion overwrites this
        // title right away.
        setupToolbar("${getString(R.string.title_fragment_questions)} 1:${mListeningQuesSet.questions.size - 1 }", null)
        playButton.setOnClickListener(this)
        val title = "${mListeningQuesSet.category}: ${mListeningQuesSet.subCategory}"
        // Runs before the first question is shown; with no file on disk, a progress dialog covers
        // the screen until the audio is ready.
        downloadAudioFile()
        audioDescTextView.text = title
        showNextQuestion()
    }

    private fun setupSeekBar() {
        val seekBar = seekBar
        seekBar.isClickable = true
        seekBar.isFocusable = true
        seekBar.isEnabled = true
        // The bar's range is the lecture length from the player, so its progress maps straight to
        // a playback position.
        seekBar.max = mMediaUtil.getDuration()
        seekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                if (progress % 100 == 0) {
                    Timber.d("onProgressChanged: progress = $progress")
                }
                // Only user drags seek; updates made by the refresh runnable arrive with fromUser
                // false and are not sent back to the player.
                if (fromUser) {
                    //seek was made by user
                    if (!mMediaUtil.seekTo(progress)) {
                        Timber.e(RuntimeException("onProgressChanged: unable to seek"))
                    }
                }
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {
            }

            override fun onStopTrackingTouch(seekBar: SeekBar) {
            }
        })
        // Starts the refresh loop; it runs until resetPlayerView removes it.
        runOnUiThread(mRunnable)
    }

    //runs every 50 milliseconds on UI thread
    private val mRunnable = object : Runnable {
        // Moves the seek bar to the current position and shows the time left, e.g. a 60000
        // duration at position 15000 shows 45000, then posts itself again after 50 ms.
        override fun run() {
            val currentPos = mMediaUtil.getCurrentPosition()
            if (mMediaUtil.getCurrentPosition() % 100 == 0) {
                Timber.d("run: currentPos = ${mMediaUtil.getCurrentPosition()} fileSize = ${mMediaUtil.getDuration()}")
            }
            if (currentPos != -1) {// -1: no valid playback position
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    seekBar.setProgress(currentPos, true)
                } else {
                    seekBar.progress = currentPos
                }
                // Time left is duration minus position, in the same units the player reports.
                countdownView.updateShow((mMediaUtil.getDuration() - currentPos).toLong())
            }

            //call every 50 ms
            mHandler.postDelayed(this, (50).toLong())
        }
    }

    private fun downloadAudioFile() {
        //check if file exists
        if (!mSetAudioFileLocation.fileExists()) {
            // The dialog cannot be cancelled, so the user waits until save, saveFailed or an error
            // closes it.
            setProgressDialogVisible(true)

            //configure the callback to receive the response from api
            val callback = object : Callback<ResponseBody> {
                override fun onResponse(call: Call<ResponseBody>, response: Response<ResponseBody>?) {
                    // Only a successful response is written to disk; the writer reports back
                    // through save or saveFailed.
                    if (response != null && response.isSuccessful) {
                        mAsyncWriteToDisk = CommonUtils.AsyncWriteToDisk("listening_set_audio.3gp", this@ListeningQuesViewActivity, response,
                                mSetAudioFileLocation).also {
                            it.execute()
                        }
                    } else {
                        // A non-success response closes the progress dialog and shows the retry
                        // dialog, which finishes the screen.
                        setProgressDialogVisible(false)
                        showErrorDialog()
                        Timber.e(RuntimeException("Listening getAudioFile on Response: ${response?.code()} Message: ${response?.message()}"))
                    }
                }

                // Runs on network errors and also when cancelPlayback cancels the request.
                override fun onFailure(call: Call<ResponseBody>, t: Throwable?) {
                    //network error on UI thread
                    t?.printStackTrace()
                    Timber.e(RuntimeException("Listening getAudioFile on Response onFailure: error = ${t?.message}"))
                    showErrorDialog()
                    setProgressDialogVisible(false)
                }
            }
            //request the audio file
            val apiInterface = ApiClient.getRemoteRetrofit().create(ApiInterface::class.java)
            // The audio is requested using the set's setVoice value.
            mCallQuesAudio = apiInterface.getAudio(mListeningQuesSet.setVoice)
            mCallQuesAudio?.enqueue(callback)
        } else {
            // The file is already present from an earlier visit, so playback starts without a
            // download.
            startPlayback()
        }
    }

    /**
     * Shows an error dialog when the audio file could not be loaded
     */
    private fun showErrorDialog() {
        // Stops sound and any pending request before the dialog appears; its callback finishes the
        // activity.
        cancelPlayback()
        CommonUtils.showDialogWithCallback(this, getString(R.string.action_try_again), null, false, this::finish)
    }

    private fun cancelPlayback() {
        // Only a playing lecture is stopped here; a paused one is stopped in onDestroy.
        if (mMediaUtil.isPlaying()) {
            mMediaUtil.stopPlaying()
        }
        resetPlayerView()
        // Cancelling the pending call stops its callback from writing the file or starting
        // playback later.
        mCallQuesAudio?.let {
            if (!it.isCanceled)
                it.cancel()
        }
    }

    private fun setProgressDialogVisible(visible: Boolean) {
        // Dialogs are not shown or dismissed once the activity is finishing.
        if (this.isFinishing) return
        if (visible) {
            // The dialog is created only when needed, and a dialog already on screen is left
            // alone.
            if (mProgressDialog == null)
                mProgressDialog = SweetAlertDialog(this, SweetAlertDialog.PROGRESS_TYPE)
            mProgressDialog?.apply {
                if (isShowing) return
                progressHelper.barColor = Color.parseColor("#A5DC86")
                titleText = getString(R.string.title_setting_up)
                setCancelable(false)
                show()
            }
        } else {
            mProgressDialog?.apply {
                dismissWithAnimation()
                // Cleared after dismissal so the next show builds a new dialog.
                mProgressDialog = null
            }
        }
    }

    private fun showNextQuestion() {
        mCurrentQuestionIndex++
        if (mCurrentQuestionIndex <= mListeningQuesSet.questions.size - 1) {
            // The title counts from 1 out of size - 1, e.g. a set of 6 ids shows (1/5) through
            // (5/5).
            setupToolbar(getString(R.string.title_fragment_questions) + "(" + mCurrentQuestionIndex + "/" +
                    (mListeningQuesSet.questions.size - 1) + ")", null)

            val bundle = Bundle()
            bundle.putString("listening_question_set_id", mListeningSetId)
            bundle.putInt("listening_question_num", mCurrentQuestionIndex)
            // The fragment gets the question id and loads the question itself, then reports it
            // back through showQuestion.
            bundle.putString("questionID", mListeningQuesSet.questions[mCurrentQuestionIndex]) //sending current question id
            bundle.putInt("questionType", QuestionType.toValue(QuestionType.LISTENING))
            bundle.putString("fragmentType", "fragmentTypePractice")
            navigator.replaceFragment(getFragmentContainerId(), ListeningQuesFragment(), bundle)
        } else {
            // Marks the set as answered in preferences and logs the completion event before any ad
            // or score card.
            InfiniteApp.getPref().setResponseTick(mListeningSetId)
            val bundle = Bundle()
            bundle.putString("Question_Type", QuestionType.getFolderName(QuestionType.LISTENING))
            bundle.putString("Question_ID", mListeningSetId)
            Analytics.logEventWith("Listening_Question_Completed", bundle)

            // Tries the ad with finishAfterAd false, then makes a second attempt; if neither
            // shows, the score card opens at once instead of from onAdClosed.
            if (!showAdThenFinish(false) && !showInterstitialAd()) {
                showScoreCard()
            }
        }
    }

    override fun onBackPressed() {
        val dialog = SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE)
        dialog.apply {
            titleText = getString(R.string.pause_quiz_question)
            contentText = getString(R.string.progress_will_be_lost)
            confirmText = getString(R.string.title_pause_result)
            cancelText = getString(R.string.action_cancel)
            setConfirmClickListener(object : SweetAlertDialog.OnSweetClickListener {
                override fun onClick(dialog: SweetAlertDialog) {
                    dialog.dismissWithAnimation()
                    // If an ad shows, onAdClosed finishes the activity because finishAfterAd is
                    // true; otherwise the activity finishes here.
                    if (!showAdThenFinish(true)) finish()
                }
            })
            setCancelClickListener(object : SweetAlertDialog.OnSweetClickListener {
                override fun onClick(dialog: SweetAlertDialog) {
                    dialog.dismissWithAnimation()
                }
            })
            setCanceledOnTouchOutside(true)
            show()
        }
    }

    /**
     * Returns whether an ad was shown; the flag is set first so the close handler reads the right
     * value.
     */
    private fun showAdThenFinish(shouldFinish: Boolean): Boolean {
        finishAfterAd = shouldFinish
        return super.showInterstitialAd()
    }

    /**
     * Called back from the score card to open the full results screen.
     */
    override fun showResults() {
        navigateToResults()
    }

    override fun onResponse(fragmentName: String, result: JSONObject) {}//nothing to do

    override fun getFragmentContainerId(): Int {
        return R.id.audioResponseCard
    }
}
