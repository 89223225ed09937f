/*
 * Forwards a click to the wrapped listener only when more than MIN_INTERVAL ms of uptime have
 * passed since the last forwarded click. Dropped clicks do not move lastClickTime, so a burst of
 * taps cannot keep extending the block.
 */
package com.melnezo.app.interfaces

import android.os.SystemClock
import android.view.View

import timber.log.Timber

/*
    OnClickListener implementation to prevent multiple click events in short amount of time.
 */
class OnSingleClick(private val singleClickListener: OnSingleClickListener) : View.OnClickListener {
    private var lastClickTime: Long = 0

    override fun onClick(v: View?) {
        val currentTime = SystemClock.uptimeMillis()
        val elapsedTime = currentTime - lastClickTime
        Timber.d("Time in onClick: currentTime = " + currentTime + " elapsedTime = " + elapsedTime + " mLastTime = " + lastClickTime)
        // For example, if a click is forwarded at 1000, a click at 1500 (500 elapsed) is dropped
        // and a click at 1700 (700 elapsed) is forwarded.
        if (elapsedTime <= MIN_INTERVAL) {
            Timber.d("Time in onClick: returned")
            return
        }
        lastClickTime = currentTime
        singleClickListener.onClick(v)
    }

    interface OnSingleClickListener {
        fun onClick(v: View?)
    }

    private companion object {
        private const val MIN_INTERVAL: Long = 600
    }
}
