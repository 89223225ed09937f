/*
 * Holds one user's response to a question: response type, response text, time taken and timestamp.
 * Each field reads and writes under the same capitalised key for both Firebase Realtime Database
 * and Gson.
 */
package com.melnezo.app.data.models

import com.google.firebase.database.PropertyName
import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class WritingResult(
    @get:PropertyName("UserId") @SerializedName("UserId") val userId: String,
    @get:PropertyName("QID") @SerializedName("QID") val quesId: String,
    @get:PropertyName("ResponseType") @SerializedName("ResponseType") val responseType: String,
    @get:PropertyName("Response") @SerializedName("Response") val response: String,
    @get:PropertyName("TimeTaken") @SerializedName("TimeTaken") val timeTaken: Long,
    @get:PropertyName("TimeStamp") @SerializedName("TimeStamp") val timeStamp: Long
) :
    Serializable
