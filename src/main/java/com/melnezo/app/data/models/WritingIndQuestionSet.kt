/*
 * Holds one writing question set, filled by Gson from the keys named in @SerializedName or by
 * Firebase, which ignores record fields that have no matching property.
 */
package com.melnezo.app.data.models

import com.google.firebase.database.IgnoreExtraProperties
import com.google.gson.annotations.SerializedName
import java.io.Serializable

@IgnoreExtraProperties
data class WritingIndQuestionSet (
    @SerializedName("subCategory")
    val subCategory: String? = "",

    @SerializedName("readText")
    val readText:String?="",

    @SerializedName("refId")
    val refId: String = "",

    @SerializedName("category")
    val category: String="",
    @SerializedName("quesText")
    val quesText:String="",
    @SerializedName("conversation")
    val conversation:String?="",
    @SerializedName("introImgUrl")
    val imgUrl:String?=""
): Serializable
