/*
 * Lets callers ask whether a test is currently active.
 */
package com.melnezo.app.interfaces

interface TestInterface {
    fun isTestActive(): Boolean
}
