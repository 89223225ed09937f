/*
 * Shared set-up for the listening and reading tests. The class first selects its own database and
 * Remote Config files. Before each test it reloads the database, activates the config, signs in a
 * user with storage and microphone permissions, and makes media that never completes. Helpers move
 * through the UI as a user does: openFromHome builds home and taps a tile, next builds the
 * activity that was last started, and rows waits for a list to reach a count before laying it out.
 * Billing set up by subscribe is cleared after each test, and the media directory and login flag
 * after the class.
 */
package com.melnezo.app.listenread;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.melnezo.app.InfiniteApp;
import com.melnezo.app.TestData;
import com.melnezo.app.activities.HomeScreenActivity;
import com.melnezo.app.data.models.User;
import com.melnezo.app.remote.configs.RemoteConfig;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.security.KeyPair;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import standin.PlayBillingStore;

/** The listening and reading tests' own data (testdata/listenread), a signed-in user, and the way in from home. */
public abstract class ListenReadBase {

    @BeforeClass
    public static void data() throws Exception {
        TestData.use("listenread/database.json", "listenread/remote_config.properties");
        // Media files are read from the listenread media folder while these tests run. noMedia
        // clears the property afterwards.
        System.setProperty("media.dir", TestData.path("listenread/media"));
    }

    @Before
    public void signedIn() {
        // Set again before each test, so that each one starts from the listenread config.
        System.setProperty("remoteconfig.file", TestData.path("listenread/remote_config.properties"));
        FirebaseDatabase.reload();
        // Signs out of Firebase auth, then makes the app's own user object a logged-in u1 with
        // login not skipped.
        FirebaseAuth.getInstance().signOut();
        activateConfig();
        User user = InfiniteApp.getCurrentUser();
        user.setUserId("u1");
        user.setName("Ana Lima");
        user.setUserLoggedIn(true);
        InfiniteApp.getPref().setLoginSkip(false);
        // Grants write-storage and record-audio permissions up front.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO);
        // Every audio file lasts ten minutes on Robolectric's media player and plays on (no completion event).
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            // Clearing the default events removes the completion event. 600,000 ms is the
            // ten-minute length that the lecture checks expect.
            ShadowMediaPlayer.MediaInfo info = new ShadowMediaPlayer.MediaInfo();
            info.events.clear();
            info.duration = 600_000;
            return info;
        });
    }

    @After
    public void unpaid() {
        // Clears the owned purchase, so a subscription made by subscribe does not reach the next
        // test.
        PlayBillingStore.forTest(null);
    }

    @AfterClass
    public static void noMedia() {
        System.clearProperty("media.dir");
        // Drops the login flag set in signedIn, so later classes start logged out.
        InfiniteApp.getCurrentUser().setUserLoggedIn(false);
    }

    private static void activateConfig() {
        // fetch(0) rereads the config file, and the app's own RemoteConfig then activates it.
        FirebaseRemoteConfig.getInstance().fetch(0);
        RemoteConfig.INSTANCE.activateFetched();
    }

    /** The store owns the subscription sku, signed with a new key whose public half Remote Config gives the app. */
    static void subscribe(String sku) throws Exception {
        // storeKey puts the new public key into the listenread config. The config must therefore
        // be activated again before purchases signed with the private key are offered.
        KeyPair keys = TestData.storeKey(TestData.path("listenread/remote_config.properties"));
        activateConfig();
        PlayBillingStore.forTest(keys.getPrivate(), "subs:" + sku);
    }

    /** Home, then the tile: the screen the tile starts. */
    static Activity openFromHome(int tile) throws Exception {
        // Idles the main looper after setup, so home's posted work runs before the tile click.
        HomeScreenActivity home = Robolectric.buildActivity(HomeScreenActivity.class).setup().get();
        idle();
        home.findViewById(tile).performClick();
        return next(home);
    }

    /** Builds and shows the activity that from started last. */
    static Activity next(Activity from) throws Exception {
        // Fails with the activity's name when nothing was started.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing started from " + from, intent);
        // Builds the started class from the intent's component name, passing the intent on, then
        // idles so its posted work runs.
        Activity opened = Robolectric.buildActivity(
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
        idle();
        return opened;
    }

    static Fragment fragment(Activity activity, String tag) {
        return ((AppCompatActivity) activity).getSupportFragmentManager().findFragmentByTag(tag);
    }

    static RecyclerView rows(Activity activity, int id, int count) throws Exception {
        RecyclerView list = activity.findViewById(id);
        // Waits until the adapter exists and holds exactly count rows. The layout that follows
        // gives row() view holders to return.
        TestData.waitFor(count + " rows", () -> list.getAdapter() != null && list.getAdapter().getItemCount() == count);
        layout(activity);
        return list;
    }

    /** The rows in the order the list shows them (the keys of the loaded map). */
    static List<String> order(String... ids) {
        // HashMap order depends on the keys' hashes, not on insertion. Tests therefore find a
        // row's position through this list instead of assuming that set1 comes first.
        HashMap<String, Boolean> map = new HashMap<>();
        for (String id : ids) map.put(id, true);
        return new ArrayList<>(map.keySet());
    }

    static View row(RecyclerView list, int position) {
        // Returns a view holder only for a laid-out row, so call rows or layout first.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    static void layout(Activity activity) {
        View root = activity.getWindow().getDecorView();
        // A fixed 480 × 4000 px window lets RecyclerView bind and position rows as it would on a
        // device.
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 4000);
    }

    static void idle() {
        // Runs all main-looper tasks that are already due, without moving the clock.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void advance(Duration time) {
        // Moves the main looper's clock forward by time, running posted and delayed tasks that
        // fall due within that span.
        shadowOf(Looper.getMainLooper()).idleFor(time);
    }
}
