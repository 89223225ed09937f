/*
 * Maps one course content entry from Firebase Realtime Database, with PropertyName tying each
 * Kotlin property to its stored key, such as contentId to "id".
 */
package com.melnezo.app.data.remote

import com.google.firebase.database.PropertyName

class CourseContentsRemote {
    /**
     * Annotating the getter and setter makes both reads and writes use "id" rather than contentId.
     */
    @PropertyName("id")
    @get:PropertyName("id")
    @set:PropertyName("id")
    var contentId: String? = null

    @PropertyName("duration")
    @get:PropertyName("duration")
    @set:PropertyName("duration")
    var duration: Long? = 0


    @PropertyName("type")
    @get:PropertyName("type")
    @set:PropertyName("type")
    var contentType: Int = 0

    @PropertyName("title")
    var title: String? = null

    @PropertyName("link")
    @get:PropertyName("link")
    @set:PropertyName("link")
    var link: String? = null

    @PropertyName("previewAvailable")
    var previewAvailable: Boolean? = false

}
