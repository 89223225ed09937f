/*
 * Persists a CourseContentStatus as its integer value for ObjectBox; a null status is written as
 * NONE's value, and a null or unmatched stored integer reads back as NONE.
 */
package com.melnezo.app.data.database.converters

import com.melnezo.app.data.database.courses.progress.CourseContentStatus

import io.objectbox.converter.PropertyConverter

class CourseContentStatusEnumToInt: PropertyConverter<CourseContentStatus?, Int?> {
    override fun convertToDatabaseValue(status: CourseContentStatus?): Int? {
        return (status ?: CourseContentStatus.NONE).value
    }

    override fun convertToEntityProperty(integer: Int?): CourseContentStatus? {
        val intValue = integer?.toInt()
        // Linear search over the constants, so each stored code must be unique to map back.
        return CourseContentStatus.values().find{ it.value == intValue } ?: CourseContentStatus.NONE
    }
}
