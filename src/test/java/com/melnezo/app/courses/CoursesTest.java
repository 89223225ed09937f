/*
 * End-to-end Robolectric tests of the course screens on the tests' own two courses: the home
 * carousel, the all-courses list, course details before purchase, unlocking and buying, study and
 * playback, offline download, the instructor profile, and progress kept across a restart. Class
 * setup writes small media files to a temporary folder, rewrites the course database so its media
 * URLs point at the backend, and puts a generated store key into a copy of the Remote Config file.
 * Before each test the code waits for the background sync to store both courses and their price
 * tags. The helpers at the end open course screens, lay out RecyclerViews so their rows exist,
 * find views by their text, and reach into the player's MediaPlayer to check what is playing.
 */
package com.melnezo.app.courses;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.firebase.database.FirebaseDatabase;
import com.melnezo.app.InfiniteApp;
import com.melnezo.app.R;
import com.melnezo.app.TestData;
import com.melnezo.app.activities.ContainerFullScreenActivity;
import com.melnezo.app.activities.FullScreenVideoPlayerActivity;
import com.melnezo.app.activities.HomeScreenActivity;
import com.melnezo.app.activities.PaymentActivity;
import com.melnezo.app.activities.course.CourseFullScreenActivity;
import com.melnezo.app.activities.course.CoursesContainerActivity;
import com.melnezo.app.data.database.courses.CoursePriceTag;
import com.melnezo.app.data.database.courses.progress.CourseContentStatus;
import com.melnezo.app.data.database.courses.progress.CourseStatus;
import com.melnezo.app.data.database.objectBox.CourseContentProgressBoxHelper;
import com.melnezo.app.data.database.objectBox.CourseProgressBoxHelper;
import com.melnezo.app.data.database.objectBox.CoursesBoxHelper;
import com.melnezo.app.data.database.objectBox.SkuDetailsBoxHelper;
import com.melnezo.app.data.models.User;
import com.melnezo.app.databinding.FragmentInstructorInfoBinding;
import com.melnezo.app.databinding.ItemCourseModuleBinding;
import com.melnezo.app.fragments.courseFragments.CourseFragment;
import com.melnezo.app.fragments.courseFragments.CourseInfoFragment;
import com.melnezo.app.util.iab.Purchase;
import com.melnezo.app.util.iab.SkuDetails;
import com.melnezo.app.util.videoPlayer.ExoHelper;
import com.melnezo.app.util.videoPlayer.download.DownloadTracker;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyPair;
import java.util.Collections;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import standin.Backend;
import standin.PlayBillingStore;

/** Courses and video, on the tests' own courses (testdata/courses) served by the backend. */
@RunWith(RobolectricTestRunner.class)
public class CoursesTest {

    /**
     * Made once per class; its public half goes into Remote Config as public_key, and its private
     * half is handed to PlayBillingStore.forTest in the purchase test.
     */
    static KeyPair storeKey;

    @BeforeClass
    public static void data() throws Exception {
        // Backend.start returns the base URL that the media names are appended to, here and in
        // assertPlays.
        String url = Backend.start();
        File media = Files.createTempDirectory("course-media").toFile();
        for (String name : new String[] {"promo.mp4", "fc1.mp4", "pc1.mp4", "pc2.wav", "pc3.pdf"}) {
            // Each file holds "media <name>" as text; the download test compares the downloaded
            // bytes against this.
            Files.write(new File(media, name).toPath(), ("media " + name).getBytes(StandardCharsets.UTF_8));
        }
        File db = File.createTempFile("courses", ".json");
        // Every @MEDIA@ placeholder in the course database becomes the backend URL, so the course
        // content streams from it.
        Files.write(db.toPath(), new String(Files.readAllBytes(new File(TestData.path("courses/db.json")).toPath()),
                StandardCharsets.UTF_8).replace("@MEDIA@", url).getBytes(StandardCharsets.UTF_8));
        // storeKey sets remoteconfig.file itself, which is why only the database, storage and
        // media properties are set after it.
        storeKey = TestData.storeKey(TestData.path("courses/rc.properties"));
        System.setProperty("database.file", db.getPath());
        System.setProperty("storage.dir", Files.createTempDirectory("storage").toString());
        System.setProperty("media.dir", media.getPath());
        // Makes the database replacement read the rewritten file set just above.
        FirebaseDatabase.reload();
    }

