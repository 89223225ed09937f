/*
 * Groups static helpers for in-app billing: consuming a purchase, opening the payment screen,
 * reading stored SKU prices and purchase state, and reporting a purchase to the backend.
 * Consumption shares one IabHelper held in the helper field. consumeAsync uses it when setup is
 * done; otherwise, if retry is set, it builds and sets up a new helper and calls itself once more
 * with retry off. Outcomes reach the caller only through PaymentListener, and a successful consume
 * also clears the SKU's stored records.
 */
package com.melnezo.app.util

import android.app.Activity
import android.content.Intent
import androidx.fragment.app.Fragment
import com.melnezo.app.InfiniteApp
import com.melnezo.app.activities.PaymentActivity
import com.melnezo.app.data.database.courses.Course
import com.melnezo.app.data.remote.Status
import com.melnezo.app.data.remote.response.CoursePaymentStatus
import com.melnezo.app.remote.configs.RemoteConfig
import com.melnezo.app.remote.rest.ApiClient
import com.melnezo.app.remote.rest.ApiInterface
import com.melnezo.app.util.iab.IabHelper
import com.melnezo.app.util.iab.IabResult
import com.melnezo.app.util.iab.Purchase
import com.melnezo.app.util.iab.SkuDetails
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import timber.log.Timber
import java.util.Currency

