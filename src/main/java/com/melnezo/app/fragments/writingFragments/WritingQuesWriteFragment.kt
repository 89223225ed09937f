/*
 * Shows a writing question with a live word count and a countdown, and saves the typed answer when
 * the user submits or when time runs out. Arguments written by newInstance are read in onCreate,
 * and startTime is kept across recreation so the timer continues instead of restarting. Each save
 * writes the answer to Firebase under "Responses" and to a local box. The local id then goes to
 * the host activity, which must implement WritingViewActListener. The timer, the word counter and
 * the save all use requireView, so they only work while the view exists.
 */
package com.melnezo.app.fragments.writingFragments

import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.TextView

import androidx.cardview.widget.CardView

import cn.iwgang.countdownview.CountdownView

import com.google.firebase.database.FirebaseDatabase
import com.melnezo.app.InfiniteApp
import com.melnezo.app.R
import com.melnezo.app.analytics.Analytics
import com.melnezo.app.base.BaseDataBindingFragment
import com.melnezo.app.data.models.TextResponse
import com.melnezo.app.data.models.WritingIndQuestionSet
import com.melnezo.app.data.models.WritingResult
import com.melnezo.app.interfaces.WritingViewActListener
import com.melnezo.app.util.GlobalData
import com.melnezo.app.util.QuestionType
import com.melnezo.app.util.countWords

import timber.log.Timber

class WritingQuesWriteFragment : BaseDataBindingFragment(), View.OnClickListener {
    /**
     * Filled from arguments in onCreate and returned by createModel, so it must not be read before
     * onCreate has run with arguments.
     */
    lateinit var mWritingIndQuestionSet: WritingIndQuestionSet
    /**
     * Zero means the countdown has not started yet; setupCountdown sets it and onSaveInstanceState
     * keeps it.
     */
    private var startTime: Long = 0
    private lateinit var mQuestionType: QuestionType
    private lateinit var mQuestionID: String

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Restoring startTime lets the elapsed time count from the first start rather than from
        // recreation.
        if (savedInstanceState != null) {
            startTime = savedInstanceState.getLong("startTime", 0L)
        }
        // Reads the same keys that newInstance writes; the question type arrives as an int and is
        // turned back into a QuestionType.
        if (arguments != null) {
            mQuestionID = requireArguments().getString("questionID")!!
            mQuestionType = QuestionType.fromValue(requireArguments().getInt("questionType"))
            mWritingIndQuestionSet = requireArguments().getSerializable("questionObject") as WritingIndQuestionSet
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putLong("startTime", startTime)
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_writing_view
    }

    override fun getBindingVariableId(): Int {
        return 10
    }

    override fun createModel(): Any? {
        return mWritingIndQuestionSet
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        requireView().findViewById<View>(R.id.submitBtn).setOnClickListener(this)
        setupCountdown()
        // Only the timer card is hidden here, so the countdown started above still runs and can
        // still end the attempt.
        if (mQuestionType === QuestionType.WRITING_INDEPENDENT) {
            val cardView: CardView = requireView().findViewById(R.id.timerCardView)
            cardView.visibility = View.GONE
        }
        val wordCountTextView: TextView = requireView().findViewById(R.id.wordCountTextView)
        wordCountTextView.text = "0"
        val headerWriteEditTextView: EditText = requireView().findViewById(R.id.writeEditText)
        headerWriteEditTextView.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            // Recounts the whole text on every change rather than adjusting the previous count.
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                requireView().findViewById<TextView>(R.id.wordCountTextView).text = countWords(s.toString()).toString()
            }