    @AfterClass
    public static void defaultMedia() {
        // System properties are JVM-wide, so without this later test classes would keep reading
        // this class's temporary media folder.
        System.clearProperty("media.dir");
    }

    @Before
    public void synced() throws Exception {
        // Every media source reports 60 s of length and no preparation delay. The study test idles
        // 58 of those 60 s, and the restart test resumes at 20 s.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60_000, 0));
        // The sync runs in the background, so each test waits (up to 10 s) for both courses and at
        // least one price tag before it touches a screen.
        TestData.waitFor("courses synced", () -> CoursesBoxHelper.INSTANCE.getAvailableCourses().size() == 2
                && InfiniteApp.getBoxStore().boxFor(CoursePriceTag.class).count() > 0);
    }

    @Test
    public void carouselAndAllCoursesShowPricesAndPromos() throws Exception {
        // 4,000,000 micros is $4.00; the all-courses row for the paid course shows it as "$4".
        SkuDetails details = new SkuDetails("inapp", "{\"productId\":\"course_five\",\"price_amount_micros\":4000000,"
                + "\"price_currency_code\":\"USD\"}");
        SkuDetailsBoxHelper.INSTANCE.putSkuDetails(Collections.singletonList(details));
        HomeScreenActivity home = Robolectric.buildActivity(HomeScreenActivity.class).setup().get();
        RecyclerView carousel = home.findViewById(R.id.coursesRecyclerView);
        // Rows appear only after the adapter receives its data, so the count is polled rather than
        // read once.
        TestData.waitFor("carousel", () -> rows(carousel) == 2);
        assertEquals("Speaking warm-up|Short drills|Free|TOEFL|1 videos", text(row(carousel, 0)));
        assertEquals("Listening mastery|Lectures decoded|Half price|TOEFL|2 videos|1 PDFs", text(row(carousel, 1)));
        row(carousel, 1).performClick();
        // Tapping the second carousel row starts the course screen for paid1.
        assertEquals("paid1", courseOf(shadowOf(home).getNextStartedActivity()));

        home.findViewById(R.id.view_all_courses).performClick();
        // Builds the all-courses screen from the intent that home started, as the system would.
        Activity all = Robolectric.buildActivity(CoursesContainerActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        RecyclerView list = all.findViewById(R.id.rv_courses_specific);
        TestData.waitFor("all courses", () -> rows(list) == 2);
        assertEquals("Speaking warm-up|Short drills|Free|Free|TOEFL|1 videos", text(row(list, 0)));
        assertEquals("Listening mastery|Lectures decoded|Half price|$4|TOEFL|2 videos|1 PDFs|$8", text(row(list, 1)));
        row(list, 0).performClick();
        // The course screen starts only after the tap is processed, so this waits for it before
        // reading it.
        TestData.waitFor("course opened", () -> shadowOf(all).peekNextStartedActivity() != null);
        assertEquals("free1", courseOf(shadowOf(all).getNextStartedActivity()));
    }

    @Test
    public void detailsBeforePurchasePreviewPromoAndLockedContent() throws Exception {
        AppCompatActivity course = open("paid1");
        // Before purchase the course opens on its info fragment, which shows the description.
        assertTrue(fragment(course) instanceof CourseInfoFragment);
        assertTrue(text(course.findViewById(R.id.courseInfoContainer)), text(course.findViewById(R.id.courseInfoContainer))
                .contains("Notes, lectures and answers."));
        RecyclerView contents = course.findViewById(R.id.rv_course_content);
        // The content list for paid1 lays out five rows.
        assertEquals(5, rows(contents));

        contentRow(course, "Taking notes").performClick();
        // "Taking notes" plays as a preview in the full-screen player without a purchase.
        assertPlays(video(course), "pc1.mp4");
        contentRow(course, "Lecture audio").performClick();
        // Locked content shows a dialog instead of starting any screen.
        assertTrue("locked content asks to sign in and buy", ShadowDialog.getLatestDialog() instanceof SweetAlertDialog);
        assertNull(shadowOf(course).getNextStartedActivity());
        // Tapping the video area plays the course promo.
        course.findViewById(R.id.videoContainer).performClick();
        assertPlays(video(course), "promo.mp4");
    }

    @Test
    public void unlockFreeCourseAndBuyPaidOneThroughTheStore() throws Exception {
        // The purchase is stored under this user id; the transaction check below reads the path
        // for stud39.
        login("stud39");
        AppCompatActivity free = open("free1");
        // For the free course the buy button unlocks it directly and switches to the course
        // fragment.
        free.findViewById(R.id.buyButton).performClick();
        TestData.waitFor("free course opened", () -> fragment(free) instanceof CourseFragment);
        assertTrue(CourseProgressBoxHelper.INSTANCE.findCourseProgress("free1").isPurchased());

        AppCompatActivity paid = open("paid1");
        // Before forTest the store only cancels, and no progress record is created for paid1.
        assertEquals(Activity.RESULT_CANCELED, buy(paid));
        assertNull("the unpaid store sells nothing", CourseProgressBoxHelper.INSTANCE.findCourseProgress("paid1"));

        PlayBillingStore.forTest(storeKey.getPrivate());
        // The finally resets the store so later tests see the default that sells nothing.
        try {
            assertEquals(Activity.RESULT_OK, buy(paid));
            TestData.waitFor("payment verified", () -> fragment(paid) instanceof CourseFragment);
            assertTrue(CourseProgressBoxHelper.INSTANCE.findCourseProgress("paid1").isPurchased());
            // Only the first transaction under the user is checked, for its status and sku.
            Map<?, ?> transactions = (Map<?, ?>) TestData.read("courses/course_transactions/transactions/stud39").getValue();
            Map<?, ?> transaction = (Map<?, ?>) transactions.values().iterator().next();
            assertEquals("success", transaction.get("payment_status"));
            assertEquals("course_five", transaction.get("payment_sku_id"));
        } finally {
            PlayBillingStore.forTest(null);
        }
    }

    @Test
    public void studyResumesNextContentPlaysAudioOpensPdfAndSavesProgress() throws Exception {
        // Marks paid1 as bought locally so the screen opens on the course fragment.
        purchased("paid1");
        ActivityController<CourseFullScreenActivity> controller = controller("paid1");
        AppCompatActivity course = controller.get();
        assertTrue(fragment(course) instanceof CourseFragment);
        // A first open of a bought course starts with the promo.
        assertPlays(course, "promo.mp4");
        contentRow(course, "Answer key").performClick();
        // A PDF item leaves the app through an ACTION_VIEW intent with the PDF type.
        Intent pdf = shadowOf(course).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, pdf.getAction());
        assertEquals("application/pdf", pdf.getType());
        contentRow(course, "Taking notes").performClick();
        assertPlays(course, "pc1.mp4");
        // 58 s into the 60 s clip; pausing and stopping the screen then saves progress, and the
        // rollup is written in the background.
        ShadowLooper.idleMainLooper(58, TimeUnit.SECONDS);
        controller.pause().stop();
        TestData.waitFor("course rollup", () -> CourseProgressBoxHelper.INSTANCE.findCourseProgress("paid1")
                .getProgressPercentage() > 0);
        assertEquals(CourseContentStatus.COMPLETED, CourseContentProgressBoxHelper.INSTANCE.findContentProgress("paid1:pm1:pc1").getStatus());
        assertEquals(CourseStatus.IN_PROGRESS, CourseProgressBoxHelper.INSTANCE.findCourseProgress("paid1").getStatus());
        // After pc1 is completed the course rollup is exactly 1/3, to within 0.001.
        assertEquals(1 / 3f, CourseProgressBoxHelper.INSTANCE.findCourseProgress("paid1").getProgressPercentage(), 0.001f);

        AppCompatActivity again = open("paid1");
        // Reopening resumes with the next item, pc2.wav, rather than the promo.
        assertPlays(again, "pc2.wav");
    }

