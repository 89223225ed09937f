/*
 * Stores and queries Course entities in the shared ObjectBox store, and turns a CoursesRemote into
 * a local course with its modules and their contents. The remote save runs in a fixed order. It
 * writes the course first, then each module, then each module's contents. Each parent is saved
 * again after its children are linked, so the relations are stored. A put that hits a unique
 * conflict on an existing courseId reuses the stored row's id and retries. The available-course
 * queries filter on available and minAppVersion greater than 88, sorted by orderInList.
 */
package com.melnezo.app.data.database.objectBox

import com.melnezo.app.data.database.converters.toContentListLocal
import com.melnezo.app.data.database.converters.toContentModulesLocal
import com.melnezo.app.data.database.converters.toLocal
import com.melnezo.app.data.database.courses.Course
import com.melnezo.app.data.database.courses.Course_
import com.melnezo.app.data.database.courses.Instructor
import com.melnezo.app.data.remote.CoursesRemote
import io.objectbox.Box
import io.objectbox.android.ObjectBoxLiveData
import io.objectbox.exception.UniqueViolationException

object CoursesBoxHelper {
    /**
     * Opens the Course box from the store held by ObjectBox, so ObjectBox.initialize must have run
     * first or the lateinit store throws.
     */
    fun getCoursesBox(): Box<Course> {
        return ObjectBox.getBox().boxFor(Course::class.java)
    }

    /**
     * Only the first match is returned, and null when no course has this courseId.
     */
    fun findCourse(courseId: String): Course? {
        return getCoursesBox().query().equal(Course_.courseId, courseId).build().find()
            .firstOrNull()
    }

    /**
     * Observers receive the matching list again whenever the Course box changes.
     */
    fun getCourseLiveData(courseId: String): ObjectBoxLiveData<Course> {
        return ObjectBoxLiveData(getCoursesBox().query().equal(Course_.courseId, courseId).build())
    }

    /**
     * The id returned by put is written back onto the course, so relations set later point at the
     * stored row.
     */
    private fun putCoursesToDb(course: com.melnezo.app.data.database.courses.Course): com.melnezo.app.data.database.courses.Course {

        return try {

            //place object into DB
            course.id = getCoursesBox().put(course)
            course
        } catch (e: UniqueViolationException) {

            // The existing row is read before duplicates are removed, and its id is given to
            // course so that the retried put updates that row instead of inserting a new one.
            val holder = findCourse(course.courseId)!!

            //Object Already Existed
            resolveMultipleElementBaseOnUid(course.courseId)
            course.id = holder.id

            putCoursesToDb(course)
        }
    }

    // Keeps the first course with this id and removes the duplicates.
    private fun resolveMultipleElementBaseOnUid(uid: String) {
        val elements =
            getCoursesBox().query().equal(Course_.courseId, uid).build()
                .find()
        // With zero or one match there is nothing to remove.
        if (elements.size < 2) {
            return
        }
        for ((index, item) in elements.withIndex()) {
            if (index == 0) {
                continue
            }
            getCoursesBox().remove(item.id)
        }
    }

    /**
     * The course is saved before its modules so it has an id they can target. Each module is saved
     * and added to course.modules, and the course is saved again. Then each module's contents are
     * saved and the module is re-saved. The last course put returns the stored entity.
     */
    fun putCoursesToDb(courseRemote: CoursesRemote): Course {

        val courses = courseRemote.toLocal()
        // Requires courseRemote.instructorId to be set and that instructor to be stored already
        // (for example through InstructorBoxHelper.putInstructorToDb); otherwise the !! operators
        // throw.
        courses.instructor?.target = InstructorBoxHelper.findInstructor(courseRemote.instructorId!!)!!

        var coursesModuleListLocal = putCoursesToDb(courses)

        // Steps
        val courseModules = courseRemote.toContentModulesLocal(coursesModuleListLocal)

        for (coursesModule in courseModules) {
            coursesModule.course?.target = coursesModuleListLocal

            // The module's stored id is written back so the later content links and the re-put
            // refer to the same row.
            coursesModule.id = CourseModulesBoxHelper.putModulesToDb(coursesModule).id
            coursesModuleListLocal.modules.add(coursesModule)
        }

        // Set modules to local object
        coursesModuleListLocal = putCoursesToDb(coursesModuleListLocal)

        //Step Content
        if (courseRemote.contentModules != null) {
            // Remote modules are paired with courseModules by position, for example the contents
            // of remote module 2 attach to courseModules[2]. This relies on both lists having the
            // same order and length.
            for ((index, coursesModuleRemote) in courseRemote.contentModules!!.withIndex()) {

                val coursesModuleLocal = courseModules[index]

                val coursesContentListLocal = coursesModuleRemote.toContentListLocal(
                    coursesModuleLocal
                )

                for (coursesContentLocal in coursesContentListLocal) {
                    coursesContentLocal.coursesModule?.target = coursesModuleLocal
                    coursesContentLocal.id =
                        CourseContentBoxHelper.putContentToDb(coursesContentLocal).id

                    coursesModuleLocal.courseContents.add(coursesContentLocal)
                }
                // The module is re-saved so its courseContents relation is written.
                CourseModulesBoxHelper.putModulesToDb(coursesModuleLocal)
            }
        }
        // A final put stores the course with all links and returns it.
        return putCoursesToDb(coursesModuleListLocal)
    }

    fun getAvailableCourses(): MutableList<Course> {
        // Only available courses with minAppVersion strictly above 88, in ascending orderInList.
        return getCoursesBox().query()
            .equal(Course_.available, true)
            .and()
            .greater(Course_.minAppVersion, 88L)
            .order(Course_.orderInList)
            .build().find()
    }

    fun getAvailableCoursesLiveData(): ObjectBoxLiveData<Course> {
        return ObjectBoxLiveData(
            getCoursesBox().query()
                .equal(Course_.available, true)
                .and()
                .greater(Course_.minAppVersion, 88L)
                .order(Course_.orderInList)
                .build()
        )
    }

    /**
     * Same filter as the available-course query, plus a match between the course's instructorId
     * and the given instructor's box id.
     */
    fun getAllInstructorCoursesLiveData(instructor: Instructor): ObjectBoxLiveData<Course> {
        getCoursesBox().all
        return ObjectBoxLiveData(
            getCoursesBox().query()
                .equal(Course_.available, true)
                .and()
                .equal(Course_.instructorId, instructor.id)
                .greater(Course_.minAppVersion, 88L)
                .order(Course_.orderInList)
                .build()
        )
    }

    /**
     * The category must match exactly, in addition to the availability and version filters.
     */
    fun getAllCourses(category: String): MutableList<Course> {
        return getCoursesBox().query()
            .equal(Course_.courseCategory, category)
            .and()
            .equal(Course_.available, true)
            .and()
            .greater(Course_.minAppVersion, 88L)
            .order(Course_.orderInList)
            .build().find()
    }

    /**
     * Looks up by box id, not by courseId.
     */
    fun getCourse(id: Long): Course {
        return getCoursesBox().get(id)
    }
}
