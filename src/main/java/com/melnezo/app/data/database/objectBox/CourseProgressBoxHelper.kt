/*
 * Keeps one progress row per course. updateCourseProgress builds a new CourseProgress from the
 * course. On an RxJava IO thread it compares the number of completed content rows with the number
 * of contents in the modules, sets the percentage and status, and saves the row. The caller
 * returns before any of this work has run. markCoursePurchased marks a stored row, or a newly
 * built one, as bought.
 */
package com.melnezo.app.data.database.objectBox

import android.annotation.SuppressLint

import com.melnezo.app.analytics.Analytics
import com.melnezo.app.data.database.courses.Course
import com.melnezo.app.data.database.courses.progress.CourseContentStatus
import com.melnezo.app.data.database.courses.progress.CourseProgress
import com.melnezo.app.data.database.courses.progress.CourseProgress_
import com.melnezo.app.data.database.courses.progress.CourseStatus
import com.melnezo.app.data.database.courses.progress.toCourseProgress
import com.melnezo.app.util.iab.Purchase

import io.objectbox.Box
import io.objectbox.android.ObjectBoxLiveData
import io.objectbox.exception.UniqueViolationException
import io.objectbox.kotlin.query
import io.objectbox.query.Query
import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers

object CourseProgressBoxHelper {

    /**
     * Box of CourseProgress rows, used by every method in this helper.
     */
    private fun getCourseContentBox(): Box<CourseProgress> {
        return ObjectBox.getBox().boxFor(CourseProgress::class.java)
    }

    fun findCourseProgress(courseId: String): CourseProgress? {
        return getCourseProgressQuery(courseId).find().firstOrNull()
    }

    /**
     * Shared by findCourseProgress and the LiveData, so both match on the same courseId condition.
     */
    private fun getCourseProgressQuery(courseId: String) : Query<CourseProgress> {
        return getCourseContentBox().query {
            equal(CourseProgress_.courseId, courseId)
        }
    }

    fun getCourseProgressLiveData(courseId: String): ObjectBoxLiveData<CourseProgress>{
        return ObjectBoxLiveData(getCourseProgressQuery(courseId))
    }

    private fun putCourseProgressToDb(progress: CourseProgress): CourseProgress {
        return try {
            progress.id = getCourseContentBox().put(progress)
            progress
        }catch (e: UniqueViolationException){
            // An entry for this course already exists: reuse its id and store again
            val progressInDb = findCourseProgress(progress.courseId)
            progress.id = progressInDb!!.id
            putCourseProgressToDb(progress)
        }
    }

    @SuppressLint("CheckResult")
    fun updateCourseProgress(course: Course){
        // Built fresh from the course each time, so no values are read from the stored row. After
        // a clash, this object replaces the stored one under its id.
        val courseProgress = course.toCourseProgress()
        courseProgress.lastVisitedTime = System.currentTimeMillis()

        // Both subscribe handlers are empty, so the result and any error thrown in the chain are
        // discarded.
        Observable.just(Pair(course, courseProgress))
                .subscribeOn(Schedulers.io())
                .map {
                    val allProgressForCourse = CourseContentProgressBoxHelper.getAllContentProgress(it.first.courseId)
                    // Counts content rows that are COMPLETED for this course.
                    val completedContents = allProgressForCourse.filter { progress -> progress.status == CourseContentStatus.COMPLETED }.size
                    var totalContents = 0
                    // The loop only counts contents across all modules; the lists that map returns
                    // are not used.
                    course.modules.map { modules ->
                        modules.courseContents.map {_ ->
                            totalContents += 1
                        }
                    }
                    // With 3 of 4 contents completed, the percentage is 0.75 and the status is
                    // IN_PROGRESS. A course with no contents gives 0 == 0, which is COMPLETED with
                    // 0.0.
                    val isCourseCompleted = (totalContents == completedContents)
                    val progressPercentage = if (totalContents > 0) completedContents.toFloat()/totalContents else 0.0f

                    it.second.progressPercentage = progressPercentage

                    it.second.status = if (isCourseCompleted){
                        // Logged each time a recount finds the course complete.
                        Analytics.Companion.logEvent("Course_Completed")
                        CourseStatus.COMPLETED
                    } else CourseStatus.IN_PROGRESS

                    it
                }.map {
                    // The save runs on the IO thread after the status has been computed.
                    it.second.id = putCourseProgressToDb(it.second).id
                    it
                }.subscribe({
                }, {
                })
    }

    fun markCoursePurchased(purchase: Purchase, courseId: String): CourseProgress {
        // Uses the stored row if there is one. If not, it builds a row from the stored course,
        // which must exist.
        val progressInDb = findCourseProgress(courseId) ?: CoursesBoxHelper.findCourse(courseId)!!.toCourseProgress()
        progressInDb.isPurchased = true
        progressInDb.purchaseTime = purchase.purchaseTime
        return putCourseProgressToDb(progressInDb)
    }

    /**
     * A direct put with no handling of unique clashes.
     */
    fun put(courseInDb: CourseProgress) {
        getCourseContentBox().put(courseInDb)
    }


}
