/*
 * Signs in through the launcher's Facebook button, with the account given through system
 * properties and the result through the base class's answer helper. A cancelled result leaves the
 * user signed out and starts nothing. An accepted one signs the user in, stores the seed for a new
 * user in the database and opens home with the name and email.
 */
package com.melnezo.app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.melnezo.app.InfiniteApp;
import com.melnezo.app.R;
import com.melnezo.app.activities.HomeScreenActivity;
import com.melnezo.app.activities.LauncherActivity;
import com.melnezo.app.data.models.User;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.UUID;

@RunWith(RobolectricTestRunner.class)
public class FacebookSignInTest extends UiBase {

    @Test
    public void newUserGetsRemoteSeedAndIsWritten() {
        // A fresh random token is used on each run.
        System.setProperty("facebook.accessToken", UUID.randomUUID().toString());
        System.setProperty("facebook.name", "Bo Chen");
        System.setProperty("facebook.email", "bo@example.com");
        LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();

        // a cancelled Facebook login stays on the sign-in screen
        launcher.findViewById(R.id.fb_login).performClick();
        answer(launcher, Activity.RESULT_CANCELED);
        // Nothing started after the cancel shows the launcher stays on the sign-in screen.
        assertNull(shadowOf(launcher).getNextStartedActivity());
        assertFalse(InfiniteApp.getCurrentUser().isLoggedIn());

        launcher.findViewById(R.id.fb_login).performClick();
        answer(launcher, Activity.RESULT_OK);
        User user = InfiniteApp.getCurrentUser();
        assertTrue(user.isLoggedIn());
        assertFalse(InfiniteApp.getPref().isLoginSkip());
        // Seed values 3 and 7 are what this data set gives a new user; the speaking index is
        // checked as written to the database rather than on the user object.
        assertEquals(3, user.getSeed().getWritingRandomIndex());
        assertEquals(7L, read("users/" + user.getUserId() + "/seed/speakingRandomIndex"));
        Intent home = shadowOf(launcher).getNextStartedActivity();
        assertEquals(HomeScreenActivity.class.getName(), home.getComponent().getClassName());
        assertProfile(home, "Bo Chen", "bo@example.com");
    }
}
