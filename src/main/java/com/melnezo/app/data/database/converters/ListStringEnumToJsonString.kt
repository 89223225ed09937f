/*
 * Stores a string list in one column as JSON by wrapping it in StringData, so the column holds an
 * object with a dataList field.
 */
package com.melnezo.app.data.database.converters

import com.google.gson.Gson

import io.objectbox.converter.PropertyConverter

class ListStringEnumToJsonString: PropertyConverter<List<String>?, String?> {
    override fun convertToDatabaseValue(list: List<String>?): String? {
        // A null list becomes an object without dataList, because Gson drops nulls by default, and
        // it reads back as null.
        return Gson().toJson(StringData(list))
    }

    override fun convertToEntityProperty(jsonList: String?): List<String>? {
        return jsonList?.run {
            Gson().fromJson(jsonList, StringData::class.java).list
        }
    }
}
