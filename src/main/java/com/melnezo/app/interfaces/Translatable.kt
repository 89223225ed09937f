/*
 * Text with its original form and a translation that is nullable and can be set later.
 */
package com.melnezo.app.interfaces

interface Translatable {
    fun getTranslatedText(): String?
    val originalText: String
    fun setTranslatedText(s: String)
}