class PaymentUtil {
    companion object {
        private val TAG: String = PaymentUtil::class.java.simpleName

        /**
         * Null until doSetupThanConsume first runs, and replaced with a new instance each time it
         * runs.
         */
        private var helper: IabHelper? = null

        /**
         * Both SKU ids are read from RemoteConfig on every access rather than cached here.
         */
        @JvmStatic
        val primarySku: String
            get() = RemoteConfig.evalSkuId

        val secondarySku: String
            get() = RemoteConfig.writingEvalSkuId

        @JvmStatic
        fun consumeAsync(
            ctx: Activity, purchase: Purchase, skuId: String,
            paymentListener: PaymentListener, retry: Boolean
        ) {
            val mHelper = helper
            // If the helper is not ready and retry is false, neither branch runs and no listener
            // method is called.
            when {
                mHelper?.isSetupDone() == true -> {
                    val forConsumption = ArrayList<Purchase>()
                    forConsumption.add(purchase)

                    try {
                        mHelper.consumeAsync(forConsumption,
                            object : IabHelper.OnConsumeMultiFinishedListener {
                                override fun onConsumeMultiFinished(purchases: List<Purchase>, results: List<IabResult>) {
                                    if (results[0].isSuccess()) {
                                        clearPaymentRecord(forConsumption[0].sku)
                                        paymentListener.onConsumeSuccess() //Success

                                    } else if (results[0].isFailure()) {
                                        paymentListener.onConsumeFailed(
                                            Operations.Consume.operationName,
                                            "message = ${results[0].message}, response = ${results[0].response}",
                                            "Operation failed!"
                                        )
                                    }
                                }
                            })
                    } catch (e: IabHelper.IabAsyncInProgressException) {
                        // An async operation already running on the helper lands here and is
                        // reported as a consume failure.
                        paymentListener.onConsumeFailed(
                            Operations.Consume.operationName,
                            e.localizedMessage, "Unable to process request"
                        )
                    }
                }
                // The retry path sets up a fresh helper and then calls back here with retry false,
                // so at most one extra setup happens per call chain.
                retry -> doSetupThanConsume(ctx, purchase, skuId, paymentListener)
            }

        }

        /* Removes the locally stored payment status and purchase of the sku */
        private fun clearPaymentRecord(skuId: String?): Boolean {
            // Returns true only when both removals succeed; && skips removing the purchase object
            // once the status removal fails. A null sku gives false without touching preferences.
            return when {
                skuId == null -> false
                InfiniteApp.getPref().removePaymentStatus(skuId) &&
                        InfiniteApp.getPref().removePurchaseObject(skuId) ->
                    true
                else -> false
            }

        }

        private fun doSetupThanConsume(
            activity: Activity, purchase: Purchase, skuId: String,
            paymentListener: PaymentListener
        ) {

            helper = IabHelper(activity, RemoteConfig.publicKey)

            helper?.let { mHelper ->
                mHelper.enableDebugLogging(false, "IAB")

                Timber.d("Starting setup.")
                mHelper.startSetup { result ->
                    Timber.d("Setup finished.")
                    when {
                        !result.isSuccess() -> {
                            paymentListener.onConsumeFailed(
                                Operations.Consume.operationName,
                                "message = ${result.message}, response = ${result.response}",
                                "Operation failed!"
                            )
                            Timber.d("onIabSetupFinished: Error happened with error = ${result}")
                        }
                        // On successful setup this calls consumeAsync with retry false, so a
                        // helper that is still not ready cannot start another setup.
                        helper != null -> consumeAsync(activity, purchase, skuId, paymentListener, false)
                    }

                }
            }
        }


        fun startPurchaseFromActivity(
            mCtx: Activity?,
            skuId: String,
            showDialog: Boolean = false
        ): Boolean {
            var fromVal: Fragment? = null
            return when {
                mCtx != null -> launchPaymentActivity(
                    mCtx,
                    fromVal,
                    skuId,
                    showDialog,
                    false
                )
                else -> false
            }
        }

        fun startPurchaseFromFragment(
            mCtx: Fragment?,
            skuId: String,
            showDialog: Boolean = false
        ): Boolean {
            var activityVal: Activity? = null
            return when {
                mCtx != null -> launchPaymentActivity(
                    activityVal,
                    mCtx,
                    skuId,
                    showDialog,
                    false
                )
                else -> false
            }
        }

        /**
         * Starts PaymentActivity with request code 1234 from whichever of the activity or fragment
         * is given, so the result returns to that caller. Returns true once a context is found and
         * the intent is started; a fragment whose context is null gives false and nothing starts.
         * Passing both an activity and a fragment throws.
         */
        private fun launchPaymentActivity(
            activityVal: Activity?, fromFrag: Fragment?, skuId: String,
            showDialog: Boolean, isSubscriptionType: Boolean
        ): Boolean {
            val ctxVal =
                when {
                    activityVal != null -> activityVal
                    fromFrag != null -> fromFrag.context
                    else -> null
                }

            val paymentIntent = ctxVal?.let {
                val intent = Intent(it, PaymentActivity::class.java)
                intent.putExtra("skuID", skuId)
                intent.putExtra("isSubscriptionType", isSubscriptionType)
                intent.putExtra("showDialog", showDialog)
                if (activityVal != null && fromFrag != null) {
                    throw "Both val can't be set".toRuntimeException()
                }
                fromFrag?.startActivityForResult(intent, 1234)
                activityVal?.startActivityForResult(intent, 1234)
                intent
            }


            return paymentIntent != null
        }

        @JvmStatic
        fun getSkuPrice(skuId: String): String {
            val skuDetail = InfiniteApp.getPref().getSkuDetail(skuId)
            Timber.d(skuDetail.toString())

            var skuPrice = "--"
            skuDetail?.let { sd ->
                val price =
                    Currency.getInstance(sd.priceCurrencyCode).symbol + (sd.priceAmountMicros.toFloat() / 1_000_000).toBigDecimal()
                        .stripTrailingZeros().toPlainString()

                skuPrice = price
            }

            return skuPrice
        }

        @JvmStatic
        fun isSkuPurchased(skuId: String): Boolean {
            return InfiniteApp.getPref().getSkuPurchaseStatus(skuId)
        }

        @JvmStatic
        fun findPurchase(skuId: String): Purchase? {
            // Gives the first stored purchase with a matching sku, or null when none matches or no
            // list is stored.
            return InfiniteApp.getPref().purchaseList?.find { it.sku == skuId }
        }

        fun getSkuIdForCourse(course: Course): String? {
            val coursePriceTag = RemoteConfig.getCoursePriceTag(course.priceTag)
            return coursePriceTag.skuId
        }

        fun sendPurchaseToServer(
            userId: String, courseId: String, purchase: Purchase,
            details: SkuDetails?
        ):
                Single<Status<CoursePaymentStatus>> {
            // Without SkuDetails this sends a price of 0 and an empty currency code. Otherwise
            // micros are divided as a Float, so 4_990_000 becomes 4.99. Work runs on the io
            // scheduler and results arrive on the main thread.
            return ApiClient.getFunctionsRetrofit().create(ApiInterface::class.java)
                .verifyPayment(
                    userId,
                    courseId,
                    purchase.sku,
                    purchase.token,
                    purchase.orderId,
                    "android_87",
                    details?.priceAmountMicros?.div(1_000_000F) ?: 0F,
                    (details?.priceCurrencyCode ?: ""),
                    purchase.purchaseTime
                )
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
        }

        /**
         * Names passed to failure callbacks so the listener can tell which operation failed;
         * Consume is the only one defined here.
         */
        sealed class Operations {
            object Consume : Operations() {
                val operationName = "consumeIap"
            }
        }
    }

    interface PaymentListener {
        fun onConsumeSuccess()
        fun onConsumeFailed(operationName: String, ertStr: String, msg: String)
    }
}
