/*
 * Shows a speaking question that downloads a conversation audio clip, plays it over an image and
 * then hands control on to the next screen. fetchAudio queues a Retrofit download of voiceUrl. On
 * success, an AsyncWriteToDisk writes the body to the question's folder as aud_dia.3gp, with this
 * fragment as its DiskIO. save then plays that file, and when playback stops an analytics event is
 * logged and the listener is told to move on. HTTP failures, transport failures and saveFailed all
 * lead to showNetworkError, and stopPlayback runs before each fetch and each play so that an older
 * request, write or player is abandoned first.
 */
package com.melnezo.app.fragments.speakingFragments

import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.ImageView
import androidx.core.content.ContextCompat
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.melnezo.app.R
import com.melnezo.app.analytics.Analytics
import com.melnezo.app.data.models.IntegratedAQuestion
import com.melnezo.app.data.models.IntegratedBQuestion
import com.melnezo.app.data.models.QuestionPackage
import com.melnezo.app.glide.GlideApp
import com.melnezo.app.interfaces.CallbackFragment
import com.melnezo.app.interfaces.DiskIO
import com.melnezo.app.remote.rest.ApiClient
import com.melnezo.app.remote.rest.ApiInterface
import com.melnezo.app.util.CommonUtils
import com.melnezo.app.util.MediaUtil
import com.melnezo.app.util.QuestionType
import okhttp3.ResponseBody
import org.json.JSONObject
import retrofit2.Call
import retrofit2.Response
import timber.log.Timber

class AudioDialogQuesFragment : SpeakingQuesBaseFragment(), DiskIO {


    /**
     * A Retrofit request for downloading audio file
     */
    private var request: Call<ResponseBody>? = null

    /**
     * The write task of this fragment instance, cancelled by its own stopPlayback()
     */
    private var writeTask: CommonUtils.AsyncWriteToDisk? = null

    private val mediaUtil: MediaUtil = MediaUtil()

    /**
     * Only halts the current audio, write and download; it does not fetch again, which loadData
     * does.
     */
    override fun onQuestionReady() {
        stopPlayback()
    }

    /**
     * Each check skips a null or already-cancelled object; cancel(true) may interrupt a write that
     * is running, and cancelling the call abandons a download still in flight.
     */
    fun stopPlayback() {
        if (mediaUtil.isPlaying) mediaUtil.stopPlaying()
        if (writeTask != null && !writeTask!!.isCancelled) writeTask!!.cancel(true)
        if (request != null && !request!!.isCanceled) request!!.cancel()
    }

