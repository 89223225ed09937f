/*
 * Loads the background data set once for the class. It then reads two values from RemoteConfig and
 * waits for the price-tag cache, asserting tag 7's SKU and a discount of 10.
 */
package com.melnezo.app.remote;

import static org.junit.Assert.assertEquals;

import com.melnezo.app.TestData;
import com.melnezo.app.data.database.objectBox.PriceTagBoxHelper;
import com.melnezo.app.remote.configs.RemoteConfig;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The start fetches and activates Remote Config and caches course_pricing_tags. */
@RunWith(RobolectricTestRunner.class)
public class RemoteConfigFetchTest {

    @BeforeClass
    public static void data() throws Exception {
        TestData.use("background/db.json", "background/rc.properties");
    }

    @Test
    public void startActivatesFetchedValuesAndCachesPriceTags() throws Exception {
        assertEquals(3, RemoteConfig.INSTANCE.getFreeOnlineResponse());
        assertEquals(5, RemoteConfig.INSTANCE.getRatingSession()); // a default from the XML
        // Tag 8 being found is taken as the cache being filled, so tag 7 is then read without
        // waiting.
        TestData.waitFor("price tags", () -> PriceTagBoxHelper.INSTANCE.findPriceTag(8) != null);
        assertEquals("inapp_course_7", PriceTagBoxHelper.INSTANCE.findPriceTag(7).getSkuId());
        // The zero delta means the discount must be exactly 10.
        assertEquals(10f, PriceTagBoxHelper.INSTANCE.findPriceTag(7).getDiscount(), 0f);
    }
}
