/*
 * Shows the intro screen of a speaking or writing question and plays its intro audio. Setting up
 * the buttons first shows progress. It then either finds intro_comm.3gp already in the question
 * directory or downloads it through Retrofit and writes it to disk. The DiskIO save callback then
 * shows the content and starts playback. The media player and the write task live in the companion
 * object, so every instance shares them, while each instance keeps its own download call. Begin
 * stops the audio and tells the listener to move on, and the response buttons open
 * ResponseContainerActivity.
 */
package com.melnezo.app.fragments.speakingFragments

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import com.google.gson.Gson
import com.google.gson.JsonSyntaxException
import com.google.gson.reflect.TypeToken
import com.melnezo.app.R
import com.melnezo.app.activities.ResponseContainerActivity
import com.melnezo.app.analytics.Analytics
import com.melnezo.app.data.models.BaseQuestion
import com.melnezo.app.data.models.IndependentQuestion
import com.melnezo.app.data.models.IntegratedAQuestion
import com.melnezo.app.data.models.IntegratedBQuestion
import com.melnezo.app.data.models.QuestionPackage
import com.melnezo.app.data.models.WritingIndQuestionSet
import com.melnezo.app.interfaces.CallbackFragment
import com.melnezo.app.interfaces.DiskIO
import com.melnezo.app.interfaces.TestInterface
import com.melnezo.app.remote.rest.ApiClient
import com.melnezo.app.remote.rest.ApiInterface
import com.melnezo.app.util.CommonUtils
import com.melnezo.app.util.MediaUtil
import com.melnezo.app.util.QuestionType
import com.melnezo.app.util.fileExists
import okhttp3.ResponseBody
import org.json.JSONException
import org.json.JSONObject
import retrofit2.Call
import retrofit2.Response
import timber.log.Timber

class IntroQuesFragment : SpeakingQuesBaseFragment(), DiskIO {
    private var audioCall: Call<ResponseBody>? = null
    /**
     * Built only on first access. create throws for unsupported question types, so that read
     * fails, not the construction of the fragment.
     */
    private val mQuestionObjType: QuestionObjType by lazy(LazyThreadSafetyMode.NONE) { QuestionObjType.create(questionType, questionPackageString) }

    /**
     * This inner class exists because the question package objects for speaking and writing are different.
     */
    abstract class QuestionObjType private constructor(private val questionType: QuestionType, questionObjString: String) {
        /**
         * Used by [QuestionType.WRITING_INDEPENDENT] and [QuestionType.WRITING_INTEGRATED]
         */
        private var writingSet: WritingIndQuestionSet? = null

        /**
         * Used by [QuestionType.INDEPENDENT], [QuestionType.INTEGRATED_A] and [QuestionType.INTEGRATED_B]
         */
        private var packageObj: QuestionPackage<*>? = null

        /**
         * Parses the JSON once, in the base constructor, into whichever of the two fields fits the
         * type. A JsonSyntaxException is logged and leaves that field null rather than failing
         * construction.
         */
        init {
            when (questionType) {
                QuestionType.INDEPENDENT -> {
                    val gson = Gson()
                    try {
                        // The anonymous TypeToken keeps the generic argument, so Gson builds typed
                        // question objects inside the package rather than untyped maps.
                        packageObj = gson.fromJson<QuestionPackage<IndependentQuestion>>(questionObjString, object : TypeToken<QuestionPackage<IndependentQuestion>>() {
                        }.type)
                    } catch (e: JsonSyntaxException) {
                        Timber.e(e, "fromJson: error = " + e.localizedMessage)
                    }
                }
                QuestionType.INTEGRATED_A -> {
                    val gson = Gson()
                    try {
                        packageObj = gson.fromJson<QuestionPackage<IntegratedAQuestion>>(questionObjString, object : TypeToken<QuestionPackage<IntegratedAQuestion>>() {
                        }.type)
                    } catch (e: JsonSyntaxException) {
                        Timber.e(e, "fromJson: error = " + e.localizedMessage)
                    }
                }
                QuestionType.INTEGRATED_B -> {
                    val gson = Gson()
                    try {
                        packageObj = gson.fromJson<QuestionPackage<IntegratedBQuestion>>(questionObjString, object : TypeToken<QuestionPackage<IntegratedBQuestion>>() {
                        }.type)
                    } catch (e: JsonSyntaxException) {
                        Timber.e(e, "fromJson: error = " + e.localizedMessage)
                    }
                }

                // Both writing types share the one WritingIndQuestionSet model.
                QuestionType.WRITING_INDEPENDENT, QuestionType.WRITING_INTEGRATED -> {
                    val gson = Gson()
                    try {
                        writingSet = gson.fromJson<WritingIndQuestionSet>(questionObjString, object : TypeToken<WritingIndQuestionSet>() {
                        }.type)
                    } catch (e: JsonSyntaxException) {
                        Timber.e(e, "fromJson: error = " + e.localizedMessage)
                    }
                }
                else -> throw RuntimeException("IntroQuesFragment: Not Supported")
            }
        }

