/*
 * Shows a reading passage for an integrated speaking question and runs a countdown while the user
 * reads it. When the countdown ends, it asks the hosting listener for a fragment transition naming
 * AudioDialogQuesFragment. The fragment is created through the base class factory, which stores
 * the question package as JSON in the arguments; the base onCreate restores it into
 * questionPackage before any binding. Binding is reached from both loadData and onActivityCreated,
 * and each call sets the texts, reconfigures the countdown view and starts it again.
 */
package com.melnezo.app.fragments.speakingFragments

import android.os.Bundle
import android.view.View
import android.widget.TextView

import cn.iwgang.countdownview.CountdownView

import com.melnezo.app.R
import com.melnezo.app.analytics.Analytics
import com.melnezo.app.data.models.IntegratedAQuestion
import com.melnezo.app.data.models.QuestionPackage
import com.melnezo.app.util.ConfigTimer
import com.melnezo.app.util.GlobalData
import com.melnezo.app.util.QuestionType

import org.json.JSONException
import org.json.JSONObject

import timber.log.Timber

class PassageQuesFragment : SpeakingQuesBaseFragment() {


    companion object {

        fun newInstance(questionTypeValue: Int, questionID: String, questionPackage: QuestionPackage<*>): PassageQuesFragment {
            return SpeakingQuesBaseFragment.newInstance(
                questionTypeValue, questionID, questionPackage,
                PassageQuesFragment()
            ) as PassageQuesFragment
        }
    }


    override fun onClick(v: View) {}

    override fun loadData() {
        setupViews()
        bindQuestion()
    }

    /**
     * Only an IntegratedAQuestion carries the passage heading and body this layout shows. Any
     * other package type leaves the views empty, starts no timer, and logs an error with the id,
     * the raw JSON and the parsed package so the mismatch can be traced.
     */
    private fun bindQuestion() {

        val integratedAQuestion = questionPackage.question

        if (integratedAQuestion is IntegratedAQuestion) {
            val headingTextView = requireView().findViewById<TextView>(R.id.headingTextView)
            headingTextView.text = integratedAQuestion.passHeadText

            val question1TextView = requireView().findViewById<TextView>(R.id.question1TextView)
            question1TextView.text = integratedAQuestion.passBodyText

            startCountdown()
        } else {
            Timber.e(RuntimeException("Error in " + PassageQuesFragment::class.java.simpleName
                        + " with quesId = " + questionId + " and objString = " + questionPackageString + ", mQuesPkg = " + questionPackage)
            )
        }

    }


    private fun startCountdown() {

        ConfigTimer.configureTimer(requireView().findViewById<CountdownView>(R.id.countdownView))
        // When the countdown finishes, the callback logs the question type's folder name to
        // analytics. It then sends a JSON message like {result: success, action:
        // fragmentTransition, extra: AudioDialogQuesFragment}, tagged with this class's simple
        // name. Nothing is sent once onDetach has cleared the listener.
        requireView().findViewById<CountdownView>(R.id.countdownView).setOnCountdownEndListener { countdownView ->
            val bundle = Bundle()
            bundle.putString("Question_Type", QuestionType.getFolderName(questionType))
            Analytics.logEventWith("Question_Pass_Ended", bundle)
            val response = JSONObject()
            try {
                response.put("result", "success")
                response.put("action", "fragmentTransition")
                response.put("extra", AudioDialogQuesFragment::class.java.simpleName)
                if (listener != null)
                    listener?.onResponse(PassageQuesFragment::class.java.simpleName, response)
            } catch (e: JSONException) {
                e.printStackTrace()
            }
        }
        // The countdown is started only after the end listener is set, so the callback is in place
        // for the whole run; the duration comes from GlobalData.
        requireView().findViewById<CountdownView>(R.id.countdownView).start(GlobalData.fortyFiveSecondsCopyMillis)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        bindQuestion()
    }

    override fun getLayoutId(): Int = R.layout.fragment_pass_viewable


    fun setupViews() {

    }

    override fun onQuestionReady() {
        setupViews()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }


}
