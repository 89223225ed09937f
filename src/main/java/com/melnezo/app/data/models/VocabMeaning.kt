/*
 * Holds one meaning of a vocabulary entry with its pos and an example.
 */
package com.melnezo.app.data.models

data class VocabMeaning(
    var example: String = "",
    var meaning: String = "",
    var pos: String = ""
)
