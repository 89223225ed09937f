package com.melnezo.app.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.google.android.material.navigation.NavigationView;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.melnezo.app.InfiniteApp;
import com.melnezo.app.R;
import com.melnezo.app.activities.HomeScreenActivity;

import org.junit.Before;
import org.junit.BeforeClass;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

import standin.Backend;

/** Points the stand-ins at the ui tests' own data (src/test/resources/ui); each test starts signed out. */
public abstract class UiBase {

    @BeforeClass
    public static void useUiData() {
        System.setProperty("database.file", "src/test/resources/ui/database.json");
        System.setProperty("remoteconfig.file", "src/test/resources/ui/remote_config.properties");
        System.setProperty("storage.dir", System.getProperty("java.io.tmpdir") + "/ui-storage");
        Backend.start();
    }

    @Before
    public void freshTree() {
        FirebaseDatabase.reload();
        FirebaseAuth.getInstance().signOut();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The value at path in the database replacement, read as the app reads it. */
    static Object read(String path) {
        Object[] value = new Object[1];
        FirebaseDatabase.getInstance().getReference(path).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override public void onDataChange(DataSnapshot snapshot) { value[0] = snapshot.getValue(); }
            @Override public void onCancelled(DatabaseError error) { }
        });
        idle();
        return value[0];
    }

    /** The signed-in user's name and e-mail: in users/<uid>, and in the header of the home screen that home opens. */
    static void assertProfile(Intent home, String name, String email) {
        assertEquals(name, read("users/" + InfiniteApp.getCurrentUser().getUserId() + "/name"));
        assertEquals(email, read("users/" + InfiniteApp.getCurrentUser().getUserId() + "/emailId"));
        NavigationView drawer = Robolectric.buildActivity(HomeScreenActivity.class, home).setup().get()
                .findViewById(R.id.navigation_view);
        assertEquals(name, ((TextView) drawer.getHeaderView(0).findViewById(R.id.profileImage)).getText().toString());
        assertEquals(email, ((TextView) drawer.getHeaderView(0).findViewById(R.id.email)).getText().toString());
    }

    /** Answers the activity's last request for a result with the started intent itself (the stand-ins read it back). */
    static void answer(Activity activity, int resultCode) {
        ShadowActivity shadow = shadowOf(activity);
        Intent request = shadow.getNextStartedActivityForResult().intent;
        shadow.getNextStartedActivity();
        shadow.receiveResult(request, resultCode, request);
        idle();
    }
}
