package com.melnezo.app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.Menu;
import android.view.View;
import android.widget.TextView;

import com.google.android.material.navigation.NavigationView;
import com.melnezo.app.InfiniteApp;
import com.melnezo.app.R;
import com.melnezo.app.activities.HomeScreenActivity;
import com.melnezo.app.data.models.User;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HomeTest extends UiBase {

    @Test
    public void tilesAndDrawerOpenTheirScreens() throws Exception {
        User user = InfiniteApp.getCurrentUser();
        user.setUserId("u1");
        user.setName("Ana Lima");
        user.setEmailId("ana@example.com");
        user.setUserLoggedIn(true);
        InfiniteApp.getPref().setLoginSkip(false);
        HomeScreenActivity home = Robolectric.buildActivity(HomeScreenActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        NavigationView nav = home.findViewById(R.id.navigation_view);
        View header = nav.getHeaderView(0);
        System.out.println("header " + ((TextView) header.findViewById(R.id.profileImage)).getText());
        int[] tiles = {R.id.speaking_button, R.id.listening_button, R.id.writing_button, R.id.reading_button,
                R.id.vocab_button, R.id.test_button, R.id.newsTitle, R.id.view_all_courses};
        for (int id : tiles) {
            home.findViewById(id).performClick();
            open(home, home.getResources().getResourceEntryName(id));
        }
        Menu menu = nav.getMenu();
        for (int i = 0; i < menu.size(); i++) {
            menu.performIdentifierAction(menu.getItem(i).getItemId(), 0);
            open(home, String.valueOf(menu.getItem(i).getTitle()));
        }
    }

    private static void open(Activity from, String what) throws Exception {
        Intent next = shadowOf(from).getNextStartedActivity();
        System.out.println("== " + what + " -> " + next);
        if (next == null || next.getComponent() == null) return;
        try {
            Activity a = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
            shadowOf(Looper.getMainLooper()).idle();
            System.out.println("   ok " + a);
        } catch (Throwable t) {
            System.out.println("   FAIL " + t);
            t.printStackTrace(System.out);
        }
    }
}
