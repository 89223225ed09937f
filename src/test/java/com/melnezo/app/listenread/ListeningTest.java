/*
 * Tests the listening flow from the home tile: the set list and its paid tiers, a full set with
 * lecture playback and scoring, the answer review behind a rewarded ad or a subscription,
 * translation of the question text, and a disk write of unknown length. Each test starts from
 * ListenReadBase's signed-in state, and lists are opened again after subscribe to see the added
 * sets. Row positions come from order(), because the list follows a HashMap's key order. Questions
 * are awaited by their text, and clicks on next are spaced a second apart on the looper clock.
 */
package com.melnezo.app.listenread;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.iwgang.countdownview.CountdownView;
import cn.pedant.SweetAlert.SweetAlertDialog;

import com.google.android.flexbox.FlexboxLayout;
import com.melnezo.app.InfiniteApp;
import com.melnezo.app.R;
import com.melnezo.app.TestData;
import com.melnezo.app.activities.ListeningQuesViewActivity;
import com.melnezo.app.activities.ViewPagerActivity;
import com.melnezo.app.interfaces.DiskIO;
import com.melnezo.app.util.CommonUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;
import okio.Buffer;
import retrofit2.Response;

@RunWith(RobolectricTestRunner.class)
public class ListeningTest extends ListenReadBase {

    @Test
    public void setListIsLimitedByTiersWithTicksUpsellAndGuide() throws Exception {
        // Marks set2 as answered, so only its row shows the tick.
        InfiniteApp.getPref().setResponseTick("set2");
        Activity list = openFromHome(R.id.listening_button);
        RecyclerView rows = rows(list, R.id.recycler_view, 2);
        List<String> shown = order("set1", "set2");
        // Only the set2 row's tick is visible. The other row's tick is INVISIBLE, which keeps its
        // space.
        for (int i = 0; i < 2; i++) {
            assertEquals(shown.get(i).equals("set2") ? View.VISIBLE : View.INVISIBLE,
                    row(rows, i).findViewById(R.id.checkImgView).getVisibility());
        }
        // More sets lie behind paid tiers, so the upsell row shows, and tapping it opens a screen
        // holding SubscriptionFragment.
        View upsell = list.findViewById(R.id.morePapers);
        assertEquals(View.VISIBLE, upsell.getVisibility());
        assertEquals("Unlock more papers", ((TextView) upsell.findViewById(R.id.questionTextView)).getText().toString());
        upsell.performClick();
        assertTrue(fragment(next(list), "SubscriptionFragment") != null);
        // Know more starts a view intent for the listening guide.
        list.findViewById(R.id.knowMoreRL).performClick();
        Intent guide = shadowOf(list).getNextStartedActivity();
        assertEquals("http://127.0.0.1/guide/listening", guide.getDataString());

        // The first paid tier adds listening_sub_paid_a sets.
        subscribe("tier_a");
        // The first home build after subscribing starts the purchase query. The owned sku reaches
        // preferences asynchronously.
        list = openFromHome(R.id.listening_button);
        TestData.waitFor("owned tier", () -> InfiniteApp.getPref().getOwnedSkuIdList() != null
                && InfiniteApp.getPref().getOwnedSkuIdList().contains("tier_a"));
        // A fresh list now shows three sets, and the upsell still shows, so further tiers remain.
        list = openFromHome(R.id.listening_button);
        rows(list, R.id.recycler_view, 3);
        assertEquals(View.VISIBLE, list.findViewById(R.id.morePapers).getVisibility());
    }

