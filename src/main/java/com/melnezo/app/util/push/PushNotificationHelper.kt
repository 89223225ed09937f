/*
 * Creates the notification channel and posts notifications whose tap opens HomeScreenActivity in a
 * fresh task, optionally carrying an http deep link built from an authority, a path and query
 * parameters. The channel id in createChannel must match the one given to
 * NotificationCompat.Builder, or posts on Android 8.0 and later have no registered channel.
 * createChannel should run before showNotification.
 */
package com.melnezo.app.util.push

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build

import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.core.app.TaskStackBuilder

import com.melnezo.app.InfiniteApp
import com.melnezo.app.R
import com.melnezo.app.activities.HomeScreenActivity

import java.util.HashMap

object PushNotificationHelper {

    fun createChannel() {
        val context = InfiniteApp.context
        // Channels exist only from API 26; on older versions the priority set on the builder
        // governs how the notification appears.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return
        }

        // Create the NotificationChannel
        val name = context.getString(R.string.channel_name)
        val descriptionText = context.getString(R.string.channel_description)
        val importance = NotificationManager.IMPORTANCE_HIGH
        val mChannel = NotificationChannel("daily_word_reminder", name, importance)
        mChannel.description = descriptionText
        // Register the channel with the system. You can't change the importance
        // or other notification behaviors after this.
        val notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        notificationManager.createNotificationChannel(mChannel)
    }

    fun showNotification(id: Int, subText: String?, title: String, message: String, authority: String?, path: String?, params: HashMap<String, String>?) {
        val context = InfiniteApp.context

        // Create an explicit intent for an Activity in your app
        val intent = Intent(context, HomeScreenActivity::class.java)
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
        intent.putExtra("fromDailyWord", true)
        authority?.let {
            val builder = Uri.Builder()
            builder.authority(it)
            builder.path(path)
            params?.let {
                for ((key, value) in it) {
                    builder.appendQueryParameter(key, value)
                }
            }
            builder.scheme("http")
            intent.data = builder.build()
        }
        // Puts the target activity's declared parents behind it; request code 0 with
        // FLAG_CANCEL_CURRENT cancels any earlier PendingIntent made here, so only the latest
        // notification's tap intent stays live.
        val stackBuilder = TaskStackBuilder.create(context)
        stackBuilder.addNextIntentWithParentStack(intent)
        // Get the PendingIntent containing the entire back stack
        val pendingIntent = stackBuilder.getPendingIntent(0, PendingIntent.FLAG_CANCEL_CURRENT)

        val builder = NotificationCompat.Builder(context, "daily_word_reminder")
            .setSmallIcon(R.drawable.ic_notification)
            .setContentTitle(title)
            .setContentText(message)
            .setPriority(Notification.PRIORITY_HIGH)
        subText?.let { builder.setSubText(subText) }
        builder.setContentIntent(pendingIntent)
        builder.setAutoCancel(true)
        // Posting again with an id already shown replaces that notification instead of adding
        // another.
        with(NotificationManagerCompat.from(context)) {
            // notificationId is a unique int for each notification that you must define
            notify(id, builder.build())
        }
    }
}
