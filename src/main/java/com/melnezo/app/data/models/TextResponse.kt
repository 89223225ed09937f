/*
 * Holds one written answer to a question with its word count, timing, server ids and evaluation
 * state; it is stored locally as an ObjectBox entity and mapped to remote keys through Firebase
 * and Gson annotations.
 */
package com.melnezo.app.data.models

import com.google.firebase.database.PropertyName
import com.google.gson.annotations.SerializedName
import com.melnezo.app.data.database.EvaluationStatus
import com.melnezo.app.util.QuestionType
import io.objectbox.annotation.Entity
import java.io.Serializable

@Entity
data class TextResponse(
    @PropertyName("Response")
    @SerializedName("Response")
    var ansText: String = "",
    var wordCount: Int = 0,
    @PropertyName("TimeTaken")
    @SerializedName("TimeTaken")
    var timeTaken: Long = 0,
    @PropertyName("TimeStamp")
    @SerializedName("TimeStamp")
    var timeStamp: Long = 0,
    @PropertyName("QID")
    var questionID: String = "",
    var questionType: Int =
        QuestionType.toValue(QuestionType.WRITING_INDEPENDENT),
    var id: Long = 0,
    @SerializedName("ResponseId")
    var serverResponseId: String? = null,
    @SerializedName("EvaluationId")
    var evaluationId: String? = null,
    @SerializedName("EvaluationStatus")
    var evaluation: Int = EvaluationStatus.NONE.getValue(),
    @SerializedName("EvaluationRequestTime")
    var evaluationRequestTime: Long? = 0
) : Serializable
