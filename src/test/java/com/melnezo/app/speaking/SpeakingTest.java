/*
 * Drives the speaking section end to end under Robolectric. It goes from the home tile to the
 * Integrated A question list, through a question's timed audio, preparation and recording, to the
 * response screen with own and sample answers, plus a paid tier. Class setup points the app at a
 * speaking media folder and data files and loads the key that signs store purchases. Each test
 * starts with no purchases, user u8 with speaking seed 3, and an empty list of played sources.
 * Tests move between screens with open and wait with until, which runs the main looper a second
 * per poll while background work runs in real time.
 */
package com.melnezo.app.speaking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.SeekBar;
import android.widget.TextView;

import android.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.firebase.database.FirebaseDatabase;

import com.melnezo.app.InfiniteApp;
import com.melnezo.app.R;
import com.melnezo.app.TestData;
import com.melnezo.app.activities.HomeScreenActivity;
import com.melnezo.app.activities.ResponseContainerActivity;
import com.melnezo.app.activities.SpeakingQuesViewActivity;
import com.melnezo.app.data.database.EvaluationStatus;
import com.melnezo.app.data.database.SpeakingResponse;
import com.melnezo.app.data.models.User;
import com.melnezo.app.util.MediaUtil;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;

import standin.Backend;
import standin.PlayBillingStore;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.KeyPair;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.List;
import java.util.function.Supplier;

/** Speaking section, from the home tile, on src/test/resources/testdata/speaking. */
@RunWith(RobolectricTestRunner.class)
public class SpeakingTest {

    @BeforeClass
    public static void data() throws Exception {
        // The media folder, the database and remote config files, and the purchase key all come
        // from the same speaking test data folder. The key is kept in the static field for the
        // paid-tier test.
        System.setProperty("media.dir", TestData.path("speaking/media"));
        TestData.use("speaking/database.json", "speaking/remote_config.properties");
        store = TestData.storeKey(TestData.path("speaking/remote_config.properties"));
    }

    /**
     * Key pair whose private half signs the subscription purchase in
     * paidTierAddsPapersAndUnlocksSamples; it is set once per class in data().
     */
    private static KeyPair store;

    @AfterClass
    public static void unpaid() {
        // Clearing the purchase setup and the media property after the class keeps later test
        // classes in the same JVM from inheriting them.
        PlayBillingStore.forTest(null);
        System.clearProperty("media.dir");
    }

    @Before
    public void setUp() {
        // Resetting purchases before each test keeps the paid test's subscription out of the
        // free-tier expectations of the other tests.
        PlayBillingStore.forTest(null);
        user();
        listenToMedia();
    }

