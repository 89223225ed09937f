/*
 * ObjectBox entity tracking a course's status, completion percentage and last visit, plus purchase
 * time, price, country and flag.
 */
package com.melnezo.app.data.database.courses.progress

import io.objectbox.annotation.Entity
import io.objectbox.annotation.Id

@Entity
class CourseProgress {
    @Id
    var id = 0L
    var courseId = ""
    var status = CourseStatus.NONE
    var progressPercentage = 0f
    var lastVisitedTime: Long = 0
    var purchaseTime: Long = 0
    var countryCode: String? = ""
    var purchasePrice = 0f
    var isPurchased = false
}
