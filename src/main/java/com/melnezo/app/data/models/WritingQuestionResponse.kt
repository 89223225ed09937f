/*
 * Wraps a "Responses" JSON list of TextResponse, left null when the key is absent.
 */
package com.melnezo.app.data.models

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class WritingQuestionResponse(
    @SerializedName("Responses")
    var responses: ArrayList<TextResponse>? = null
):Serializable
