/*
 * Opens the subscription screen from the drawer while the store owns plan_a, and checks each plan
 * page's price and button state. It then subscribes to the Recommended plan and checks every place
 * the purchase is recorded: the prefs flag, premium status, a logged purchase event, a passbook
 * entry and the now disabled button. pages finds plan pages by the text of their planTextView, and
 * text reads any TextView by id.
 */
package com.melnezo.app.purchase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.navigation.NavigationView;
import com.google.firebase.database.DataSnapshot;
import com.melnezo.app.InfiniteApp;
import com.melnezo.app.R;
import com.melnezo.app.TestData;
import com.melnezo.app.activities.ContainerActivity;
import com.melnezo.app.activities.HomeScreenActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.HashMap;
import java.util.Map;

import standin.PlayBillingStore;

@RunWith(RobolectricTestRunner.class)
public class SubscriptionTest extends PurchaseBase {

    @Test
    public void plansShowStorePricesGreyTheOwnedOneAndSubscribeRecordsThePurchase() throws Exception {
        PlayBillingStore.forTest(keys.getPrivate(), "subs:plan_a");
        HomeScreenActivity home = Robolectric.buildActivity(HomeScreenActivity.class).setup().get();
        // Waits until the home screen has stored plan_c's details before opening the plans screen.
        TestData.waitFor("home's inventory", () -> InfiniteApp.getPref().getSkuDetail("plan_c") != null);
        ((NavigationView) home.findViewById(R.id.navigation_view)).getMenu().performIdentifierAction(R.id.subscription, 0);
        ContainerActivity screen = Robolectric.buildActivity(ContainerActivity.class,
                shadowOf(home).getNextStartedActivity()).setup().get();
        TestData.waitFor("store set-up", () -> true);

        Map<String, View> pages = pages(screen.findViewById(R.id.viewpager));
        assertEquals(3, pages.size());
        // Only plan_a is owned, and the Beginner page's button is the disabled one.
        assertFalse(pages.get("Beginner").findViewById(R.id.subscribeNowBtn).isEnabled());
        View recommended = pages.get("Recommended");
        assertEquals("$", text(recommended, R.id.moneySymbolTextView));
        // The price is split into a symbol and a number. This page is plan_b's, bought below, and
        // its 2990000 micros show as $ and 2.99.
        assertEquals("2.99", text(recommended, R.id.priceTextView));
        assertEquals("3.49", text(pages.get("Advance"), R.id.priceTextView));

        recommended.findViewById(R.id.subscribeNowBtn).performClick();
        // Waits until the click has produced an intent-sender request, which buyScreenAnswers then
        // answers.
        TestData.waitFor("purchase flow", () -> shadowOf(screen).getLastIntentSenderRequest() != null);
        buyScreenAnswers(screen, Activity.RESULT_OK);

        assertTrue(InfiniteApp.getPref().getSkuPurchaseStatus("plan_b"));
        assertTrue(InfiniteApp.isPremium());
        boolean purchaseLogged = false; // the analytics purchase event, as the Facebook tracker's stand-in logs it
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("AppEventsLogger")) {
            // The |= keeps the flag true once any entry under the tag starts with the purchase
            // amount 2.99.
            purchaseLogged |= item.msg.startsWith("purchase 2.99");
        }
        assertTrue(purchaseLogged);
        DataSnapshot passbook = TestData.read("users/u1/passbook");
        assertEquals(1, passbook.getChildrenCount());
        // The single passbook entry carries developer payload u1_plan_b, the user id joined to the
        // bought SKU.
        assertEquals("u1_plan_b", passbook.getChildren().iterator().next().child("developerPayload").getValue());
        // Pages are looked up again after the purchase, and the Recommended button must now be
        // disabled like the owned plan's.
        assertFalse(pages(screen.findViewById(R.id.viewpager)).get("Recommended").findViewById(R.id.subscribeNowBtn).isEnabled());
    }

    /** The pager's pages by plan name. */
    static Map<String, View> pages(ViewPager pager) {
        // Only children that contain a planTextView count, and a later page with the same plan
        // name replaces an earlier one.
        Map<String, View> pages = new HashMap<>();
        for (int i = 0; i < pager.getChildCount(); i++) {
            View page = pager.getChildAt(i);
            if (page.findViewById(R.id.planTextView) != null) pages.put(text(page, R.id.planTextView), page);
        }
        return pages;
    }

    static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }
}
