/*
 * Shows a test's speaking directions, plays their audio, and either hands control back to the host
 * activity or opens a response screen. The arguments carry three values: a JSON test package
 * decoded in onCreate, a JSON question set decoded lazily, and a question set id read lazily.
 * Playback goes through one MediaUtil, which the lifecycle callbacks pause, stop or resume. Each
 * call to downloadDirectionAudioAndPlay first stops that playback and then builds a new AudioUtil,
 * and both onActivityCreated and loadData make that call.
 */
package com.melnezo.app.fragments.testFragment

import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.TextView
import android.widget.Toast
import com.google.gson.Gson
import com.google.gson.JsonSyntaxException
import com.google.gson.reflect.TypeToken
import com.melnezo.app.R
import com.melnezo.app.activities.ContainerActivity
import com.melnezo.app.base.BaseLayoutFragment
import com.melnezo.app.data.models.TestIdsInfoModel
import com.melnezo.app.data.models.TestQuestionsData
import com.melnezo.app.interfaces.TestViewActInterface
import com.melnezo.app.util.AudioUtil
import com.melnezo.app.util.CommonUtils
import com.melnezo.app.util.MediaUtil
import kotlin.LazyThreadSafetyMode
import timber.log.Timber

class TestDirectionFragment : BaseLayoutFragment() {
    /**
     * Set in onCreate, then read by onViewCreated and the audio download, so both depend on
     * onCreate having run first.
     */
    private lateinit var mTestIdAndInfo: TestIdsInfoModel
    private val mTestId by lazy(LazyThreadSafetyMode.NONE) {
        arguments?.getString("testQuestionSetId")!!
    }
    private val mTestQuesData by lazy(LazyThreadSafetyMode.NONE) {
        val gson = Gson()
        val jsonString = arguments!!.getString("testQuesData")!!
        // The catch only logs and yields null, and the trailing !! then throws on it, so malformed
        // JSON still fails here on first access.
        try {
            gson.fromJson<TestQuestionsData>(jsonString, object : TypeToken<TestQuestionsData>() {}.type)
        } catch (e: JsonSyntaxException) {
            Timber.e(e, "fromJson: error = ${e.localizedMessage}")
            null
        }!!
    }
    /**
     * Lives as long as the fragment, so every AudioUtil built later shares it, and setAudioPaused
     * and onResume act on whatever it is playing.
     */
    private val mMediaUtil by lazy(LazyThreadSafetyMode.NONE) { MediaUtil() }
    /**
     * Reassigned on each download call, but only when a context exists.
     */
    private lateinit var mAudioUtil: AudioUtil

    override fun getLayoutId(): Int {
        return R.layout.fragment_question_direction
    }

    /**
     * setAudioPaused() with its default false stops playback, and downloadDirectionAudioAndPlay
     * then stops it again before starting a new download.
     */
    override fun loadData() {
        setAudioPaused()
        downloadDirectionAudioAndPlay()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val gson = Gson()
        val jsonString = arguments?.getString("testPkgObject")!!
        mTestIdAndInfo = try {
            gson.fromJson<TestIdsInfoModel>(jsonString, object : TypeToken<TestIdsInfoModel>() {}.type)
        } catch (e: JsonSyntaxException) {
            Timber.e(e, "fromJson: error = ${e.localizedMessage}")
            null
        }!!
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val txtView = requireView().findViewById<TextView>(R.id.questionDirectionTextView)
        txtView.text = mTestIdAndInfo.speakingDirections

        requireView().findViewById<Button>(R.id.startQuesBtn).setOnClickListener {
            (activity as TestViewActInterface).onComplete()
        }
        requireView().findViewById<Button>(R.id.showRespBtn).setOnClickListener {
            activity?.let {
                val args = Bundle()
                // The question data is encoded back to JSON so the response screen receives it
                // under the same key it was read from.
                args.putString("testQuesData", Gson().toJson(mTestQuesData))
                args.putString("testQuestionSetId", mTestId)
                ContainerActivity.launch(it,
                    ContainerActivity.FragmentTag.TEST_RESPONSE_FRAGMENT,
                    args
                )
            }
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        downloadDirectionAudioAndPlay()
    }

    private fun downloadDirectionAudioAndPlay() {
        // setAudioPaused runs before a new AudioUtil is built. With no context, nothing is downloaded
        // or played.
        setAudioPaused()
        context?.let {
            val builder = AudioUtil.Builder()
            builder.setMediaUtil(mMediaUtil)
            builder.setFilePath(
                CommonUtils.getTestCommonFileLocation(it, "speaking_mini_dir.3gp")
            )
            builder.setUrl(mTestIdAndInfo.speakingDirectionsAudio)
            builder.setDownloadListener(object : AudioUtil.DownloadListener {
                override fun onDownloaded(filePath: String) {
                    // The download can finish after the view is hidden, so content is shown only
                    // while isViewShown is true.
                    if (isViewShown) {
                        showContent()
                    }
                }

                override fun onError(error: String) {
                    // The toast appears whenever an activity is attached, but the network error
                    // view appears only while the view is shown.
                    activity?.let { act ->
                        Toast.makeText(
                            act,
                            act.getString(R.string.fetch_audio_error),
                            Toast.LENGTH_LONG
                        ).show()
                    }
                    if (isViewShown) {
                        showNetworkError()
                    }
                }
            })
            mAudioUtil = builder.build()
            mAudioUtil.play()
        }
    }

    // Pauses playing audio when isPause is true, otherwise stops it.
    fun setAudioPaused(isPause: Boolean = false) {
        // The two checks never both apply: for example, setAudioPaused(true) during playback only
        // calls pausePlaying, which leaves a state that onResume can resume.
        if (mMediaUtil.isPlaying() && !isPause) {
            mMediaUtil.stopPlaying()
        }
        if (mMediaUtil.isPlaying() && isPause) {
            mMediaUtil.pausePlaying()
        }
    }

    override fun onPause() {
        setAudioPaused(true)
        super.onPause()
    }

    override fun onDestroyView() {
        // Here playback is stopped rather than paused, so a later onResume finds nothing paused
        // and does not restart it.
        setAudioPaused(false)
        super.onDestroyView()
    }

    override fun onResume() {
        super.onResume()
        // Resumes only audio left paused, as after onPause.
        if (mMediaUtil.isPaused()) {
            mMediaUtil.resumePlaying()
        }
    }
}
