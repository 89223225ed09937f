/*
 * Maps evaluation progress to integer codes and picks a string resource for a raw code.
 */
package com.melnezo.app.data.database

import com.melnezo.app.R

enum class EvaluationStatus(private val value: Int) {
    NONE(1),
    PENDING(2),
    COMPLETED(3);

    fun getValue() = this.value

    companion object {
        /**
         * Any code but 2 or 3, NONE's 1 included, gets the request-evaluation text.
         */
        fun getTextMessage(statusValue: Int) : Int {
            return when (statusValue) {
                PENDING.getValue() -> { R.string.pendingEvaluationText }
                COMPLETED.getValue() -> { R.string.completedEvaluationText }
                else -> { R.string.requestEvaluationText }
            }
        }
    }
}
