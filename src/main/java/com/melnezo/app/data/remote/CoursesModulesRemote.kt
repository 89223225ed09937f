/*
 * Maps one course module from Firebase Realtime Database, holding its ID, title, duration and a
 * nullable list of CourseContentsRemote entries read from "contents".
 */
package com.melnezo.app.data.remote

import com.google.firebase.database.PropertyName

import java.util.ArrayList

class CoursesModulesRemote {
    @PropertyName("id")
    @get:PropertyName("id")
    @set:PropertyName("id")
    var moduleId: String? = null


    @PropertyName("contents")
    @get:PropertyName("contents")
    @set:PropertyName("contents")
    var courseContents: ArrayList<CourseContentsRemote>? = null


    @PropertyName("duration")
    var duration: Long? = 0

    @PropertyName("title")
    var title: String? = null

}
