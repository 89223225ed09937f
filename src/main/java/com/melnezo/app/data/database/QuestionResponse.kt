/*
 * Holds speaking responses that Gson parses from the "Responses" key; the list stays null until
 * set.
 */
package com.melnezo.app.data.database

import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class QuestionResponse(
    @SerializedName("Responses")
    var responses : ArrayList<SpeakingResponse>? = null
) : Serializable
