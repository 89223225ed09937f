/*
 * A plain text promotion with a mutable header, body and deep link, shown with the refer text
 * layout.
 */
package com.melnezo.app.data.models.promotions

import com.melnezo.app.R

class SimpleTextPromo : BasePromo {
    override val promoType: PromoType
        get() = PromoType.SIMPLE_TEXT

    override var deepLink: String = ""

    override val layoutId: Int
        get() = R.layout.item_promo_refer_text

    var headerText: String = ""
    var bodyText: String = ""
}
