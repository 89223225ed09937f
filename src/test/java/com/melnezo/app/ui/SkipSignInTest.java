/*
 * Checks the skip button on LauncherActivity. skip() builds the launcher, clicks skip, drains the
 * looper and asserts that home was started and the skip preference set. One test expects an
 * anonymous FirebaseAuth user whose uid equals the app user's id, with writingRandomIndex 3 under
 * that user's seed in the database. The other swaps FirebaseAuth's static instance for one whose
 * anonymous sign-in fails, yet still expects home and the seed indexes 7 and 3.
 */
package com.melnezo.app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;
import com.melnezo.app.InfiniteApp;
import com.melnezo.app.R;
import com.melnezo.app.activities.HomeScreenActivity;
import com.melnezo.app.activities.LauncherActivity;
import com.melnezo.app.data.models.User;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
public class SkipSignInTest extends UiBase {

    private static LauncherActivity skip() {
        LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        launcher.findViewById(R.id.skip).performClick();
        // Work posted to the main looper by the click must run before the started activity is
        // checked, or getNextStartedActivity would still be empty.
        idle();
        assertEquals(HomeScreenActivity.class.getName(),
                shadowOf(launcher).getNextStartedActivity().getComponent().getClassName());
        assertTrue(InfiniteApp.getPref().isLoginSkip());
        return launcher;
    }

    @Test
    public void skipSignsInAnonymouslyWithSeed() {
        skip();
        User user = InfiniteApp.getCurrentUser();
        assertFalse(user.isLoggedIn());
        assertTrue(InfiniteApp.getPref().getAnonymousLogin());
        assertTrue(FirebaseAuth.getInstance().getCurrentUser().isAnonymous());
        assertEquals(user.getUserId(), FirebaseAuth.getInstance().getCurrentUser().getUid());
        assertEquals(3L, read("users/" + user.getUserId() + "/seed/writingRandomIndex"));
    }

    @Test
    public void failedAnonymousSignInStillSeedsAndGoesHome() throws Exception {
        // Reflection replaces FirebaseAuth's static instance field with the failing override
        // below. The finally block sets it back to null, so later tests do not get the failing
        // object.
        Field instance = FirebaseAuth.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, new FirebaseAuth() {
            @Override
            public synchronized Task<AuthResult> signInAnonymously() {
                return Tasks.forException(new IllegalStateException("network unreachable"));
            }
        });
        try {
            skip();
            assertEquals(7, InfiniteApp.getCurrentUser().getSeed().getSpeakingRandomIndex());
            assertEquals(3, InfiniteApp.getCurrentUser().getSeed().getWritingRandomIndex());
        } finally {
            instance.set(null, null);
        }
    }
}
