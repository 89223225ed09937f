/*
 * Reads text promotions from the box given by BoxHelper and selects the ones that list a given
 * course.
 */
package com.melnezo.app.data.database.objectBox

import com.melnezo.app.data.models.promotions.CourseTextPromo

object CoursePromoBoxHelper: BoxHelper<CourseTextPromo>(CourseTextPromo::class.java) {

    fun getPromoListForACourse(courseId: String):List<CourseTextPromo>{
        // Loads every promotion and filters in memory. A null course list never matches.
        return getBox().all.filter { it.listOfApplicableCourse?.firstOrNull { course -> course == courseId } != null}
    }

}
