/*
 * Holds a language's ID and display name, plus an optional icon.
 */
package com.melnezo.app.data.models

data class LanguageSet(
    val languageID: String,
    val languageName: String,
    val languageIcon: String? = null
)
