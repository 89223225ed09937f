/*
 * Tests the word-of-the-day card on home and the daily-word screen it leads to, with vocabulary
 * words synced before each test. A create listener on Robolectric's media player collects every
 * player shadow into players. playAndWait reads that list to check that a pronunciation started
 * after a speaker tap. Words are read and changed directly in the ObjectBox VocabWord box. Setting
 * shownToUser and lastShownTime lets a test place a word on an earlier day.
 */
package com.melnezo.app.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.melnezo.app.InfiniteApp;
import com.melnezo.app.R;
import com.melnezo.app.TestData;
import com.melnezo.app.activities.HomeScreenActivity;
import com.melnezo.app.data.database.objectBox.VocabWordBoxHelper;
import com.melnezo.app.data.models.VocabWord;
import com.melnezo.app.data.models.VocabWord_;
import com.melnezo.app.databinding.ItemWordDetailCardBinding;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import io.objectbox.Box;

/** The word of the day on home and the daily-word screen. */
@RunWith(RobolectricTestRunner.class)
public class WordOfTheDayTest extends HomeBase {

    /**
     * Filled in creation order by the create listener, so the last entry is the newest player.
     */
    private final List<ShadowMediaPlayer> players = new ArrayList<>();

    @Before
    public void playersAndWords() throws Exception {
        // Registered before any screen is built, so the players that home creates are caught too.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        wordsSynced();
    }

    @Test
    public void unseenWordIsShownMarkedAndPronounced() throws Exception {
        HomeScreenActivity home = home(null).get();
        // After home's first build exactly one word is marked shown, and its show count is 1.
        List<VocabWord> shown = box().query().equal(VocabWord_.shownToUser, true).build().find();
        assertEquals(1, shown.size());
        VocabWord word = shown.get(0);
        assertEquals(1, word.getNumberOfTimesShown());
        View card = home.findViewById(R.id.word_of_the_day);
        assertNotNull(withText(card, word.getWord()));
        assertNotNull(withText(card, word.getWordMeaning()));

        // The card's speaker downloads the word's audio and plays it.
        playAndWait(home, home.findViewById(R.id.btn_speak_word), word.getWord());

        home.findViewById(R.id.tv_view_more).performClick();
        // View more opens container 12. Its questionObject JSON names the word's Firebase id in
        // quotes.
        assertTrue(assertContainer(home, 12).getString("questionObject").contains("\"" + word.getFbWordId() + "\""));
        // the same word stays the word of the day
        assertNotNull(withText(home(null).get().findViewById(R.id.word_of_the_day), word.getWord()));
    }

    @Test
    public void dailyWordScreenListsTodayAndRecentWordsAndStartsPractice() throws Exception {
        // a user who has seen no word yet opens the screen from a word link
        HomeScreenActivity linked = home(new Intent(Intent.ACTION_VIEW,
                Uri.parse("https://www.vocab.example/dailyword?wordId=w1"))).get();
        linked.findViewById(R.id.tv_view_more).performClick();
        // With no word seen before, the list holds two rows: the header and the linked word.
        RecyclerView rows = open(next(linked)).findViewById(R.id.rv_word_of_day);
        assertEquals(2, rows.getAdapter().getItemCount());
        assertNotNull(withText(rows, "lucid"));

        // w2 is marked as shown one day ago (86,400,000 ms), so it counts as a recent word rather
        // than today's.
        VocabWord yesterday = VocabWordBoxHelper.INSTANCE.findContentFromUid("w2");
        yesterday.setShownToUser(true);
        yesterday.setLastShownTime(System.currentTimeMillis() - 86_400_000L);
        box().put(yesterday);
        HomeScreenActivity home = home(null).get();
        home.findViewById(R.id.tv_view_more).performClick();
        Activity screen = open(next(home));
        rows = screen.findViewById(R.id.rv_word_of_day);
        assertEquals(4, rows.getAdapter().getItemCount());
        String[] texts = {screen.getString(R.string.word_of_the_day), "lucid", screen.getString(R.string.recent_words), "candid"};
        for (int i = 0; i < texts.length; i++) {
            assertNotNull(texts[i], withText(rows.findViewHolderForAdapterPosition(i).itemView, texts[i]));
        }
        // Today's row is a data-bound card, so its binding gives the word text directly.
        ItemWordDetailCardBinding today = DataBindingUtil.findBinding(rows.findViewHolderForAdapterPosition(1).itemView);
        assertEquals("lucid", today.wordText.getText().toString());
        playAndWait(screen, rows.findViewHolderForAdapterPosition(3).itemView.findViewById(R.id.btn_speak_word), "candid");

        // Start practice opens container 8.
        screen.findViewById(R.id.ll_start_practice).performClick();
        assertContainer(screen, 8);
    }

    private static Box<VocabWord> box() {
        return InfiniteApp.getBoxStore().boxFor(VocabWord.class);
    }

    /** Taps a speaker: the pronunciation is downloaded to cacheDir/word and played. */
    private void playAndWait(Activity activity, View speaker, String word) throws InterruptedException {
        // The download target is cacheDir/word. Its media info is registered first, with a 500 ms
        // length, so the player can prepare the file.
        File cached = new File(activity.getCacheDir(), word);
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(cached.getAbsolutePath()), new ShadowMediaPlayer.MediaInfo(500, 0));
        int before = players.size();
        speaker.performClick();
        // The speaker hides while its audio is loading.
        assertEquals(View.GONE, speaker.getVisibility());
        // Waits until a player newer than those before the tap reaches STARTED.
        TestData.waitFor("pronunciation playing", () -> players.size() > before
                && players.get(players.size() - 1).getState() == ShadowMediaPlayer.State.STARTED);
        // The cached file must hold all 844 bytes of the served audio.
        assertEquals(844, cached.length());
    }
}