        companion object {

            /**
             * Picks the subclass by type: the three speaking types give SpeakingType and the two
             * writing types give WritingType. For example, WRITING_INTEGRATED parses into
             * writingSet. Any other type throws before any parsing.
             */
            fun create(questionType: QuestionType, questionObjString: String): QuestionObjType {
                val type: QuestionObjType
                when (questionType) {
                    QuestionType.INDEPENDENT, QuestionType.INTEGRATED_A, QuestionType.INTEGRATED_B -> type = SpeakingType(questionType, questionObjString)
                    QuestionType.WRITING_INDEPENDENT, QuestionType.WRITING_INTEGRATED -> type = WritingType(questionType, questionObjString)
                    else -> throw RuntimeException("IntroQuesFragment: Not Supported")
                }
                return type
            }
        }


        /**
         * Possible data sources for the question's json
         */
        class SpeakingType internal constructor(questionType: QuestionType, questionObjString: String) : QuestionObjType(questionType, questionObjString)
        class WritingType internal constructor(questionType: QuestionType, questionObjString: String) : QuestionObjType(questionType, questionObjString)
    }

    /**
     * Audio or a download left from an earlier load is halted before the buttons and the new load
     * are set up.
     */
    override fun loadData() {
        stopIntroAudio()
        setupButtons()
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_intro_ques
    }

    /**
     * Progress stays shown until save swaps in the content. During an active test the sample and
     * previous-response buttons are hidden, though their listeners are still set.
     */
    private fun setupButtons() {
        showProgress()
        // Assumes the host activity implements TestInterface; any other host throws
        // ClassCastException here.
        if ((activity as TestInterface).isTestActive()) {
            requireView().findViewById<Button>(R.id.sampleResponseBtn).visibility = View.GONE
            requireView().findViewById<Button>(R.id.previousResponsesBtn).visibility = View.GONE
        }

        requireView().findViewById<Button>(R.id.previousResponsesBtn).setOnClickListener(this)
        requireView().findViewById<Button>(R.id.sampleResponseBtn).setOnClickListener(this)
        loadIntroAudio()
    }