    /** A lecture served without a length is kept, not deleted as cut short. */
    @Test
    public void aDownloadOfUnknownLengthIsSaved() throws Exception {
        File lecture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "lecture.mp3");
        List<String> told = new ArrayList<>();
        // ResponseBody.create with a length of -1 makes a body of unknown length holding 3000 zero
        // bytes.
        new CommonUtils.AsyncWriteToDisk("lecture", new DiskIO() {
            @Override public void save(String tag) { told.add("saved"); }
            @Override public void saveFailed(String tag) { told.add("failed"); }
        }, Response.success(ResponseBody.create(null, -1, new Buffer().write(new byte[3000]))), lecture.getPath()).execute();
        // The write finishes asynchronously, and the callback list fills once it is done.
        TestData.waitFor("written", () -> !told.isEmpty());
        assertEquals("[saved]", told.toString());
        assertEquals(3000, lecture.length());
    }

    /** Opens a set from the home tile's list of the sets given. */
    private static ListeningQuesViewActivity open(String set, String... shown) throws Exception {
        Activity list = openFromHome(R.id.listening_button);
        RecyclerView rows = rows(list, R.id.recycler_view, shown.length);
        // The set's position is its index in order(shown), the HashMap key order of the listed
        // ids.
        row(rows, order(shown).indexOf(set)).performClick();
        idle();
        return (ListeningQuesViewActivity) next(list);
    }

    private static ListeningQuesViewActivity openSet1() throws Exception {
        return open("set1", "set1", "set2");
    }

    private static TextView question(Activity set, String title) throws Exception {
        // Waits until the question view is shown with text starting with title, then lays out the
        // screen so the option rows exist.
        TestData.waitFor(title, () -> {
            TextView text = set.findViewById(R.id.questionTextView);
            return text != null && text.isShown() && text.getText().toString().startsWith(title);
        });
        layout(set);
        return set.findViewById(R.id.questionTextView);
    }

    /** Next, a second after the last click (the app drops clicks within 600 ms of another). */
    private static void nextQuestion(Activity set) {
        advance(Duration.ofSeconds(1));
        set.findViewById(R.id.nextBtn).performClick();
        idle();
    }

    private static void choose(Activity set, int... options) {
        RecyclerView rows = set.findViewById(R.id.answerOptionsRecycler);
        // Taps each given option row in turn, so several indexes select several answers.
        for (int option : options) row(rows, option).performClick();
    }

    @Test
    public void takingASetPlaysTheLectureAsksEachQuestionAndScores() throws Exception {
        // The first visit downloads the lecture; back asks before leaving.
        ListeningQuesViewActivity first = openSet1();
        // A seek bar maximum of 600,000 means the lecture loaded with the ten-minute length set in
        // ListenReadBase.
        TestData.waitFor("lecture", () -> ((SeekBar) first.findViewById(R.id.seekBar)).getMax() == 600_000);
        first.onBackPressed();
        // Back shows a SweetAlertDialog asking to pause, and confirming it finishes the screen.
        SweetAlertDialog leave = (SweetAlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(first.getString(R.string.pause_quiz_question), ((TextView) leave.findViewById(cn.pedant.SweetAlert.R.id.title_text)).getText().toString());
        leave.findViewById(cn.pedant.SweetAlert.R.id.confirm_button).performClick();
        idle();
        assertTrue(first.isFinishing());

        // The second plays it from the device: seek bar over the lecture, countdown of the time left.
        ListeningQuesViewActivity set = openSet1();
        SeekBar seek = set.findViewById(R.id.seekBar);
        CountdownView remaining = set.findViewById(R.id.countdownView);
        assertEquals(600_000, seek.getMax());
        advance(Duration.ofSeconds(15));
        // After 15 s, the countdown equals max minus progress to within 100 ms.
        assertEquals(seek.getMax() - seek.getProgress(), remaining.getRemainTime(), 100);
        set.findViewById(R.id.playButton).performClick(); // pause
        int paused = seek.getProgress();
        advance(Duration.ofSeconds(5));
        // While paused, the progress stays fixed over five seconds.
        assertEquals(paused, seek.getProgress());
        set.findViewById(R.id.playButton).performClick(); // resume

        question(set, "What is the lecture mainly about?");
        assertEquals(3, ((RecyclerView) set.findViewById(R.id.answerOptionsRecycler)).getAdapter().getItemCount());
        assertEquals(View.VISIBLE, set.findViewById(R.id.nextBtn).getVisibility());
        // Option 0 answers the first question right. Options 0 and 1 on the second are scored
        // wrong, giving 1 of 2 below.
        choose(set, 0);
        nextQuestion(set);
        question(set, "Which two facts does the professor give?");
        choose(set, 0, 1);
        nextQuestion(set);

        // Finishing the set stores a response tick for set1, which the list shows on the next
        // visit.
        assertTrue(InfiniteApp.getPref().getResponseTicks().containsKey("set1"));
        TextView score = set.findViewById(R.id.score_text);
        assertEquals("You answered 1 of 2 questions correctly.", score.getText().toString());
        FlexboxLayout chips = set.findViewById(R.id.indicator);
        assertEquals(2, chips.getChildCount());
        // One chip per question: the first chip, for the right answer, is enabled and the second
        // is not.
        assertEquals("1", ((TextView) chips.getChildAt(0)).getText().toString());
        assertTrue(chips.getChildAt(0).isEnabled());
        assertFalse(chips.getChildAt(1).isEnabled());
        // The score card stays on screen instead of closing the set.
        assertFalse(set.isFinishing());
    }

    /** set2's one question answered right, then the score card's "check answers". */
    private static ViewPagerActivity checkAnswers(String... shown) throws Exception {
        // set2 has a single question, so one right answer gives 1 of 1.
        ListeningQuesViewActivity set = open("set2", shown);
        question(set, "What is the lecture mainly about?");
        choose(set, 0);
        nextQuestion(set);
        assertEquals("You answered 1 of 1 questions correctly.", ((TextView) set.findViewById(R.id.score_text)).getText().toString());
        set.findViewById(R.id.checkAnswers).performClick();
        idle();
        // Users without premium are offered a rewarded ad. Accepting reaches the review even when
        // no ad is ready, as the first case of the test shows.
        if (!InfiniteApp.isPremium()) {
            AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
            assertEquals(set.getString(R.string.rewarded_for_free), shadowOf(offer).getMessage().toString());
            offer.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            idle();
        }
        // The set screen closes as it starts the review screen.
        assertTrue(set.isFinishing());
        return (ViewPagerActivity) next(set);
    }

    @Test
    public void checkAnswersShowsTheReviewAfterTheRewardedAdOrAtOnceForSubscribers() throws Exception {
        // No rewarded ad is ready: the results still show.
        ViewPagerActivity review = checkAnswers("set1", "set2");
        // The review pager holds one page per question.
        assertEquals(1, ((androidx.viewpager.widget.ViewPager) review.findViewById(R.id.viewPager)).getAdapter().getCount());
        layout(review);
        assertEquals(View.VISIBLE, review.findViewById(R.id.analysisLL).getVisibility());
        // Both the correct answer and the chosen answer end with option A.
        assertTrue(((TextView) review.findViewById(R.id.correctAnswerTagEditText)).getText().toString().endsWith(": A"));
        assertTrue(((TextView) review.findViewById(R.id.youSelectedTagEditText)).getText().toString().endsWith(": A"));

        // After subscribing, the list shows three sets, so checkAnswers is also given set3.
        subscribe("tier_a");
        openFromHome(R.id.listening_button);
        TestData.waitFor("subscribed", InfiniteApp::isPremium);
        // No new AlertDialog appears for a subscriber, so the rewarded offer is skipped.
        int dialogs = ShadowAlertDialog.getShownDialogs().size();
        review = checkAnswers("set1", "set2", "set3");
        assertEquals(dialogs, ShadowAlertDialog.getShownDialogs().size());
        assertEquals(1, ((androidx.viewpager.widget.ViewPager) review.findViewById(R.id.viewPager)).getAdapter().getCount());
    }

    @Test
    public void questionTextIsTranslatedIntoTheChosenLanguage() throws Exception {
        ListeningQuesViewActivity set = openSet1();
        TextView text = question(set, "What is the lecture mainly about?");
        // The menu item opens a language picker listing two names.
        shadowOf(set).clickMenuItem(R.id.action_show_lang);
        AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
        List<String> names = new ArrayList<>();
        for (int i = 0; i < picker.getListView().getAdapter().getCount(); i++) names.add((String) picker.getListView().getAdapter().getItem(i));
        assertEquals(2, names.size());
        shadowOf(picker).clickOnItem(names.indexOf("Spanish"));
        // The translation appears in brackets on a new line under the original text.
        TestData.waitFor("translation", () -> text.getText().toString()
                .equals("What is the lecture mainly about?\n[¿De qué trata la clase?]"));
        assertEquals("Spanish", InfiniteApp.getPref().getTranslationLanguage());

        // Pressing the item again while a language is set turns translation off and clears the
        // stored language.
        shadowOf(set).clickMenuItem(R.id.action_show_lang);
        assertEquals("What is the lecture mainly about?", text.getText().toString());
        assertNull(InfiniteApp.getPref().getTranslationLanguage());

        // No Portuguese text on the server: the failure text shows.
        shadowOf(set).clickMenuItem(R.id.action_show_lang);
        // The server has no Portuguese text, so a toast reports the failure and the question stays
        // untranslated.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(names.indexOf("Portuguese"));
        TestData.waitFor("failure", () -> "Translation failed.".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("What is the lecture mainly about?", text.getText().toString());
    }
}
