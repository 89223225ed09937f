/*
 * Returns the stored progress for a content item, or a fresh unsaved one at NONE with zero times.
 */
@file:JvmName("CourseContentProgressKt")

package com.melnezo.app.data.database.courses.progress

import com.melnezo.app.data.database.courses.CourseContent
import com.melnezo.app.data.database.objectBox.CourseContentProgressBoxHelper

fun CourseContent.toContentProgress(): CourseContentProgress {
    return CourseContentProgressBoxHelper.findContentProgress(contentId)
        ?: CourseContentProgress().also {
            // Throws if the module relation or its course is unset; this is only reached when no
            // stored record exists.
            it.courseId = coursesModule!!.target.course!!.target.courseId
            it.contentId = contentId
            it.currentTime = 0
            it.lastVisitedTime = 0
            it.status = CourseContentStatus.NONE
        }
}
