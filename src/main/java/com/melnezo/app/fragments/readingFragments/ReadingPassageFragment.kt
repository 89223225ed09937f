package com.melnezo.app.fragments.readingFragments

import android.text.Html
import android.widget.TextView

import com.melnezo.app.R
import com.melnezo.app.data.models.ReadingQuestion

/**
 * The passage the question belongs to; the activity's switch button flips between this page and
 * the question.
 */
class ReadingPassageFragment : ReadingPageFragment() {

    override fun getLayoutId(): Int = R.layout.fragment_reading_passage

    override fun bindQuestion(question: ReadingQuestion) {
        requireView().findViewById<TextView>(R.id.passageTextView).text = Html.fromHtml(question.passageBody)
    }
}
