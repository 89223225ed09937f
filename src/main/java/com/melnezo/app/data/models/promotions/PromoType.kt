/*
 * Lists promotion kinds; getPromoType maps integer ids 0 and 1 to them.
 */
package com.melnezo.app.data.models.promotions

enum class PromoType{
    SIMPLE_TEXT,COURSE_TEXT;

    companion object{
        @JvmStatic
        fun getPromoType(id: Int): PromoType {
            return when(id){
                0 ->{SIMPLE_TEXT}
                1 ->{COURSE_TEXT}
                else ->{
                    // Any other id, such as 2, throws instead of falling back.
                    throw IllegalArgumentException("Wrong promo type")
                }
            }
        }
    }
}
