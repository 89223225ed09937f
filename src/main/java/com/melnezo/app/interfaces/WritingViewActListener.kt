/*
 * Writing host callbacks; submit and time-up get the local response id, which is null when nothing
 * was saved.
 */
package com.melnezo.app.interfaces

interface WritingViewActListener {
    fun onSubmit(id: Long?)
    fun onTimeUp(id: Long?)
    fun onComplete()
}
