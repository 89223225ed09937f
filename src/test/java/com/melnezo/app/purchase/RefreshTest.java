/*
 * Checks that the owned items and prices kept in prefs follow the store. The home screen loads the
 * store's inventory into prefs and ObjectBox, and a PURCHASES_UPDATED broadcast reloads it after
 * the store's state has changed.
 */
package com.melnezo.app.purchase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.melnezo.app.InfiniteApp;
import com.melnezo.app.TestData;
import com.melnezo.app.activities.HomeScreenActivity;
import com.melnezo.app.util.iab.SkuDetails;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.PlayBillingStore;

@RunWith(RobolectricTestRunner.class)
public class RefreshTest extends PurchaseBase {

    @Test
    public void homeAndPurchaseUpdatesRefreshOwnedItemsAndPrices() throws Exception {
        PlayBillingStore.forTest(keys.getPrivate(), "inapp:eval_speaking");
        Robolectric.buildActivity(HomeScreenActivity.class).setup();
        // The presence of plan_b's detail is the sign that the home screen's inventory load has
        // run.
        TestData.waitFor("home's inventory", () -> InfiniteApp.getPref().getSkuDetail("plan_b") != null);
        assertTrue(InfiniteApp.getPref().getSkuPurchaseStatus("eval_speaking"));
        assertEquals("eval_speaking", InfiniteApp.getPref().getPurchaseList().get(0).getSku());
        // Prices are in micros: 2990000 is 2.99 and 4500000 is 4.50.
        assertEquals(2990000, InfiniteApp.getPref().getSkuDetail("plan_b").getPriceAmountMicros());
        assertEquals(4500000, InfiniteApp.getPref().getSkuDetail("eval_speaking").getPriceAmountMicros());
        assertEquals(5, InfiniteApp.getBoxStore().boxFor(SkuDetails.class).count());
        // Owning an in-app item alone does not make the user premium.
        assertFalse(InfiniteApp.isPremium());

        PlayBillingStore.forTest(keys.getPrivate(), "subs:plan_a");
        // The store now owns only subs:plan_a, so after the broadcast the user turns premium and
        // eval_speaking loses its owned flag.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent("com.android.vending.billing.PURCHASES_UPDATED"));
        TestData.waitFor("updated purchases", InfiniteApp::isPremium);
        assertFalse(InfiniteApp.getPref().getSkuPurchaseStatus("eval_speaking"));
    }
}
