/*
 * Holds one course payment record in a form that both Firebase Realtime Database and Gson can read
 * and write. Each property carries matching snake_case key annotations for both libraries, so
 * renaming a Kotlin property leaves the stored and serialized keys unchanged. Every parameter has
 * a default, which gives Kotlin a no-argument constructor that Firebase can call before filling
 * fields through the setters.
 */
package com.melnezo.app.data.remote.response

import com.google.firebase.database.PropertyName
import com.google.gson.annotations.SerializedName

data class CoursePaymentStatus(

    @get:PropertyName("course_tx_id") @set:PropertyName("course_tx_id")
    @SerializedName("course_tx_id")
    var id: String = "",

    @get:PropertyName("course_id") @set:PropertyName("course_id")
    @SerializedName("course_id")
    var courseId: String = "",

    @get:PropertyName("amount_paid") @set:PropertyName("amount_paid")
    @SerializedName("amount_paid")
    var amount: Float = 0f,

    @get:PropertyName("currency_code") @set:PropertyName("currency_code")
    @SerializedName("currency_code")
    var currencyCode: String = "",

    @get:PropertyName("expiry_date") @set:PropertyName("expiry_date")
    @SerializedName("expiry_date")
    var expiryTime: Long = 0L,

    @get:PropertyName("payment_sku_id") @set:PropertyName("payment_sku_id")
    @SerializedName("payment_sku_id")
    var skuId: String = "",

    @get:PropertyName("payment_token") @set:PropertyName("payment_token")
    @SerializedName("payment_token")
    var paymentToken: String = "",

    @get:PropertyName("user_id") @set:PropertyName("user_id")
    @SerializedName("user_id")
    var userId: String = "",

    @get:PropertyName("payment_status") @set:PropertyName("payment_status")
    @SerializedName("payment_status")
    var paymentStatus: String = "",

    @get:PropertyName("payment_device") @set:PropertyName("payment_device")
    @SerializedName("payment_device")
    var paymentDevice: String = "",

    @get:PropertyName("payment_provider") @set:PropertyName("payment_provider")
    @SerializedName("payment_provider")
    var paymentProvider: String = ""
)
