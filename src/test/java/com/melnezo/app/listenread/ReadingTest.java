/*
 * Drives the reading module under Robolectric, from the home tile's set list through a timed
 * question set, its score and a read-only review of the answers. Each set test starts rset1
 * through startSet1, then moves between passage and questions with click, which advances the clock
 * before each press, and waitForText, which polls until the expected text is on screen. Because
 * click moves the same clock the set's countdown reads, the timer assertions count those seconds
 * too. A finished set is checked through the stored response ticks and the list row's check mark.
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
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.melnezo.app.InfiniteApp;
import com.melnezo.app.R;
import com.melnezo.app.TestData;
import com.melnezo.app.activities.ReadingQuesViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class ReadingTest extends ListenReadBase {

    /**
     * Toolbar menu item ids: COUNTER's title shows the remaining time (19:5x early on, 00:00 when
     * time runs out, empty in review), and clicking QUESTION_LIST opens the question status
     * dialog.
     */
    private static final int COUNTER = 98734, QUESTION_LIST = 98735;

    @Test
    public void setListIsLimitedByTiersWithUpsellGuideAndHelpVideo() throws Exception {
        // The free list is built with two sets; the info card's two links each start a viewer
        // whose data string is checked, and the upsell row opens the subscription screen.
        Activity list = openFromHome(R.id.reading_button);
        rows(list, R.id.recycler_view, 2);
        assertEquals(View.VISIBLE, list.findViewById(R.id.infoCard).getVisibility());
        list.findViewById(R.id.clickToKnowTextView).performClick();
        // getNextStartedActivity removes the intent it returns, so the second link's check sees
        // only the help video start.
        assertEquals("http://127.0.0.1/guide/reading", shadowOf(list).getNextStartedActivity().getDataString());
        list.findViewById(R.id.help_video_button).performClick();
        assertEquals("http://127.0.0.1/video/reading", shadowOf(list).getNextStartedActivity().getDataString());
        View upsell = list.findViewById(R.id.morePapers);
        assertEquals(View.VISIBLE, upsell.getVisibility());
        upsell.performClick();
        assertTrue(fragment(next(list), "SubscriptionFragment") != null);

        // The list opened right after subscribing is discarded; the test waits until the stored
        // owned SKU list contains tier_a before opening it again and expecting a third row.
        subscribe("tier_a");
        openFromHome(R.id.reading_button);
        TestData.waitFor("owned tier", () -> InfiniteApp.getPref().getOwnedSkuIdList() != null
                && InfiniteApp.getPref().getOwnedSkuIdList().contains("tier_a"));
        rows(openFromHome(R.id.reading_button), R.id.recycler_view, 3);
    }

    /** Opens rset1 (questions rq1, rq2) from the home tile's list and starts it. */
    private static ReadingQuesViewActivity startSet1() throws Exception {
        Activity list = openFromHome(R.id.reading_button);
        RecyclerView rows = rows(list, R.id.recycler_view, 2);
        // order gives the listed order of the two set ids, so the rset1 row is found by its index
        // instead of a fixed position.
        row(rows, order("rset1", "rset2").indexOf("rset1")).performClick();
        idle();
        ReadingQuesViewActivity set = (ReadingQuesViewActivity) next(list);
        // Before start is pressed, the set shows only its direction text and keeps the navigation
        // bar hidden.
        assertEquals(set.getString(R.string.reading_ques_intro), text(set, R.id.directionTextView));
        assertEquals(View.GONE, set.findViewById(R.id.btnRl).getVisibility());
        set.findViewById(R.id.startQuestionBtn).performClick();
        idle();
        return set;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static void waitForText(Activity activity, int id, String expected) throws Exception {
        // Matching the trimmed text tolerates surrounding whitespace in loaded content; the layout
        // afterwards lets rows and menu items be queried.
        TestData.waitFor(expected, () -> activity.findViewById(id) != null && expected.equals(text(activity, id).trim()));
        layout(activity);
    }

    /** A click a second after the last (the app drops clicks within 600 ms of another). */
    private static void click(Activity activity, int id) {
        // One second is well past the 600 ms window, so no press is dropped.
        advance(Duration.ofSeconds(1));
        activity.findViewById(id).performClick();
        idle();
    }

    private static void choose(Activity set, int... options) {
        RecyclerView rows = set.findViewById(R.id.answerOptionsRecycler);
        // Options are zero-based row indexes; several indexes press each row in turn, as the
        // two-answer question needs.
        for (int option : options) row(rows, option).performClick();
    }

    private static MenuItem menu(Activity set, int id) {
        Menu menu = ((Toolbar) set.findViewById(R.id.toolbar)).getMenu();
        return menu.findItem(id);
    }

    @Test
    public void timedSetSwitchesPassageAndQuestionsJumpsByStatusListAndScores() throws Exception {
        ReadingQuesViewActivity set = startSet1();
        waitForText(set, R.id.passageTextView, "Rocks form in three ways.");
        assertTrue(menu(set, COUNTER).isVisible());
        // Timer trace: 2 s here, 1 s from click and 1 s more below make 4 s, so a 20:00 limit
        // reads 19:56, which the 19:5\d pattern accepts.
        advance(Duration.ofSeconds(2));

        click(set, R.id.switchViewBtn);
        waitForText(set, R.id.questionTextView, "How many ways do rocks form?");
        advance(Duration.ofSeconds(1));
        assertTrue(menu(set, COUNTER).getTitle().toString().matches("19:5\\d"));
        // The first question cannot go back, and the last one below relabels its next button as
        // Finish.
        assertFalse(set.findViewById(R.id.prevQuesButton).isEnabled());
        choose(set, 1);
        click(set, R.id.nextQuesButton);
        waitForText(set, R.id.questionTextView, "Which two rocks are named?");
        assertEquals("Finish", text(set, R.id.nextQuesButton));
        choose(set, 0, 2);
        // Switching from the second question shows that question's own passage, and switching
        // again returns to it.
        click(set, R.id.switchViewBtn);
        waitForText(set, R.id.passageTextView, "Granite is igneous; marble is metamorphic.");
        click(set, R.id.switchViewBtn);
        waitForText(set, R.id.questionTextView, "Which two rocks are named?");

        // The status list jumps back to the first question, whose choice is kept.
        shadowOf(set).clickMenuItem(QUESTION_LIST);
        android.app.Dialog status = ShadowDialog.getLatestDialog();
        RecyclerView statusRows = status.findViewById(R.id.recyclerView);
        layout(set);
        assertEquals(2, statusRows.getAdapter().getItemCount());
        // The dialog's list is measured and laid out by hand in a fixed 480 by 400 box so its rows
        // exist as children before row 0 is clicked.
        statusRows.measure(0, 0);
        statusRows.layout(0, 0, 480, 400);
        row(statusRows, 0).performClick();
        idle();
        waitForText(set, R.id.questionTextView, "How many ways do rocks form?");

        // Back during a running set asks for confirmation; dismissing the alert keeps the set open
        // at the same question.
        set.onBackPressed();
        SweetAlertDialog leave = (SweetAlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(leave.isShowing());
        leave.dismiss();

        // Option 1 on the first question survived the jump, so finishing scores 2 of 2 and marks
        // rset1 done.
        click(set, R.id.nextQuesButton);
        waitForText(set, R.id.questionTextView, "Which two rocks are named?");
        click(set, R.id.nextQuesButton);
        assertTrue(InfiniteApp.getPref().getResponseTicks().containsKey("rset1"));
        assertEquals("You answered 2 of 2 questions correctly.", text(set, R.id.score_text));
        RecyclerView rows = rows(openFromHome(R.id.reading_button), R.id.recycler_view, 2);
        assertEquals("the list ticks the finished set", View.VISIBLE,
                row(rows, order("rset1", "rset2").indexOf("rset1")).findViewById(R.id.checkImgView).getVisibility());
    }

    @Test
    public void timerRunningOutOffersTheScore() throws Exception {
        ReadingQuesViewActivity set = startSet1();
        click(set, R.id.switchViewBtn);
        waitForText(set, R.id.questionTextView, "How many ways do rocks form?");
        choose(set, 1);
        // Twenty minutes plus the second from click passes the limit, raising the time-up alert
        // while the first question's choice was never confirmed with next.
        advance(Duration.ofMinutes(20));
        SweetAlertDialog timeUp = (SweetAlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(timeUp.isShowing());
        assertEquals("00:00", menu(set, COUNTER).getTitle().toString());
        timeUp.findViewById(cn.pedant.SweetAlert.R.id.confirm_button).performClick();
        idle();
        assertEquals("the choice on screen counts", "You answered 1 of 2 questions correctly.", text(set, R.id.score_text));
        assertTrue(InfiniteApp.getPref().getResponseTicks().containsKey("rset1"));
    }

    @Test
    public void checkAnswersReopensTheSetReadOnlyWithTheChoicesShown() throws Exception {
        ReadingQuesViewActivity set = startSet1();
        click(set, R.id.switchViewBtn);
        waitForText(set, R.id.questionTextView, "How many ways do rocks form?");
        // Option 0 is wrong here while the second question is answered as before, giving 1 of 2.
        choose(set, 0);
        click(set, R.id.nextQuesButton);
        waitForText(set, R.id.questionTextView, "Which two rocks are named?");
        choose(set, 0, 2);
        click(set, R.id.nextQuesButton);
        assertEquals("You answered 1 of 2 questions correctly.", text(set, R.id.score_text));

        click(set, R.id.checkAnswers);
        // Confirming the check-answers alert finishes the scored screen and starts a new one in
        // review mode.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(set.isFinishing());
        ReadingQuesViewActivity review = (ReadingQuesViewActivity) next(set);
        waitForText(review, R.id.questionTextView, "How many ways do rocks form?");
        // After 61 seconds the counter title is still empty: review runs no countdown.
        advance(Duration.ofSeconds(61));
        assertEquals("", menu(review, COUNTER).getTitle().toString());
        RecyclerView options = review.findViewById(R.id.answerOptionsRecycler);
        // Review colours the chosen wrong option red and the correct one with the selected text
        // colour.
        int chosenWrong = ((TextView) row(options, 0).findViewById(R.id.optionEditText)).getCurrentTextColor();
        int correct = ((TextView) row(options, 1).findViewById(R.id.optionEditText)).getCurrentTextColor();
        assertEquals(review.getResources().getColor(R.color.soft_red), chosenWrong);
        assertEquals(review.getResources().getColor(R.color.query_selected_text_color), correct);
        // A press on another option in review is followed by navigation; on the last question next
        // stays disabled.
        row(options, 2).performClick();
        click(review, R.id.nextQuesButton);
        waitForText(review, R.id.questionTextView, "Which two rocks are named?");
        assertFalse(review.findViewById(R.id.nextQuesButton).isEnabled());
        // Even past the time limit no alert is showing, because review has no timer to expire.
        advance(Duration.ofMinutes(21));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }
}
