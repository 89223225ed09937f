/*
 * Contract for reporting whether an ad is ready and giving its id.
 */
package com.melnezo.app.interfaces

interface AdInterface {
    fun isAdReady(): Boolean
    fun getAdId(): String
}
