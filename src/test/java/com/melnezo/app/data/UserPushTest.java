/*
 * Fills in the app's current user, pushes it and checks the fields under users/u68, then reloads
 * the tree and restarts the app to check that a new user object comes back with the same stored
 * fields and is written to the server again.
 */
package com.melnezo.app.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.FirebaseDatabase;
import com.melnezo.app.InfiniteApp;
import com.melnezo.app.TestData;
import com.melnezo.app.data.models.User;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** User.pushDataToServer writes users/<uid>; the user comes back from prefs after a restart. */
@RunWith(RobolectricTestRunner.class)
public class UserPushTest {

    @BeforeClass
    public static void data() throws Exception {
        // The empty background data means no users node exists when the test begins.
        TestData.use("background/empty.json", "background/rc.properties");
    }

    @Test
    public void pushWritesUserNodeAndRestartRestoresUser() throws Exception {
        User user = InfiniteApp.getCurrentUser();
        user.setUserId("u68");
        user.setName("Ana Silva");
        user.setEmailId("ana@example.com");
        user.setLoggedIn(true);
        user.setMobileVerified(true);
        // The node is absent before the push, so the later read proves that pushDataToServer wrote
        // it.
        assertFalse(TestData.read("users/u68").exists());
        user.pushDataToServer();
        DataSnapshot node = TestData.read("users/u68");
        assertEquals("Ana Silva", node.child("name").getValue());
        assertEquals("ana@example.com", node.child("emailId").getValue());

        FirebaseDatabase.reload(); // the server forgets; the start pushes the stored user again
        TestData.restart();
        User back = InfiniteApp.getCurrentUser();
        // A different instance shows the restart rebuilt the user, so the field checks below test
        // restored data rather than the old object.
        assertNotSame(user, back);
        assertEquals("u68", back.getUserId());
        assertEquals("Ana Silva", back.getName());
        assertTrue(back.isLoggedIn());
        assertTrue(back.getMobileVerified());
        // After the reload dropped the node, this read succeeds only if start-up wrote the stored
        // user back.
        assertEquals("Ana Silva", TestData.read("users/u68").child("name").getValue());
    }
}
