/*
 * A reading question holding its passage and question text, each in a processed and a raw form,
 * plus options and an answer. Every property carries both Gson SerializedName and Firebase
 * PropertyName on its getter and setter. That way JSON and the database use the same stored key
 * even where the Kotlin name differs, as passageBody does for "passage".
 */
package com.melnezo.app.data.models

import com.google.firebase.database.PropertyName
import com.google.gson.annotations.SerializedName

import java.io.Serializable

class ReadingQuestion : Serializable {
    @SerializedName("answer")
    @get:PropertyName("answer")
    @set:PropertyName("answer")
    var answer: String = ""

    /**
     * Stored under "options" and named like a list, but it is a string-to-string map.
     */
    @SerializedName("options")
    @get:PropertyName("options")
    @set:PropertyName("options")
    var optionsArrayList: HashMap<String, String> = HashMap<String, String>()

    @SerializedName("passage")
    @get:PropertyName("passage")
    @set:PropertyName("passage")
    var passageBody: String = ""

    @SerializedName("passageRaw")
    @get:PropertyName("passageRaw")
    @set:PropertyName("passageRaw")
    var passageBodyRaw: String = ""

    @SerializedName("question")
    @get:PropertyName("question")
    @set:PropertyName("question")
    var questionBody: String = ""

    @SerializedName("questionRaw")
    @get:PropertyName("questionRaw")
    @set:PropertyName("questionRaw")
    var questionBodyRaw: String = ""
}
