/*
 * Timber tree that drops verbose and debug logs and forwards the rest to Crashlytics, attaching
 * the priority, tag, message and current user's id and email as context.
 */
package com.melnezo.app.timber

import android.util.Log
import com.crashlytics.android.Crashlytics
import com.melnezo.app.InfiniteApp
import timber.log.Timber

open class ReleaseTree : Timber.DebugTree() {

    override fun log(priority: Int, tag: String?, message: String, t: Throwable?) {
        if (priority == Log.VERBOSE || priority == Log.DEBUG) {
            return
        }

        Crashlytics.setInt("priority", priority)
        Crashlytics.setString("tag", tag)
        Crashlytics.setString("message", message)
        Crashlytics.setUserIdentifier(InfiniteApp.getCurrentUser().userId)
        Crashlytics.setUserEmail(InfiniteApp.getCurrentUser().emailId)


        when {
            // Errors become non-fatal reports that use the throwable if there is one and otherwise
            // an Exception wrapping the message.
            priority == Log.ERROR -> {
                t?.let { Crashlytics.logException(t) }
                        ?: Crashlytics.logException(Exception(message))
            }
            else -> Crashlytics.log(message)
        }

    }

}
