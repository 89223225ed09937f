/*
 * Shows a speaking question's intro image, downloads its intro audio, and plays it so the host can
 * move on to the dialog question. Both the first view creation and onQuestionReady lead to
 * loadIntroImage, which starts the Glide image load and then the Retrofit audio download. A
 * successful response is handed to a disk write that gets this fragment as its DiskIO target. save
 * then plays the file from the same path and reports a fragment transition to the listener.
 * audioCall, writeTask and mediaUtil hold the work in progress, so cancelAudioTasks can stop it
 * before a reload or when the view is destroyed.
 */
package com.melnezo.app.fragments.speakingFragments

import android.os.Bundle
import android.view.View

import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.melnezo.app.R
import com.melnezo.app.data.models.BaseQuestion
import com.melnezo.app.data.models.QuestionPackage
import com.melnezo.app.glide.GlideApp
import com.melnezo.app.interfaces.CallbackFragment
import com.melnezo.app.interfaces.DiskIO
import com.melnezo.app.remote.rest.ApiClient
import com.melnezo.app.remote.rest.ApiInterface
import com.melnezo.app.util.CommonUtils
import com.melnezo.app.util.MediaUtil

import kotlinx.android.synthetic.main.act_speaking_ind.*

import okhttp3.ResponseBody

import org.json.JSONObject

import retrofit2.Call
import retrofit2.Response

import timber.log.Timber

class IntroAudioImgFragment : SpeakingQuesBaseFragment(), DiskIO {

    /**
     * Replaced on each fetch so cancelAudioTasks reaches only the latest download.
     */
    private var audioCall: Call<ResponseBody>? = null
    private val mediaUtil = MediaUtil()

    /**
     * Last write started by this instance, so cancelAudioTasks() cancels only this instance's write.
     */
    private var writeTask: CommonUtils.AsyncWriteToDisk? = null

    override fun getLayoutId(): Int = R.layout.act_speaking_ind

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        loadIntroImage()
    }

    private fun loadIntroImage() {
        // The URL is the current base URL plus the question's relative introImageUrl; the cast
        // throws ClassCastException if the question is not a BaseQuestion.
        GlideApp.with(this)
            .load(ApiClient.getCurrentUrl() + (questionPackage.question as BaseQuestion).introImageUrl)
            .diskCacheStrategy(DiskCacheStrategy.ALL)
            .into(studentTeacherImageView)

        // The image loads asynchronously, so the audio download starts at once without waiting for
        // it.
        fetchIntroVoice()
    }

    private fun fetchIntroVoice() {
        // The progress view stays until onResponse or onFailure swaps in content or a network
        // error.
        showProgress()

        val callback = CallbackFragment(this, object : CallbackFragment.CallbackFragmentListener<ResponseBody> {

            override fun onResponse(call: Call<ResponseBody>, response: Response<ResponseBody>) {
                if (response.isSuccessful) {
                    // The fixed file name means each fetch overwrites the same file in the
                    // question's folder, which is the path save reads.
                    val fileLocation = CommonUtils.getQuestionFileLocation(context!!, questionId, questionType) + "intro_ques.3gp"
                    writeTask = CommonUtils.AsyncWriteToDisk(null, this@IntroAudioImgFragment, response, fileLocation)
                    writeTask?.execute()
                    Timber.d("onResponse: response = %s", response.body())
                } else {
                    // For non-2xx codes, the early return skips showContent, so the error view
                    // stays.
                    Timber.e(RuntimeException("Code: ${response.code()} +  Message: ${response.message()}"))
                    showNetworkError()
                    return
                }
                // Reached only for successful HTTP codes. The disk write above is
                // only started here, not finished.
                showContent()
            }

            override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
                t.printStackTrace()
                Timber.d(t, "onFailure: error = %s", t.message)
                showNetworkError()
            }
        })

        val apiInterface = ApiClient.getRemoteRetrofit().create(ApiInterface::class.java)
        val call = apiInterface.getAudio((questionPackage.question as BaseQuestion).introVoiceUrl)
        // Stored before enqueue so a cancel issued right after this call still reaches it.
        audioCall = call
        call.enqueue(callback)
    }

    // Plays the downloaded intro audio and moves on to the dialog question once playback stops.
    override fun save(tag: String) {
        // Playback is skipped when the fragment is hidden or detached, for example if the write
        // finishes after the user has left.
        if (isVisible && context != null) {
            val path = CommonUtils.getQuestionFileLocation(context!!, questionId, questionType) + "intro_ques.3gp"
            // The stop listener is set only when playback starts; if startPlaying returns false,
            // no transition is sent.
            if (mediaUtil.startPlaying(path)) {
                mediaUtil.setMediaUtilListener(object : MediaUtil.MediaUtilListener {
                    override fun onPlayStop() {
                        // The message asks the host for a fragment transition to
                        // AudioDialogQuesFragment, tagged with this class's simple name.
                        val jsonObject = JSONObject()
                        jsonObject.put("result", "success")
                        jsonObject.put("action", "fragmentTransition")
                        jsonObject.put("extra", AudioDialogQuesFragment::class.java.simpleName)
                        listener?.onResponse(IntroAudioImgFragment::class.java.simpleName, jsonObject)
                    }
                })
            }
        } else
            Timber.e("afterDiskIOSuccess: Error while playing")
    }

    override fun saveFailed(tag: String) {

    }

    override fun onClick(view: View) {

    }

    override fun loadData() = onQuestionReady()

    override fun onQuestionReady() {
        // Cancels the old download, write and playback first, so they cannot finish on top of the
        // new load.
        cancelAudioTasks()
        loadIntroImage()
    }

    override fun onDestroyView() {
        // Cancels before super so no write or playback outlives the view.
        cancelAudioTasks()
        super.onDestroyView()
    }

    // Stops playback and cancels the pending download and disk write.
    fun cancelAudioTasks() {
        if (mediaUtil.isPlaying())
            mediaUtil.stopPlaying()
        audioCall?.let {
            if (!it.isCanceled)
                audioCall?.cancel()
        }
        // cancel(true) allows the write task's thread to be interrupted mid-write.
        writeTask?.let {
            if (!it.isCancelled)
                it.cancel(true)
        }
    }

    companion object {
        fun newInstance(actionIndex: Int, questionID: String, questionPackage: QuestionPackage<*>): IntroAudioImgFragment {
            // The base newInstance receives the new instance, and the cast hands back that same
            // object.
            return SpeakingQuesBaseFragment.newInstance(actionIndex, questionID, questionPackage, IntroAudioImgFragment()) as IntroAudioImgFragment
        }
    }
}
