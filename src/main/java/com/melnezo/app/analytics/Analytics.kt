/*
 * Fans each analytics call out to a fixed list of trackers, held by a single instance that is
 * created on demand. init must run once before any other call, because every forwarding method
 * dereferences the instance with !! and throws NullPointerException while it is still null.
 * Callers use the companion functions or the String extensions at the bottom, which pass the event
 * name through unchanged.
 */
package com.melnezo.app.analytics

import android.app.Application
import android.os.Bundle
import com.melnezo.app.data.models.User
import java.math.BigDecimal
import java.util.Currency
import timber.log.Timber

/**
 * A class for analytics
 */
class Analytics private constructor(application: Application) {

    /**
     * Filled once in the constructor and never changed afterwards, so every call reaches the same
     * three trackers in the order they were added.
     */
    private val trackers: MutableList<BaseAnalytics> = ArrayList()

    init {
        //Add Trackers
        trackers.add(GoogleAnalytics.getInstance(application))
        trackers.add(FacebookAnalytics.getInstance(application))
        trackers.add(CleverTapAnalytics.getInstance(application))

        Timber.d("Analytics: Initialized trackers")
    }

    companion object {

        private var instance: Analytics? = null

        /**
         * Repeated calls are ignored, so the tracker list is built only once.
         */
        fun init(application: Application) {
            if (instance == null) {
                instance = Analytics(application)
            }
        }

        fun logEventWith(event: String, bundle: Bundle?) {
            // A null bundle falls back to a name-only event on every tracker.
            if (bundle == null) {
                logEvent(event)
            } else {
                for (tracker in instance!!.trackers) {
                    tracker.logEvent(event, bundle)
                }
            }
        }

        fun logEvent(event: String) {
            for (tracker in instance!!.trackers) {
                tracker.logEventName(event)
            }
        }

        fun logCancelledPurchase() {
            logEvent("Purchase_Cancelled")
        }

        fun setToken(token: String) {
            for (tracker in instance!!.trackers) {
                tracker.setUserId(token)
            }
        }

        fun reset() {
            for (tracker in instance!!.trackers) {
                tracker.flush()
            }
        }

        /**
         * Identity and Email both receive emailId, and null fields are passed to the trackers as
         * null.
         */
        fun setUserProfile(user: User) {
            setUserProperty("Name", user.name)
            setUserProperty("Identity", user.emailId)
            setUserProperty("Email", user.emailId)
            setUserProperty("Phone", user.phoneNumber)
            setUserProperty("Gender", user.gender)
            setUserProperty("Photo", user.profileImageUrl)
        }

        private fun setUserProperty(key: String, value: String?) {
            for (tracker in instance!!.trackers) {
                tracker.setUserProperty(key, value)
            }
        }

        fun logPurchase(amount: BigDecimal, currency: Currency, bundle: Bundle) {
            for (tracker in instance!!.trackers) {
                tracker.logPurchase(amount, currency, bundle)
            }
        }
    }

}

/**
 * Analytics Extension methods
 */

fun String.logEvent() {
    Analytics.logEvent(this)
}

/**
 * The bundle is non-null here, so the event always goes through the bundle path of logEventWith.
 */
fun String.logEventWith(bundle: Bundle) {
    Analytics.logEventWith(this, bundle)
}
