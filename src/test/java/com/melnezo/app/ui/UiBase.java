package com.melnezo.app.ui;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.FirebaseDatabase;

import org.junit.Before;
import org.junit.BeforeClass;

/** Points the stand-ins at the ui tests' own data (src/test/resources/ui) and starts each test signed out. */
public abstract class UiBase {

    @BeforeClass
    public static void useUiData() {
        System.setProperty("database.file", "src/test/resources/ui/database.json");
        System.setProperty("remoteconfig.file", "src/test/resources/ui/remote_config.properties");
        System.setProperty("storage.dir", System.getProperty("java.io.tmpdir") + "/ui-storage");
    }

    @Before
    public void freshTree() {
        FirebaseDatabase.reload();
        FirebaseAuth.getInstance().signOut();
    }
}
