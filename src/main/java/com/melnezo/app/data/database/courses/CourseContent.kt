/*
 * ObjectBox entity for one item of course content, linked back to its module by a to-one relation.
 * Its contentId is the composite "course:module:content" string built during remote conversion.
 */
package com.melnezo.app.data.database.courses

import io.objectbox.BoxStore
import io.objectbox.annotation.Entity
import io.objectbox.annotation.Id
import io.objectbox.relation.ToOne

import java.io.Serializable

@Entity
class CourseContent: Serializable {
    @Id
    var id: Long = 0
    @Transient
    @JvmField internal var __boxStore: BoxStore? = null

    /**
     * The remote converter leaves this target unset.
     */
    var coursesModule: ToOne<CoursesModule>? = ToOne(this, CourseContent_.coursesModule)
    var contentId: String = ""
    var title: String? = null
    var previewAvailable: Boolean? = false
    var link: String? = null
    var contentType: ContentType = ContentType.OTHER
    var duration: Long? = 0
}
