package com.melnezo.app.ui;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import org.junit.Before;
import org.junit.BeforeClass;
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

    /** Answers the activity's last request for a result with the started intent itself (the stand-ins read it back). */
    static void answer(Activity activity, int resultCode) {
        ShadowActivity shadow = shadowOf(activity);
        Intent request = shadow.getNextStartedActivityForResult().intent;
        shadow.getNextStartedActivity();
        shadow.receiveResult(request, resultCode, request);
        idle();
    }
}
