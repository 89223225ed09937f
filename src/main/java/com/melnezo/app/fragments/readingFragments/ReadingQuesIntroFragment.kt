/*
 * Shows the intro screen for a reading question. onCreate unpacks the fragment arguments: a
 * question ID, a JSON question set, an index and a JSON question. onActivityCreated then fills in
 * the direction text and wires the start button. Pressing start hands control back through
 * ReadingViewActInterface.onComplete, so the host activity must implement that interface.
 */
package com.melnezo.app.fragments.readingFragments

import android.os.Bundle
import android.widget.LinearLayout
import android.widget.TextView

import com.google.gson.Gson
import com.google.gson.JsonSyntaxException
import com.google.gson.reflect.TypeToken
import com.melnezo.app.R
import com.melnezo.app.base.BaseLayoutFragment
import com.melnezo.app.data.models.ReadingQuestion
import com.melnezo.app.data.models.ReadingQuestionSet
import com.melnezo.app.interfaces.ReadingViewActInterface

import timber.log.Timber

class ReadingQuesIntroFragment : BaseLayoutFragment() {

    private var questionSet: ReadingQuestionSet? = null
    private var question: ReadingQuestion? = null
    private lateinit var questionId: String
    private var questionIndex: Int = 0

    override fun getLayoutId(): Int {
        return R.layout.fragment_reading_ques_intro
    }

    override fun loadData() {
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        arguments?.let {
            // The !! makes onCreate throw when the arguments have no "questionID", and this is the
            // only place the lateinit questionId is assigned.
            questionId = it.getString("questionID")!!
            // Gson throws JsonSyntaxException on malformed text; here it is logged and turned into
            // null, so a bad or missing set leaves questionSet null instead of crashing.
            fun fromJson(gson: Gson, json: String?): ReadingQuestionSet? = try {
                gson.fromJson<ReadingQuestionSet>(json,
                        object : TypeToken<ReadingQuestionSet>() {}.type)
            } catch (e: JsonSyntaxException) {
                Timber.e(e, "fromJson: error = ${e.localizedMessage}")
                null
            }

            questionSet = fromJson(Gson(), it.getString("questionPackageObject"))
            // getInt gives 0 when "readingQuestionIndex" is absent.
            questionIndex = it.getInt("readingQuestionIndex")
            fun questionFromJson(gson: Gson, json: String?): ReadingQuestion? = try {
                gson.fromJson<ReadingQuestion>(json,
                        object : TypeToken<ReadingQuestion>() {}.type)
            } catch (e: JsonSyntaxException) {
                Timber.e(e, "fromJson: error = ${e.localizedMessage}")
                null
            }

            // An unparsable question keeps the previously held one
            questionFromJson(Gson(), it.getString("questionObject"))?.let {
                this.question = it
            }
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // The view exists by onActivityCreated, so requireView does not throw here.
        val directionTextView: TextView = requireView().findViewById(R.id.directionTextView)
        directionTextView.text = getString(R.string.reading_ques_intro)

        val startQuestionBtn: LinearLayout = requireView().findViewById(R.id.startQuestionBtn)
        // The cast throws ClassCastException if the host activity does not implement
        // ReadingViewActInterface.
        startQuestionBtn.setOnClickListener {
            (activity as ReadingViewActInterface).onComplete()
        }
    }
}
