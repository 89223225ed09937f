package com.melnezo.app.data.models

import com.google.firebase.database.PropertyName
import com.google.gson.annotations.SerializedName

/**
 * Getters and setters both carry PropertyName so the database can read and write these properties.
 */
data class ReadingQuestionSet(
    @SerializedName("questions")
    @get:PropertyName("questions")
    @set:PropertyName("questions")
    var questionsIdList: ArrayList<String>,

    @SerializedName("subject")
    @get:PropertyName("subject")
    @set:PropertyName("subject")
    var subjectName: String?,

    @SerializedName("difficulty")
    @get:PropertyName("difficulty")
    @set:PropertyName("difficulty")
    var difficulty: String?
) {
    /**
     * No-arg constructor required for Firebase deserialization; it starts with an empty list.
     */
    constructor() : this(ArrayList<String>(), "", "")
}
