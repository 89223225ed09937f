/*
 * Runs the speaking mini test from the home screen's test tile against the speaking data set,
 * checking playback through SpeakingTest's played paths. One test sees the unpaid list open
 * PaymentActivity. The others buy speaking_mini_test through container(), then run six questions
 * across a recreation of the container, back out of a question, or replay a saved attempt. Each
 * screen is started by hand from the intent the previous one started, and each question's result
 * is passed back to the container.
 */
package com.melnezo.app.speaking;

import static com.melnezo.app.speaking.SpeakingTest.layout;
import static com.melnezo.app.speaking.SpeakingTest.open;
import static com.melnezo.app.speaking.SpeakingTest.played;
import static com.melnezo.app.speaking.SpeakingTest.start;
import static com.melnezo.app.speaking.SpeakingTest.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.melnezo.app.InfiniteApp;
import com.melnezo.app.R;
import com.melnezo.app.TestData;
import com.melnezo.app.activities.DetailResponseContainerActivity;
import com.melnezo.app.activities.HomeScreenActivity;
import com.melnezo.app.activities.PaymentActivity;
import com.melnezo.app.activities.SpeakingQuesViewActivity;
import com.melnezo.app.activities.TestContainerActivity;
import com.melnezo.app.data.database.SpeakingResponse;
import com.melnezo.app.data.database.TestResponse;
import com.melnezo.app.util.PaymentUtil;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;
import java.security.KeyPair;

import standin.PlayBillingStore;

/** Tests section, from the home tile, on src/test/resources/testdata/speaking. */
@RunWith(RobolectricTestRunner.class)
public class MiniTestTest {

    /**
     * Key pair whose private half container() gives the store, so the mini test purchase is signed
     * with this data set's configured key.
     */
    private static KeyPair store;

    @BeforeClass
    public static void data() throws Exception {
        // media.dir points at this data set's media folder and is cleared again after the class.
        System.setProperty("media.dir", TestData.path("speaking/media"));
        TestData.use("speaking/database.json", "speaking/remote_config.properties");
        store = TestData.storeKey(TestData.path("speaking/remote_config.properties"));
    }

    @AfterClass
    public static void unpaid() {
        PlayBillingStore.forTest(null);
        System.clearProperty("media.dir");
    }

    @Before
    public void setUp() {
        // The store is reset before every test, so a test that does not call container() sees the
        // unpaid store.
        PlayBillingStore.forTest(null);
        SpeakingTest.user();
        SpeakingTest.listenToMedia();
    }

