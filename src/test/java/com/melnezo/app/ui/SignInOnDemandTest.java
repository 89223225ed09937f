/*
 * Exercises LauncherActivity when another screen starts it for a result. A user who skipped
 * sign-in reaches home, picks invite from the drawer and confirms the dialog, so home starts the
 * launcher with request code 1235. Signing in there must return RESULT_OK with activityTransition
 * set to referralRequest and keep the same uid. Home, given that result, then starts a screen with
 * bundle_fragment 11. In the second case a purchase starts the launcher, and skipping must return
 * RESULT_CANCELED carrying the caller's skuID.
 */
package com.melnezo.app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.google.android.material.navigation.NavigationView;
import com.melnezo.app.InfiniteApp;
import com.melnezo.app.R;
import com.melnezo.app.activities.HomeScreenActivity;
import com.melnezo.app.activities.LauncherActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.UUID;

@RunWith(RobolectricTestRunner.class)
public class SignInOnDemandTest extends UiBase {

    @Test
    public void signInReturnsOkAndSkipReturnsCanceledWithCallersExtras() {
        // A new random value is put in this system property each run, before any activity is
        // built.
        System.setProperty("google.idToken", UUID.randomUUID().toString());
        // a user who skipped sign-in reaches home, then asks to invite friends
        LauncherActivity first = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        first.findViewById(R.id.skip).performClick();
        idle();
        // The uid is captured right after skipping. The later asserts expect signing in to keep
        // this same uid.
        String anonymousUid = InfiniteApp.getCurrentUser().getUserId();
        HomeScreenActivity home = Robolectric.buildActivity(HomeScreenActivity.class,
                shadowOf(first).getNextStartedActivity()).setup().get();
        ((NavigationView) home.findViewById(R.id.navigation_view)).getMenu().performIdentifierAction(R.id.invite, 0);
        // The invite action first shows a confirmation dialog. Only its confirm button starts the
        // launcher for a result.
        ShadowDialog.getLatestDialog().findViewById(cn.pedant.SweetAlert.R.id.confirm_button).performClick();
        ShadowActivity.IntentForResult request = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(1235, request.requestCode);

        LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class, request.intent).setup().get();
        launcher.findViewById(R.id.google_login).performClick();
        // UiBase.answer hands the launcher's own pending request back to it as a RESULT_OK reply.
        // That reply takes the place of the screen the sign-in button started.
        answer(launcher, Activity.RESULT_OK);
        assertEquals(Activity.RESULT_OK, shadowOf(launcher).getResultCode());
        Intent result = shadowOf(launcher).getResultIntent();
        assertEquals("referralRequest", result.getStringExtra("activityTransition"));
        assertTrue(launcher.isFinishing());
        assertEquals(anonymousUid, InfiniteApp.getCurrentUser().getUserId());
        assertTrue(InfiniteApp.getCurrentUser().isLoggedIn());
        // Delivering the launcher's result intent to home under the original request is what makes
        // home start its next screen, whose bundle_fragment extra is read below.
        shadowOf(home).receiveResult(request.intent, Activity.RESULT_OK, result);
        assertEquals(11, shadowOf(home).getNextStartedActivity().getIntExtra("bundle_fragment", 0));

        // a purchase asks for sign-in; the user skips: canceled, with the caller's extras
        InfiniteApp.getCurrentUser().setUserLoggedIn(false);
        // Reset to a signed-out user who has not skipped, so the purchase case starts from the
        // sign-in choice and not from the state left by the first case.
        InfiniteApp.getPref().setLoginSkip(false);
        Intent purchase = new Intent(home, LauncherActivity.class)
                .putExtra("activityTransition", "logInPurchase").putExtra("skuID", "sku_eval");
        launcher = Robolectric.buildActivity(LauncherActivity.class, purchase).setup().get();
        launcher.findViewById(R.id.skip).performClick();
        idle();
        assertEquals(Activity.RESULT_CANCELED, shadowOf(launcher).getResultCode());
        assertEquals("sku_eval", shadowOf(launcher).getResultIntent().getStringExtra("skuID"));
        assertTrue(launcher.isFinishing());
    }
}
