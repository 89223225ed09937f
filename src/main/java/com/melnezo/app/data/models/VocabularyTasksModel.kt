/*
 * Pairs a vocabulary category id with its description and word count.
 */
package com.melnezo.app.data.models

data class VocabularyTasksModel (
    val catId:String,
    val description:String,
    val wordCount: Long
)
