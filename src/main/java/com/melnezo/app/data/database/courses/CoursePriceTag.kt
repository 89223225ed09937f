/*
 * ObjectBox entity, also parsed by Gson, that maps a price tag to a store SKU and a discount.
 */
package com.melnezo.app.data.database.courses

import com.google.gson.annotations.SerializedName

import io.objectbox.annotation.Entity
import io.objectbox.annotation.Id

@Entity
data class CoursePriceTag(
    @Id(assignable = true)
    @SerializedName("pricingTag")
    var pricingTag: Long,
    @SerializedName("skuId")
    var skuId: String,
    @SerializedName("discount")
    var discount: Float
)
