/*
 * Stores a ContentType as its integer value in ObjectBox and reads it back; a null type is written
 * as OTHER's value.
 */
package com.melnezo.app.data.database.converters

import com.melnezo.app.data.database.courses.ContentType

import io.objectbox.converter.PropertyConverter

class ContentTypeEnumToInt: PropertyConverter<ContentType?, Int?> {
    override fun convertToDatabaseValue(type: ContentType?): Int? {
        return (type ?: ContentType.OTHER).value
    }

    override fun convertToEntityProperty(integer: Int?): ContentType? {
        val intValue = integer?.toInt()
        // A null integer, or one no constant uses (for example 7), reads back as OTHER rather than
        // null.
        return ContentType.values().find{ it.value == intValue } ?: ContentType.OTHER
    }
}
