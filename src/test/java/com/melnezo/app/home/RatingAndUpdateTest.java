/*
 * Drives the drawer's rate and feedback items, the RatingDialog prompt and the update bottom sheet
 * on home screens built through HomeBase. ShadowDialog keeps every dialog shown during a test, so
 * count and latest filter that list by type. The rating case depends on the session count stored
 * in the RatingDialog preferences and on the Remote Config threshold. The update case points
 * Remote Config at another properties file and restores the old path in finally, so later tests
 * read the usual values.
 */
package com.melnezo.app.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.EditText;
import android.widget.RatingBar;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.navigation.NavigationView;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.melnezo.app.R;
import com.melnezo.app.TestData;
import com.melnezo.app.activities.HomeScreenActivity;
import com.melnezo.app.util.RatingDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Rate and feedback from the drawer, the rating prompt, the update prompt. */
@RunWith(RobolectricTestRunner.class)
public class RatingAndUpdateTest extends HomeBase {

    /**
     * The store deep link that the drawer's rate item and both prompts are expected to open.
     */
    private static final String STORE = "market://details?id=com.melnezo.app";

    @Test
    public void rateOpensTheStorePage() throws Exception {
        HomeScreenActivity home = home(null).get();
        ((NavigationView) home.findViewById(R.id.navigation_view)).getMenu().performIdentifierAction(R.id.rate, 0);
        assertView(home, STORE);
    }

    @Test
    public void feedbackWritesAnEmailWithTheSubject() throws Exception {
        HomeScreenActivity home = home(null).get();
        ((NavigationView) home.findViewById(R.id.navigation_view)).getMenu().performIdentifierAction(R.id.feedback, 0);
        // The feedback item starts a SENDTO intent. Its mailto URI carries the URI-encoded address
        // and the subject from a string resource.
        Intent mail = next(home);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:" + Uri.encode("feedback@app.example") + "?subject="
                + Uri.encode(home.getString(R.string.feedback_email_subject)), mail.getDataString());
    }

    @Test
    public void ratingPromptStoresLowRatingsAndSendsHighOnesToTheStore() throws Exception {
        // A signed-in user is needed so that the stored feedback carries a user id and email.
        signIn();
        home(null);
        assertEquals("Remote Config rating_session=2: not on the first session", 0, ratingDialogs());
        home(null);
        // The second home open is the second session and meets the threshold of 2, so a
        // RatingDialog must have been shown.
        Dialog dialog = latest(RatingDialog.class);
        find(dialog.getWindow().getDecorView(), RatingBar.class).setRating(2);
        find(dialog.getWindow().getDecorView(), EditText.class).setText("More listening sets please");
        // Presses the dialog button whose label is the string resource given here by number. With
        // a low rating, this writes the typed text to the feedback node.
        withText(dialog.getWindow().getDecorView(), RuntimeEnvironment.getApplication().getString(2131821054)).performClick();
        // Reads the first child of the feedback node, which holds the message together with the
        // user's id and email.
        DataSnapshot feedback = TestData.read("feedback").getChildren().iterator().next();
        assertEquals("More listening sets please", feedback.child("Feedback").getValue());
        assertEquals("u7", feedback.child("User_ID").getValue());
        assertEquals("rui@example.com", feedback.child("User_Email").getValue());

        // the next threshold is 2 + 3 sessions; a high rating there opens the store
        RuntimeEnvironment.getApplication().getSharedPreferences("RatingDialog", Context.MODE_PRIVATE).edit()
                .putInt("session_count", 5).apply();
        // The count is set straight to 5 instead of opening home three more times, so this build
        // reaches the next threshold.
        HomeScreenActivity home = home(null).get();
        dialog = latest(RatingDialog.class);
        // Setting a 5-star rating alone, with no button press, opens the store and dismisses the
        // dialog.
        find(dialog.getWindow().getDecorView(), RatingBar.class).setRating(5);
        assertView(home, STORE);
        assertFalse(dialog.isShowing());
        // After the store visit, one more home open adds no RatingDialog to the shown list.
        int before = ratingDialogs();
        home(null);
        assertEquals("no prompt once the user went to the store", before, ratingDialogs());
    }

    @Test
    public void updatePromptAtTheSessionIntervalAndAlwaysBelowTheMinimum() throws Exception {
        // Two opens leave the sheet count at zero. The third build below is the first to show it.
        home(null);
        home(null);
        assertEquals("Remote Config session=2: the prompt comes on the third open", 0, count(BottomSheetDialog.class));
        HomeScreenActivity home = home(null).get();
        Dialog sheet = latest(BottomSheetDialog.class);
        // The sheet shows the version name and the change notes numbered one per line.
        assertNotNull(withText(sheet.getWindow().getDecorView(), "V2.1"));
        assertNotNull(withText(sheet.getWindow().getDecorView(), "1.  Dark mode\n2.  Faster sync\n"));
        sheet.findViewById(R.id.dialog_update_button_positive).performClick();
        assertView(home, STORE);

        // Saves the current config path so that the finally block restores it even if an assertion
        // fails.
        String config = System.getProperty("remoteconfig.file");
        try {
            System.setProperty("remoteconfig.file", TestData.path("home/rc_min.properties"));
            // fetch(0) uses a zero cache expiry, so the new file is read, and activateFetched must
            // report that new values took effect.
            FirebaseRemoteConfig.getInstance().fetch(0);
            assertTrue(FirebaseRemoteConfig.getInstance().activateFetched());
            home(null);
            // This fourth open falls off the interval, yet a second sheet still shows because of
            // the minimum set in rc_min.
            assertEquals("below minVersionCode on an off-interval open", 2, count(BottomSheetDialog.class));
        } finally {
            System.setProperty("remoteconfig.file", config);
        }
    }

    private static int ratingDialogs() {
        return count(RatingDialog.class);
    }

    /**
     * Counts the dialogs of the given type, subclasses included, among all those shown in this
     * test.
     */
    private static int count(Class<? extends Dialog> type) {
        int n = 0;
        for (Dialog dialog : ShadowDialog.getShownDialogs()) if (type.isInstance(dialog)) n++;
        return n;
    }

    /**
     * Returns the last matching dialog in show order, and fails the test when none was shown.
     */
    private static Dialog latest(Class<? extends Dialog> type) {
        Dialog found = null;
        for (Dialog dialog : ShadowDialog.getShownDialogs()) if (type.isInstance(dialog)) found = dialog;
        assertNotNull(type.getSimpleName() + " shown", found);
        return found;
    }
}
