/*
 * Logs the exception and its message through Timber at error level when a submission task fails.
 */
package com.melnezo.app.fragments.writingFragments

import com.google.android.gms.tasks.OnFailureListener

import timber.log.Timber

internal object SubmitFailureListener : OnFailureListener {
    override fun onFailure(e: Exception) {
        Timber.e(e, e.message)
    }
}
