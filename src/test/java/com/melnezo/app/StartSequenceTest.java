/*
 * Checks that the application Robolectric creates from the manifest finishes its onCreate. It
 * expects the ObjectBox store to be open, an anonymous current user, the first-run sync flag
 * stored, and the background course sync to write its instructor. It uses the background test data
 * files.
 */
package com.melnezo.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.melnezo.app.data.database.courses.Instructor;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** InfiniteApp.onCreate, as the manifest starts it, runs to its end. */
@RunWith(RobolectricTestRunner.class)
public class StartSequenceTest {

    @BeforeClass
    public static void data() throws Exception {
        // Must run before the test so the sync reads the test database.
        TestData.use("background/db.json", "background/rc.properties");
    }

    @Test
    public void firstStartOpensStoreLoadsUserAndStartsSync() throws Exception {
        assertTrue(RuntimeEnvironment.getApplication() instanceof InfiniteApp);
        assertEquals(RuntimeEnvironment.getApplication(), InfiniteApp.context);
        assertFalse(InfiniteApp.getBoxStore().isClosed());
        assertNotNull(InfiniteApp.getCurrentUser());
        // On first start no one has logged in, so the user exists but has no id.
        assertNull(InfiniteApp.getCurrentUser().getUserId());
        assertTrue(InfiniteApp.getPref().getBoolean("courseSyncOnceDone", false));
        // The sync itself runs in the background after onCreate returns, so the test waits, for up
        // to 10 s, until the single instructor in db.json is stored.
        TestData.waitFor("first-run course sync", () ->
                InfiniteApp.getBoxStore().boxFor(Instructor.class).count() == 1);
    }
}
