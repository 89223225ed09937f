/*
 * A single completion callback for a test host.
 */
package com.melnezo.app.interfaces

interface TestViewActInterface {
    fun onComplete()
}
