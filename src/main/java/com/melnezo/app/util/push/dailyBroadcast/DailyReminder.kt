/*
 * Schedules or cancels a repeating daily alarm that wakes the device and broadcasts to
 * DailyReminderBroadcast at a chosen offset from the start of the day. Scheduling and cancelling
 * build the same PendingIntent, so cancel matches the alarm set earlier.
 */
package com.melnezo.app.util.push.dailyBroadcast

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent

import com.melnezo.app.util.push.PushNotificationHelper
import com.melnezo.app.util.startOfDay

object DailyReminder {

    /**
     * Ten hours after the start of the day.
     */
    private var defaultOffsetMillis = AlarmManager.INTERVAL_HOUR * 10

    private fun scheduleAlarm(context: Context, triggerMillis: Long) {
        val alarmManager = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager

        alarmManager.setRepeating(
            AlarmManager.RTC_WAKEUP,
            triggerMillis,
            AlarmManager.INTERVAL_DAY,
            getPendingIntent(context)
        )


    }

    private fun getPendingIntent(context: Context): PendingIntent {
        return PendingIntent.getBroadcast(context, 127, Intent(context, DailyReminderBroadcast::class.java), PendingIntent.FLAG_CANCEL_CURRENT
        )
    }

    private fun nextTriggerTime(offsetMillis: Long): Long {
        val now = System.currentTimeMillis()
        val trigger = now.startOfDay() + offsetMillis
        // A trigger at or before now moves to tomorrow: with a 10 hour offset, at 11:00 it fires
        // tomorrow at 10:00, at 9:00 today at 10:00.
        return if (trigger <= now) {
            trigger + AlarmManager.INTERVAL_DAY // setting alarm for tomorrow
        } else {
            trigger
        }

    }

    fun setReminder(context: Context, active: Boolean, millis: Long) {
        if (active) {
            val nextTrigger = nextTriggerTime(millis)
            scheduleAlarm(context, nextTrigger)
        } else {
            cancelAlarm(context)
        }

        // Runs on both branches so the channel exists before the first broadcast posts.
        PushNotificationHelper.createChannel()
    }

    private fun cancelAlarm(context: Context) {
        val alarmManager = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager

        alarmManager.cancel(getPendingIntent(context))
    }

    fun getDefaultOffsetMillis(): Long {
        return defaultOffsetMillis
    }
}
