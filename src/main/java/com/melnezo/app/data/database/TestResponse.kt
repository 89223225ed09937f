/*
 * Holds one test attempt as an ObjectBox row that Gson also maps to JSON. Each of six speaking
 * parts gets a pair: a local Long id that starts at -1 and a server String id that starts at null.
 */
package com.melnezo.app.data.database

import com.google.gson.annotations.SerializedName

import io.objectbox.annotation.Entity
import io.objectbox.annotation.Id

/**
 * For the A1 and B1 parts, the JSON keys lack the digit in the property names, so
 * speakingIntA1RespId reads and writes the key speakingIntAId. An id of 0 lets ObjectBox assign a
 * new id on put.
 */
@Entity
data class TestResponse(
    @Id
    var id: Long = 0,
    @SerializedName("testId")
    var testId: String? = null,

    @SerializedName("speaking1Id")
    var speaking1RespId: Long = -1,
    @SerializedName("speaking1ServerId")
    var speaking1ServerRespId: String? = null,

    @SerializedName("speaking2Id")
    var speaking2RespId: Long = -1,
    @SerializedName("speaking2ServerId")
    var speaking2ServerRespId: String? = null,


    @SerializedName("speakingIntAId")
    var speakingIntA1RespId: Long = -1,
    @SerializedName("speakingIntAServerId")
    var speakingIntA1ServerRespId: String? = null,

    @SerializedName("speakingIntA2Id")
    var speakingIntA2RespId: Long = -1,
    @SerializedName("speakingIntA2ServerId")
    var speakingIntA2ServerRespId: String? = null,


    @SerializedName("speakingIntBId")
    var speakingIntB1RespId: Long = -1,
    @SerializedName("speakingIntBServerId")
    var speakingIntB1ServerRespId: String? = null,
    @SerializedName("speakingIntB2Id")
    var speakingIntB2RespId: Long = -1,
    @SerializedName("speakingIntB2ServerId")
    var speakingIntB2ServerRespId: String? = null,

    @SerializedName("timestamp")
    var timeStamp: Long = -1,
)
