/*
 * Shows the intro screen for a writing question and hands control back to the host activity when
 * the user taps start or the intro audio ends. newInstance packs the question id, the serialized
 * question set, the type value and the response id list into arguments. onCreate unpacks them, and
 * it must run first because questionId and questionType are lateinit. onActivityCreated fills the
 * direction text and wires the buttons, and loadData rewires them after cancelling pending work.
 * Starting the question sends a fragmentTransition message naming WritingQuesReadFragment to the
 * activity, while the previous-responses button launches ResponseContainerActivity instead.
 */
package com.melnezo.app.fragments.writingFragments

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import com.google.gson.Gson
import com.google.gson.JsonSyntaxException
import com.google.gson.reflect.TypeToken
import com.melnezo.app.R
import com.melnezo.app.activities.ResponseContainerActivity
import com.melnezo.app.analytics.Analytics
import com.melnezo.app.base.BaseLayoutFragment
import com.melnezo.app.data.models.WritingIndQuestionSet
import com.melnezo.app.interfaces.DiskIO
import com.melnezo.app.interfaces.QuesViewActListener
import com.melnezo.app.util.CommonUtils
import com.melnezo.app.util.MediaUtil
import com.melnezo.app.util.QuestionType
import com.melnezo.app.util.QuestionType.WRITING_INDEPENDENT
import com.melnezo.app.util.QuestionType.WRITING_INTEGRATED
import com.melnezo.app.util.makeGone
import okhttp3.ResponseBody
import org.json.JSONException
import org.json.JSONObject
import retrofit2.Call
import timber.log.Timber
import java.util.ArrayList

class WritingIntroFragment : BaseLayoutFragment(), View.OnClickListener, DiskIO {

    private lateinit var questionId: String
    private lateinit var questionType: QuestionType
    private var questionSet: WritingIndQuestionSet? = null
    private var responseIdList: ArrayList<String>? = null
    private var responseCall: Call<ResponseBody>? = null
    /**
     * Computed once, on first access, so it needs questionId and questionType already set by
     * onCreate; save appends the audio file name to it.
     */
    private val fileLocation by lazy { activity?.let { CommonUtils.getQuestionFileLocation(it, questionId, questionType) } }

    private val mediaUtil: MediaUtil = MediaUtil()

    companion object {
        // Kept in the companion, so it is shared by every instance of this fragment;
        // cancelPendingWork cancels it if it is still running.
        private var asyncWriteTask: CommonUtils.AsyncWriteToDisk? = null
        fun newInstance(questionID: String, quesObjString: String, questionType: Int, list: ArrayList<String>?): WritingIntroFragment {
            val fragment = WritingIntroFragment()
            val bundle = Bundle()
            bundle.run {
                putString("questionID", questionID)
                putString("questionObject", quesObjString)
                putInt("questionType", questionType)
                // This key, trailing space included, must match the one read in onCreate and the
                // extra passed in openResponseActivity.
                putStringArrayList("writing_response_id_list ", list)
            }
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun getLayoutId(): Int = 2131558502

    /**
     * Only the start and previous-responses controls route here; the sample button is hidden, not
     * listened to.
     */
    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.startQuestionBtn -> notifyFragmentTransition()
            R.id.previousResponsesBtn -> openResponseActivity()
        }
    }