    @Test
    public void playerControlsSeekSpeedFullScreenAndCastButton() throws Exception {
        purchased("paid1");
        ActivityController<CourseFullScreenActivity> controller = controller("paid1");
        AppCompatActivity course = controller.get();
        assertPlays(course, "promo.mp4");
        // After 15 s, fast-forward lands on 25,000 ms and rewind returns to 15,000 ms, each within
        // 500 ms.
        ShadowLooper.idleMainLooper(15, TimeUnit.SECONDS);
        course.findViewById(R.id.exo_ffwd).performClick();
        TestData.waitFor("+10 s", () -> Math.abs(player(course).getCurrentPosition() - 25_000) < 500);
        course.findViewById(R.id.exo_rew).performClick();
        TestData.waitFor("-10 s", () -> Math.abs(player(course).getCurrentPosition() - 15_000) < 500);

        TextView speed = course.findViewById(R.id.tv_playback_control);
        assertEquals("1.0x", speed.getText().toString());
        speed.performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // Item 4 of the speed list is 1.5x; choosing it updates the label and dismisses the
        // dialog.
        dialog.getListView().performItemClick(null, 4, 4);
        assertEquals("1.5x", speed.getText().toString());
        assertFalse(dialog.isShowing());

        View playerView = course.findViewById(R.id.playerFrameLayout);
        course.findViewById(R.id.full_screen_toggle).performClick();
        // Entering full screen requests sensor landscape and stretches the player to MATCH_PARENT
        // height.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE, course.getRequestedOrientation());
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, playerView.getLayoutParams().height);
        RuntimeEnvironment.setQualifiers("+land");
        // Simulates a rotation. assertSame shows that the screen handles the change itself instead
        // of being recreated.
        controller.configurationChange();
        assertSame("the rotation keeps the screen", course, controller.get());
        course.findViewById(R.id.full_screen_toggle).performClick();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, course.getRequestedOrientation());
        // Leaving full screen restores portrait and the fixed player height from the dimension
        // resource.
        assertEquals(course.getResources().getDimensionPixelSize(R.dimen.video_player_height), playerView.getLayoutParams().height);

        assertEquals("no Cast device: the Cast button stays hidden", View.GONE,
                course.findViewById(R.id.media_route_button).getVisibility());
    }

    @Test
    public void downloadAndRemoveContentForOfflinePlay() throws Exception {
        purchased("paid1");
        AppCompatActivity course = open("paid1");
        // Before any download the row shows the download icon.
        assertEquals(R.drawable.ic_download, shadowOf(icon(course, "Taking notes").getDrawable()).getCreatedFromResId());
        icon(course, "Taking notes").performClick();
        DownloadTracker tracker = ExoHelper.INSTANCE.getDownloadTracker();
        // The same URL the content row uses: the backend base plus the file name.
        Uri uri = Uri.parse(Backend.start() + "pc1.mp4");
        // The download runs on the tracker's own thread, so both its stored state and the icon are
        // polled.
        TestData.waitFor("download", () -> tracker.isDownloaded(uri));
        TestData.waitFor("done icon", () -> shadowOf(icon(course, "Taking notes").getDrawable()).getCreatedFromResId()
                == R.drawable.ic_download_complete);
        // The local copy holds exactly the bytes written during class setup.
        assertEquals("media pc1.mp4", new String(Files.readAllBytes(tracker.getDownloadedFile(uri).toPath()), StandardCharsets.UTF_8));
        contentRow(course, "Taking notes").performClick();
        TestData.waitFor("playing the download", () -> player(course) != null && player(course).isPlaying());
        // A downloaded item plays from its local file URI instead of the backend URL.
        assertEquals(DataSource.toDataSource(Uri.fromFile(tracker.getDownloadedFile(uri)).toString()),
                shadowOf(player(course)).getDataSource());

        // A second tap on a downloaded item asks to confirm; the positive button removes both the
        // stored entry and the file.
        icon(course, "Taking notes").performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestData.waitFor("removed icon", () -> shadowOf(icon(course, "Taking notes").getDrawable()).getCreatedFromResId()
                == R.drawable.ic_download);
        assertFalse(tracker.isDownloaded(uri));
        assertFalse(tracker.getDownloadedFile(uri).exists());
    }

    @Test
    public void instructorProfileListsTheirCourses() throws Exception {
        AppCompatActivity course = open("paid1");
        // The instructor's name in the course info opens their profile screen.
        find(course.findViewById(R.id.courseInfoContainer), "Mira Costa").performClick();
        Intent profile = shadowOf(course).getNextStartedActivity();
        Activity instructor = Robolectric.buildActivity(ContainerFullScreenActivity.class, profile).setup().get();
        TestData.waitFor("profile", () -> text(instructor.getWindow().getDecorView()).contains("Coaches the speaking section."));
        // The binding is found from a view inside the profile layout.
        FragmentInstructorInfoBinding profileText = DataBindingUtil.findBinding(instructor.findViewById(R.id.courseRecyclerView));
        assertEquals("Mira Costa", profileText.nameText.getText().toString());
        RecyclerView courses = instructor.findViewById(R.id.courseRecyclerView);
        // The profile lists both courses; row 1 is paid1.
        TestData.waitFor("instructor's courses", () -> rows(courses) == 2);
        row(courses, 1).performClick();
        assertEquals("paid1", courseOf(shadowOf(instructor).getNextStartedActivity()));
    }

    @Test
    public void courseProgressKeptAcrossRestart() throws Exception {
        purchased("paid1");
        ActivityController<CourseFullScreenActivity> controller = controller("paid1");
        contentRow(controller.get(), "Lecture audio").performClick();
        // 20 s into "Lecture audio"; pausing, stopping and destroying saves the position before
        // the restart.
        ShadowLooper.idleMainLooper(20, TimeUnit.SECONDS);
        controller.pause().stop().destroy();
        // restart closes the store and runs the application's onCreate again.
        TestData.restart();

        AppCompatActivity again = open("paid1");
        assertPlays(again, "pc2.wav");
        // Playback resumes within 1 s of the saved 20,000 ms.
        assertEquals(20_000, player(again).getCurrentPosition(), 1000);
        assertEquals(CourseContentStatus.IN_PROGRESS, CourseContentProgressBoxHelper.INSTANCE.findContentProgress("paid1:pm1:pc2").getStatus());

        // Recreated by the system, the screen restores its fragments and plays on.
        ActivityController<CourseFullScreenActivity> restored = controller("paid1");
        // A recreation by the system restores the fragments from saved state and keeps playing
        // pc2.wav.
        restored.recreate();
        assertPlays(restored.get(), "pc2.wav");
    }

    /**
     * Sets the id and logged-in flag on the current user object and turns off login skipping, so
     * screens treat the user as signed in.
     */
    static void login(String uid) {
        User user = InfiniteApp.getCurrentUser();
        user.setUserId(uid);
        user.setLoggedIn(true);
        InfiniteApp.getPref().setLoginSkip(false);
    }

    static void purchased(String courseId) {
        login("stud");
        // Records the purchase locally with an empty Purchase and no store round trip.
        CourseProgressBoxHelper.INSTANCE.markCoursePurchased(new Purchase(), courseId);
    }

    static ActivityController<CourseFullScreenActivity> controller(String courseId) throws InterruptedException {
        // The course id travels inside a nested bundle; courseOf reads it back the same way.
        Bundle bundle = new Bundle();
        bundle.putString("extra_course_id", courseId);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CourseFullScreenActivity.class)
                .putExtra("extra_course_bundle", bundle);
        ActivityController<CourseFullScreenActivity> controller = Robolectric.buildActivity(CourseFullScreenActivity.class, intent).setup();
        // Returns only once the content list has rows, since the course loads after setup.
        TestData.waitFor("course screen", () -> controller.get().findViewById(R.id.rv_course_content) != null
                && rows(controller.get().findViewById(R.id.rv_course_content)) > 0);
        return controller;
    }

    static AppCompatActivity open(String courseId) throws InterruptedException {
        return controller(courseId).get();
    }

    static Fragment fragment(AppCompatActivity activity) {
        // This container holds the info fragment before purchase and the course fragment after.
        return activity.getSupportFragmentManager().findFragmentById(R.id.fl_container);
    }

    /** Pays through the payment screen the course screen starts, answering its store request; returns its result. */
    static int buy(AppCompatActivity course) throws Exception {
        // The buy button starts PaymentActivity for a result, carrying the course's sku as
        // "skuID".
        course.findViewById(R.id.buyButton).performClick();
        Intent request = shadowOf(course).getNextStartedActivityForResult().intent;
        assertEquals("course_five", request.getStringExtra("skuID"));
        ActivityController<PaymentActivity> payment = Robolectric.buildActivity(PaymentActivity.class, request).setup();
        // The payment screen either finishes at once (the store refused) or starts a store screen.
        TestData.waitFor("store", () -> payment.get().isFinishing() || shadowOf(payment.get()).peekNextStartedActivity() != null);
        Intent store = shadowOf(payment.get()).getNextStartedActivity();
        // A started store screen is answered with RESULT_OK and its own intent under RC_REQUEST,
        // as a completed store flow would return.
        if (store != null) shadowOf(payment.get()).callOnActivityResult(PaymentActivity.RC_REQUEST, Activity.RESULT_OK, store);
        TestData.waitFor("payment result", () -> payment.get().isFinishing());
        int code = shadowOf(payment.get()).getResultCode();
        // Delivers the payment screen's result back to the course screen, which then unlocks the
        // course on success.
        shadowOf(course).receiveResult(request, code, shadowOf(payment.get()).getResultIntent());
        return code;
    }

    /** The player's MediaPlayer (the ExoPlayer stand-in's). */
    static MediaPlayer player(Activity activity) {
        PlayerView view = activity.findViewById(R.id.playerFrameLayout);
        try {
            // Reads the private mediaPlayer field of the SimpleExoPlayer class used here. It
            // returns null while the view has no player attached.
            Field field = SimpleExoPlayer.class.getDeclaredField("mediaPlayer");
            field.setAccessible(true);
            return view.getPlayer() == null ? null : (MediaPlayer) field.get(view.getPlayer());
        } catch (ReflectiveOperationException e) {
            // A missing field fails the test instead of returning null.
            throw new AssertionError(e);
        }
    }

    static void assertPlays(Activity activity, String media) throws Exception {
        TestData.waitFor("playing " + media, () -> player(activity) != null && player(activity).isPlaying());
        // Checks the exact source: the backend base URL followed by the media name.
        assertEquals(DataSource.toDataSource(Backend.start() + media), shadowOf(player(activity)).getDataSource());
    }

    /** The full-screen player the activity started last. */
    static Activity video(Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        // Fails unless the last started screen is the full-screen player; that screen is then
        // built from the intent.
        assertEquals(FullScreenVideoPlayerActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(FullScreenVideoPlayerActivity.class, intent).setup().get();
    }

    static View contentRow(Activity activity, String title) {
        RecyclerView list = activity.findViewById(R.id.rv_course_content);
        // Lays the list out first; without this it has no row views for find to search.
        rows(list);
        View view = find(list, title);
        while (view.getParent() != list) view = (View) view.getParent();
        return view;
    }

    static ImageView icon(Activity activity, String title) {
        return ((ItemCourseModuleBinding) DataBindingUtil.getBinding(contentRow(activity, title))).thumbImage;
    }

    /** The first visible TextView under root whose text contains text. */
    static View find(View root, String text) {
        // Searches depth-first, skipping hidden subtrees, and returns the first match or null.
        if (root.getVisibility() != View.VISIBLE) return null;
        if (root instanceof TextView && ((TextView) root).getText().toString().contains(text)) return root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = find(((ViewGroup) root).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    static String courseOf(Intent intent) {
        assertEquals(CourseFullScreenActivity.class.getName(), intent.getComponent().getClassName());
        return intent.getBundleExtra("extra_course_bundle").getString("extra_course_id");
    }

    static int rows(RecyclerView list) {
        // Measure specs of 0 are unspecified with size 0; the fixed 1000 x 4000 layout then binds
        // as many rows as fit in 4000 px, and the child count is that number.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 4000);
        return list.getChildCount();
    }

    static View row(RecyclerView list, int position) {
        // Null when that position is not laid out.
        return list.getLayoutManager().findViewByPosition(position);
    }

    /** The row's texts in view order, joined by "|" (empty ones left out). */
    static String text(View view) {
        StringBuilder out = new StringBuilder();
        collect(view, out);
        // Drops the leading separator: "|A|B" becomes "A|B".
        return out.length() == 0 ? "" : out.substring(1);
    }

    private static void collect(View view, StringBuilder out) {
        // Hidden views and their children add nothing, so texts hidden for a state do not appear
        // in the expected strings.
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append('|').append(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), out);
        }
    }
}
