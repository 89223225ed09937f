/*
 * Shows a writing question whose prompt is an audio clip, downloads the clip once into a
 * per-question file and plays it with a seek bar. onCreate restores the question from the
 * arguments, and onActivityCreated calls loadQuestion. fetchAudio then either finds the cached
 * file or enqueues a Retrofit call whose body AsyncWriteToDisk stores, and save or saveFailed
 * switch the screen state. The play button steps MediaUtil through start, pause and resume, while
 * a Handler loop polls the position into the seek bar until resetPlaybackUi removes it. cancelWork
 * ties playback, the request and the disk write to the lifecycle.
 */
package com.melnezo.app.fragments.writingFragments

import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.text.method.ScrollingMovementMethod
import android.view.View
import android.widget.SeekBar
import com.google.gson.Gson
import com.google.gson.JsonSyntaxException
import com.google.gson.reflect.TypeToken
import com.melnezo.app.R
import com.melnezo.app.base.BaseDataBindingFragment
import com.melnezo.app.data.models.WritingIndQuestionSet
import com.melnezo.app.interfaces.CallbackFragment
import com.melnezo.app.interfaces.DiskIO
import com.melnezo.app.interfaces.WritingViewActListener
import com.melnezo.app.remote.rest.ApiClient
import com.melnezo.app.remote.rest.ApiInterface
import com.melnezo.app.util.CommonUtils
import com.melnezo.app.util.MediaUtil
import com.melnezo.app.util.QuestionType
import com.melnezo.app.util.fileExists
import kotlinx.android.synthetic.main.fragment_writing_read_ques_audio.*
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.Response
import timber.log.Timber
import kotlin.LazyThreadSafetyMode

class WritingQuesReadAudioFragment : BaseDataBindingFragment(), View.OnClickListener, DiskIO {

    companion object {

        /**
         * The question travels as a JSON string, which onCreate parses back with Gson, so the keys
         * here must match the ones read there.
         */
        @JvmStatic
        fun newInstance(
                questionID: String, questionType: Int,
                quesObjString: String
        ): WritingQuesReadAudioFragment {
            val writingQuesReadFragment = WritingQuesReadAudioFragment()
            val arguments = Bundle()
            arguments.putString("questionID", questionID)
            arguments.putString("questionObject", quesObjString)
            arguments.putInt("questionType", questionType)
            writingQuesReadFragment.arguments = arguments
            return writingQuesReadFragment
        }
    }

    /**
     * Held per instance, so each fragment tracks and cancels only its own disk write.
     */
    private var currentWriteTask: CommonUtils.AsyncWriteToDisk? = null

    /**
     * Holds the request built by fetchAudio so that cancelWork can cancel it before a retry or
     * when the view goes away.
     */
    private var audioCall: Call<ResponseBody>? = null
    /**
     * Both lateinit fields are set in onCreate and must be set before mFileLocation is first read,
     * or that read throws.
     */
    private lateinit var mQuestionID: String
    private lateinit var mQuestionType : QuestionType

    override fun createModel(): WritingIndQuestionSet? {
        return questionSet
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_writing_ques_read_audio
    }

    override fun getBindingVariableId(): Int {
        return 8
    }

    private var questionSet: WritingIndQuestionSet? = null
    /**
     * Computed once on first read; if no activity is attached at that moment, the cached value
     * stays null for this fragment's life.
     */
    private val mFileLocation by lazy {
        activity?.let { CommonUtils.getQuestionFileLocation(it, mQuestionID, mQuestionType) }
    }
    /**
     * Appends a fixed name to the question folder, so every instance for the same question ID and
     * type reuses one clip, which is what lets fetchAudio skip the download.
     */
    private val mAudioFileLocation by lazy(LazyThreadSafetyMode.NONE) {
        if (activity != null) {
            fileLocation + "writing_ques_text_audio" + ".3gp"
        } else {
            null
        }
    }
    /**
     * Called after AsyncWriteToDisk has written the body, so the file is ready for playback.
     */
    override fun save(path: String?) {
        showContent()
    }

    override fun saveFailed(path: String?) {
        // Returns early unless isViewShown holds, so the error state is set only while the view is
        // shown.
        if (!isViewShown) return
        showNetworkError()
    }

