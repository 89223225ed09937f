/*
 * Callback for a JSON response under a key; implementations may throw JSONException.
 */
package com.melnezo.app.interfaces

import org.json.JSONException
import org.json.JSONObject

interface QuesViewActListener {
    @Throws(JSONException::class)
    fun onResponse(key: String, response: JSONObject)
}
