/*
 * Gson wrapper that puts the string list under the JSON key dataList.
 */
package com.melnezo.app.data.database.converters

import com.google.gson.annotations.SerializedName

class StringData(
    @SerializedName("dataList")
    var list: List<String>?
)