    private fun loadIntroAudio() {
        // Null when the fragment has no activity; then nothing is loaded and progress stays on
        // screen.
        val path = if (activity != null) CommonUtils.getQuestionDirectory(activity!!, questionType) else null

        if (path != null) {
            // A file cached from an earlier load skips the download and goes straight to save with
            // no path.
            if ((path + "intro_comm.3gp").fileExists()) {
                save(null)
            } else {
                val fragment = CallbackFragment(this, object : CallbackFragment.CallbackFragmentListener<ResponseBody> {
                    override fun onResponse(call: Call<ResponseBody>, response: Response<ResponseBody>) {
                        if (response.isSuccessful) {
                            // The writer gets this fragment as its DiskIO and writes the body to
                            // the same file name that the cache check and playIntroAudio use.
                            downloadTask = CommonUtils.AsyncWriteToDisk(null, this@IntroQuesFragment, response, path + "intro_comm.3gp")
                            downloadTask?.execute()
                        } else {
                            // A non-2xx reply, such as 404, stops the audio and shows the network
                            // error; the code and message are logged as an exception.
                            stopIntroAudio()
                            showNetworkError()
                            Timber.e(RuntimeException("Code: " + response.code() + " Message:  " + response.message()))
                        }
                    }

                    override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
                        t.printStackTrace()
                        Timber.e(t, "onFailure: error = " + t.message)
                        stopIntroAudio()
                        showNetworkError()
                    }
                })
                // The call is kept in audioCall so that stopIntroAudio can cancel it.
                val apiInterface = ApiClient.getRemoteRetrofit().create<ApiInterface>(ApiInterface::class.java!!)
                // Casts the package's question to BaseQuestion to read its intro URL; a question
                // of any other type throws ClassCastException.
                audioCall = apiInterface.getAudio((questionPackage.question as BaseQuestion).introVoiceUrl)
                audioCall?.enqueue(fragment)
            }
        }
    }

    override fun save(path: String?) {
        // A write can finish after the user has left the question; with no view there is nothing
        // to show or play.
        view ?: return
        showContent()
        playIntroAudio()
    }

    private fun playIntroAudio() {
        val path = if (activity != null) CommonUtils.getQuestionDirectory(activity!!, questionType) else null

        if (path != null) {
            // startPlaying reports failure by returning false. The shared player is then replaced
            // with a fresh one and tried once more, and the second result is not checked.
            if (!mediaUtil.startPlaying(path + "intro_comm.3gp")) {
                mediaUtil = MediaUtil()
                mediaUtil.startPlaying(path + "intro_comm.3gp")
            }
        }
    }

    /*
    Once the question is ready, the playing intro audio is stopped
     */
    public override fun onQuestionReady() {
        stopIntroAudio()
    }

    /**
     * Because mediaUtil is shared, this halts playback started by any instance. Only this
     * instance's download call is cancelled; a write already running in downloadTask is left
     * alone.
     */
    fun stopIntroAudio() {
        if (mediaUtil.isPlaying()) {
            mediaUtil.stopPlaying()
        }
        if (audioCall != null) audioCall!!.cancel()
    }

    override fun onClick(v: View) {
        val id = v.id

        val bundle = Bundle()

        when (id) {
            R.id.beginBtn -> {
                bundle.putString("Question_Type", getString(QuestionType.getTitleResId(questionType)))
                Analytics.logEventWith("Question_Begin_Clicked", bundle)
                endIntro()
            }

            // Both buttons open the same activity. The package is passed as a Gson JSON string and
            // the type as its QuestionType value, and audio is stopped before leaving.
            R.id.sampleResponseBtn, R.id.previousResponsesBtn -> {
                bundle.putString("Question_Type", getString(QuestionType.getTitleResId(questionType)))
                Analytics.logEventWith("Question_Show_Resp_Clicked", bundle)
                val intent = Intent(getActivity(), ResponseContainerActivity::class.java)
                intent.putExtra("questionID", questionId)
                intent.putExtra("questionPackageObject", Gson().toJson(questionPackage))
                intent.putExtra("questionType", QuestionType.toValue(questionType))
                stopIntroAudio()
                startActivity(intent)
            }
        }
    }

    /**
     * A Begin click logs Question_Begin_Clicked in onClick and then Intro_Frag_Ended here, so one
     * click gives two events. The listener receives a JSON object with result success and action
     * fragmentTransition, keyed by this class's simple name; with no listener nothing moves on.
     */
    private fun endIntro() {
        val bundle = Bundle()
        bundle.putString("Question_Type", getString(QuestionType.getTitleResId(questionType)))
        Analytics.logEventWith("Intro_Frag_Ended", bundle)


        stopIntroAudio()

        val obj = JSONObject()
        try {
            obj.put("result", "success")
            obj.put("action", "fragmentTransition")
            if (listener != null) listener!!.onResponse(IntroQuesFragment::class.java.simpleName, obj)
        } catch (e: JSONException) {
            e.printStackTrace()
        }

    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // The Begin button is a LinearLayout and is wired only here, not in setupButtons.
        requireView().findViewById<LinearLayout>(R.id.beginBtn).setOnClickListener(this)
        // setupButtons also runs from loadData, so its listeners are set again here.
        setupButtons()
    }


    override fun saveFailed(path: String?) {

    }

    companion object {
        /*
    Shared by all instances of the intro fragment
     */
        private var downloadTask: CommonUtils.AsyncWriteToDisk? = null

        /**
         * Replaced in playIntroAudio when it fails to start, so every instance then uses the new
         * player.
         */
        private var mediaUtil = MediaUtil()

        /**
         * @param questionPackage: the complete question package
         * * @return instance of IntroQuesFragment
         */
        internal fun newInstance(questionIndex: Int, questionID: String, questionPackage: QuestionPackage<*>): IntroQuesFragment {
            // Hands a new instance to the base factory and casts the returned fragment back.
            return SpeakingQuesBaseFragment.newInstance(questionIndex, questionID, questionPackage, IntroQuesFragment()) as IntroQuesFragment
        }
    }


}
