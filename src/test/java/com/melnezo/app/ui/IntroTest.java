/*
 * Runs the intro in Robolectric, checking its four pages, the hidden continue button, the last
 * page's big title and what the button does at the end. Paging is driven through the ViewPager,
 * and UiBase's idle() drains the main looper after each page change. This lets the page-change
 * work run before any visibility is read. Clicking continue must start LauncherActivity and finish
 * the intro.
 */
package com.melnezo.app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.melnezo.app.R;
import com.melnezo.app.activities.LauncherActivity;
import com.melnezo.app.appIntro.AppIntroActivity;
import com.melnezo.app.appIntro.ui.appintro.AppIntroFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class IntroTest extends UiBase {

    @Test
    public void pagesSwipeAndContinueOpensSignIn() {
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        AppIntroActivity intro = Robolectric.buildActivity(AppIntroActivity.class, launch).setup().get();
        ViewPager pager = intro.findViewById(R.id.viewPager);
        View next = intro.findViewById(R.id.continueBtn);
        assertEquals(4, pager.getAdapter().getCount());
        // On pages 0, 1 and 2 the button must still be gone. After the last turn to page 3 the
        // loop ends, so the check that follows sees the final page's state.
        for (int page = 1; page < 4; page++) {
            assertEquals(View.GONE, next.getVisibility());
            pager.setCurrentItem(page);
            idle();
        }
        assertEquals(View.VISIBLE, next.getVisibility());
        assertEquals(intro.getString(R.string.intro_continue), ((TextView) next).getText().toString());
        Fragment last = null;
        // The fragment manager holds fragments for several pages, and the one whose screen index
        // is 3 is the last page. The cast needs every fragment there to be an AppIntroFragment, or
        // it throws ClassCastException.
        for (Fragment page : intro.getSupportFragmentManager().getFragments()) {
            if (((AppIntroFragment) page).getScreenIndex() == 3) last = page;
        }
        TextView title = last.requireView().findViewById(R.id.bigTitle);
        assertEquals(View.VISIBLE, title.getVisibility());
        assertEquals(intro.getString(R.string.intro_big_title), title.getText().toString());

        next.performClick();
        Intent signIn = shadowOf(intro).getNextStartedActivity();
        assertEquals(LauncherActivity.class.getName(), signIn.getComponent().getClassName());
        assertTrue(intro.isFinishing());
    }
}
