/*
 * Checks the home screen's news features against the shared test data, using HomeBase helpers:
 * home(...) builds a home activity, and next, open and assertView follow the screens and articles
 * it starts. The cases cover the carousel rows and the ObjectBox News cache behind them, the news
 * feed screen that a push with screen=feed opens, and the translation languages saved into
 * preferences. The carousel case depends on the order of its steps. The database is changed first,
 * and a rebuilt home still shows the three cached items. Only once newsLastSync is set two days
 * back does a fresh home show the single live entry.
 */
package com.melnezo.app.home;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.database.FirebaseDatabase;
import com.melnezo.app.InfiniteApp;
import com.melnezo.app.R;
import com.melnezo.app.activities.HomeScreenActivity;
import com.melnezo.app.data.models.News;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;

/** The news carousel, the news feed screen, the cached translation languages. */
@RunWith(RobolectricTestRunner.class)
public class NewsTest extends HomeBase {

    @Test
    public void carouselShowsCachedNewsAndRefreshesWhenEmptyOrOld() throws Exception {
        // The test data seeds three news items, and the adapter and the News box both count three.
        HomeScreenActivity home = home(null).get();
        RecyclerView carousel = home.findViewById(R.id.newsRecyclerView);
        assertEquals(3, carousel.getAdapter().getItemCount());
        assertEquals(3, InfiniteApp.getBoxStore().boxFor(News.class).count());
        // The test does not fix which of the three items comes first, so the first row's title
        // decides which article URL the click must open.
        View row = carousel.findViewHolderForAdapterPosition(0).itemView;
        String title = ((TextView) row.findViewById(R.id.title)).getText().toString();
        row.performClick();
        assertView(home, title.equals("Old headline") ? "https://news.example/old"
                : title.equals("Speaking tips") ? "https://news.example/speaking" : "https://news.example/reading");

        Map<String, String> fresh = new HashMap<>();
        fresh.put("title", "Fresh");
        fresh.put("url", "https://news.example/fresh");
        // Replaces the whole news node with one entry keyed n9. While the stored sync time is
        // recent, the carousel does not pick it up.
        FirebaseDatabase.getInstance().getReference("news").setValue(java.util.Collections.singletonMap("n9", fresh));
        assertEquals("a cache from today is kept", 3, carouselSize());
        // newsLastSync set to now minus 2 × 86,400,000 ms is two days old, so the next home build
        // refetches and the cache drops to the one fresh entry.
        RuntimeEnvironment.getApplication().getSharedPreferences("UserData", Context.MODE_PRIVATE).edit()
                .putLong("newsLastSync", System.currentTimeMillis() - 2 * 86_400_000L).apply();
        assertEquals(1, carouselSize());
        assertEquals("Fresh", InfiniteApp.getBoxStore().boxFor(News.class).getAll().get(0).title);
    }

    @Test
    public void feedFromAPushOpensItsArticleAndListsTheLiveNews() throws Exception {
        // A push intent with screen=feed and a url makes home start the feed screen, which opens
        // that article itself.
        Intent push = new Intent().putExtra("screen", "feed").putExtra("url", "https://news.example/speaking");
        HomeScreenActivity home = home(push).get();
        Activity feed = open(next(home));
        assertView(feed, "https://news.example/speaking");
        RecyclerView list = feed.findViewById(R.id.recycler_view);
        // newest first, down to the oldest entry (the one without a url is skipped)
        assertEquals(3, list.getAdapter().getItemCount());
        assertEquals("Reading tips", ((TextView) list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.title)).getText().toString());
        assertEquals("Speaking tips", ((TextView) list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.title)).getText().toString());
        assertEquals("Old headline", ((TextView) list.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.title)).getText().toString());
        // Tapping the newest row opens that row's own article.
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertView(feed, "https://news.example/reading");
    }

    @Test
    public void homeCachesTheTranslationLanguages() throws Exception {
        // Building home alone stores the fr and de names in preferences.
        home(null);
        Map<String, String> languages = new HashMap<>();
        languages.put("fr", "French");
        languages.put("de", "German");
        assertEquals(languages, InfiniteApp.getPref().getLanguages());
    }

    /**
     * Builds a new home activity on each call, so each count reflects the cache and sync time
     * stored at that moment.
     */
    private static int carouselSize() throws Exception {
        return ((RecyclerView) home(null).get().findViewById(R.id.newsRecyclerView)).getAdapter().getItemCount();
    }
}
