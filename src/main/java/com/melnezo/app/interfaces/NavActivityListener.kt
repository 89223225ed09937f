/*
 * A single callback a host implements to handle navigating back.
 */
package com.melnezo.app.interfaces

interface NavActivityListener {
    fun onNavigateBack()
}
