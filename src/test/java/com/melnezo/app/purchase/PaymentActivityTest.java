/*
 * Drives PaymentActivity for one in-app SKU at a time and checks what it hands back. That is a
 * result code plus a result intent carrying skuID and either a Gson-encoded Purchase or an error
 * text, along with the per-SKU purchase flag in the app's prefs. Each test sets the store's state
 * with PlayBillingStore.forTest before launching. PurchaseBase signs in user u1 before each test
 * and resets the store with forTest(null) after it, so a test that sets nothing runs against that
 * reset store.
 */
package com.melnezo.app.purchase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.google.gson.Gson;
import com.melnezo.app.InfiniteApp;
import com.melnezo.app.TestData;
import com.melnezo.app.activities.PaymentActivity;
import com.melnezo.app.util.iab.Purchase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.PlayBillingStore;

@RunWith(RobolectricTestRunner.class)
public class PaymentActivityTest extends PurchaseBase {

    /**
     * Launches the activity through its full setup with the extras it reads: skuID, and
     * isSubscriptionType=false for an in-app item. The waitFor condition holds at once, so it
     * waits on no particular state.
     */
    private static PaymentActivity pay(String sku) throws InterruptedException {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PaymentActivity.class)
                .putExtra("skuID", sku).putExtra("isSubscriptionType", false);
        PaymentActivity activity = Robolectric.buildActivity(PaymentActivity.class, intent).setup().get();
        TestData.waitFor("store set-up", () -> true);
        return activity;
    }

    @Test
    public void purchaseReturnsTheVerifiedPurchaseAndCancelReturnsTheError() throws Exception {
        // The store signs with the private half of the pair whose public half is the configured
        // public_key, so this purchase can pass the activity's verification.
        PlayBillingStore.forTest(keys.getPrivate());
        PaymentActivity activity = pay("eval_speaking");
        buyScreenAnswers(activity, Activity.RESULT_OK);
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        Intent result = shadowOf(activity).getResultIntent();
        assertEquals("eval_speaking", result.getStringExtra("skuID"));
        Purchase purchase = new Gson().fromJson(result.getStringExtra("payload"), Purchase.class);
        // The payload is the user id and the SKU joined by an underscore: u1 and eval_speaking
        // give u1_eval_speaking.
        assertEquals("u1_eval_speaking", purchase.getDeveloperPayload());
        assertTrue(InfiniteApp.getPref().getSkuPurchaseStatus("eval_speaking"));

        // The store keyed above is still in place, so only the buy screen's cancel makes this
        // second launch fail.
        activity = pay("eval_writing");
        buyScreenAnswers(activity, Activity.RESULT_CANCELED);
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
        result = shadowOf(activity).getResultIntent();
        assertEquals("eval_writing", result.getStringExtra("skuID"));
        assertEquals("Payment failed!", result.getStringExtra("displayError"));
        assertFalse(InfiniteApp.getPref().getSkuPurchaseStatus("eval_writing"));
    }

    @Test
    public void anOwnedItemIsNotBoughtAgain() throws Exception {
        // Listing inapp:eval_speaking makes the store report that item as owned, so the activity
        // ends during setup without any buy screen being answered.
        PlayBillingStore.forTest(keys.getPrivate(), "inapp:eval_speaking");
        PaymentActivity activity = pay("eval_speaking");
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
        assertEquals("Item already owned", shadowOf(activity).getResultIntent().getStringExtra("error"));
    }

    @Test
    public void theUnpaidStoreCompletesNoPurchase() throws Exception {
        PaymentActivity activity = pay("eval_speaking");
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
        assertFalse(InfiniteApp.getPref().getSkuPurchaseStatus("eval_speaking"));
    }

    @Test
    public void signedOutUsersAreTurnedBack() throws Exception {
        InfiniteApp.getCurrentUser().setUserLoggedIn(false);
        PaymentActivity activity = pay("eval_speaking");
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
        assertEquals("User is not logged in", shadowOf(activity).getResultIntent().getStringExtra("error"));
    }
}
