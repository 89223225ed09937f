/*
 * Drives the writing screens as signed-in user u1 with writing seed index 3, on this class's
 * database, remote config and media folder. Navigation is chained: open() builds whatever the
 * previous activity started and consumes that intent, so calls must follow the app's order of
 * screens. The tests cover the independent list with ticks, tutorial link and upsell, and
 * submitting an answer to the local box and the Responses node. They also cover the integrated
 * lecture with seeking and the time-up save, the user's own responses with their server status,
 * opening and deleting, and a sample response reached through a rewarded-ad dialog.
 */
package com.melnezo.app.writing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.firebase.database.DataSnapshot;
import com.melnezo.app.InfiniteApp;
import com.melnezo.app.R;
import com.melnezo.app.TestData;
import com.melnezo.app.activities.HomeScreenActivity;
import com.melnezo.app.activities.ResponseContainerActivity;
import com.melnezo.app.activities.WritingQuesViewActivity;
import com.melnezo.app.data.database.EvaluationStatus;
import com.melnezo.app.data.models.TextResponse;
import com.melnezo.app.data.models.TextResponse_;
import com.melnezo.app.data.models.User;
import com.melnezo.app.fragments.writingFragments.OnlineTextResponseListFragment;
import com.melnezo.app.fragments.writingFragments.TextResponseListFragment;
import com.melnezo.app.fragments.writingFragments.WritingQuesReadAudioFragment;
import com.melnezo.app.util.CommonUtils;
import com.melnezo.app.util.MediaUtil;
import com.melnezo.app.util.QuestionType;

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
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;

import io.objectbox.Box;

/** Writing from the home tile, on testdata/writing (user u1, signed in). */
@RunWith(RobolectricTestRunner.class)
public class WritingTest {

    @BeforeClass
    public static void data() throws Exception {
        TestData.use("writing/db.json", "writing/rc.properties");
        // media.dir points at this class's media folder for all its tests. defaultMedia clears it
        // after the class, so later test classes get the default again.
        System.setProperty("media.dir", TestData.path("writing/media"));
    }

    @AfterClass
    public static void defaultMedia() {
        System.clearProperty("media.dir");
    }

