/*
 * Describes one recorded answer to a question, stored locally as an ObjectBox entity and mapped to
 * JSON by Gson, with the timestamp also named for Firebase.
 */
package com.melnezo.app.data.database

import com.google.firebase.database.PropertyName
import com.google.gson.annotations.SerializedName

import io.objectbox.annotation.Entity
import io.objectbox.annotation.Id
import java.io.Serializable

/**
 * An id of 0 lets ObjectBox assign a new id on put, and evaluation starts at NONE's code 1.
 */
@Entity
data class SpeakingResponse(

    @Id var id: Long = 0,

    @SerializedName("QID") var questionId: String? = null,

    var fileLocation: String? = null,

    @SerializedName("EvaluationId") var evaluationId : String? = null,

    @SerializedName("EvaluationStatus") var evaluation: Int = EvaluationStatus.NONE.getValue(),

    @SerializedName("EvaluationRequestTime") var evaluationRequestTime: Long? = 0,

    @SerializedName("ResponseId") var serverResponseId : String? = null,

    @SerializedName("TimeStamp")
    @PropertyName("TimeStamp") var timeStamp : Long = 0,

    @SerializedName("Response") var url: String? = null
) : Serializable