    private fun openResponseActivity() {
        val bundle = Bundle()
        // The title resource is resolved from the type, so the event records which writing
        // category was open.
        bundle.putString("Question_Type", getString(QuestionType.getTitleResId(questionType)))
        Analytics.logEventWith("Question_Show_Resp_Clicked", bundle)
        val intent = Intent(activity, ResponseContainerActivity::class.java)
        intent.putExtra("questionID", questionId)
        // Re-serializes the set parsed in onCreate, so the response screen receives it as a
        // string, the same way this fragment did.
        intent.putExtra("questionPackageObject", Gson().toJson(questionSet))
        intent.putExtra("questionType", QuestionType.toValue(questionType))
        intent.putExtra("writing_response_id_list ", responseIdList)
        // Stops the intro audio and cancels outstanding work before leaving, so nothing keeps
        // playing or running behind the new activity.
        cancelPendingWork()
        startActivity(intent)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.run {
            // Both values are required: a missing id, or a type value that fromValue cannot map,
            // throws here.
            questionId = getString("questionID")!!
            questionType = QuestionType.fromValue(getInt("questionType"))!!
            val gson = Gson()
            try {
                // Malformed JSON is caught and leaves questionSet null, but a missing
                // questionObject string throws before parsing.
                questionSet = gson.fromJson<WritingIndQuestionSet>(this.getString("questionObject")!!, object : TypeToken<WritingIndQuestionSet?>() {}.type)
            } catch (e: JsonSyntaxException) {
                Timber.e(e, "fromJson: error = ${e.localizedMessage}")
            }
            responseIdList = getStringArrayList("writing_response_id_list ")
        }
    }

    /**
     * Can be called more than once, because each step only acts on work that exists and is still
     * running.
     */
    fun cancelPendingWork() {
        if (mediaUtil.isPlaying()) mediaUtil.stopPlaying()
        if (responseCall != null && !responseCall!!.isCanceled()) responseCall!!.cancel()
        if (asyncWriteTask != null && !asyncWriteTask!!.isCancelled) asyncWriteTask!!.cancel(true)
    }

    /**
     * Every reload first clears audio and requests left from a previous pass, then reattaches the
     * listeners.
     */
    override fun loadData() {
        cancelPendingWork()
        setupClickListeners()
    }

    private fun setupClickListeners() {
        // The sample-response button is hidden on this screen rather than given a listener.
        requireView().findViewById<Button>(R.id.sampleResponseBtn).makeGone()
        requireView().findViewById<Button>(R.id.previousResponsesBtn).setOnClickListener(this)
        requireView().findViewById<LinearLayout>(R.id.startQuestionBtn).setOnClickListener(this)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        requireView().findViewById<TextView>(R.id.directionTextView)
                .text = when (questionType) {
            // Only the two writing types have a direction text; any other type throws and ends the
            // screen.
            WRITING_INDEPENDENT -> getString(2131821086)
            WRITING_INTEGRATED -> getString(2131821087)
            else -> throw RuntimeException("Wrong QuestionType")
        }
        setupClickListeners()
    }

    /**
     * DiskIO success callback: once the fragment is attached, it plays the intro audio from the
     * question folder.
     */
    override fun save(s: String?) {
        // checking if fragment is attached or not
        if (!isAdded) return
        // once the intro audio finishes, move on to the question
        if (mediaUtil.startPlaying(fileLocation + "intro_ques.3gp")) {
            // The listener is registered only after playback has started, and its stop event
            // advances to the question, as a tap on start does.
            mediaUtil.setMediaUtilListener(object : MediaUtil.MediaUtilListener {
                override fun onPlayStop() {
                    notifyFragmentTransition()
                }
            })
        } else {
            // If playback cannot start, nothing advances automatically, and the user has to tap
            // start.
            Timber.e("afterDiskIOSuccess: Error while playing")
        }
    }

    override fun saveFailed(s: String?) {}


    /**
     * The host activity must implement QuesViewActListener, or the cast at the end throws; the
     * message names this fragment as sender and the reading fragment as target.
     */
    private fun notifyFragmentTransition() {
        val jsonObject = JSONObject()
        try {
            jsonObject.put("result", "success")
            jsonObject.put("action", "fragmentTransition")
            jsonObject.put("extra", WritingQuesReadFragment::class.java.simpleName)
        } catch (e: JSONException) {
            e.printStackTrace()
            Timber.e(e)
            // If any put fails, result is overwritten with error, but the message is still
            // delivered to the activity.
            jsonObject.put("result", "error")
        }
        (activity as QuesViewActListener).onResponse(WritingIntroFragment::class.java.simpleName, jsonObject)
    }
}
