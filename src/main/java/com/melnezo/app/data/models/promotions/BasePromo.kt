/*
 * Describes a promotion by its type, deep link and layout resource.
 */
package com.melnezo.app.data.models.promotions

interface BasePromo {

    val promoType: PromoType
    val deepLink: String
    val layoutId: Int

}
