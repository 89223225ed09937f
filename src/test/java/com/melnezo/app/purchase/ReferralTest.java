/*
 * Covers the invite feature end to end. The drawer's invite entry opens a screen that lists
 * friends already invited and shares the user's invite link. An invite deep link opened by
 * LauncherActivity is stored as a UserReferredStatus row, and after sign-in that referral is
 * written under referredBy and referrals in the database. A link naming u1, the id the base setup
 * signs in as, is stored and then removed by the home screen.
 */
package com.melnezo.app.purchase;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;
import com.melnezo.app.InfiniteApp;
import com.melnezo.app.R;
import com.melnezo.app.TestData;
import com.melnezo.app.activities.ContainerActivity;
import com.melnezo.app.activities.HomeScreenActivity;
import com.melnezo.app.activities.LauncherActivity;
import com.melnezo.app.data.database.UserReferredStatus;
import com.melnezo.app.data.remote.ReferralStatus;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import cn.pedant.SweetAlert.SweetAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class ReferralTest extends PurchaseBase {

    @Test
    public void invitedFriendsAreListedAndTheInviteLinkIsShared() throws Exception {
        HomeScreenActivity home = Robolectric.buildActivity(HomeScreenActivity.class).setup().get();
        ((NavigationView) home.findViewById(R.id.navigation_view)).getMenu().performIdentifierAction(R.id.invite, 0);
        // Robolectric records but does not launch the activity the drawer started, so the test
        // builds ContainerActivity from that intent itself.
        ContainerActivity screen = Robolectric.buildActivity(ContainerActivity.class,
                shadowOf(home).getNextStartedActivity()).setup().get();
        RecyclerView friends = screen.findViewById(R.id.recycler_view);
        // The list is loaded after setup, so the test waits for two child rows; the box then holds
        // two ReferralStatus rows.
        TestData.waitFor("invited friends", () -> friends.getChildCount() == 2);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.invitedFriendLabel).getVisibility());
        assertEquals(2, InfiniteApp.getBoxStore().boxFor(ReferralStatus.class).count());

        screen.findViewById(R.id.emailSmsShareBtn).performClick();
        // The share may be started after the click returns, so the test waits until an activity
        // start is pending before taking it.
        TestData.waitFor("share", () -> shadowOf(screen).peekNextStartedActivity() != null);
        Intent share = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // The invite link is the last line of the shared text; its link query parameter carries
        // the invite path ending in the sender's id u1.
        String[] text = share.getStringExtra(Intent.EXTRA_TEXT).split("\n");
        assertEquals("https://www.vocab.example/invite/u1", Uri.parse(text[text.length - 1]).getQueryParameter("link"));
    }

    @Test
    public void anInvitationInstallCreditsTheInviterOnceSignedIn() throws Exception {
        Intent invitation = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.vocab.example/invite/u2"));
        Robolectric.buildActivity(LauncherActivity.class, invitation).setup();
        // ObjectBox ids start at 1, so get(1) is the first referral stored from the link.
        TestData.waitFor("stored referrer", () -> InfiniteApp.getBoxStore().boxFor(UserReferredStatus.class).get(1) != null);
        assertEquals("u2", InfiniteApp.getBoxStore().boxFor(UserReferredStatus.class).get(1).getOtherUserId());

        // a user who skipped sign-in is asked to sign in first; then the referral is uploaded
        InfiniteApp.getPref().setLoginSkip(true);
        InfiniteApp.getCurrentUser().setUserLoggedIn(false);
        HomeScreenActivity home = Robolectric.buildActivity(HomeScreenActivity.class).setup().get();
        String ask = home.getString(R.string.str_referral_not_logged_in);
        // Only the SweetAlertDialog whose content text is the sign-in request is confirmed; any
        // other dialog shown by the home screen is left alone.
        for (Dialog dialog : ShadowDialog.getShownDialogs())
            if (dialog instanceof SweetAlertDialog && ask.equals(((TextView) dialog.findViewById(cn.pedant.SweetAlert.R.id.content_text)).getText().toString()))
                dialog.findViewById(cn.pedant.SweetAlert.R.id.confirm_button).performClick();
        // Confirming starts the sign-in screen for a result, under request code 1236.
        ShadowActivity.IntentForResult signIn = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(1236, signIn.requestCode);
        // The user becomes u3 before the result is delivered, so the referral uploaded afterwards
        // is recorded for u3 as referred by u2.
        InfiniteApp.getCurrentUser().setUserId("u3");
        InfiniteApp.getCurrentUser().setUserLoggedIn(true);
        shadowOf(home).receiveResult(signIn.intent, Activity.RESULT_OK, new Intent());
        // Waits for the stored row's upload status to turn true before reading the database.
        TestData.waitFor("upload", () -> InfiniteApp.getBoxStore().boxFor(UserReferredStatus.class).get(1).getUploadStatus());
        assertEquals("u2", TestData.read("referredBy/u3").getValue());
        // u2's referrals hold exactly one child after this single upload.
        assertEquals(1, TestData.read("referrals/u2").getChildrenCount());
    }

    @Test
    public void aRefusedReferralIsCleared() throws Exception {
        Intent invitation = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.vocab.example/invite/u1"));
        Robolectric.buildActivity(LauncherActivity.class, invitation).setup();
        TestData.waitFor("stored referrer", () -> InfiniteApp.getBoxStore().boxFor(UserReferredStatus.class).count() == 1);
        Robolectric.buildActivity(HomeScreenActivity.class).setup();
        // The home screen empties the box, so the count falls from 1 to 0.
        TestData.waitFor("refusal", () -> InfiniteApp.getBoxStore().boxFor(UserReferredStatus.class).count() == 0);
    }
}
