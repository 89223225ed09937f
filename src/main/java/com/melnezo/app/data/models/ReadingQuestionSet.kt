package com.melnezo.app.data.models

import com.google.firebase.database.PropertyName
import com.google.gson.annotations.SerializedName

/**
 * Only getters carry PropertyName because val properties have no setters.
 */
data class ReadingQuestionSet(
    @SerializedName("questions")
    @get:PropertyName("questions")
    val questionsIdList: ArrayList<String>,

    @SerializedName("subject")
    @get:PropertyName("subject")
    val subjectName: String?,

    @SerializedName("difficulty")
    @get:PropertyName("difficulty")
    val difficulty: String?
) {
    /**
     * No-arg constructor required for Firebase deserialization; it starts with an empty list.
     */
    constructor() : this(ArrayList<String>(), "", "")
}