    @Before
    public void signedIn() {
        // This runs before each test because the user and preferences are shared singletons that
        // earlier tests may have changed.
        User user = InfiniteApp.getCurrentUser();
        user.setUserId("u1");
        user.setUserLoggedIn(true);
        InfiniteApp.getPref().setLoginSkip(false);
        // Index 3 decides which questions the lists hold; with it the independent list has wi4 and
        // wi5.
        user.getSeed().setWritingRandomIndex(3);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The next screen the activity started, built and shown. */
    private static Activity open(Activity from) throws Exception {
        // Each call takes the next started intent, so repeated calls step one screen forward.
        // assertNotNull fails early if nothing was started.
        Intent next = shadowOf(from).getNextStartedActivity();
        assertNotNull(next);
        // The class is loaded from the intent's component name, so one helper opens any screen
        // without naming it.
        Activity opened = Robolectric.buildActivity(
                Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
        idle();
        return opened;
    }

    /** Home, writing tile, the task card, then the list once loaded (rows laid out). */
    private static Activity openList(int card, int rows) throws Exception {
        HomeScreenActivity home = Robolectric.buildActivity(HomeScreenActivity.class).setup().get();
        home.findViewById(R.id.writing_button).performClick();
        Activity category = open(home);
        category.findViewById(card).performClick();
        Activity list = open(category);
        RecyclerView questions = list.findViewById(R.id.recycler_view);
        // Waits for the exact row count, then lays the list out so getChildAt can return real
        // rows.
        TestData.waitFor("questions", () -> questions.getAdapter().getItemCount() == rows);
        layout(questions);
        return list;
    }

    /** The list's row opened: the question screen at its intro. */
    private static WritingQuesViewActivity openQuestion(int card, int rows, int row) throws Exception {
        Activity list = openList(card, rows);
        ((RecyclerView) list.findViewById(R.id.recycler_view)).getChildAt(row).performClick();
        WritingQuesViewActivity question = (WritingQuesViewActivity) open(list);
        // The question screen fills its intro asynchronously, and the start button appearing marks
        // it ready.
        TestData.waitFor("intro", () -> question.findViewById(R.id.startQuestionBtn) != null);
        return question;
    }

    private static void layout(View view) {
        // Exact 1000 by 3000 specs give the list room to create its rows. With zero-size measuring
        // it could hold no children.
        view.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(3000, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1000, 3000);
    }

    /**
     * Depth-first search for a TextView whose text equals text exactly. It returns at the first
     * match and gives false for a view that is neither a TextView nor a ViewGroup.
     */
    private static boolean shows(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) return true;
        if (view instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
            if (shows(((ViewGroup) view).getChildAt(i), text)) return true;
        return false;
    }

    /**
     * Concatenates every TextView's text in brackets, depth-first, such as [Title][Body], and is
     * used as the message of the shows() assertions.
     */
    private static String texts(View view) {
        if (view instanceof TextView) return "[" + ((TextView) view).getText() + "]";
        StringBuilder all = new StringBuilder();
        if (view instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
            all.append(texts(((ViewGroup) view).getChildAt(i)));
        return all.toString();
    }

    /**
     * Returns the first attached fragment of the given type, or throws AssertionError naming the
     * type. The activity must be an AppCompatActivity, or the cast throws.
     */
    private static <T extends Fragment> T fragment(Activity activity, Class<T> type) {
        for (Fragment f : ((AppCompatActivity) activity).getSupportFragmentManager().getFragments())
            if (type.isInstance(f)) return type.cast(f);
        throw new AssertionError("no " + type.getSimpleName());
    }

    private static Box<TextResponse> responses() {
        return InfiniteApp.getBoxStore().boxFor(TextResponse.class);
    }

    /**
     * Returns the first stored response with exactly this answer text, or null. The tests use
     * distinct texts, so the first match is the one they made.
     */
    private static TextResponse saved(String text) {
        return responses().query().equal(TextResponse_.ansText, text).build().findFirst();
    }

    /**
     * Builds an unsaved response for wi4 with the given word count, time taken in milliseconds and
     * timestamp; the caller puts it in the box.
     */
    private static TextResponse answer(String text, int words, long taken, long at) {
        TextResponse response = new TextResponse();
        response.setAnsText(text);
        response.setWordCount(words);
        response.setTimeTaken(taken);
        response.setTimeStamp(at);
        response.setQuestionID("wi4");
        return response;
    }

    /** The seed's window of the tier count, ticks, a question opens, tutorial, upsell. */
    @Test
    public void independentListShowsTheUsersWindowWithTicksTutorialAndUpsell() throws Exception {
        // wi5 is ticked in preferences before the list loads, so the rows can be told apart by
        // their check image.
        InfiniteApp.getPref().setWritingResponseTick("wi5");
        Activity list = openList(R.id.independent, 2);
        RecyclerView questions = list.findViewById(R.id.recycler_view);
        // Two papers (writing_free) from the seed's index 3: wi4, wi5; wi5 has a tick.
        assertEquals(View.INVISIBLE, questions.getChildAt(0).findViewById(R.id.checkImgView).getVisibility());
        assertEquals(View.VISIBLE, questions.getChildAt(1).findViewById(R.id.checkImgView).getVisibility());

        questions.getChildAt(0).performClick();
        Intent question = shadowOf(list).getNextStartedActivity();
        assertEquals(WritingQuesViewActivity.class.getName(), question.getComponent().getClassName());
        assertEquals("wi4", question.getStringExtra("questionID"));

        list.findViewById(R.id.watch_video).performClick();
        // The tutorial button's started intent is read right away, and its data must be the video
        // link.
        assertEquals("https://video.example/writing-independent",
                shadowOf(list).getNextStartedActivity().getDataString());
        assertEquals(View.VISIBLE, list.findViewById(R.id.morePapers).getVisibility());
        list.findViewById(R.id.morePapers).performClick();
        idle();
        // The upsell is added as a tagged fragment rather than started as an activity. After
        // idle() it is looked up in the fragment manager.
        assertNotNull(((AppCompatActivity) list).getSupportFragmentManager().findFragmentByTag("SubscriptionFragment"));
    }

    /** Intro, read tab, editor with word count and countdown, Submit saves and opens the responses. */
    @Test
    public void independentAnswerIsSubmittedLocallyAndToResponses() throws Exception {
        WritingQuesViewActivity question = openQuestion(R.id.independent, 2, 0);
        // The direction text is compared with a string fetched by raw resource id.
        assertEquals(question.getString(2131821086),
                ((TextView) question.findViewById(R.id.directionTextView)).getText().toString());
        question.findViewById(R.id.startQuestionBtn).performClick();
        idle();
        ViewPager tabs = question.findViewById(R.id.viewPager);
        assertEquals(View.VISIBLE, tabs.getVisibility());
        assertTrue(texts(tabs), shows(tabs, "Is it better to work alone or in a team?"));

        // Tab 1 is the editor. Sixty seconds of looper time move the options-menu countdown from
        // 30:00 to 29:00, or to 28:59 depending on where the tick falls.
        tabs.setCurrentItem(1);
        idle();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        String left = shadowOf(question).getOptionsMenu().findItem(98734).getTitle().toString();
        assertTrue(left, left.matches("29:00|28:59"));
        ((EditText) question.findViewById(R.id.writeEditText)).setText("Teams share ideas well");
        // The four words of the entered text give a count of 4.
        assertEquals("4", ((TextView) question.findViewById(R.id.wordCountTextView)).getText().toString());
        question.findViewById(R.id.submitBtn).performClick();
        idle();

        // The stored answer is found by its text, and its server response id is the key of the
        // copy pushed under Responses.
        TextResponse answer = saved("Teams share ideas well");
        assertEquals("wi4", answer.getQuestionID());
        assertEquals(4, answer.getWordCount());
        assertTrue("took " + answer.getTimeTaken(), answer.getTimeTaken() > 0);
        DataSnapshot pushed = TestData.read("Responses/" + answer.getServerResponseId());
        assertEquals("Teams share ideas well", pushed.child("Response").getValue());
        assertEquals("u1", pushed.child("UserId").getValue());
        assertEquals("wi4", pushed.child("QID").getValue());
        assertEquals("Text_Response", pushed.child("ResponseType").getValue());
        assertTrue(InfiniteApp.getPref().getWritingResponseTicks().containsKey("wi4"));

        // After saving, the question screen opens ResponseContainerActivity with the local id and
        // the response ids r1 and r2.
        Intent next = shadowOf(question).getNextStartedActivity();
        assertEquals(ResponseContainerActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(answer.getId(), next.getLongExtra("responseId", -1));
        assertEquals(Arrays.asList("r1", "r2"), next.getStringArrayListExtra("writing_response_id_list "));
    }

    /** Integrated: passage and lecture audio (play, seek), then time up saves the answer. */
    @Test
    public void integratedLecturePlaysAndTimeUpSavesTheAnswer() throws Exception {
        // The lecture path is built with the same helper the app uses for question files, so media
        // info can be registered before the screen prepares the player. The 5000 ms length becomes
        // the seek bar's max.
        String audio = CommonUtils.getQuestionFileLocation(RuntimeEnvironment.getApplication(), "wg2",
                QuestionType.WRITING_INTEGRATED) + "writing_ques_text_audio.3gp";
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(audio), new ShadowMediaPlayer.MediaInfo(5000, 0));
        WritingQuesViewActivity question = openQuestion(R.id.integrated_a, 2, 1);
        question.findViewById(R.id.startQuestionBtn).performClick();
        idle();
        ViewPager tabs = question.findViewById(R.id.viewPager);
        // Waits until the downloaded lecture file reaches the 844 bytes the test expects before
        // the passage text is checked.
        TestData.waitFor("lecture download", () -> new File(audio).length() == 844);
        idle();
        assertTrue(texts(tabs), shows(tabs, "Birds migrate by the stars."));

        question.findViewById(R.id.playButton).performClick();
        SeekBar seek = question.findViewById(R.id.seekBar);
        assertEquals(5000, seek.getMax());
        // The fragment's private audioUtil and MediaUtil's private player are read by reflection
        // to reach the shadow player.
        Field util = WritingQuesReadAudioFragment.class.getDeclaredField("audioUtil");
        util.setAccessible(true);
        MediaUtil lecture = (MediaUtil) util.get(fragment(question, WritingQuesReadAudioFragment.class));
        assertTrue(lecture.isPlaying());
        Field held = MediaUtil.class.getDeclaredField("player");
        held.setAccessible(true);
        ShadowMediaPlayer player = shadowOf((MediaPlayer) held.get(lecture));
        // The seek bar's listener is called as a user change to 3000 ms. The seek may still be
        // pending or already applied, so either state passes.
        shadowOf(seek).getOnSeekBarChangeListener().onProgressChanged(seek, 3000, true);
        assertTrue(player.getPendingSeek() == 3000 || player.getCurrentPositionRaw() >= 3000);

        tabs.setCurrentItem(1);
        idle();
        ((EditText) question.findViewById(R.id.writeEditText)).setText("Birds use the sun");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        String left = shadowOf(question).getOptionsMenu().findItem(98734).getTitle().toString();
        assertTrue("the menu counts down the editor's 30 minutes: " + left, left.matches("2[89]:\\d\\d"));
        // Another 29 minutes passes the 30-minute limit. Time up saves and pushes the editor's
        // text, and the dialog's confirm button then opens the responses.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(29));
        TextResponse answer = saved("Birds use the sun");
        assertEquals("wg2", answer.getQuestionID());
        assertEquals("Birds use the sun", TestData.read("Responses/" + answer.getServerResponseId()).child("Response").getValue());
        ShadowDialog.getLatestDialog().findViewById(cn.pedant.SweetAlert.R.id.confirm_button).performClick();
        idle();
        Intent next = shadowOf(question).getNextStartedActivity();
        assertEquals(ResponseContainerActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(answer.getId(), next.getLongExtra("responseId", -1));
    }

    /** Own responses with evaluation status from the REST sync; open one; delete one. */
    @Test
    public void ownResponsesOpenDeleteAndTakeTheServersEvaluationStatus() throws Exception {
        // Two local answers for wi4. The one with the later timestamp is expected as the first
        // row.
        responses().put(answer("I like teams.", 3, 120_000L, 1_700_000_000_002L));
        responses().put(answer("Old draft here", 3, 60_000L, 1_700_000_000_001L));
        WritingQuesViewActivity question = openQuestion(R.id.independent, 2, 0);
        question.findViewById(R.id.previousResponsesBtn).performClick();
        Activity screen = open(question);
        // The sync is done once the server id mine is written to the local answer, whose
        // evaluation then reads PENDING and shows as evaluating.
        TestData.waitFor("sync", () -> "mine".equals(saved("I like teams.").getServerResponseId()));
        assertEquals(EvaluationStatus.PENDING.getValue(), saved("I like teams.").getEvaluation());

        RecyclerView list = fragment(screen, TextResponseListFragment.class).requireView().findViewById(R.id.recycler_view);
        idle();
        layout(list);
        assertEquals(2, list.getAdapter().getItemCount());
        View mine = list.getChildAt(0);
        assertEquals("I like teams.", ((TextView) mine.findViewById(R.id.responseTextView)).getText().toString());
        assertEquals(screen.getString(R.string.evaluating), ((TextView) mine.findViewById(R.id.evaluateTextView)).getText().toString());

        mine.performClick();
        Dialog open = ShadowDialog.getLatestDialog();
        assertEquals("I like teams.", ((TextView) open.findViewById(R.id.ansEditText)).getText().toString());
        assertEquals("3", ((TextView) open.findViewById(R.id.wordCountNoTextView)).getText().toString());
        // 120000 ms taken is shown as 120 seconds.
        assertEquals(screen.getString(R.string.responses_time_seconds, 120L),
                ((TextView) open.findViewById(R.id.timeValTextView)).getText().toString());
        open.dismiss();

        // Clicking the older row opens a dialog whose positive button leads to a second
        // confirmation. Confirming that deletes only this answer.
        list.getChildAt(1).performClick();
        ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        TextView confirm = ShadowDialog.getLatestDialog().findViewById(cn.pedant.SweetAlert.R.id.confirm_button);
        assertEquals(screen.getString(R.string.yes_delete), confirm.getText().toString());
        confirm.performClick();
        idle();
        // Only the newer answer for wi4 remains in the box.
        List<TextResponse> left = responses().query().equal(TextResponse_.questionID, "wi4").build().find();
        assertEquals(1, left.size());
        assertEquals("I like teams.", left.get(0).getAnsText());
    }

    /** A sample response (not ad-free: confirm, the rewarded ad has no fill) shows its text and time. */
    @Test
    public void sampleResponseOpensAfterTheRewardedAdStandIn() throws Exception {
        WritingQuesViewActivity question = openQuestion(R.id.independent, 2, 0);
        question.findViewById(R.id.previousResponsesBtn).performClick();
        Activity screen = open(question);
        ((ViewPager) screen.findViewById(R.id.viewPager)).setCurrentItem(1);
        idle();
        RecyclerView samples = fragment(screen, OnlineTextResponseListFragment.class).requireView().findViewById(R.id.recycler_view);
        layout(samples);
        assertEquals(2, samples.getAdapter().getItemCount());

        samples.getChildAt(0).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestData.waitFor("sample", () -> ShadowDialog.getLatestDialog().findViewById(R.id.timeValTextView) != null);
        Dialog sample = ShadowDialog.getLatestDialog();
        assertTrue(shows(sample.getWindow().getDecorView(), "Teams share the load and ideas."));
        // The sample's time is expected as 600 in the seconds placeholder.
        assertEquals(screen.getString(R.string.seconds_placeholder, 600L),
                ((TextView) sample.findViewById(R.id.timeValTextView)).getText().toString());
    }
}
