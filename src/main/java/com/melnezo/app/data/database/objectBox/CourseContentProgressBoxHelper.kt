/*
 * Stores and reads playback progress for single course contents in ObjectBox, matched by
 * contentId. updateContentProgress moves the position forward, picks IN_PROGRESS or COMPLETED and
 * saves the row. It then has CourseProgressBoxHelper recount the owning course, so the content row
 * is written before that recount reads it. When a write breaks a unique index, it is redone under
 * the id of the stored row.
 */
package com.melnezo.app.data.database.objectBox

import com.melnezo.app.analytics.Analytics
import com.melnezo.app.data.database.courses.Course
import com.melnezo.app.data.database.courses.CourseContent
import com.melnezo.app.data.database.courses.progress.CourseContentProgress
import com.melnezo.app.data.database.courses.progress.CourseContentProgress_
import com.melnezo.app.data.database.courses.progress.CourseContentStatus
import com.melnezo.app.data.database.courses.progress.toContentProgress

import io.objectbox.Box
import io.objectbox.android.ObjectBoxLiveData
import io.objectbox.exception.UniqueViolationException
import io.objectbox.kotlin.query

object CourseContentProgressBoxHelper {

    private fun getCourseContentBox(): Box<CourseContentProgress> {
        return ObjectBox.getBox().boxFor(CourseContentProgress::class.java)
    }

    fun findContentProgress(contentId: String): CourseContentProgress? {
        return getCourseContentBox().query {
            equal(CourseContentProgress_.contentId, contentId)
        }.find().firstOrNull()
    }

    /**
     * On a unique clash, the stored row is looked up by contentId and its id is copied, so the
     * repeated put overwrites that row. The !! requires that such a row exists.
     */
    private fun putContentProgressToDb(progress: CourseContentProgress): CourseContentProgress {
        return try {
            progress.id = getCourseContentBox().put(progress)
            progress
        }catch (e: UniqueViolationException){
            // An entry for this content already exists: reuse its id and store again
            val progressInDb = findContentProgress(progress.contentId)!!
            progress.id = progressInDb.id
            putContentProgressToDb(progress)
        }
    }

    /**
     * Either content or progress must be given. When only progress is given, the content is loaded
     * by its contentId and must exist.
     */
    fun updateContentProgress(content: CourseContent? = null, progress: CourseContentProgress? = null, position: Long){
        val contentProgress = progress ?: content!!.toContentProgress()
        val contentInDb = content ?:CourseContentBoxHelper.findContent(contentProgress.contentId)!!
        var status = contentProgress.status
        contentProgress.lastVisitedTime = System.currentTimeMillis()

        // Position only moves forward. A smaller position keeps both the old currentTime and the
        // old status.
        if (position >= contentProgress.currentTime){
            contentProgress.currentTime = position
            status = CourseContentStatus.IN_PROGRESS
        }

        // currentTime is divided by 1000 before it is compared with duration. With duration 300,
        // 295000 gives 295 >= 295, which is COMPLETED, while 294999 gives 294, which is not. A
        // null duration gives a threshold of -4, so any time counts as complete. The event is
        // logged on every call that reaches the threshold.
        if ((contentProgress.currentTime/1000) >= (contentInDb.duration ?: 1) - 5){
            Analytics.Companion.logEvent("Course_Content_Completed")
            status = CourseContentStatus.COMPLETED
        }

        contentProgress.status = status
        contentProgress.id = putContentProgressToDb(contentProgress).id
        // Needs the module relation and the course relation to be set on the content.
        CourseProgressBoxHelper.updateCourseProgress(contentInDb.coursesModule!!.target!!.course!!.target)

    }

    fun getAllContentProgress(courseId: String): List<CourseContentProgress> {
        return getCourseContentBox().query{
            equal(CourseContentProgress_.courseId, courseId)
        }.find()
    }

    /**
     * Returns the most recently visited content row for the course, or null if there is none.
     */
    fun getLastPlayedCourseContent(course: Course): CourseContentProgress? {
        return getCourseContentBox().query {
            equal(CourseContentProgress_.courseId,course.courseId)
            orderDesc(CourseContentProgress_.lastVisitedTime)
        }.findFirst()
    }

    /**
     * The LiveData emits again whenever the query result changes.
     */
    fun getContentProgressLiveData(contentId: String): ObjectBoxLiveData<CourseContentProgress>{
        return ObjectBoxLiveData(getCourseContentBox().query{
            equal(CourseContentProgress_.contentId, contentId)
        })
    }
}
