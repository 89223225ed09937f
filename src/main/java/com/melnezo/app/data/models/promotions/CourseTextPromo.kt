/*
 * Stores a text promotion limited to a list of courses as an ObjectBox entity, and exposes it as a
 * BasePromo that uses the course text layout.
 */
package com.melnezo.app.data.models.promotions

import com.melnezo.app.R
import com.melnezo.app.data.database.objectBox.BaseEntityInterface

import io.objectbox.annotation.Entity
import io.objectbox.annotation.Id

@Entity
data class CourseTextPromo(
    @Id
    var id: Long = 0,
    var uId: String = "",
    val listOfApplicableCourse: List<String>? = null,
    val applyShimmer: Boolean = true,
    val promoText: String = "",
    val startTime: Long = -1,
    val endTime: Long = -1,
) : BaseEntityInterface, BasePromo {

    /**
     * Always empty; declared in the body, so equals, hashCode and copy ignore it.
     */
    override val deepLink: String = ""

    override val promoType: PromoType
        get() = PromoType.COURSE_TEXT

    override val layoutId: Int
        get() = R.layout.layout_course_text_promo

    override var objectBoxId: Long
        get() = id
        set(value) {
            id = value
        }

    override val uniqueId: String
        get() = uId
}
