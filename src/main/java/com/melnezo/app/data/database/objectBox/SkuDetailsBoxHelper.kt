/*
 * Stores SkuDetails entries and finds them by their sku property. The public batch put saves
 * entries one at a time through the private put. On a unique conflict, that put takes the stored
 * row's id and retries as an update.
 */
package com.melnezo.app.data.database.objectBox

import com.melnezo.app.util.iab.SkuDetails
import com.melnezo.app.util.iab.SkuDetails_
import io.objectbox.Box
import io.objectbox.exception.UniqueViolationException

object SkuDetailsBoxHelper {
    private fun getSkuDetails(): Box<SkuDetails> {
        return ObjectBox.getBox().boxFor(SkuDetails::class.java)
    }

    fun findSkuDetails(skuId: String): SkuDetails? {
        return getSkuDetails().query().equal(
            SkuDetails_.skuProperty,
            skuId
        ).build().find().firstOrNull()
    }

    private fun putSkuDetails(skuDetails: SkuDetails): Long {
        return try {
            getSkuDetails().put(skuDetails)
        } catch (e: UniqueViolationException) {
            // Requires sku to be non-null and a stored entry with that sku to exist, otherwise the
            // !! operators throw.
            skuDetails.id = findSkuDetails(skuDetails.sku!!)!!.id
            putSkuDetails(skuDetails)
        }
    }

    /**
     * Each entry is a separate put, so entries saved before a failing one stay saved.
     */
    fun putSkuDetails(values: Collection<SkuDetails>) {
        for (skuDetail in values) {
            putSkuDetails(skuDetail)
        }
    }
}
