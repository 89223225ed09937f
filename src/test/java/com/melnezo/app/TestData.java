package com.melnezo.app;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.melnezo.app.data.database.courses.CoursePriceTag;

import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.util.Base64;
import java.util.function.BooleanSupplier;

import standin.Backend;

/** Shared test setup: the tests' own data files, bounded waits, an app restart, a database read. */
public final class TestData {

    /** Points the database, Remote Config and Storage replacements at test files; call from @BeforeClass. */
    public static void use(String databaseFile, String remoteConfigFile) throws Exception {
        System.setProperty("database.file", path(databaseFile));
        System.setProperty("remoteconfig.file", path(remoteConfigFile));
        System.setProperty("storage.dir", Files.createTempDirectory("storage").toString());
        FirebaseDatabase.reload();
        Backend.start();
    }

    /** A new store key pair; Remote Config's file becomes a copy of remoteConfigFile with its public half as public_key. */
    public static KeyPair storeKey(String remoteConfigFile) throws Exception {
        KeyPair keys = KeyPairGenerator.getInstance("RSA").generateKeyPair();
        File config = File.createTempFile("remote-config", ".properties");
        Files.write(config.toPath(), (new String(Files.readAllBytes(new File(remoteConfigFile).toPath()), StandardCharsets.UTF_8)
                + "\npublic_key=" + Base64.getEncoder().encodeToString(keys.getPublic().getEncoded()) + "\n")
                .getBytes(StandardCharsets.UTF_8));
        System.setProperty("remoteconfig.file", config.getPath());
        return keys;
    }

    public static String path(String resource) {
        return new File(TestData.class.getResource("/testdata/" + resource).getPath()).getAbsolutePath();
    }

    /** Idles the main looper until the condition holds (background threads get up to 10 s). */
    public static void waitFor(String what, BooleanSupplier condition) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 10_000; System.currentTimeMillis() < end; Thread.sleep(20)) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
        }
        assertTrue("timed out waiting for " + what, condition.getAsBoolean());
    }

    /** A new process start: the store closes, then the manifest's application runs onCreate again. */
    public static void restart() throws InterruptedException {
        // The start's last background write (price tags from Remote Config) must end before the store closes.
        waitFor("start's price tags", () -> InfiniteApp.getBoxStore().boxFor(CoursePriceTag.class).count() > 0);
        InfiniteApp.getBoxStore().close();
        RuntimeEnvironment.getApplication().onCreate();
    }

    public static DataSnapshot read(String path) throws InterruptedException {
        DataSnapshot[] result = new DataSnapshot[1];
        FirebaseDatabase.getInstance().getReference(path).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override public void onDataChange(DataSnapshot snapshot) { result[0] = snapshot; }
            @Override public void onCancelled(DatabaseError error) { throw error.toException(); }
        });
        waitFor(path, () -> result[0] != null);
        return result[0];
    }
}
