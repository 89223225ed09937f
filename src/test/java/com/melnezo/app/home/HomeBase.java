/*
 * Shared setup and helpers for the home tests. The home data and media folder are chosen once per
 * class, and the tree is reloaded before each test so writes from one test do not reach the next.
 * Helpers sign in a fixed user on the shared current-user object, build HomeScreenActivity or any
 * activity named by an intent, and wait on TestData's waitFor. Other helpers walk a view tree
 * depth-first by type or exact text, and read the intents an activity started, which Robolectric
 * removes as they are read.
 */
package com.melnezo.app.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.firebase.database.FirebaseDatabase;
import com.melnezo.app.InfiniteApp;
import com.melnezo.app.TestData;
import com.melnezo.app.activities.HomeScreenActivity;
import com.melnezo.app.data.models.User;

import org.junit.Before;
import org.junit.BeforeClass;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** The home tests' own data (testdata/home): news, languages, two words with pronunciations, Remote Config. */
public abstract class HomeBase {

    @BeforeClass
    public static void homeData() throws Exception {
        TestData.use("home/db.json", "home/rc.properties");
        // Exposed as a system property so code that reads media.dir finds the home media files.
        System.setProperty("media.dir", TestData.path("home/media"));
    }

    @Before
    public void freshTree() {
        FirebaseDatabase.reload();
    }

    /**
     * Sets login on the shared current user and turns off login skipping. Tests that need a
     * signed-in home call this before home().
     */
    static void signIn() {
        User user = InfiniteApp.getCurrentUser();
        user.setUserId("u7");
        user.setName("Rui Sousa");
        user.setEmailId("rui@example.com");
        user.setUserLoggedIn(true);
        InfiniteApp.getPref().setLoginSkip(false);
    }

    /** The words of the start's vocabulary sync are in the store. */
    static void wordsSynced() throws InterruptedException {
        // Blocks until the vocabDownloaded preference turns true.
        TestData.waitFor("vocabulary sync", () -> InfiniteApp.getPref().getBoolean("vocabDownloaded", false));
    }

    static ActivityController<HomeScreenActivity> home(Intent intent) throws InterruptedException {
        // A null intent builds the activity with Robolectric's default intent.
        ActivityController<HomeScreenActivity> controller = intent == null
                ? Robolectric.buildActivity(HomeScreenActivity.class) : Robolectric.buildActivity(HomeScreenActivity.class, intent);
        controller.setup();
        // The condition is true at once, so the wait only gives queued main-looper work its turn,
        // as its label says.
        TestData.waitFor("main looper", () -> true);
        return controller;
    }

    static Activity open(Intent intent) throws Exception {
        // Builds whatever class the intent's component names. asSubclass fails if that class is
        // not an Activity.
        Activity activity = Robolectric.buildActivity(
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
        TestData.waitFor("screen", () -> true);
        return activity;
    }

    /** The first view of that type under root. */
    static <T extends View> T find(View root, Class<T> type) {
        // Pre-order search: root itself is checked first, then children in index order. Returns
        // null when nothing matches.
        if (type.isInstance(root)) return type.cast(root);
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The next screen the activity started; fails if none. */
    static Intent next(Activity from) {
        // Robolectric removes the intent it returns, so each call yields the following start, and
        // null proves nothing else was started.
        Intent next = shadowOf(from).getNextStartedActivity();
        assertNotNull("a screen was started", next);
        return next;
    }

    static Bundle assertContainer(Activity from, int fragmentId) {
        Intent next = next(from);
        // A missing bundle_fragment extra reads as -1, so the assertion fails unless a container
        // id was set.
        assertEquals(fragmentId, next.getIntExtra("bundle_fragment", -1));
        // Returns the fragment argument bundle, which may be null if none was attached.
        return next.getBundleExtra("bundle_fragment_argument");
    }

    static void assertView(Activity from, String url) {
        Intent next = next(from);
        // An external link is checked as an ACTION_VIEW intent whose data string equals url
        // exactly.
        assertEquals(Intent.ACTION_VIEW, next.getAction());
        assertEquals(url, next.getDataString());
    }

    /** The first view under root showing text (a TextView with exactly that text). */
    static View withText(View root, String text) {
        // contentEquals compares characters exactly, so case and surrounding spaces must match.
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) return root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = withText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }
}
