/*
 * ObjectBox entity holding one content item's status, current time and last visit time, tied to
 * its course.
 */
package com.melnezo.app.data.database.courses.progress

import io.objectbox.annotation.Entity
import io.objectbox.annotation.Id

@Entity
class CourseContentProgress {
    @Id
    var id = 0L
    var contentId = ""
    var courseId = ""
    var status = CourseContentStatus.NONE
    var currentTime: Long = 0
    var lastVisitedTime: Long = 0
}
