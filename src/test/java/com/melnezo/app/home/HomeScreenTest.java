/*
 * Drives HomeScreenActivity through the promo carousel, incoming intents and the speaking screen's
 * guide card. Each route is checked by consuming the next started intent, either a container
 * screen id with its argument bundle or a view link. Notification extras ("screen", "url") and
 * https links are fed both to a running activity via newIntent and to freshly created ones.
 * Daily-word links start no screen; they change the word card, and "view more" must then open the
 * last linked word.
 */
package com.melnezo.app.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewParent;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.melnezo.app.InfiniteApp;
import com.melnezo.app.R;
import com.melnezo.app.TestData;
import com.melnezo.app.activities.HomeScreenActivity;
import com.melnezo.app.data.models.VocabWord;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The promo carousel, the links and notification extras home routes, a guide link. */
@RunWith(RobolectricTestRunner.class)
public class HomeScreenTest extends HomeBase {

    @Test
    public void promoCarouselPagesOnItsTimerAndTapsRoute() throws Exception {
        signIn();
        HomeScreenActivity home = home(null).get();
        ViewPager pager = home.findViewById(R.id.viewPager);
        // The home data supplies three promos, shown from page 0.
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(0, pager.getCurrentItem());
        TestData.waitFor("first advance after 4 s", () -> pager.getCurrentItem() == 1);
        // Starting from page 1, two more timer runs go to page 2 and then wrap to page 0, which
        // the next wait observes.
        home.new SliderTimer().run();
        home.new SliderTimer().run();
        TestData.waitFor("wrap to the first promo", () -> pager.getCurrentItem() == 0);

        int[] titles = {R.string.promo_free_eva_title, R.string.free_trail_title, R.string.test_promo_title};
        // Paired with titles by index: the free-evaluation promo opens screen 11, free trial opens
        // screen 2, and the test promo opens screen 9.
        int[] screens = {11, 2, 9};
        for (int i = 0; i < titles.length; i++) {
            // Jumps without smooth scrolling, so the page is current before the click.
            pager.setCurrentItem(i, false);
            TestData.waitFor("page " + i, () -> true);
            // The click goes to the whole page, found by climbing from the title's text view to
            // the pager's direct child.
            page(pager, withText(pager, home.getString(titles[i]))).performClick();
            // The free-trial promo opens the plans with item index 2.
            if (i == 1) assertEquals(2, assertContainer(home, 2).getInt("subscriptionItemIndex"));
            else assertContainer(home, screens[i]);
        }
    }

    @Test
    public void linksAndNotificationExtrasOpenTheirScreens() throws Exception {
        signIn();
        wordsSynced();
        Intent push = new Intent().putExtra("screen", "feed").putExtra("url", "https://news.example/speaking");
        ActivityController<HomeScreenActivity> controller = home(push);
        HomeScreenActivity home = controller.get();
        // The feed extra carries its url into the container argument as bundle_feed_url.
        assertEquals("https://news.example/speaking", assertContainer(home, 1).getString("bundle_feed_url"));

        controller.newIntent(new Intent().putExtra("screen", "subscribe"));
        // The subscribe extra selects plan index 1.
        assertEquals(1, assertContainer(home, 2).getInt("subscriptionItemIndex"));

        String[] paths = {"listening", "feed", "referral", "subscription/3", "subscription", "reading", "writing", "vocabulary", "test"};
        // Paired with paths by index: for example "subscription/3" opens screen 2 with index 3,
        // while plain "subscription" opens screen 2 with index 1.
        int[] screens = {5, 1, 11, 2, 2, 7, 6, 8, 9};
        for (int i = 0; i < paths.length; i++) {
            controller.newIntent(link(paths[i]));
            android.os.Bundle argument = assertContainer(home, screens[i]);
            if (screens[i] == 2) assertEquals(paths[i].endsWith("3") ? 3 : 1, argument.getInt("subscriptionItemIndex"));
        }
        controller.newIntent(link("unknown"));
        // Earlier starts were all consumed by assertContainer, so null here means the unknown path
        // started nothing.
        assertNull(shadowOf(home).getNextStartedActivity());

        // dailyword sets the word that "view more" opens; created from the link, home shows it
        controller.newIntent(link("dailyword?wordId=w1"));
        assertTrue("the card shows each linked word", withText(home.findViewById(R.id.word_of_the_day), "lucid") instanceof TextView);
        controller.newIntent(link("dailyword?wordId=w2"));
        // A daily-word link only updates the card and starts no screen.
        assertNull(shadowOf(home).getNextStartedActivity());
        assertTrue(withText(home.findViewById(R.id.word_of_the_day), "candid") instanceof TextView);
        home.findViewById(R.id.tv_view_more).performClick();
        // The argument is a JSON string. Finding "candid" shows the card holds the latest linked
        // word, not w1.
        assertTrue(assertContainer(home, 12).getString("questionObject").contains("\"candid\""));
        // A home created from the link shows the card visible with w1's word, not only one
        // receiving newIntent.
        HomeScreenActivity linked = home(link("dailyword?wordId=w1")).get();
        assertEquals(View.VISIBLE, linked.findViewById(R.id.word_of_the_day).getVisibility());
        assertTrue(withText(linked.findViewById(R.id.word_of_the_day), "lucid") instanceof TextView);

        HomeScreenActivity subscribing = home(new Intent().putExtra("screen", "subscribe")).get();
        assertEquals(1, assertContainer(subscribing, 2).getInt("subscriptionItemIndex"));
        // A second read is null, so the subscribe extra started the plans exactly once.
        assertNull("the plans open once", shadowOf(subscribing).getNextStartedActivity());
    }

    @Test
    public void knowMoreOpensTheConfiguredGuide() throws Exception {
        // Runs without signIn.
        HomeScreenActivity home = home(null).get();
        home.findViewById(R.id.speaking_button).performClick();
        android.app.Activity speaking = open(next(home));
        speaking.findViewById(R.id.infoCard).performClick();
        // The info card's link is the speaking guide URL from the home test data.
        assertView(speaking, "https://guide.example/speaking");
    }

    private static Intent link(String path) {
        // Builds an ACTION_VIEW intent for the app's https link host followed by path, including
        // any query.
        return new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.vocab.example/" + path));
    }

    /** The pager's page holding view. */
    private static View page(ViewPager pager, View view) {
        while (view.getParent() != pager) view = (View) view.getParent();
        // The result is the pager's direct child, which is the page view.
        return view;
    }
}
