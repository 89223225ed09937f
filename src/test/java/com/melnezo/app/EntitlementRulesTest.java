/*
 * Tests how Remote Config's sku_data is read and how owned skus turn into paid tiers, section
 * limits and premium status. It runs under Robolectric against the tests' background database and
 * Remote Config files. Before each test the Remote Config file is fetched and activated again, so
 * a test that switches to another file leaves no trace for the next one. Owned skus are set
 * through InfiniteApp's preferences; what they unlock is then read from CommonUtilsKtKt and
 * InfiniteApp.isPremium.
 */
package com.melnezo.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.melnezo.app.data.models.AllSkuData;
import com.melnezo.app.remote.configs.RemoteConfig;
import com.melnezo.app.util.CommonUtilsKtKt;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

/** Rules behind the paid tiers: sku_data parsing, section limits per paid tier, isPremium. */
@RunWith(RobolectricTestRunner.class)
public class EntitlementRulesTest {

    @BeforeClass
    public static void data() throws Exception {
        // Points the database and Remote Config at the test files once for the class and starts
        // the backend.
        TestData.use("background/db.json", "background/rc.properties");
    }

    @Before
    public void activeConfig() {
        // This resets the property as well as re-fetching, because
        // skuDataReadsTheSameWithAndWithoutQuoting leaves it pointing at rc_plain.properties.
        System.setProperty("remoteconfig.file", TestData.path("background/rc.properties"));
        FirebaseRemoteConfig.getInstance().fetch(0);
        RemoteConfig.INSTANCE.activateFetched();
    }

    @Test
    public void skuDataReadsTheSameWithAndWithoutQuoting() {
        AllSkuData quoted = RemoteConfig.INSTANCE.getAllSkuData();
        // Mapping entry 1 (the second paid tier) lists two skus; the active ids are read from the
        // same configuration.
        assertEquals(Arrays.asList("tier_b", "tier_b_year"), quoted.getMapping().get(1));
        assertEquals(Arrays.asList("tier_a", "tier_b"), RemoteConfig.INSTANCE.getActiveSkuIds());

        // The same sku_data written without quoting must parse to an equal AllSkuData.
        System.setProperty("remoteconfig.file", TestData.path("background/rc_plain.properties"));
        FirebaseRemoteConfig.getInstance().fetch(0);
        RemoteConfig.INSTANCE.activateFetched();
        assertEquals(quoted, RemoteConfig.INSTANCE.getAllSkuData());
    }

    @Test
    public void sectionLimitsCountOnlyPaidTiers() {
        // With nothing owned, the free count for Speaking is 5.
        assertEquals(5, CommonUtilsKtKt.getTotalSectionCount("speaking_free", "Speaking"));
        // Owning only tier_b_year, which mapping entry 1 lists, makes position 1 paid and leaves
        // position 0 unpaid.
        InfiniteApp.getPref().setOwnedSkuIdList(Collections.singletonList("tier_b_year"));
        assertFalse(CommonUtilsKtKt.isPositionPaid(0));
        assertTrue(CommonUtilsKtKt.isPositionPaid(1));
        assertEquals(0, CommonUtilsKtKt.getSectionLimit(0, "Speaking"));
        assertEquals(20, CommonUtilsKtKt.getSectionLimit(1, "Speaking"));
        // The same Speaking total rises from 5 to 25 once that tier is owned.
        assertEquals(25, CommonUtilsKtKt.getTotalSectionCount("speaking_free", "Speaking"));
        // An unreadable remote value falls back to the built-in limit of that tier.
        assertEquals(100, CommonUtilsKtKt.getSectionLimit(1, "Listening"));
        // A section with no questions shows none.
        assertTrue(CommonUtilsKtKt.getItemsInRange(new ArrayList<>(), CommonUtilsKtKt.calculateIndices(3, 25, 0)).isEmpty());
    }

    @Test
    public void premiumNeedsAnOwnedSkuFromTheMapping() {
        // With no owned skus the user is not premium.
        assertFalse(InfiniteApp.isPremium());
        InfiniteApp.getPref().setOwnedSkuIdList(Arrays.asList("inapp_course_7", "speaking_evaluation"));
        // Owned skus that mapping entry 1 does not list ("inapp_course_7", "speaking_evaluation")
        // still leave the user not premium; adding tier_c makes it true.
        assertFalse(InfiniteApp.isPremium());
        InfiniteApp.getPref().setOwnedSkuIdList(Arrays.asList("inapp_course_7", "tier_c"));
        assertTrue(InfiniteApp.isPremium());
    }
}