    static void user() {
        // Seed 3 fixes where the window of question ids starts, which the list and question tests
        // rely on. Granting storage and microphone permissions lets the question screen record and
        // write files in tests that never answer a permission prompt.
        User user = InfiniteApp.getCurrentUser();
        user.setUserId("u8");
        User.Seed seed = new User.Seed();
        seed.setSpeakingRandomIndex(3);
        user.setSeed(seed);
        InfiniteApp.getPref().setRandomIndexCompatibility(false);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO);
    }

    /** The type cards, the guide link, then Integrated A's seeded, tier-limited list. */
    @Test
    public void typeCardsOpenTheSeededQuestionList() throws Exception {
        // A stored response for a4 is what gives a4's row the check mark asserted below.
        SpeakingResponse answered = new SpeakingResponse();
        answered.setQuestionId("a4");
        InfiniteApp.getBoxStore().boxFor(SpeakingResponse.class).put(answered);
        // Home, then the speaking tile, reaches the category screen with the type cards.
        AppCompatActivity cat = open(start(HomeScreenActivity.class, null), R.id.speaking_button);
        assertEquals("Integrated A", ((TextView) cat.findViewById(R.id.integrated_a).findViewById(R.id.title)).getText().toString());
        // The info card leaves the app, so only the started intent's data is checked.
        cat.findViewById(R.id.infoCard).performClick();
        assertEquals("https://guide.example/speaking", shadowOf(cat).getNextStartedActivity().getDataString());

        AppCompatActivity list = open(cat, R.id.integrated_a);
        RecyclerView rows = list.findViewById(R.id.recycler_view);
        // The ids load asynchronously, so the test waits for the two free rows before laying the
        // list out.
        TestData.waitFor("question ids", () -> rows.getAdapter().getItemCount() == 2);
        // Seed 3 with 2 free papers over 4 ids: the window wraps, a4 then a1; a4 was answered.
        layout(rows);
        // Child views follow adapter order, so child 0 is a4 (answered, check shown) and child 1
        // is a1 (check INVISIBLE, not GONE).
        assertEquals(View.VISIBLE, rows.getChildAt(0).findViewById(R.id.checkImgView).getVisibility());
        assertEquals(View.INVISIBLE, rows.getChildAt(1).findViewById(R.id.checkImgView).getVisibility());
        // On the free tier the more-papers prompt is shown under the two free rows.
        assertEquals(View.VISIBLE, list.findViewById(R.id.morePapers).getVisibility());
        list.findViewById(R.id.watch_video).performClick();
        assertEquals("https://video.example/integrated-a", shadowOf(list).getNextStartedActivity().getDataString());

        // Clicking a1's row must pass its id and question type 2 to the question screen.
        rows.getChildAt(1).performClick();
        Intent question = shadowOf(list).getNextStartedActivity();
        assertEquals(SpeakingQuesViewActivity.class.getName(), question.getComponent().getClassName());
        assertEquals("a1", question.getStringExtra("questionID"));
        assertEquals(2, question.getIntExtra("questionType", 0));
    }

    /** Integrated A, intro, passage, conversation, question, preparation, a recording, its upload and the response screen. */
    @Test
    public void integratedAQuestionRecordsAnAnswer() throws Exception {
        // Row 0 is a4 under the seeded window.
        SpeakingQuesViewActivity question = (SpeakingQuesViewActivity) open(list(), R.id.recycler_view, 0);
        until("intro audio", () -> played.contains(question.getFilesDir() + "/IntegratedA/intro_comm.3gp"));
        // Back during a question asks to pause; Continue must close the dialog without finishing
        // the activity.
        question.onBackPressed();
        Dialog ask = ShadowDialog.getLatestDialog();
        assertEquals("Pause this question?", ((TextView) ask.findViewById(cn.pedant.SweetAlert.R.id.title_text)).getText().toString());
        TextView stay = ask.findViewById(cn.pedant.SweetAlert.R.id.cancel_button);
        assertEquals("Continue", stay.getText().toString());
        stay.performClick();
        assertFalse(question.isFinishing());

        question.findViewById(R.id.beginBtn).performClick();
        // idle(0) runs the work that Begin posted, so the passage heading is already set.
        idle(0);
        assertEquals("New library hours", ((TextView) question.findViewById(R.id.headingTextView)).getText().toString());
        // Forty-four seconds of main-looper time is run before polling for the conversation audio;
        // until then advances the clock a second per poll.
        idle(44_000);
        until("conversation", () -> played.contains(question.getFilesDir() + "/IntegratedA/a4/aud_dia.3gp"));
        until("question audio", () -> played.contains(question.getFilesDir() + "/IntegratedA/a4/ind_ques.3gp"));
        // uptimeMillis is the looper clock that idling advances, so differences measure app time
        // rather than wall time.
        long asked = SystemClock.uptimeMillis();
        assertEquals("Explain the student's opinion of the plan.", ((TextView) question.findViewById(R.id.textViewQuestion1)).getText().toString());
        Fragment answer = question.getSupportFragmentManager().findFragmentByTag("IndependentQuesFragment");
        // recordingFileName is read by reflection and turns non-null once recording starts.
        until("recording", () -> ReflectionHelpers.getField(answer, "recordingFileName") != null);
        // The timing checks below allow 2 s either way because until advances in whole seconds.
        long recorded = SystemClock.uptimeMillis();
        // Question and prepare cues (1 s each), 30 s to prepare, the begin cue, then 60 s of recording.
        assertTrue(recorded - asked + " ms", Math.abs(recorded - asked - 33_000) <= 2_000);
        // The microphone: Robolectric's recorder writes nothing, so the test gives the recording its bytes.
        File recording = new File((String) ReflectionHelpers.getField(answer, "recordingFileName"));
        Files.write(recording.toPath(), new byte[2048]);
        // This wait spans the recording, which the next line checks as about 60 s after recording
        // began.
        Intent responses = until("response screen", () -> shadowOf(question).getNextStartedActivity());
        assertTrue(SystemClock.uptimeMillis() - recorded + " ms", Math.abs(SystemClock.uptimeMillis() - recorded - 60_000) <= 2_000);
        assertEquals(ResponseContainerActivity.class.getName(), responses.getComponent().getClassName());
        // The responseId extra locates the saved entity in ObjectBox; -1 is the default if the
        // extra is absent.
        SpeakingResponse saved = InfiniteApp.getBoxStore().boxFor(SpeakingResponse.class).get(responses.getLongExtra("responseId", -1));
        assertEquals(recording.getPath(), saved.getFileLocation());
        // A fresh recording has evaluation status NONE.
        assertEquals(EvaluationStatus.NONE.getValue(), saved.getEvaluation());
        // The entity is read from the box again on each poll, since saved is the copy taken before
        // the upload finished.
        until("upload", () -> InfiniteApp.getBoxStore().boxFor(SpeakingResponse.class).get(saved.getId()).getServerResponseId() != null);
        assertTrue(question.isFinishing());
    }

    /** An answer kept on the device: replay, pause, seek, then redo deletes it and asks the question again. */
    @Test
    public void keptAnswerReplaysAndRedoAsksAgain() throws Exception {
        // Writing these four files under the app's files folder sets up an answer kept on the
        // device. After Begin the answer screen is then expected, with replay enabled.
        File dir = new File(RuntimeEnvironment.getApplication().getFilesDir(), "IntegratedA");
        for (String name : new String[] {"a4/ind_ques_response.3gp", "a4/ind_ques.3gp", "prepare_ind.3gp", "begin_ind.3gp"}) {
            new File(dir, name).getParentFile().mkdirs();
            Files.write(new File(dir, name).toPath(), new byte[64]);
        }
        SpeakingQuesViewActivity question = (SpeakingQuesViewActivity) open(list(), R.id.recycler_view, 0);
        // until returns the Begin view once it exists, so the click happens only then.
        until("intro", () -> question.<View>findViewById(R.id.beginBtn)).performClick();
        Button replay = until("answer screen", () -> question.<Button>findViewById(R.id.buttonPlayLastRecordAudio));
        assertTrue(replay.isEnabled());
        // Replay plays the kept response file and toggles its label; a second click stops it.
        replay.performClick();
        assertTrue(played.contains(dir + "/a4/ind_ques_response.3gp"));
        assertEquals("Stop playback", replay.getText().toString());
        replay.performClick();
        assertEquals("Replay recording", replay.getText().toString());
        assertTrue(question.findViewById(R.id.redoButton).isEnabled());
        SeekBar seek = question.findViewById(R.id.playback_seek_bar);
        // A right key press moves the seek bar; after idle(0) the player position must equal the
        // bar's progress.
        seek.onKeyDown(KeyEvent.KEYCODE_DPAD_RIGHT, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT));
        idle(0);
        // mediaUtil is read by reflection from the answer fragment to compare its position with
        // the bar.
        MediaUtil player = ReflectionHelpers.getField(question.getSupportFragmentManager().findFragmentByTag("IndependentQuesFragment"), "mediaUtil");
        assertTrue(seek.getProgress() > 0);
        assertEquals(seek.getProgress(), player.getCurrentPosition());

        // Clearing played makes the wait below see only audio started after redo.
        played.clear();
        question.findViewById(R.id.redoButton).performClick();
        // The first confirm deletes the kept response file; the second confirm asks the question
        // again, after which a new recording must start.
        ShadowDialog.getLatestDialog().findViewById(cn.pedant.SweetAlert.R.id.confirm_button).performClick();
        assertFalse(new File(dir, "a4/ind_ques_response.3gp").exists());
        ShadowDialog.getLatestDialog().findViewById(cn.pedant.SweetAlert.R.id.confirm_button).performClick();
        until("question asked again", () -> played.contains(dir + "/a4/ind_ques.3gp"));
        Fragment answer = question.getSupportFragmentManager().findFragmentByTag("IndependentQuesFragment");
        until("new recording", () -> ReflectionHelpers.getField(answer, "recordingFileName") != null);
    }

    /** Own responses newest first, the server's evaluation status, played from the file or the url, deleted. */
    @Test
    public void ownResponsesPlayFromFileOrUrlTakeServerStatusAndDelete() throws Exception {
        // Signing in makes the response screen consult the server record written below.
        InfiniteApp.getCurrentUser().setUserLoggedIn(true);
        // The path after the base returned by Backend.start() matches the file under the speaking
        // media folder whose size the download is checked against.
        String url = Backend.start() + "speaking/a4/s5001.wav";
        Map<String, Object> server = new HashMap<>();
        server.put("UserId", "u8");
        server.put("QID", "a4");
        server.put("Response", url);
        // Status 2 on the server record is expected to show as Evaluating on the older row, which
        // shares the url.
        server.put("EvaluationStatus", 2L);
        server.put("TimeStamp", 1000L);
        FirebaseDatabase.getInstance().getReference("Responses/srv1").setValue(server);
        // The newer response has a local file and the older only a url. Timestamps 2000 and 1000
        // put the newer one in row 0 and the older in row 1.
        File mine = new File(RuntimeEnvironment.getApplication().getFilesDir(), "mine.3gp");
        Files.write(mine.toPath(), new byte[64]);
        SpeakingResponse older = new SpeakingResponse();
        older.setQuestionId("a4");
        older.setUrl(url);
        older.setTimeStamp(1000);
        SpeakingResponse newer = new SpeakingResponse();
        newer.setQuestionId("a4");
        newer.setFileLocation(mine.getPath());
        newer.setTimeStamp(2000);
        InfiniteApp.getBoxStore().boxFor(SpeakingResponse.class).put(older, newer);

        AppCompatActivity screen = responses(list());
        // With own responses present, the screen opens on tab 0.
        assertEquals(0, ((ViewPager) screen.findViewById(R.id.viewPager)).getCurrentItem());
        RecyclerView rows = tab(screen, 0);
        // The server status arrives asynchronously, so the row text is polled; the local-only row
        // keeps the Evaluate label.
        until("server status", () -> "Evaluating".equals(text(rows, 1, R.id.evaluateTextView)));
        assertEquals("Evaluate", text(rows, 0, R.id.evaluateTextView));
        rows.getChildAt(0).findViewById(R.id.playButton1).performClick();
        assertTrue(played.contains(mine.getPath()));
        // Playing the url row records a file location on the stored entity right after the click;
        // the test then waits for that file to play.
        rows.getChildAt(1).findViewById(R.id.playButton1).performClick();
        String downloaded = InfiniteApp.getBoxStore().boxFor(SpeakingResponse.class).get(older.getId()).getFileLocation();
        until("download of the url", () -> played.contains(downloaded));
        // A downloaded file of the same size as the source file shows the whole file came through.
        assertEquals(Files.size(Paths.get(TestData.path("speaking/media/speaking/a4/s5001.wav"))), new File(downloaded).length());

        assertEquals(View.VISIBLE, rows.getChildAt(0).findViewById(R.id.deleteButton).getVisibility());
        // The delete confirm and idle(0) must remove both the file and the stored entity, leaving
        // one row after relayout.
        rows.getChildAt(0).findViewById(R.id.deleteButton).performClick();
        ShadowDialog.getLatestDialog().findViewById(cn.pedant.SweetAlert.R.id.confirm_button).performClick();
        idle(0);
        assertFalse(mine.exists());
        layout(rows);
        assertEquals(1, rows.getAdapter().getItemCount());
        assertNull("gone from the store too", InfiniteApp.getBoxStore().boxFor(SpeakingResponse.class).get(newer.getId()));
    }

    /** No own response opens the samples; the free one plays after the rewarded-ad path, the next is locked. */
    @Test
    public void samplesOpenFirstAndPlayWithinTheFreeQuota() throws Exception {
        // With no own response the screen opens on tab 1, the samples.
        AppCompatActivity screen = responses(list());
        assertEquals(1, ((ViewPager) screen.findViewById(R.id.viewPager)).getCurrentItem());
        RecyclerView rows = tab(screen, 1);
        assertEquals(2, rows.getAdapter().getItemCount());
        // Only the first sample is within the free quota, so only the second shows a lock.
        assertEquals(View.GONE, rows.getChildAt(0).findViewById(R.id.lock).getVisibility());
        assertEquals(View.VISIBLE, rows.getChildAt(1).findViewById(R.id.lock).getVisibility());

        // Tapping the locked sample shows the sample-responses dialog instead of playing it.
        rows.getChildAt(1).findViewById(R.id.playButton1).performClick();
        assertEquals("Sample responses", ((TextView) ShadowDialog.getLatestDialog().findViewById(cn.pedant.SweetAlert.R.id.title_text)).getText().toString());
        // The free sample plays only after the positive button of the following AlertDialog is
        // pressed.
        rows.getChildAt(0).findViewById(R.id.playButton1).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The sample is saved under the files folder as a4's 5001 global response; its size must
        // match the source media file.
        String sample = screen.getFilesDir() + "/IntegratedA/a4/5001_global_response.3gp";
        until("sample", () -> played.contains(sample));
        assertEquals(Files.size(Paths.get(TestData.path("speaking/media/speaking/a4/s5001.wav"))), new File(sample).length());
    }

    /** Paid: the first tier (the test's own store purchase) adds a paper; samples past the free quota play at once. */
    @Test
    public void paidTierAddsPapersAndUnlocksSamples() throws Exception {
        // The purchase of sub_paid_a is signed with the class key. Home is started and isPremium
        // awaited so the purchase is known before the list is built.
        PlayBillingStore.forTest(store.getPrivate(), "subs:sub_paid_a");
        start(HomeScreenActivity.class, null);
        until("purchases", InfiniteApp::isPremium);
        AppCompatActivity list = list();
        // The paid tier shows three papers against the free tier's two.
        assertEquals(3, ((RecyclerView) list.findViewById(R.id.recycler_view)).getAdapter().getItemCount());
        assertEquals(View.VISIBLE, list.findViewById(R.id.morePapers).getVisibility());
        AppCompatActivity screen = responses(list);
        RecyclerView rows = tab(screen, 1);
        // On the paid tier the second sample is unlocked and plays with no dialog.
        assertEquals(View.GONE, rows.getChildAt(1).findViewById(R.id.lock).getVisibility());
        rows.getChildAt(1).findViewById(R.id.playButton1).performClick();
        String sample = screen.getFilesDir() + "/IntegratedA/a4/5002_global_response.3gp";
        until("sample", () -> played.contains(sample));
    }

    /** The response screen as the question's intro opens it. */
    static AppCompatActivity responses(AppCompatActivity list) throws Exception {
        // Always opens row 0, a4 under the seed. The wait for previousResponsesBtn covers the
        // question screen's asynchronous intro.
        AppCompatActivity question = open(list, R.id.recycler_view, 0);
        until("question", () -> question.findViewById(R.id.previousResponsesBtn));
        AppCompatActivity screen = open(question, R.id.previousResponsesBtn);
        idle(0);
        return screen;
    }

    static RecyclerView tab(AppCompatActivity screen, int tab) {
        // The pager's fragments are found by the tag android:switcher:<pager id>:<position>, so
        // the page must already exist. The returned list is laid out so getChildAt works.
        RecyclerView rows = screen.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.viewPager + ":" + tab).getView().findViewById(R.id.recyclerView);
        layout(rows);
        return rows;
    }

    static String text(RecyclerView rows, int row, int id) {
        // Layout runs again on every read, since rows may have rebound since the last one.
        layout(rows);
        return ((TextView) rows.getChildAt(row).findViewById(id)).getText().toString();
    }

    /**
     * Data sources in the order the app played them; it is static, shared by the helpers and
     * cleared per test by listenToMedia.
     */
    static final List<String> played = new ArrayList<>();

    static void listenToMedia() {
        played.clear();
        // Every sound the app plays lasts one second.
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            // Each source handed to a player is recorded as its dataSource field. MediaInfo(1000,
            // 0) means a duration of 1000 ms and no preparation delay.
            played.add(ReflectionHelpers.getField(source, "dataSource"));
            return new ShadowMediaPlayer.MediaInfo(1000, 0);
        });
    }

    /** The home tile's route to the Integrated A list, shown. */
    static AppCompatActivity list() throws Exception {
        // Home, the speaking tile, then the Integrated A card.
        AppCompatActivity list = open(open(start(HomeScreenActivity.class, null), R.id.speaking_button), R.id.integrated_a);
        RecyclerView rows = list.findViewById(R.id.recycler_view);
        // The wait is for any rows rather than a count, since the free and paid lists differ in
        // length.
        until("question ids", () -> rows.getAdapter().getItemCount() > 0);
        layout(rows);
        return list;
    }

    static void idle(long millis) {
        // Advances the main looper and the app clock by the given time, running everything due; 0
        // runs only work already due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Runs the app's clock a second at a time (background work gets real time) until the value is there. */
    static <T> T until(String what, Supplier<T> value) throws InterruptedException {
        // Allows 20 s of wall time. Each poll advances the app clock 1 s, then sleeps 15 ms so
        // background threads make real progress. Any result other than null or false is returned,
        // so suppliers can yield a view or an intent. A timeout reports the sources played so far.
        for (long end = System.currentTimeMillis() + 20_000; System.currentTimeMillis() < end; Thread.sleep(15)) {
            idle(1000);
            T found = value.get();
            if (found != null && !Boolean.FALSE.equals(found)) return found;
        }
        throw new AssertionError("timed out waiting for " + what + ", played " + played);
    }

    static <A extends Activity> A start(Class<A> type, Intent intent) {
        // setup takes the activity through create, start and resume; the idle then drains what
        // those posted.
        A activity = Robolectric.buildActivity(type, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** Clicks the view (or the row of a list) and starts the activity that the click started. */
    static AppCompatActivity open(Activity from, int viewId, int... row) {
        // Only the first row index is used; with none, the view itself is clicked. The started
        // intent must exist, and it is passed on so its extras reach the new activity.
        View view = from.findViewById(viewId);
        (row.length > 0 ? ((RecyclerView) view).getChildAt(row[0]) : view).performClick();
        Intent next = shadowOf(from).getNextStartedActivity();
        assertNotNull(next);
        try {
            return start(Class.forName(next.getComponent().getClassName()).asSubclass(AppCompatActivity.class), next);
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Fixed 1080 by 1920 measure and layout give a RecyclerView its child rows; without this,
     * getChildAt returns null.
     */
    static void layout(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 1920);
    }
}
