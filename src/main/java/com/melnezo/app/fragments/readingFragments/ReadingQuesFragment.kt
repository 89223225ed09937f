package com.melnezo.app.fragments.readingFragments

import android.os.Bundle
import android.text.Html
import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.DatabaseReference
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.database.ValueEventListener
import com.google.gson.Gson
import com.google.gson.JsonSyntaxException
import com.google.gson.reflect.TypeToken
import com.melnezo.app.R
import com.melnezo.app.adapters.OptionsAdapter
import com.melnezo.app.base.BaseLayoutFragment
import com.melnezo.app.data.models.ReadingQuestion
import com.melnezo.app.interfaces.ReadingViewActInterface

import timber.log.Timber

/**
 * A page of a reading set: it takes its question from the "questionObject" argument, or loads it
 * from Reading_Question_Data/<questionID>/QData when the activity has none yet, and then reports it
 * to the host with showQuestion so the set can be scored.
 */
abstract class ReadingPageFragment : BaseLayoutFragment() {
    protected var question: ReadingQuestion? = null
    protected var questionIndex = 0
    protected var answerMode = false
    private var reference: DatabaseReference? = null

    private val questionListener = object : ValueEventListener {
        override fun onDataChange(dataSnapshot: DataSnapshot) {
            if (!isViewShown) return
            dataSnapshot.getValue(ReadingQuestion::class.java)?.let {
                question = it
                (activity as? ReadingViewActInterface)?.showQuestion(it, questionIndex)
                showContent()
                bindQuestion(it)
            } ?: showServerError()
        }

        override fun onCancelled(databaseError: DatabaseError) {
            Timber.e(databaseError.toException(), "Reading question not loaded")
            if (isViewShown) showNetworkError()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            questionIndex = it.getInt("readingQuestionIndex")
            answerMode = it.getBoolean("reading_answer_mode")
            question = fromJson(it.getString("questionObject"), object : TypeToken<ReadingQuestion?>() {})
            reference = it.getString("questionID")?.let { id ->
                FirebaseDatabase.getInstance().getReference("Reading_Question_Data").child(id).child("QData")
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        question?.let(::bindQuestion) ?: loadData()
    }

    override fun loadData() {
        showProgress()
        reference?.addListenerForSingleValueEvent(questionListener) ?: showServerError()
    }

    override fun onDestroyView() {
        reference?.removeEventListener(questionListener)
        super.onDestroyView()
    }

    protected fun <T> fromJson(json: String?, type: TypeToken<T>): T? = try {
        Gson().fromJson<T>(json, type.type)
    } catch (e: JsonSyntaxException) {
        Timber.e(e, "fromJson: error = ${e.localizedMessage}")
        null
    }

    protected abstract fun bindQuestion(question: ReadingQuestion)
}

/**
 * The question and its options. Options are chosen by text, as the activity scores them; in answer
 * mode the page shows the correct options against the saved selection.
 */
class ReadingQuesFragment : ReadingPageFragment(), OptionsAdapter.OnRecyclerInteraction {
    private val selectedOptions = ArrayList<String?>()
    private lateinit var optionAdapter: OptionsAdapter

    override fun getLayoutId(): Int = R.layout.fragment_reading_ques

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        fromJson(arguments?.getString("selectedOptions"), object : TypeToken<ArrayList<String?>?>() {})
            ?.let(selectedOptions::addAll)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val recycler = view.findViewById<RecyclerView>(R.id.answerOptionsRecycler)
        recycler.layoutManager = LinearLayoutManager(activity)
        optionAdapter = OptionsAdapter(this, null)
        recycler.adapter = optionAdapter
        super.onViewCreated(view, savedInstanceState)
    }

    override fun bindQuestion(question: ReadingQuestion) {
        requireView().findViewById<TextView>(R.id.questionTextView).text = Html.fromHtml(question.questionBody)
        // Options in key order: A, B, C...
        optionAdapter.setItems(question.optionsArrayList.toSortedMap().values.toList())
        optionAdapter.setSelectedOptions(ArrayList(selectedOptions.filterNotNull()))
        if (answerMode) updateSelection()
    }

    override fun onOptionClick(position: Int, optionString: String) {
        if (answerMode) return
        if (!selectedOptions.remove(optionString)) selectedOptions.add(optionString)
        (activity as? ReadingViewActInterface)?.showAnswerList(ArrayList(selectedOptions.filterNotNull()))
    }

    fun getSelectedAnswers(): ArrayList<String?>? = ArrayList(selectedOptions)

    /**
     * Shows the correct options (the keys in the space-separated answer) against the selection.
     */
    fun updateSelection() {
        val q = question ?: return
        val correct = q.answer.split(" ").mapNotNull { q.optionsArrayList[it] }
        optionAdapter.setResults(ArrayList(correct), ArrayList(selectedOptions.filterNotNull()))
    }
}
