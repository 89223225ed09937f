/*
 * Opens the home screen for a signed-in user and checks the drawer header, then clicks every tile
 * and drawer item and checks what each starts. assertOpens takes the next started intent and
 * checks it one of three ways. An intent with no component is checked by action. One for
 * ContainerActivity is started and its fragment found by tag. Any other activity is checked by
 * class name. The expected arrays follow the tile order and the drawer menu order, so reordering
 * either side breaks the test.
 */
package com.melnezo.app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.Menu;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.navigation.NavigationView;
import com.melnezo.app.InfiniteApp;
import com.melnezo.app.R;
import com.melnezo.app.activities.ContainerActivity;
import com.melnezo.app.activities.HomeScreenActivity;
import com.melnezo.app.data.models.User;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HomeTest extends UiBase {

    @Test
    public void tilesDrawerAndHeaderOpenTheirScreens() throws Exception {
        User user = InfiniteApp.getCurrentUser();
        user.setUserId("u1");
        user.setName("Ana Lima");
        user.setEmailId("ana@example.com");
        user.setUserLoggedIn(true);
        // A signed-in user who did not skip login is expected to show the header's email.
        InfiniteApp.getPref().setLoginSkip(false);
        HomeScreenActivity home = Robolectric.buildActivity(HomeScreenActivity.class).setup().get();
        idle();

        NavigationView drawer = home.findViewById(R.id.navigation_view);
        View header = drawer.getHeaderView(0);
        // The header's profileImage view carries the user's name as text.
        assertEquals("Ana Lima", ((TextView) header.findViewById(R.id.profileImage)).getText().toString());
        assertEquals("ana@example.com", ((TextView) header.findViewById(R.id.email)).getText().toString());
        assertEquals(View.VISIBLE, header.findViewById(R.id.email).getVisibility());

        int[] tiles = {R.id.speaking_button, R.id.listening_button, R.id.writing_button, R.id.reading_button,
                R.id.vocab_button, R.id.test_button, R.id.newsTitle, R.id.view_all_courses};
        String[] tileScreens = {"SpeakingCatFragment", "ListeningQuesListFragment", "WritingQuesCatFragment",
                "ReadingQuesListFragment", "VocabularyListFragment", "TestListFragment", "NewsFragment",
                "CoursesContainerActivity"};
        // Each click's intent is consumed right away, so every check sees only that click's
        // intent.
        for (int i = 0; i < tiles.length; i++) {
            assertEquals(View.VISIBLE, home.findViewById(tiles[i]).getVisibility());
            home.findViewById(tiles[i]).performClick();
            assertOpens(home, tileScreens[i]);
        }

        String[] drawerScreens = {"SpeakingCatFragment", "WritingQuesCatFragment", "ListeningQuesListFragment",
                "ReadingQuesListFragment", "VocabularyListFragment", "TestListFragment", "NewsFragment",
                "CoursesContainerActivity", "SubscriptionFragment", "ReferralFragment",
                Intent.ACTION_VIEW, Intent.ACTION_SENDTO};
        Menu menu = drawer.getMenu();
        // Matching the menu size makes an added or removed drawer item fail the test.
        assertEquals(drawerScreens.length, menu.size());
        for (int i = 0; i < menu.size(); i++) {
            // performIdentifierAction fires the same handling as choosing the item in the drawer.
            menu.performIdentifierAction(menu.getItem(i).getItemId(), 0);
            assertOpens(home, drawerScreens[i]);
        }
    }

    /** The next started screen: a ContainerActivity's fragment, an activity's class, or an outside intent's action. */
    private static void assertOpens(Activity from, String screen) throws Exception {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertNotNull(screen, next);
        // Intents that leave the app, such as the view and send-to items, carry an action but no
        // component.
        if (next.getComponent() == null) {
            assertEquals(screen, next.getAction());
            return;
        }
        // The intent is passed on so its extras can choose the fragment the container shows.
        Activity opened = Robolectric.buildActivity(
                Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
        idle();
        if (opened instanceof ContainerActivity) {
            // The fragment is looked up by its tag, which the expected name must match.
            assertNotNull(screen, ((AppCompatActivity) opened).getSupportFragmentManager().findFragmentByTag(screen));
        } else {
            assertEquals(screen, opened.getClass().getSimpleName());
        }
    }
}