    override fun loadData() {
        stopPlayback()
        fetchAudio()
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        Timber.d("onActivityCreated: mPaperNum = %s", questionIndex)
        // The skip button is hidden because this question advances either when the clip ends or
        // when nextQuestion is tapped.
        val nextQuestion = requireView().findViewById<Button>(R.id.skipQuesBtn)
        nextQuestion.visibility = View.GONE

        // When the fragment has no context, the image load is skipped; the URL joins the current
        // server base with the question's relative image path, and reading imageUrl throws for
        // unsupported question types.
        context?.let {
            GlideApp.with(this)
                    .load(ApiClient.getCurrentUrl() + imageUrl)
                    .placeholder(ContextCompat.getDrawable(it, R.drawable.placeholder))
                    .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                    .centerCrop()
                    .into(requireView().findViewById<ImageView>(R.id.listenConversationImageView))
        }

        // The download starts as soon as the view exists, so audio normally plays without user
        // action.
        fetchAudio()
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.nextQuestion -> {
                // Tapping next logs the same event and sends the same transition as onPlayStop, so
                // skipping ahead and letting the clip finish look identical to the listener; the
                // extra names IndependentQuesFragment as the destination.
                if (mediaUtil.isPlaying) {
                    mediaUtil.stopPlaying()
                }
                val bundle = Bundle()
                bundle.putString("Question_Type", QuestionType.getFolderName(questionType))
                Analytics.logEventWith("Audio_Dialog_Frag_Ended", bundle)
                val eventLog = JSONObject()
                eventLog.put("result", "success")
                eventLog.put("action", "fragmentTransition")
                eventLog.put("extra", IndependentQuesFragment::class.java.simpleName)

                if (listener != null) {
                    listener!!.onResponse(AudioDialogQuesFragment::class.java.simpleName, eventLog)
                }
            }
        }
    }

    /**
     * Fetches question audio
     */
    private fun fetchAudio() {
        stopPlayback()
        val fragment = CallbackFragment(
                this,
                object : CallbackFragment.CallbackFragmentListener<ResponseBody> {
                    override fun onResponse(call: Call<ResponseBody>, response: Response<ResponseBody>) {
                        if (response.isSuccessful) {
                            // The response can arrive after the fragment has detached, and the
                            // file path needs the activity, so the write is dropped in that case.
                            if (activity == null) return
                            // The target is the question's folder plus "aud_dia.3gp"; save builds
                            // the same path to play it, so both strings must stay identical.
                            writeTask = CommonUtils.AsyncWriteToDisk(null, this@AudioDialogQuesFragment, response, CommonUtils.getQuestionFileLocation(activity!!, questionId, questionType) + "aud_dia.3gp")
                            writeTask!!.execute()
                            Timber.d("onResponse: response = %s", response.body())
                        } else {
                            // A non-success HTTP code is logged and, like onFailure, shows the
                            // retry view.
                            Timber.d("Code: " + response.code() + " Message: " + response.message())
                            showNetworkError()
                        }
                    }

                    override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
                        t.printStackTrace()
                        Timber.e(t, "onFailure: error = %s", t.message)
                        // A network or transport failure shows the retry view instead of leaving
                        // the screen with no audio.
                        showNetworkError()
                    }
                }
        )
        val client = ApiClient.getRemoteRetrofit().create(ApiInterface::class.java)
        // The call is kept in request so that stopPlayback can cancel it later.
        request = client.getAudio(voiceUrl)
        request!!.enqueue(fragment)
    }

    /**
     * An INTEGRATED_B question must hold an IntegratedBQuestion, while INTEGRATED_A accepts either
     * an IntegratedAQuestion or an IntegratedBQuestion; any other type or class throws
     * IllegalStateException.
     */
    private val imageUrl: String
        get() = when (questionType) {
            QuestionType.INTEGRATED_B -> {
                val question = questionPackage.question
                if (question !is IntegratedBQuestion) {
                    throw IllegalStateException()
                }
                question.convImgUrl
            }
            QuestionType.INTEGRATED_A -> {
                val question = questionPackage.question
                when (question) {
                    is IntegratedAQuestion -> {
                        question.convImgUrl
                    }
                    is IntegratedBQuestion -> {
                        (questionPackage.question as IntegratedBQuestion).convImgUrl
                    }
                    else -> {
                        throw IllegalStateException()
                    }
                }
            }
            else -> {
                throw IllegalStateException()
            }
        }

    /**
     * Chooses between question classes by the same rules as imageUrl, returning the conversation
     * audio path instead of the image path.
     */
    private val voiceUrl: String
        get() = when (questionType) {
            QuestionType.INTEGRATED_B -> {
                val question = questionPackage.question
                if (question !is IntegratedBQuestion) {
                    throw IllegalStateException()
                }
                question.convVoiceUrl
            }
            QuestionType.INTEGRATED_A -> {
                val question = questionPackage.question
                when (question) {
                    is IntegratedAQuestion -> {
                        question.convVoiceUrl
                    }
                    is IntegratedBQuestion -> {
                        (questionPackage.question as IntegratedBQuestion).convVoiceUrl
                    }
                    else -> {
                        throw IllegalStateException()
                    }
                }
            }
            else -> {
                throw IllegalStateException()
            }
        }

    /**
     * Runs as the success half of DiskIO once the audio file is written; it returns early if the
     * fragment is detached, stops any earlier playback, plays the saved file and only then
     * attaches the stop listener.
     */
    override fun save(from: String?) {
        if (!isAdded) return
        if (activity == null) return
        stopPlayback()
        mediaUtil.startPlaying(CommonUtils.getQuestionFileLocation(activity!!, questionId, questionType) + "aud_dia.3gp")
        mediaUtil.setMediaUtilListener(object : MediaUtil.MediaUtilListener {
            override fun onPlayStop() {
                if (activity == null) return
                // A stop that happens while the fragment is not visible is ignored, so a hidden
                // page does not trigger a transition.
                if (!isVisible) return
                val bundle = Bundle()
                bundle.putString("Question_Type", QuestionType.getFolderName(questionType))
                Analytics.logEventWith("Audio_Dialog_Frag_Ended", bundle)
                val eventLog = JSONObject()
                eventLog.put("result", "success")
                eventLog.put("action", "fragmentTransition")
                eventLog.put("extra", IndependentQuesFragment::class.java.simpleName)
                if (listener != null) {
                    listener!!.onResponse(AudioDialogQuesFragment::class.java.simpleName, eventLog)
                }
            }
        })
    }

    override fun saveFailed(from: String?) {
        // The retry view is shown only when this page is on screen.
        if (!isViewShown) return
        showNetworkError()
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_speaking_audio_dialog
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {
        /**
         * The base factory fills in the arguments on the given instance; the cast assumes it
         * returns the same fragment it was passed.
         */
        fun newInstance(index: Int, questionId: String, questionPackage: QuestionPackage<*>): AudioDialogQuesFragment {
            val fragment = AudioDialogQuesFragment()
            return SpeakingQuesBaseFragment.newInstance(index, questionId, questionPackage, fragment) as AudioDialogQuesFragment
        }
    }
}
