/*
 * Covers Google sign-in on the launcher for new and returning accounts. signIn clicks the Google
 * button and answers with an accepted result. signInAgain signs out of Firebase and clears the
 * logged-in and skip flags so the launcher treats the next sign-in as fresh. The returning test
 * walks three seed sources in turn: a stored profile, no stored profile, and a database that
 * cannot be read. A finally block restores the shared data file so later tests see the usual data.
 */
package com.melnezo.app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.FirebaseDatabase;
import com.melnezo.app.InfiniteApp;
import com.melnezo.app.R;
import com.melnezo.app.activities.HomeScreenActivity;
import com.melnezo.app.activities.LauncherActivity;
import com.melnezo.app.data.models.User;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

@RunWith(RobolectricTestRunner.class)
public class GoogleSignInTest extends UiBase {

    private static LauncherActivity signIn() {
        // A new launcher is built on each call; callers set the Google properties beforehand.
        LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        launcher.findViewById(R.id.google_login).performClick();
        answer(launcher, Activity.RESULT_OK);
        return launcher;
    }

    @Test
    public void newUserGetsRemoteSeedAndIsWritten() {
        System.setProperty("google.idToken", UUID.randomUUID().toString());
        System.setProperty("google.email", "ann@example.com");
        System.setProperty("google.displayName", "Ann Lee");
        LauncherActivity launcher = signIn();
        User user = InfiniteApp.getCurrentUser();
        assertTrue(user.isLoggedIn());
        assertEquals(7, user.getSeed().getSpeakingRandomIndex());
        assertEquals(3, user.getSeed().getWritingRandomIndex());
        assertEquals(7L, read("users/" + user.getUserId() + "/seed/speakingRandomIndex"));
        Intent home = shadowOf(launcher).getNextStartedActivity();
        assertEquals(HomeScreenActivity.class.getName(), home.getComponent().getClassName());
        // After a successful sign-in the launcher finishes as home starts.
        assertTrue(launcher.isFinishing());
        assertProfile(home, "Ann Lee", "ann@example.com");
    }

    /** Signs out as a reinstall would, then signs in with the same Google account. */
    private static User signInAgain() {
        FirebaseAuth.getInstance().signOut();
        InfiniteApp.getCurrentUser().setUserLoggedIn(false);
        InfiniteApp.getPref().setLoginSkip(false);
        signIn();
        return InfiniteApp.getCurrentUser();
    }

    @Test
    public void returningUserProfileIsReadBackOrFallsBack() {
        // Only the token is set here and reused by each signInAgain below; the uid is expected to
        // stay the same across them.
        System.setProperty("google.idToken", UUID.randomUUID().toString());
        signIn();
        String uid = InfiniteApp.getCurrentUser().getUserId();
        Map<String, Object> seed = new HashMap<>();
        seed.put("speakingRandomIndex", 5);
        seed.put("writingRandomIndex", 2);
        // Seeds 5 and 2 are stored under the user's profile before the second sign-in, so they
        // must replace the new-user values.
        FirebaseDatabase.getInstance().getReference("users").child(uid).child("seed").setValue(seed);

        User user = signInAgain();
        assertEquals(uid, user.getUserId());
        assertEquals(5, user.getSeed().getSpeakingRandomIndex());
        assertEquals(2, user.getSeed().getWritingRandomIndex());
        // With a stored profile the random-index compatibility flag stays off.
        assertFalse(InfiniteApp.getPref().getRandomIndexCompatibility());
        // the 10 s fallback stands down once the profile has come
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
        // Eleven seconds is past the 10 s mark, so a fallback that had fired would have replaced
        // the seed.
        assertEquals(5, user.getSeed().getSpeakingRandomIndex());

        // no stored profile: a zero seed, the compatibility flag, and the profile written back
        FirebaseDatabase.getInstance().getReference("users").child(uid).setValue(null);
        user = signInAgain();
        // Without a profile the seed is 0, and the written-back profile carries 0 for the writing
        // index too.
        assertEquals(0, user.getSeed().getSpeakingRandomIndex());
        assertTrue(InfiniteApp.getPref().getRandomIndexCompatibility());
        assertEquals(0L, read("users/" + uid + "/seed/writingRandomIndex"));

        // the profile cannot be read: the Remote Config seed
        System.setProperty("database.file", "src/test/resources/ui/missing.json");
        // The database is reloaded after database.file is pointed at another file, so the profile
        // read fails.
        FirebaseDatabase.reload();
        try {
            user = signInAgain();
            assertEquals(7, user.getSeed().getSpeakingRandomIndex());
            assertEquals(3, user.getSeed().getWritingRandomIndex());
        } finally {
            // The UI data file is restored and reloaded even when an assertion fails.
            useUiData();
            FirebaseDatabase.reload();
        }
    }
}
