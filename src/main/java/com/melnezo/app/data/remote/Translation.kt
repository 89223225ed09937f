/*
 * Holds one translation that Gson reads from the "translation" key, possibly null.
 */
package com.melnezo.app.data.remote

import com.google.gson.annotations.SerializedName

data class Translation(
    @SerializedName("translation")
    val translation: String?
)
