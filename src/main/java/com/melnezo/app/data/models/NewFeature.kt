/*
 * A feature entry holding a description, description URL, deep link and icon, which Gson maps from
 * the same-named JSON keys.
 */
package com.melnezo.app.data.models

import com.google.gson.annotations.SerializedName

data class NewFeature(
    @SerializedName("desc")
    val desc: String,
    @SerializedName("descUrl")
    val descUrl: String,
    @SerializedName("deepLinkUrl")
    val deepLinkUrl: String,
    @SerializedName("icon")
    val icon: String
)
