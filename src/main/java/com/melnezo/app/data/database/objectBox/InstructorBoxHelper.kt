/*
 * Looks up and saves Instructor entities by instructorId. A save that hits a unique conflict takes
 * the stored row's id and retries, so an existing instructor is updated rather than duplicated.
 */
package com.melnezo.app.data.database.objectBox

import com.melnezo.app.data.database.courses.Instructor
import com.melnezo.app.data.database.courses.Instructor_
import io.objectbox.Box
import io.objectbox.exception.UniqueViolationException
import io.objectbox.kotlin.boxFor

object InstructorBoxHelper {
    private fun getInstructorBox(): Box<Instructor> = ObjectBox.getBox().boxFor()
    fun findInstructor(instructorId: String): Instructor? {
        return getInstructorBox().query().equal(
            Instructor_.instructorId,
            instructorId
        ).build().find().firstOrNull()
    }

    /**
     * Returns the box id of the inserted or updated instructor.
     */
    fun putInstructorToDb(instructor: Instructor): Long {
        return try {
            getInstructorBox().put(instructor)
        } catch (e: UniqueViolationException) {
            instructor.id = findInstructor(instructor.instructorId)!!.id
            putInstructorToDb(instructor)
        }
    }
}