    override fun onClick(v: View?) {
        val id = v?.id
        when (id) {
            R.id.writeAnsBtn -> {
                notifyWritingListener()
            }
            R.id.playButton -> {
                // The button cycles through three states: idle starts playback, paused resumes it
                // through pausePlayback, which calls resumePlaying, and playing pauses it through
                // stopPlayback, which calls pausePlaying.
                if (!audioUtil.isPlaying && !audioUtil.isPaused) {
                    // A new listener on each fresh start makes the end of playback restore the
                    // play icon and stop the polling loop.
                    audioUtil.mediaUtilListener = object : MediaUtil.MediaUtilListener {
                        override fun onPlayStop() {
                            resetPlaybackUi()
                        }
                    }

                    startPlayback()
                } else if (audioUtil.isPaused) {
                    pausePlayback()
                } else {
                    stopPlayback()
                }
            }
        }
    }

    private fun notifyWritingListener() {
        val mListener = activity
        if (mListener is WritingViewActListener) {
            mListener.onComplete()
        }
    }

    /**
     * Reposts itself every 50 ms, about 20 seek bar updates a second, and keeps running while
     * paused; only resetPlaybackUi removes it.
     */
    private val mRunnable = object : Runnable {
        override fun run() {
            val humanCurrentPos = audioUtil.currentPosition
            // Logs only when the position is an exact multiple of 100, for example 1200 but not
            // 1250, which thins the log.
            if (audioUtil.currentPosition % 100 == 0) {
                Timber.d("run: currentPos = %s fileSize = %s", audioUtil.currentPosition, audioUtil.duration)
            }
            // A position of -1 leaves the bar at its last value.
            if (humanCurrentPos != -1) {
                // The animated setProgress overload exists only from API 24 (N).
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    seekBar.setProgress(humanCurrentPos, true)
                } else {
                    seekBar.progress = humanCurrentPos
                }
            }
            mHandler.postDelayed(this, 50)
        }
    }

    override fun onPause() {
        // keepState true only pauses, so a later tap on play resumes from the same spot with the
        // seek bar intact.
        cancelWork(true)
        super.onPause()
    }

    override fun onDestroyView() {
        // Runs before super so resetPlaybackUi can still reach the seek bar and remove the polling
        // loop while the view exists; it also cancels the download and the disk write.
        cancelWork()
        super.onDestroyView()
    }

    /**
     * A no-argument Handler binds to the looper of the thread that first reads it, and that first
     * read happens on the main thread.
     */
    private val mHandler: Handler by lazy(LazyThreadSafetyMode.NONE) {
        Handler()
    }

    private val audioUtil = MediaUtil()

    private fun startPlayback() {
        // When no file location could be built, nothing plays and the icon stays unchanged.
        val temp = audioFileLocation
        if (temp != null) {
            // Playback must start before setupSeekBar, which reads duration for the bar's max.
            audioUtil.startPlaying(temp)
            setupSeekBar()
            playButton.setImageResource(R.drawable.speaker_icon)
        }
    }

    private fun pausePlayback() {
        audioUtil.resumePlaying()
        playButton.setImageResource(R.drawable.speaker_icon)
    }

    private fun stopPlayback() {
        audioUtil.pausePlaying()
        playButton.setImageResource(R.drawable.play_icon)
    }

    private fun resetPlaybackUi() {
        playButton.setImageResource(R.drawable.play_icon)
        mHandler.removeCallbacks(mRunnable)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            seekBar.setProgress(0, true)
        } else {
            seekBar.progress = 0
        }
    }

    private fun setupSeekBar() {
        seekBar.also {
            it.isClickable = true
            it.isFocusable = true
            it.isEnabled = true
            // Setting max to the duration puts progress and position on one scale, so the runnable
            // can write positions directly.
            it.max = audioUtil.duration
            it.setOnSeekBarChangeListener(
                    object : SeekBar.OnSeekBarChangeListener {
                        override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                            if (progress % 100 == 0) {
                                Timber.d("onProgressChanged: progress = $progress")
                            }
                            // The runnable's own progress updates also fire this callback, so only
                            // drags by the user seek.
                            if (fromUser) {
                                val seekResult = audioUtil.seekTo(progress)
                                if (!seekResult) {
                                    Timber.e("onProgressChanged: unable to seek")
                                }
                            }
                        }

                        override fun onStartTrackingTouch(seekBar: SeekBar) {
                        }

                        override fun onStopTrackingTouch(seekBar: SeekBar) {
                        }
                    }
            )
        }

        // Starts the polling loop on the main thread.
        activity?.runOnUiThread(mRunnable)
    }

    /**
     * keepState true pauses and leaves the seek bar as it is. False stops playback and resets the
     * UI. Only false cancels the pending request and disk write.
     */
    fun cancelWork(keepState: Boolean = false) {
        if (audioUtil.isPlaying && !keepState) {
            audioUtil.stopPlaying()
        }

        // With keepState true, only a clip that is playing is paused, and stopPlayback also shows
        // the play icon.
        if (audioUtil.isPlaying && keepState) {
            stopPlayback()
        }

        if (!keepState) audioCall?.let {
            if (!it.isCanceled) {
                it.cancel()
            }
        }
        if (!keepState) currentWriteTask?.let {
            if (!it.isCancelled) {
                it.cancel(true)
            }
        }

        if (!keepState) {
            resetPlaybackUi()
        }
    }

    override fun onRetry() {
        // Stops playback and the earlier request and disk write before a new load starts.
        cancelWork()
        loadQuestion()
    }

    private fun loadQuestion() {
        // A null questionSet, for example after a JSON error in onCreate, skips binding and leaves
        // fetchAudio with no request to build.
        questionSet?.let { bindModel(it) }

        fetchAudio()
    }

    private fun fetchAudio() {
        // The progress state stays until save, saveFailed or a callback error switches the screen.
        showProgress()
        // A cached file skips the network. Otherwise the body is written by AsyncWriteToDisk,
        // which reports back through save or saveFailed.
        val success = audioFileLocation.fileExists()
        if (!success) {

            val callback = CallbackFragment<ResponseBody>(this,
                    object : CallbackFragment.CallbackFragmentListener<ResponseBody> {
                        override fun onFailure(call: Call<ResponseBody>?, throwable: Throwable?) {
                            throwable?.printStackTrace()
                            val message = throwable?.message ?: "trace is null"

                            Timber.e(throwable, "onFailure: error = $message")
                            showNetworkError()
                        }

                        override fun onResponse(
                                call: Call<ResponseBody>,
                                response: Response<ResponseBody>
                        ) {
                            // A failed status shows a server error and writes no file, so the next
                            // load tries the network again.
                            if (!response.isSuccessful) {
                                showServerError()
                                Timber.e("Code: " + response.code() + " Message: " + response.message())
                                return
                            } else {
                                // Stored before it runs so that cancelWork can stop it.
                                currentWriteTask = CommonUtils.AsyncWriteToDisk(
                                        null,
                                        this@WritingQuesReadAudioFragment,
                                        response,
                                        audioFileLocation
                                )
                                currentWriteTask?.execute()
                            }
                            Timber.d("onResponse: response = " + response.body())
                        }
                    })
            val apiInterface = ApiClient.getRemoteRetrofit().create(ApiInterface::class.java)

            // The request path comes from the question's conversation field; without it no new
            // call is built here.
            questionSet?.let { questionSet ->
                questionSet.conversation?.let {
                    audioCall = apiInterface.getAudio(it)
                }
            }

            audioCall?.enqueue(callback)
        } else {
            showContent()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val arguments = arguments
        if (arguments != null) {
            // Throws if questionID is missing from the arguments.
            mQuestionID = arguments.getString("questionID")!!
            mQuestionType = QuestionType.fromValue(arguments.getInt("questionType"))

            val gson = Gson()
            // Malformed JSON is logged and leaves questionSet null instead of crashing.
            val temp =
                    try {
                        gson.fromJson<WritingIndQuestionSet>(
                                arguments.getString("questionObject")!!,
                                object : TypeToken<WritingIndQuestionSet>() {

                                }.type
                        )
                    } catch (e: JsonSyntaxException) {
                        Timber.e(e, "fromJson: error = ${e.localizedMessage}")
                        null
                    }

            questionSet = temp
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Runs after the view exists, so the synthetic view references are valid both for the
        // listeners and for the screen states that loadQuestion sets.
        playButton.setOnClickListener(this)
        writeAnsBtn.setOnClickListener(this)
        questionTextView.movementMethod = ScrollingMovementMethod()
        loadQuestion()
    }

    /**
     * Both getters only forward the lazy values, so each value is fixed after its first read.
     */
    private val fileLocation
        get() = mFileLocation

    private val audioFileLocation: String?
        get() = mAudioFileLocation


}
