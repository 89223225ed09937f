/*
 * Checks two sync runs over a fixed background data set into ObjectBox. The first is the run at
 * app start for a signed-out user, awaited until a course with its module, one promo and the
 * vocabulary flag are present. Then user u65 signs in and syncAll runs again, which adds purchase
 * records from transactions. The word box is emptied between runs, so a still-empty box afterwards
 * shows the words were not pulled again.
 */
package com.melnezo.app.sync;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.melnezo.app.InfiniteApp;
import com.melnezo.app.TestData;
import com.melnezo.app.data.database.courses.Course;
import com.melnezo.app.data.database.courses.Instructor;
import com.melnezo.app.data.database.courses.progress.CourseProgress;
import com.melnezo.app.data.database.objectBox.CourseProgressBoxHelper;
import com.melnezo.app.data.database.objectBox.CoursesBoxHelper;
import com.melnezo.app.data.models.User;
import com.melnezo.app.data.models.VocabWord;
import com.melnezo.app.data.models.promotions.CourseTextPromo;

import io.objectbox.BoxStore;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** SyncManger.syncAll() brings courses, transactions, promos and words into ObjectBox. */
@RunWith(RobolectricTestRunner.class)
public class SyncAllTest {

    @BeforeClass
    public static void data() throws Exception {
        // Data files are selected once for the class, before the app's start sync reads them.
        TestData.use("background/db.json", "background/rc.properties");
    }

    @Test
    public void syncAllFillsStoreAndKeepsOnceOnlyFlags() throws Exception {
        BoxStore store = InfiniteApp.getBoxStore();
        // The start ran syncAll for a signed-out user: everything but transactions.
        // A course is stored before its modules, so the wait includes them. Level lvC has no words
        // yet, and the other levels' words are kept.
        TestData.waitFor("start sync", () -> store.boxFor(Course.class).count() == 1
                && CoursesBoxHelper.INSTANCE.findCourse("crs7").modules.size() == 1
                && store.boxFor(CourseTextPromo.class).count() == 1
                && InfiniteApp.getPref().getBoolean("vocabDownloaded", false));
        // One course, its instructor and two words are what the data set yields on the first run.
        Course course = CoursesBoxHelper.INSTANCE.findCourse("crs7");
        assertEquals("Pronunciation basics", course.getTitle());
        assertEquals("Lee Park", course.getInstructor().getTarget().getName());
        assertEquals(1, course.modules.size());
        assertEquals(1, store.boxFor(Instructor.class).count());
        assertEquals(2, store.boxFor(VocabWord.class).count());
        // No progress rows exist yet, since transactions are skipped while signed out.
        assertEquals(0, store.boxFor(CourseProgress.class).count());

        User user = InfiniteApp.getCurrentUser();
        user.setUserId("u65");
        user.setLoggedIn(true);
        // The words are removed so any second download would show up in the count.
        store.boxFor(VocabWord.class).removeAll();
        SyncManger.INSTANCE.syncAll();
        // The transaction for crs7 becomes a progress row asynchronously, so the test waits for
        // it.
        TestData.waitFor("transactions", () -> CourseProgressBoxHelper.INSTANCE.findCourseProgress("crs7") != null);
        CourseProgress bought = CourseProgressBoxHelper.INSTANCE.findCourseProgress("crs7");
        assertTrue(bought.isPurchased());
        // The price is compared with zero tolerance.
        assertEquals(4.5f, bought.getPurchasePrice(), 0f);
        assertNull("a failed payment creates no record", CourseProgressBoxHelper.INSTANCE.findCourseProgress("crs8"));
        // Flags kept: words are not pulled again, courses not within 3 hours.
        assertTrue(InfiniteApp.getPref().getBoolean("courseSyncOnceDone", false));
        assertEquals(0, store.boxFor(VocabWord.class).count());
        // Still one course, since the second run does not store courses again.
        assertEquals(1, store.boxFor(Course.class).count());
    }
}
