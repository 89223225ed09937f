/*
 * On each alarm broadcast, logs an analytics event and posts a notification for one word returned
 * by VocabWordBoxHelper.findUnseenWord, linking to it by its fbWordId. When no word is returned,
 * nothing is shown.
 */
package com.melnezo.app.util.push.dailyBroadcast

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

import com.melnezo.app.R
import com.melnezo.app.analytics.Analytics.Companion.logEvent
import com.melnezo.app.data.database.objectBox.VocabWordBoxHelper
import com.melnezo.app.util.push.PushNotificationHelper

import timber.log.Timber

class DailyReminderBroadcast : BroadcastReceiver() {


    override fun onReceive(context: Context, intent: Intent) {
        Timber.d("Broadcast received")
        logEvent("Daily_Word_Notification_Fired")
        val word = VocabWordBoxHelper.findUnseenWord()


        word?.let {
            // The word is marked shown before the notification is posted.
            VocabWordBoxHelper.updateShownStatus(it)
            val title = context.getString(R.string.daily_word_reminder_title, it.word)
            val body = context.getString(R.string.tap_to_see_its_meaning)
            val params = hashMapOf<String, String>(
                "wordId" to it.fbWordId
            )
            // The fixed id means each day's notification replaces the previous one if it is still
            // present.
            PushNotificationHelper.showNotification(1234124, null, title, body, "www.vocab.example", "dailyword", params)
        }
    }
}
