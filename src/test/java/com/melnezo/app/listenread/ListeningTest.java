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

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ListeningTest extends ListenReadBase {

    /** The rows in the order the list shows them (the keys of the loaded map). */
    private static List<String> order(String... ids) {
        HashMap<String, Boolean> map = new HashMap<>();
        for (String id : ids) map.put(id, true);
        return new ArrayList<>(map.keySet());
    }

    @Test
    public void setListIsLimitedByTiersWithTicksUpsellAndGuide() throws Exception {
        InfiniteApp.getPref().setResponseTick("set2");
        Activity list = openFromHome(R.id.listening_button);
        RecyclerView rows = rows(list, R.id.recycler_view, 2);
        List<String> shown = order("set1", "set2");
        for (int i = 0; i < 2; i++) {
            assertEquals(shown.get(i).equals("set2") ? View.VISIBLE : View.INVISIBLE,
                    row(rows, i).findViewById(R.id.checkImgView).getVisibility());
        }
        View upsell = list.findViewById(R.id.morePapers);
        assertEquals(View.VISIBLE, upsell.getVisibility());
        assertEquals("Unlock more papers", ((TextView) upsell.findViewById(R.id.questionTextView)).getText().toString());
        upsell.performClick();
        assertTrue(fragment(next(list), "SubscriptionFragment") != null);
        list.findViewById(R.id.knowMoreRL).performClick();
        Intent guide = shadowOf(list).getNextStartedActivity();
        assertEquals("http://127.0.0.1/guide/listening", guide.getDataString());

        // The first paid tier adds listening_sub_paid_a sets.
        subscribe("tier_a");
        list = openFromHome(R.id.listening_button);
        TestData.waitFor("owned tier", () -> InfiniteApp.getPref().getOwnedSkuIdList() != null
                && InfiniteApp.getPref().getOwnedSkuIdList().contains("tier_a"));
        list = openFromHome(R.id.listening_button);
        rows(list, R.id.recycler_view, 3);
        assertEquals(View.VISIBLE, list.findViewById(R.id.morePapers).getVisibility());
    }

    /** Opens set1 from the home tile's list. */
    private static ListeningQuesViewActivity openSet1() throws Exception {
        Activity list = openFromHome(R.id.listening_button);
        RecyclerView rows = rows(list, R.id.recycler_view, 2);
        row(rows, order("set1", "set2").indexOf("set1")).performClick();
        idle();
        return (ListeningQuesViewActivity) next(list);
    }

    private static TextView question(Activity set, String title) throws Exception {
        TestData.waitFor(title, () -> {
            TextView text = set.findViewById(R.id.questionTextView);
            return text != null && text.isShown() && text.getText().toString().startsWith(title);
        });
        layout(set);
        return set.findViewById(R.id.questionTextView);
    }

    private static void choose(Activity set, int... options) {
        RecyclerView rows = set.findViewById(R.id.answerOptionsRecycler);
        for (int option : options) row(rows, option).performClick();
    }

    @Test
    public void takingASetPlaysTheLectureAsksEachQuestionAndScores() throws Exception {
        ListeningQuesViewActivity set = openSet1();
        TestData.waitFor("lecture playing", () -> ((SeekBar) set.findViewById(R.id.seekBar)).getMax() == 60_000);
        System.out.println("DBG start progress=" + ((SeekBar) set.findViewById(R.id.seekBar)).getProgress() + " clock=" + android.os.SystemClock.uptimeMillis());
        advance(Duration.ofSeconds(15));
        System.out.println("DBG after progress=" + ((SeekBar) set.findViewById(R.id.seekBar)).getProgress() + " clock=" + android.os.SystemClock.uptimeMillis());
        SeekBar seek = set.findViewById(R.id.seekBar);
        assertEquals(15_000, seek.getProgress(), 100);
        assertEquals(45_000, ((CountdownView) set.findViewById(R.id.countdownView)).getRemainTime(), 100);
        set.findViewById(R.id.playButton).performClick(); // pause
        advance(Duration.ofSeconds(5));
        assertEquals(15_000, seek.getProgress(), 100);
        set.findViewById(R.id.playButton).performClick(); // resume
        advance(Duration.ofSeconds(5));
        assertEquals(20_000, seek.getProgress(), 100);

        assertEquals(3, ((RecyclerView) set.findViewById(R.id.answerOptionsRecycler)).getAdapter().getItemCount());
        question(set, "What is the lecture mainly about?");
        set.onBackPressed();
        SweetAlertDialog leave = (SweetAlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(leave.isShowing());
        leave.dismiss();
        choose(set, 0);
        set.findViewById(R.id.nextBtn).performClick();
        idle();
        question(set, "Which two facts does the professor give?");
        choose(set, 0, 1);
        set.findViewById(R.id.nextBtn).performClick();
        idle();

        assertTrue(InfiniteApp.getPref().getResponseTicks().containsKey("set1"));
        TextView score = set.findViewById(R.id.score_text);
        assertEquals("You answered 1 of 2 questions correctly.", score.getText().toString());
        FlexboxLayout chips = set.findViewById(R.id.indicator);
        assertEquals(2, chips.getChildCount());
        assertEquals("1", ((TextView) chips.getChildAt(0)).getText().toString());
        assertTrue(chips.getChildAt(0).isEnabled());
        assertFalse(chips.getChildAt(1).isEnabled());
        assertFalse(set.isFinishing());
    }
}
