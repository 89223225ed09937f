/*
 * Stores a list property as a JSON string in ObjectBox and reads it back with Gson, so a null list
 * is written as an empty JSON array.
 */
package com.melnezo.app.util.objectBoxConverter

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.melnezo.app.util.toJson

import io.objectbox.converter.PropertyConverter

import timber.log.Timber

class ListToStringConverter<M> : PropertyConverter<List<M>?, String> {
    override fun convertToDatabaseValue(list: List<M>?): String {
        return list?.toJson() ?: "[]"
    }

    override fun convertToEntityProperty(databaseValue: String?): List<M> {
        return databaseValue?.let {
            val type = object : TypeToken<List<M>>() {}.type
            var result: List<M>? = null
            // Parse errors are logged and swallowed, so a null or unparseable column yields an
            // empty list, never null.
            try {
                result = Gson().fromJson<List<M>>(it, type)
            } catch (e: Exception) {
                Timber.e(e, "fromJson: error = ${e.localizedMessage}")
            }
            result ?: emptyList()
        } ?: emptyList()

    }
}
