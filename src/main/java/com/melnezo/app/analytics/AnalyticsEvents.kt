/*
 * Builds the click event name for a question type by appending its folder name to a fixed prefix.
 */
package com.melnezo.app.analytics

import com.melnezo.app.util.QuestionType

class AnalyticsEvents {

    companion object {

        /**
         * Click
         */

        fun questionTypeEvent(mType: QuestionType): String {
            return "Clicked_Question_Type_" + QuestionType.getFolderName(mType)
        }

    }
}
