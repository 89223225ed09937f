/*
 * Reads and writes CoursePriceTag entities, finding a tag by its numeric pricingTag value.
 */
package com.melnezo.app.data.database.objectBox

import com.melnezo.app.data.database.courses.CoursePriceTag
import com.melnezo.app.data.database.courses.CoursePriceTag_
import io.objectbox.Box

object PriceTagBoxHelper {
    private fun getPriceTag(): Box<CoursePriceTag> {
        return ObjectBox.getBox().boxFor(CoursePriceTag::class.java)
    }

    fun findPriceTag(pricingTag: Long): CoursePriceTag? {
        return getPriceTag().query().equal(
            CoursePriceTag_.pricingTag,
            pricingTag
        ).build().find().firstOrNull()
    }

    /**
     * A plain put with no conflict handling. It inserts when the entity id is 0, updates
     * otherwise, and returns the box id.
     */
    fun putPriceTag(coursePriceTag: CoursePriceTag): Long {
        return getPriceTag().put(coursePriceTag)
    }
}
