/*
 * Compares what a free user and a top-plan subscriber see: how many listening sets are listed,
 * whether the upsell row shows, and whether the response screen's banner ad is visible. The same
 * home-to-listening path runs twice, the second time after reseeding the billing store with a
 * plan_c subscription and waiting until the app reports premium.
 */
package com.melnezo.app.purchase;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.melnezo.app.InfiniteApp;
import com.melnezo.app.R;
import com.melnezo.app.TestData;
import com.melnezo.app.activities.ContainerActivity;
import com.melnezo.app.activities.HomeScreenActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.PlayBillingStore;

@RunWith(RobolectricTestRunner.class)
public class GatingTest extends PurchaseBase {

    /** Opens the listening tile from home; returns the number of sets listed. */
    private static ContainerActivity listening(HomeScreenActivity home) throws InterruptedException {
        // Clicks the listening tile, builds the started screen from the captured intent, and
        // returns that screen once its list has a row; callers count the rows themselves.
        home.findViewById(R.id.listening_button).performClick();
        ContainerActivity screen = Robolectric.buildActivity(ContainerActivity.class,
                shadowOf(home).getNextStartedActivity()).setup().get();
        RecyclerView sets = screen.findViewById(R.id.recycler_view);
        TestData.waitFor("listening sets", () -> sets.getChildCount() > 0);
        return screen;
    }

    @Test
    public void theTopPlanListsMoreSetsHidesTheUpsellAndTheBanner() throws Exception {
        HomeScreenActivity home = Robolectric.buildActivity(HomeScreenActivity.class).setup().get();
        // The owned list must be loaded before the free counts mean anything; the free user sees
        // one set, the upsell and the ad.
        TestData.waitFor("home's inventory", () -> InfiniteApp.getPref().getOwnedSkuIdList() != null);
        ContainerActivity free = listening(home);
        assertEquals(1, ((RecyclerView) free.findViewById(R.id.recycler_view)).getChildCount());
        assertEquals(View.VISIBLE, free.findViewById(R.id.morePapers).getVisibility());
        assertEquals(View.VISIBLE, EvaluationTest.responses("q1").findViewById(R.id.adView).getVisibility());

        // A fresh home screen is built after reseeding so it reads the new inventory; the plan
        // lists three sets and hides the upsell and the ad.
        PlayBillingStore.forTest(keys.getPrivate(), "subs:plan_c");
        home = Robolectric.buildActivity(HomeScreenActivity.class).setup().get();
        TestData.waitFor("premium", InfiniteApp::isPremium);
        ContainerActivity paid = listening(home);
        assertEquals(3, ((RecyclerView) paid.findViewById(R.id.recycler_view)).getChildCount());
        assertEquals(View.GONE, paid.findViewById(R.id.morePapers).getVisibility());
        assertEquals(View.GONE, EvaluationTest.responses("q1").findViewById(R.id.adView).getVisibility());
    }
}
