/*
 * Saves and finds course content by contentId in ObjectBox, writing the assigned key back into the
 * object passed in.
 */
package com.melnezo.app.data.database.objectBox

import com.melnezo.app.data.database.courses.CourseContent
import com.melnezo.app.data.database.courses.CourseContent_

import io.objectbox.Box
import io.objectbox.exception.UniqueViolationException
import io.objectbox.kotlin.query

object CourseContentBoxHelper {
    private fun getCourseContentBox(): Box<CourseContent> {
        return ObjectBox.getBox().boxFor(CourseContent::class.java)
    }

    fun findContent(
        contentId: String
    ): CourseContent? = getCourseContentBox().query {
        equal(CourseContent_.contentId, contentId)
    }.find().firstOrNull()

    /**
     * Returns the same object it was given, with id set to its stored key.
     */
    fun putContentToDb(content: CourseContent): CourseContent {
        return try {
            content.apply {
                id = getCourseContentBox().put(content)
            }
        } catch (e: UniqueViolationException) {
            // On a contentId clash, copies the stored row's id into content and saves again to
            // overwrite that row; the recursive call updates content itself.
            content.apply {
                val dbContent = findContent(content.contentId)
                id = dbContent!!.id
                putContentToDb(content)
            }
        }
    }
}
