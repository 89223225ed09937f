/*
 * Wraps a response parsed by Gson: a status string and code, a body of type M, and optional error
 * texts.
 */
package com.melnezo.app.data.remote

import com.google.gson.annotations.SerializedName

data class Status<M>(
    @SerializedName("status")
    val status: String,
    @SerializedName("statusCode")
    val statusCode: Int,
    @SerializedName("body")
    val body: M,
    @SerializedName("errorBody")
    val errorBody: String?,
    @SerializedName("displayErrorBody")
    val displayErrorBody:String?
)
