/*
 * ObjectBox entity for a course. It holds catalogue fields copied from the remote course, a
 * to-many link to its modules and a to-one link to its instructor.
 */
package com.melnezo.app.data.database.courses

import io.objectbox.BoxStore
import io.objectbox.annotation.Entity
import io.objectbox.annotation.Id
import io.objectbox.relation.ToMany
import io.objectbox.relation.ToOne

@Entity
class Course {
    @Id var id: Long = 0
    /**
     * Set by ObjectBox on loaded entities so that the relations can resolve; it is transient, so
     * it is never stored.
     */
    @Transient
    @JvmField internal var __boxStore: BoxStore? = null

    var courseId: String = ""
    val courseCategory: String = "TOEFL"
    var title: String? = ""
    var shortDesc: String? = null
    var longDesc: String? = null
    var available: Boolean = false
    var coverPic: String? = null
    var priceTag: Long = 0
    var featuresList: ArrayList<String>? = null
    var includeList: ArrayList<String>? = null
    var rating: Float? = null
    // Created here, as ObjectBox's build-time transformer does not run in this build
    @JvmField var modules: ToMany<CoursesModule> = ToMany(this, Course_.modules)
    var subscribedUserCount: Int = 0
    var instructor: ToOne<Instructor>? = ToOne(this, Course_.instructor)
    var orderInList: Int = 100000
    var promoVideoUrl: String = ""
    var minAppVersion: Int = 0

    /**
     * A priceTag of -1 marks a free course; any other value counts as not free here.
     */
    val isFree: Boolean
        get() = priceTag == -1L

    /**
     * Counts contents across every module: VIDEO and AUDIO go first, PDF second, and OTHER third.
     * For example, contents VIDEO, AUDIO and PDF give (2, 1, 0). Iterating these relations loads
     * the modules and contents from the store.
     */
    fun getLectureCount(): Triple<Int, Int, Int> {
        var video = 0
        var article = 0
        var other = 0
        modules?.forEach{ module ->
            module.courseContents.forEach{content ->
                when {
                    content.contentType.isLecture -> video++
                    content.contentType.isArticle -> article++
                    else -> other++
                }
            }
        }
        return Triple(video, article, other)
    }
}
