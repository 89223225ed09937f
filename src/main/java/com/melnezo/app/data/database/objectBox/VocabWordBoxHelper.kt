/*
 * Chooses which vocabulary word to show next and records how often words are shown, using the
 * generic BoxHelper keyed on fbWordId. findUnseenWord tries three sources in turn. First a word
 * whose lastShownTime falls within the coming day, then a random word never shown, then the word
 * with the lowest correctCount. A newly picked word gets lastShownTime set to now and is saved.
 */
package com.melnezo.app.data.database.objectBox

import android.app.AlarmManager
import com.melnezo.app.data.models.VocabWord
import com.melnezo.app.data.models.VocabWord_
import com.melnezo.app.util.TimeUtil
import io.objectbox.query.QueryBuilder

object VocabWordBoxHelper :
        BoxHelper<VocabWord>(VocabWord::class.java, "fbWordId") {
    fun findUnseenWord(): VocabWord? {
        val currentTime = TimeUtil.currentTime()
        return getBox().query()
                .between(VocabWord_.lastShownTime, currentTime, currentTime + 1000 + AlarmManager.INTERVAL_DAY)
                .build().findFirst() ?: run {
            val unseen = getBox().query().equal(VocabWord_.shownToUser, false).build().find()
            unseen.randomOrNull()?.let {
                it.lastShownTime = System.currentTimeMillis()
                putContentToDb(it)
                it
            } ?: run {
                // Ascending correctCount, with ties broken by fewer times shown. This yields null
                // only when the box is empty.
                val foldRight = getBox().query()
                        .order(VocabWord_.correctCount)
                        .order(VocabWord_.numberOfTimesShown)
                        .build().findFirst()

                foldRight?.let {
                    it.lastShownTime = System.currentTimeMillis()
                    putContentToDb(it)
                    it
                }
            }
        }
    }

    /**
     * Increments numberOfTimesShown and marks the word as shown before saving it.
     */
    fun updateShownStatus(vocabWord: VocabWord) {
        getBox().let {
            vocabWord.numberOfTimesShown++
            vocabWord.shownToUser = true
            it.put(vocabWord)
        }
    }

    /**
     * Shown words only, most recently shown first.
     */
    fun getPreviousWords(): ArrayList<VocabWord> {
        return getBox()
                .query()
                .equal(VocabWord_.shownToUser, true)
                .order(VocabWord_.lastShownTime, QueryBuilder.DESCENDING)
                .build().find().let {
                    ArrayList(it)
                }
    }
}
