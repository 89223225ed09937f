/*
 * ObjectBox entity for a course module. It is linked to its course by a to-one relation and to its
 * contents by a to-many relation. Its moduleId is the "courseId:remoteModuleId" string built
 * during conversion.
 */
package com.melnezo.app.data.database.courses

import io.objectbox.BoxStore
import io.objectbox.annotation.Entity
import io.objectbox.annotation.Id
import io.objectbox.relation.ToMany
import io.objectbox.relation.ToOne

@Entity
class CoursesModule {
    @Id var id: Long = 0
    @Transient
    @JvmField internal var __boxStore: BoxStore? = null

    /**
     * The remote converter leaves this target unset.
     */
    var course: ToOne<Course>? = ToOne(this, CoursesModule_.course)
    var moduleId: String = ""
    var title: String? = null
    var duration: Long? = 0


    // Created here, as ObjectBox's build-time transformer does not run in this build
    @JvmField var courseContents: ToMany<CourseContent> = ToMany(this, CoursesModule_.courseContents)
}