    /** The tile lists the test sets; while the mini test isn't bought a set opens its purchase. */
    @Test
    public void testListAsksToBuyWhileUnpaid() throws Exception {
        AppCompatActivity list = tests(start(HomeScreenActivity.class, null));
        RecyclerView rows = list.findViewById(R.id.recycler_view);
        assertEquals(2, rows.getAdapter().getItemCount());
        assertEquals("Test 2", ((TextView) rows.getChildAt(1).findViewById(R.id.questionTextView)).getText().toString());
        // The mini test is not bought here, so clicking the first set must start PaymentActivity.
        rows.getChildAt(0).performClick();
        assertEquals(PaymentActivity.class.getName(), shadowOf(list).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Directions, then six questions in test mode; a TestResponse is saved and the recordings shown.
     * The screen is recreated (as on rotation) while the third question is open.
     */
    @Test
    public void miniTestRunsSixQuestionsAndSavesTheResponse() throws Exception {
        AppCompatActivity directions = container();
        assertEquals("Answer six questions in a row.", ((TextView) directions.findViewById(R.id.questionDirectionTextView)).getText().toString());
        // The directions play the shared directions audio from test_common under the files dir
        // before the start button is used.
        until("directions audio", () -> played.contains(directions.getFilesDir() + "/test_common/speaking_mini_dir.3gp"));
        directions.findViewById(R.id.startQuesBtn).performClick();
        AppCompatActivity container = directions;
        // Expected order of question ids, matching the six response slots the saved TestResponse
        // holds.
        String[] ids = {"t_i1", "t_i2", "t_a1", "t_a2", "t_b1", "t_b2"};
        for (int i = 0; i < ids.length; i++) {
            // Each question comes as a start-for-result from the current container, which the test
            // launches itself as a SpeakingQuesViewActivity.
            ShadowActivity.IntentForResult request = shadowOf(container).getNextStartedActivityForResult();
            assertEquals(ids[i], request.intent.getStringExtra("questionID"));
            SpeakingQuesViewActivity question = (SpeakingQuesViewActivity) start(SpeakingQuesViewActivity.class, request.intent);
            answer(question);
            // After the third question is answered, the container is recreated through the
            // controller held on its shadow. The result then goes to the new instance, which must
            // still know its place in the test.
            if (i == 2) {
                ActivityController<?> controller = ReflectionHelpers.getField(shadowOf(container), "controller");
                container = (AppCompatActivity) controller.recreate().get();
            }
            // The question's own result code and intent are passed back, matching the request that
            // started it.
            shadowOf(container).receiveResult(request.intent, shadowOf(question).getResultCode(), shadowOf(question).getResultIntent());
        }
        TestResponse saved = InfiniteApp.getBoxStore().boxFor(TestResponse.class).getAll().get(0);
        assertEquals("mini1", saved.getTestId());
        // Checking the first response and the first integrated-A response shows both parts were
        // saved with ObjectBox ids above zero.
        assertTrue(saved.getSpeaking1RespId() > 0 && saved.getSpeakingIntA1RespId() > 0);
        Intent review = shadowOf(container).getNextStartedActivity();
        assertEquals(DetailResponseContainerActivity.class.getName(), review.getComponent().getClassName());
        // speaking_resp_list is a JSON map with one entry per question, six in all.
        assertEquals(6, new com.google.gson.Gson().fromJson(review.getStringExtra("speaking_resp_list"), java.util.Map.class).size());
    }

    /** Cancelling a question ends the test unsaved. */
    @Test
    public void leavingAQuestionEndsTheTest() throws Exception {
        AppCompatActivity container = container();
        container.findViewById(R.id.startQuesBtn).performClick();
        ShadowActivity.IntentForResult request = shadowOf(container).getNextStartedActivityForResult();
        SpeakingQuesViewActivity question = (SpeakingQuesViewActivity) start(SpeakingQuesViewActivity.class, request.intent);
        // Back, then the confirm button in the latest dialog, makes the question finish with
        // RESULT_CANCELED.
        question.onBackPressed();
        ShadowDialog.getLatestDialog().findViewById(cn.pedant.SweetAlert.R.id.confirm_button).performClick();
        assertEquals(Activity.RESULT_CANCELED, shadowOf(question).getResultCode());
        shadowOf(container).receiveResult(request.intent, Activity.RESULT_CANCELED, null);
        // A cancelled question finishes the container and saves no TestResponse.
        assertTrue(container.isFinishing());
        assertEquals(0, InfiniteApp.getBoxStore().boxFor(TestResponse.class).count());
    }

    /** The directions' past responses list, then one attempt's rows: expand, own recording, conversation. */
    @Test
    public void pastResponsesReplayRecordingsAndConversations() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        TestResponse past = new TestResponse();
        past.setTestId("mini1");
        // Six 64-byte recordings are saved as SpeakingResponse rows, and their ids fill the six
        // response slots of one past mini1 attempt.
        long[] ids = new long[6];
        for (int i = 0; i < 6; i++) {
            File file = new File(app.getFilesDir(), "recording" + i + ".3gp");
            Files.write(file.toPath(), new byte[64]);
            SpeakingResponse recording = new SpeakingResponse();
            recording.setFileLocation(file.getPath());
            ids[i] = InfiniteApp.getBoxStore().boxFor(SpeakingResponse.class).put(recording);
        }
        past.setSpeaking1RespId(ids[0]);
        past.setSpeaking2RespId(ids[1]);
        past.setSpeakingIntA1RespId(ids[2]);
        past.setSpeakingIntA2RespId(ids[3]);
        past.setSpeakingIntB1RespId(ids[4]);
        past.setSpeakingIntB2RespId(ids[5]);
        InfiniteApp.getBoxStore().boxFor(TestResponse.class).put(past);
        // Conversation audio for question t_a1, whose row is the third one, under
        // IntegratedA/t_a1.
        File conversation = new File(app.getFilesDir(), "IntegratedA/t_a1/aud_dia.3gp");
        conversation.getParentFile().mkdirs();
        Files.write(conversation.toPath(), new byte[64]);

        // From the directions, show-responses opens the attempts list, and its first row opens
        // that attempt's review.
        AppCompatActivity attempts = open(container(), R.id.showRespBtn);
        layout(attempts.findViewById(R.id.recycler_view));
        AppCompatActivity review = open(attempts, R.id.recycler_view, 0);
        RecyclerView rows = review.findViewById(R.id.detailedRecyclerView);
        layout(rows);
        assertEquals(6, rows.getAdapter().getItemCount());
        // The third row starts collapsed, and clicking showDetailTextView opens its details.
        assertEquals(View.GONE, rows.getChildAt(2).findViewById(R.id.collapsibleRL).getVisibility());
        rows.getChildAt(2).findViewById(R.id.showDetailTextView).performClick();
        layout(rows);
        assertEquals(View.VISIBLE, rows.getChildAt(2).findViewById(R.id.collapsibleRL).getVisibility());
        assertEquals("Fees rise next term.", ((TextView) rows.getChildAt(2).findViewById(R.id.question1PassageTextView)).getText().toString());
        // placeHolderLL2 plays the row's own recording (recording2), and placeHolderLL3 plays the
        // conversation file.
        rows.getChildAt(2).findViewById(R.id.placeHolderLL2).performClick();
        assertTrue(played.contains(app.getFilesDir() + "/recording2.3gp"));
        rows.getChildAt(2).findViewById(R.id.placeHolderLL3).performClick();
        assertTrue(played.contains(conversation.getPath()));
    }

    /** One question in test mode, answered to its end (the test writes the microphone's bytes). */
    static void answer(SpeakingQuesViewActivity question) throws Exception {
        // Waits for the begin button; the sample response button stays hidden in test mode.
        until("intro", () -> question.findViewById(R.id.beginBtn));
        assertEquals(View.GONE, question.findViewById(R.id.sampleResponseBtn).getVisibility());
        question.findViewById(R.id.beginBtn).performClick();
        // The recording file name is read by reflection from the IndependentQuesFragment; null
        // until the fragment exists keeps until waiting.
        String recording = until("recording", () -> {
            Fragment answer = question.getSupportFragmentManager().findFragmentByTag("IndependentQuesFragment");
            return answer == null ? null : ReflectionHelpers.<String>getField(answer, "recordingFileName");
        });
        // 512 bytes go into the fragment's recording file, then the question is expected to finish
        // on its own with RESULT_OK.
        Files.write(new File(recording).toPath(), new byte[512]);
        until("result", question::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(question).getResultCode());
    }

    /** The mini test bought through the store (the test's own billing call), opened from the tile's first set. */
    static AppCompatActivity container() throws Exception {
        // The store owns speaking_mini_test from the start, signed with this data set's key, so
        // the home screen's inventory check below can turn true.
        PlayBillingStore.forTest(store.getPrivate(), "inapp:speaking_mini_test");
        HomeScreenActivity home = start(HomeScreenActivity.class, null);
        until("inventory", () -> PaymentUtil.Companion.isSkuPurchased("speaking_mini_test"));
        // The first test set now opens TestContainerActivity instead of a purchase, and the method
        // returns once its start button is shown.
        AppCompatActivity container = open(tests(home), R.id.recycler_view, 0);
        assertEquals(TestContainerActivity.class, container.getClass());
        until("directions", () -> container.findViewById(R.id.startQuesBtn));
        return container;
    }

    /** The tile's test list, shown. */
    static AppCompatActivity tests(HomeScreenActivity home) throws Exception {
        // Opens the tile's list, waits for its adapter to have rows, and lays out the RecyclerView
        // so the rows exist as child views for clicking.
        AppCompatActivity list = open(home, R.id.test_button);
        RecyclerView rows = list.findViewById(R.id.recycler_view);
        until("test sets", () -> rows.getAdapter().getItemCount() > 0);
        layout(rows);
        return list;
    }
}
