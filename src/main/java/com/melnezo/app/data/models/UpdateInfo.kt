/*
 * Carries app update data parsed by Gson: the latest and minimum version codes, a version label, a
 * session number and an optional list of new features.
 */
package com.melnezo.app.data.models

import com.google.gson.annotations.SerializedName

data class UpdateInfo(
    @SerializedName("session")
    val session: Int,
    @SerializedName("latestVersionCode")
    val latestVersionCode: Int,
    @SerializedName("minVersionCode")
    val minVersionCode: Int,
    @SerializedName("version")
    val version: String,
    @SerializedName("newFeatures")
    val newFeatures: List<NewFeature>?
)
