/*
 * Starts each sync step in turn: courses (only when needsCourseSync allows), transactions, promos
 * and vocabulary. Each step launches asynchronous work, so none waits for the one before it.
 */
package com.melnezo.app.sync

import com.melnezo.app.InfiniteApp
import com.melnezo.app.util.needsCourseSync

object SyncManger {
    fun syncAll() {

        // Set before the course sync starts, whether or not that sync later succeeds.
        InfiniteApp.getPref().setBoolean("courseSyncOnceDone", true)
        syncCourses()

        syncTransactions()

        syncCoursePromos()

        VocabWordSyncManager.pullVocabIfNeeded()
    }

    private fun syncCoursePromos() {
        CoursePromoManger.pullPromo()
    }

    fun syncTransactions() {
        TransactionsSyncManager.syncTransactions()
    }

    private fun syncCourses() {
        if (needsCourseSync()) {
            CoursesSyncManager.startInstructorSync()
        }
    }


}
