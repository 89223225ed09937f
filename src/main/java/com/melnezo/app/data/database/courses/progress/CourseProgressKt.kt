/*
 * Returns the stored progress for a course, or a new unsaved record stamped with the current time
 * as its last visit.
 */
@file:JvmName("CourseProgressKt")

package com.melnezo.app.data.database.courses.progress

import com.melnezo.app.data.database.courses.Course
import com.melnezo.app.data.database.objectBox.CourseProgressBoxHelper

fun Course.toCourseProgress(): CourseProgress {
    return CourseProgressBoxHelper.findCourseProgress(courseId) ?: CourseProgress().also {
        it.courseId = courseId
        it.lastVisitedTime = System.currentTimeMillis()
    }

}
