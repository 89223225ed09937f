/*
 * Persists a CourseStatus as its integer value for ObjectBox; null is written as NONE's value, and
 * a null or unmatched stored integer reads back as NONE.
 */
package com.melnezo.app.data.database.converters

import com.melnezo.app.data.database.courses.progress.CourseStatus

import io.objectbox.converter.PropertyConverter

class CourseStatusEnumToInt: PropertyConverter<CourseStatus?, Int?> {
    override fun convertToDatabaseValue(status: CourseStatus?): Int? {
        return (status ?: CourseStatus.NONE).value
    }

    override fun convertToEntityProperty(integer: Int?): CourseStatus? {
        val intValue = integer?.toInt()
        return CourseStatus.values().find{ it.value == intValue } ?: CourseStatus.NONE
    }
}
