/*
 * Stores one vocabulary word with its meanings and the user's review counters, as an ObjectBox
 * entity that also maps to Firebase records whose "id" and "pronunciation" keys fill fbWordId and
 * wordPronunciationUrl.
 */
package com.melnezo.app.data.models

import com.google.firebase.database.PropertyName
import com.melnezo.app.data.database.objectBox.BaseEntityInterface
import io.objectbox.annotation.Entity

@Entity
data class VocabWord(
    var wordId: Long = 0L,
    @PropertyName("id")
    @get:PropertyName("id")
    @set:PropertyName("id")
    var fbWordId: String = "",
    var levelId: String="",
    var word: String = "",
    var wordMeaning: String = "",
    var partOfSpeech: String = "",
    @PropertyName("pronunciation")
    @get:PropertyName("pronunciation")
    @set:PropertyName("pronunciation")
    var wordPronunciationUrl: String = "",
    var wordInSentence: String? = null,
    var correctCount: Int = 0,
    var inCorrectCount: Int = 0,
    var shownToUser: Boolean = false,
    var lastShownTime: Long = 0L,
    var numberOfTimesShown: Int = 0,
    var isStarred: Boolean = false,
    var definitions: List<VocabMeaning> = ArrayList()
) : BaseEntityInterface {
    /**
     * Backs the interface id with wordId, so setting objectBoxId writes wordId, and uniqueId is
     * its decimal text: 42 gives "42".
     */
    override var objectBoxId: Long
        get() = wordId
        set(value) {
            wordId = value
        }
    override val uniqueId: String
        get() = wordId.toString()
}