            override fun afterTextChanged(s: Editable) {}
        })
    }

    private fun setupCountdown() {
        val countdownView: CountdownView = requireView().findViewById(R.id.countdownView)
        countdownView.setOnCountdownEndListener(object : CountdownView.OnCountdownEndListener {
            override fun onEnd(cv: CountdownView?) {
                // The id is null when the text box was empty, because nothing was saved.
                val responseId = storeAndSubmitOnServer()
                (activity as WritingViewActListener).onTimeUp(responseId)
            }
        })
        // Elapsed time is measured from startTime, which is kept across recreation. For example,
        // set at 1,000,000 and submitted at 1,600,000 gives 600,000 ms, ten minutes.
        if (startTime == 0L) {
            startTime = System.currentTimeMillis()
        }
        // The time already used is subtracted from the limit chosen below.
        val elapsed = System.currentTimeMillis() - startTime
        // coerceAtLeast(1L) keeps the duration positive; if the elapsed time exceeds the limit,
        // the difference is negative, so 1 ms is passed and the countdown ends almost at once.
        if (mQuestionType === QuestionType.WRITING_INDEPENDENT) {
            requireView().findViewById<CountdownView>(R.id.countdownView).start((GlobalData.thirtyMinutesMillis - elapsed).coerceAtLeast(1L))
        } else {
            requireView().findViewById<CountdownView>(R.id.countdownView).start((GlobalData.thirtyMinutesCopyMillis - elapsed).coerceAtLeast(1L))
        }
    }

    override fun onRetry() {
        onPostInit()
    }

    fun onPostInit() {}
    /**
     * Only the submit button is handled; other views routed here are ignored.
     */
    override fun onClick(v: View) {
        if (v.id == R.id.submitBtn) {
            val responseId = storeAndSubmitOnServer()
            (activity as WritingViewActListener).onSubmit(responseId)
        }
    }

    /**
     * Returns null and skips analytics and saving when the text is empty. Otherwise it logs
     * analytics, starts an asynchronous Firebase write and saves the answer locally without
     * waiting for that write. It returns the id that the local put gives back.
     */
    private fun storeAndSubmitOnServer(): Long? {
        val writeEditText: EditText = requireView().findViewById(R.id.writeEditText)
        val textResponse = writeEditText.text.toString()
        if (TextUtils.isEmpty(textResponse)) {
            return null
        }
        // One timestamp serves both as the submission time and as the end of the duration
        // submitTime - startTime.
        val submitTime = System.currentTimeMillis()

        // Log analytics
        val intent = Bundle()
        intent.putString("Writing_Ques_ID", mQuestionID)
        intent.putInt("Writing_Word_Count", countWords(textResponse))
        Analytics.logEventWith("Writing_Ans_Submit", intent)
        val user = InfiniteApp.getCurrentUser()
        // Users without an id are recorded as "not_logged" rather than dropped.
        val userId = user.userId ?: "not_logged"
        val questionId = mQuestionID

        // Create new Result object with question responses
        val responses = WritingResult(
                userId,
                questionId,
                "Text_Response",
                textResponse,
                submitTime - startTime,
                submitTime
                )
        Timber.d(" UserId ${responses.userId} QuesId ${responses.quesId} responseType ${responses.responseType} response ${responses.response}")
        val mDatabase = FirebaseDatabase.getInstance()

        // save new question response in database
        val responsesRef = mDatabase.reference.child("Responses").push()
        // The attached listeners only log, so a failed Firebase write still leaves the local
        // record saved below.
        responsesRef.setValue(responses).addOnFailureListener(SubmitFailureListener).addOnSuccessListener(SubmitSuccessListener)
        // The Firebase key is stored in the local record so it can be matched to the server copy.
        val mResponseId = responsesRef.key
        val textResponsesBox = InfiniteApp.getBoxStore().boxFor(TextResponse::class.java)
        return textResponsesBox.put(TextResponse(textResponse,
                countWords(textResponse),
                submitTime - startTime,
                submitTime,
                questionId,
                questionType = QuestionType.toValue(mQuestionType),
                serverResponseId = mResponseId
        ))
    }

    companion object {
        @JvmStatic
        fun newInstance(questionID: String, type: Int, questionPackage: WritingIndQuestionSet): WritingQuesWriteFragment {
            val fragment = WritingQuesWriteFragment()
            val args = Bundle()
            args.putSerializable("questionObject", questionPackage)
            args.putString("questionID", questionID)
            args.putInt("questionType", type)
            fragment.arguments = args
            return fragment
        }
    }
}
