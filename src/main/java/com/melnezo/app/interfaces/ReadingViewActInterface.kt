/*
 * Host callbacks for showing a reading question with its count and answers, and for completion.
 */
package com.melnezo.app.interfaces

import com.melnezo.app.data.models.ReadingQuestion

interface ReadingViewActInterface {
    fun showQuestion(question: ReadingQuestion, quesCount: Int)
    fun showAnswerList(answers: ArrayList<String>)
    fun onComplete()
}
