/*
 * Tests vocabulary levels and flash cards against the word set loaded for this class, through the
 * shared ObjectBox store. One test checks the level list on the vocabulary screen: Basic before
 * Advanced, each with mastered over total counts. Clicking a level must pass category id, level
 * name and word count to VocabularyViewActivity. The other runs level lvlA's cards: fields stored
 * from the pull, a tap revealing the answer, pronunciation playback, and Knew or Didn't know
 * answers moving words through learning, reviewing and mastered until the level is done. Reset
 * progress then zeroes the counts and shows a new card.
 */
package com.melnezo.app.vocab;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.melnezo.app.InfiniteApp;
import com.melnezo.app.R;
import com.melnezo.app.TestData;
import com.melnezo.app.activities.HomeScreenActivity;
import com.melnezo.app.activities.VocabularyViewActivity;
import com.melnezo.app.data.models.VocabWord;
import com.melnezo.app.data.models.VocabWord_;
import com.melnezo.app.remote.configs.RemoteConfig;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.lang.reflect.Field;
import java.time.Duration;

import io.objectbox.Box;

/** Vocabulary levels and flash cards on testdata/vocab. */
@RunWith(RobolectricTestRunner.class)
public class VocabularyTest {

    @BeforeClass
    public static void data() throws Exception {
        TestData.use("vocab/db.json", "vocab/rc.properties");
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The app's own box of words reached through InfiniteApp, so puts and removes made here are
     * what the screens under test read.
     */
    private static Box<VocabWord> words() {
        return InfiniteApp.getBoxStore().boxFor(VocabWord.class);
    }

    /**
     * Looks a word up by its fbWordId. findFirst returns null when no stored word has that id.
     */
    private static VocabWord word(String fbWordId) {
        return words().query().equal(VocabWord_.fbWordId, fbWordId).build().findFirst();
    }

    /** The start's background pull of the words has stored them. */
    static void pulled() throws InterruptedException {
        // Polls through TestData.waitFor until the vocabDownloaded preference is true. It is
        // package-visible because DailyWordReminderTest calls it too.
        TestData.waitFor("vocabulary pull", () -> InfiniteApp.getPref().getBoolean("vocabDownloaded", false));
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Levels in difficulty order with their mastered counts; a level opens its cards. */
    @Test
    public void levelsAreOrderedByDifficultyWithMasteredCounts() throws Exception {
        pulled();
        // w3 gets two correct answers before the screen loads. The Advanced row's 1/3 below shows
        // that a count of 2 makes a word mastered.
        VocabWord mastered = word("w3");
        mastered.setCorrectCount(2);
        words().put(mastered);
        HomeScreenActivity home = Robolectric.buildActivity(HomeScreenActivity.class).setup().get();
        home.findViewById(R.id.vocab_button).performClick();
        Intent next = shadowOf(home).getNextStartedActivity();
        Activity screen = Robolectric.buildActivity(
                Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
        RecyclerView levels = screen.findViewById(R.id.vocab_tasks_recycler_view);
        // The adapter fills asynchronously, so the test waits for exactly two levels instead of
        // asserting on a half-built list.
        TestData.waitFor("levels", () -> levels.getAdapter() != null && levels.getAdapter().getItemCount() == 2);
        // RecyclerView creates child views only during layout. Without measure and layout,
        // getChildAt would return null.
        levels.measure(0, 0);
        levels.layout(0, 0, 1000, 2000);

        assertEquals("Basic", ((TextView) levels.getChildAt(0).findViewById(R.id.vocab_lvl_name)).getText().toString());
        assertEquals("0/2 words", ((TextView) levels.getChildAt(0).findViewById(R.id.vocab_progress_tv)).getText().toString());
        assertEquals("Advanced", ((TextView) levels.getChildAt(1).findViewById(R.id.vocab_lvl_name)).getText().toString());
        assertEquals("1/3 words", ((TextView) levels.getChildAt(1).findViewById(R.id.vocab_progress_tv)).getText().toString());
        // The bar holds the mastered count itself, 1 of Advanced's 3 words, not a percentage.
        assertEquals(1, ((ProgressBar) levels.getChildAt(1).findViewById(R.id.vocab_progressbar)).getProgress());

        levels.getChildAt(0).performClick();
        Intent level = shadowOf(screen).getNextStartedActivity();
        assertEquals(VocabularyViewActivity.class.getName(), level.getComponent().getClassName());
        assertEquals("lvlA", level.getStringExtra("extra_cat_id"));
        assertEquals("Basic", level.getStringExtra("extra_lvl"));
        assertEquals(2L, level.getLongExtra("extra_word_count", 0));
    }

    /** Words stored, card flip, pronunciation, Knew / Didn't know to mastery, then Reset progress. */
    @Test
    public void cardsFlipPlayAndCountUntilTheLevelIsMasteredThenReset() throws Exception {
        pulled();
        // w2 is removed before the screen starts. The assertions below still read w2 with its
        // pronunciation URL, so the screen must store it again.
        words().remove(word("w2"));
        Intent intent = new Intent().putExtra("extra_cat_id", "lvlA").putExtra("extra_lvl", "Basic")
                .putExtra("extra_word_count", 2L);
        VocabularyViewActivity cards = Robolectric.buildActivity(VocabularyViewActivity.class, intent).setup().get();
        // The first card's fragment is attached only after the words load, so its word view is
        // polled for.
        TestData.waitFor("first card", () -> cards.findViewById(R.id.frag_vocab_word) != null);
        VocabWord brisk = word("w1");
        assertEquals("quick and energetic", brisk.getWordMeaning());
        // Each pronunciation URL is the remote-config base URL followed by vocab/ and the word's
        // .wav file.
        assertEquals(RemoteConfig.INSTANCE.getBaseUrl() + "vocab/brisk.wav", brisk.getWordPronunciationUrl());
        assertEquals(RemoteConfig.INSTANCE.getBaseUrl() + "vocab/calm.wav", word("w2").getWordPronunciationUrl());
        assertEquals("brisk", text(cards, R.id.frag_vocab_word));

        assertEquals("the answer waits for the tap", View.GONE, cards.findViewById(R.id.frag_desc_word).getVisibility());
        cards.findViewById(R.id.frag_desc_word_card).performClick();
        // Half a second of looper time lets the delayed reveal run before the answer's visibility
        // is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(View.VISIBLE, cards.findViewById(R.id.frag_desc_word).getVisibility());
        assertEquals("(adjective)", text(cards, R.id.frag_vocab_partOfSpeech));
        assertEquals("quick and energetic", text(cards, R.id.frag_vocab_meaning));
        assertEquals("“A brisk walk.”", text(cards, R.id.frag_vocab_wordInSentence));

        // The shadow MediaPlayer can only prepare a source registered with media info, here 1000
        // ms long. Without it the speak button could not start playback.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(brisk.getWordPronunciationUrl()),
                new ShadowMediaPlayer.MediaInfo(1000, 0));
        cards.findViewById(R.id.frag_speak_word_btn).performClick();
        idle();
        // The card fragment keeps its player in a private mediaPlayer field, which is read here by
        // reflection to check that it is playing.
        Field player = cards.getSupportFragmentManager().findFragmentById(R.id.vocab_container).getClass()
                .getDeclaredField("mediaPlayer");
        player.setAccessible(true);
        assertTrue(((MediaPlayer) player.get(cards.getSupportFragmentManager().findFragmentById(R.id.vocab_container))).isPlaying());

        // Didn't know on brisk raises its incorrect count to 1, puts it among the learning words
        // and brings up calm. Knew on calm puts one word in reviewing and brisk comes back.
        answer(cards, R.id.frag_does_n_t_knew_meaning);
        assertEquals(1, word("w1").getInCorrectCount());
        assertEquals("1 words", text(cards, R.id.learning_words));
        assertEquals("calm", text(cards, R.id.frag_vocab_word));
        answer(cards, R.id.frag_knew_meaning);
        assertEquals("1 words", text(cards, R.id.reviewing_words));
        assertEquals("brisk", text(cards, R.id.frag_vocab_word));
        answer(cards, R.id.frag_knew_meaning);
        answer(cards, R.id.frag_knew_meaning);
        // After two more Knew answers one word has two correct answers and counts as mastered, 1
        // of 2.
        assertEquals("1/2", text(cards, R.id.mastered_words));
        answer(cards, R.id.frag_knew_meaning);
        assertEquals(2, word("w2").getCorrectCount());
        // Once w2 also has two correct answers, every word in the level is mastered. The card
        // container is hidden, the reset panel shown, and the reviewing bar's max is the level's
        // two words.
        assertEquals(View.GONE, cards.findViewById(R.id.vocab_container).getVisibility());
        assertEquals(View.VISIBLE, cards.findViewById(R.id.reset_progress_view).getVisibility());
        assertEquals(2, ((ProgressBar) cards.findViewById(R.id.reviewing_words_progress)).getMax());

        // The current fragment is kept so the wait below can tell when reset has replaced it with
        // a new card.
        Fragment last = cards.getSupportFragmentManager().findFragmentById(R.id.vocab_container);
        cards.findViewById(R.id.reset_progress_btn).performClick();
        idle();
        TestData.waitFor("a new card", () -> cards.getSupportFragmentManager().findFragmentById(R.id.vocab_container) != last);
        assertEquals(0, word("w1").getCorrectCount());
        assertEquals(0, word("w2").getCorrectCount());
        assertEquals("0/2", text(cards, R.id.mastered_words));
        assertEquals(View.VISIBLE, cards.findViewById(R.id.vocab_container).getVisibility());
    }

    /**
     * Flips the current card, then clicks one answer button. The button is only checked after the
     * 500 ms reveal, and the final idle() lets the next card be attached before the caller reads
     * the screen.
     */
    private static void answer(AppCompatActivity cards, int button) {
        View current = cards.getSupportFragmentManager().findFragmentById(R.id.vocab_container).requireView();
        current.findViewById(R.id.frag_desc_word_card).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(View.VISIBLE, current.findViewById(button).getVisibility());
        current.findViewById(button).performClick();
        idle();
    }
}
