/*
 * Logs a debug line through Timber when a submission task succeeds, ignoring the task's result.
 */
package com.melnezo.app.fragments.writingFragments

import com.google.android.gms.tasks.OnSuccessListener

import timber.log.Timber

internal object SubmitSuccessListener : OnSuccessListener<Void> {
    override fun onSuccess(unused: Void?) {
        Timber.d("Success to send the response!")
    }
}
