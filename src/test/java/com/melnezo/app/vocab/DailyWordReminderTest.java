/*
 * Follows the daily word reminder end to end. Home schedules a daily RTC_WAKEUP alarm for the next
 * 10:00. The vocabulary screen's switch stores the flag and cancels or re-arms the alarm. Firing
 * the alarm posts a notification for the word brisk and marks it shown, and opening the
 * notification lands on home, which starts a screen with bundle_fragment 12 carrying that word.
 * VocabularyTest.pulled() is awaited first so the words exist in the local box before home starts.
 */
package com.melnezo.app.vocab;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.Switch;

import com.melnezo.app.InfiniteApp;
import com.melnezo.app.R;
import com.melnezo.app.TestData;
import com.melnezo.app.activities.HomeScreenActivity;
import com.melnezo.app.data.models.VocabWord;
import com.melnezo.app.data.models.VocabWord_;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.Calendar;
import java.util.List;

/** The daily word reminder: switch, alarm, notification, opening it on home. */
@RunWith(RobolectricTestRunner.class)
public class DailyWordReminderTest {

    @BeforeClass
    public static void data() throws Exception {
        TestData.use("vocab/daily.json", "vocab/rc.properties");
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void switchAlarmNotificationAndOpeningTheWord() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Blocks until the background vocabulary download has set its flag, so the word the
        // notification names is already in the local box.
        VocabularyTest.pulled();
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));

        // Home arms the alarm from the stored flag (on by default): daily, next 10:00 local time.
        HomeScreenActivity home = Robolectric.buildActivity(HomeScreenActivity.class).setup().get();
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
        assertEquals(AlarmManager.RTC_WAKEUP, alarm.getType());
        assertEquals(AlarmManager.INTERVAL_DAY, alarm.getIntervalMs());
        // The expected trigger is today at 10:00:00.000 local time, moved a day on if that moment
        // is not in the future. At 09:30 it stays today; at exactly 10:00 or at 15:00 it becomes
        // tomorrow, because of the <= comparison.
        Calendar ten = Calendar.getInstance();
        ten.set(Calendar.HOUR_OF_DAY, 10);
        ten.set(Calendar.MINUTE, 0);
        ten.set(Calendar.SECOND, 0);
        ten.set(Calendar.MILLISECOND, 0);
        if (ten.getTimeInMillis() <= System.currentTimeMillis()) ten.add(Calendar.DAY_OF_MONTH, 1);
        assertEquals(ten.getTimeInMillis(), alarm.getTriggerAtMs());

        // The vocabulary screen's switch stores its state; home then re-arms (or not) from it.
        home.findViewById(R.id.vocab_button).performClick();
        Intent next = shadowOf(home).getNextStartedActivity();
        // The class is loaded from the started intent's component name, so the test builds
        // whatever screen home actually launched.
        Activity vocabulary = Robolectric.buildActivity(
                Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
        Switch daily = vocabulary.findViewById(R.id.sw_daily_word);
        assertTrue(daily.isChecked());
        daily.setChecked(false);
        assertFalse(InfiniteApp.getPref().getDailyWordStatus());
        assertNull("the switch itself disarms the alarm", alarms.getNextScheduledAlarm());
        // A second home is built while the stored flag is false, and it must not schedule the
        // alarm again.
        Robolectric.buildActivity(HomeScreenActivity.class).setup();
        assertNull(alarms.getNextScheduledAlarm());
        daily.setChecked(true);
        assertTrue(InfiniteApp.getPref().getDailyWordStatus());
        alarm = alarms.getNextScheduledAlarm();
        assertNotNull(alarm);

        // Firing the alarm posts the word of the day for an unseen word and marks it shown.
        alarm.operation.send();
        idle();
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification posted = shadowOf(notifications).getNotification(1234124);
        assertEquals(app.getString(R.string.daily_word_reminder_title, "brisk"), shadowOf(posted).getContentTitle().toString());
        VocabWord shown = InfiniteApp.getBoxStore().boxFor(VocabWord.class).query()
                .equal(VocabWord_.fbWordId, "w1").build().findFirst();
        assertTrue(shown.getShownToUser());

        // Opening it lands on home with that word, which opens the daily-word screen.
        List<Intent> opened = shadowOf(posted.contentIntent).getSavedIntents() == null
                ? null : java.util.Arrays.asList(shadowOf(posted.contentIntent).getSavedIntents());
        Intent open = opened.get(opened.size() - 1);
        assertTrue(open.getBooleanExtra("fromDailyWord", false));
        HomeScreenActivity landed = Robolectric.buildActivity(HomeScreenActivity.class, open).setup().get();
        idle();
        Intent detail = shadowOf(landed).getNextStartedActivity();
        assertEquals(12, detail.getIntExtra("bundle_fragment", 0));
        // The word reaches the detail screen as a string under questionObject. Finding the quoted
        // word brisk in it ties the screen to that record.
        assertTrue(detail.getBundleExtra("bundle_fragment_argument").getString("questionObject").contains("\"brisk\""));
    }
}
