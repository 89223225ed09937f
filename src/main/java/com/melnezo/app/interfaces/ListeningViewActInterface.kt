/*
 * Host callbacks for showing listening questions and answer lists, and for handling time-up and
 * completion.
 */
package com.melnezo.app.interfaces

import com.melnezo.app.data.models.ListeningQuestion

interface ListeningViewActInterface {
    fun showQuestion(count: Int, response: ListeningQuestion)
    fun showAnswerList(ansCount: Int, answers: ArrayList<String>)
    fun onTimeUp()
    fun onComplete()
}
