/*
 * Covers two starts that go straight past the sign-in choice. A logged-in user launched with
 * screen, url and push extras must reach HomeScreenActivity with those extras passed through. A
 * user who skipped sign-in and starts the launcher with a deep_link extra must get an ACTION_VIEW
 * intent for that link rather than home. In both cases the opening activity must be finishing.
 */
package com.melnezo.app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;

import com.melnezo.app.InfiniteApp;
import com.melnezo.app.activities.HomeScreenActivity;
import com.melnezo.app.activities.LauncherActivity;
import com.melnezo.app.appIntro.AppIntroActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ResumeSessionTest extends UiBase {

    @Test
    public void returningOrSkippedUserGoesStraightOn() {
        // a signed-in user opened from a push: home, with the push extras
        InfiniteApp.getCurrentUser().setUserId("u2");
        // User state lives in the InfiniteApp singletons and is set before the activity is built.
        // setup() runs the lifecycle through resume, and the next started activity is read right
        // after it.
        InfiniteApp.getCurrentUser().setUserLoggedIn(true);
        Bundle push = new Bundle();
        push.putString("campaign", "c7");
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .putExtra("screen", "feed").putExtra("url", "http://127.0.0.1/news/habits").putExtra("push", push);
        AppIntroActivity intro = Robolectric.buildActivity(AppIntroActivity.class, launch).setup().get();
        Intent home = shadowOf(intro).getNextStartedActivity();
        assertEquals(HomeScreenActivity.class.getName(), home.getComponent().getClassName());
        assertEquals("feed", home.getStringExtra("screen"));
        assertEquals("c7", home.getBundleExtra("push").getString("campaign"));
        assertTrue(intro.isFinishing());

        // a user who skipped sign-in, started with a deep link: the link opens, not home
        InfiniteApp.getCurrentUser().setUserLoggedIn(false);
        InfiniteApp.getPref().setLoginSkip(true);
        String link = "https://www.vocab.example/listening";
        LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class,
                new Intent().putExtra("deep_link", link)).setup().get();
        Intent opened = shadowOf(launcher).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals(link, opened.getDataString());
        assertTrue(launcher.isFinishing());
    }
}
