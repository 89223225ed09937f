package com.melnezo.app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.melnezo.app.R;
import com.melnezo.app.activities.LauncherActivity;
import com.melnezo.app.appIntro.AppIntroActivity;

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
        assertEquals(View.GONE, next.getVisibility());
        for (int page = 1; page < 4; page++) {
            pager.setCurrentItem(page, false);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(View.VISIBLE, next.getVisibility());
        TextView big = intro.findViewById(R.id.bigTitle);
        System.out.println("big=" + big.getText() + " btn=" + ((TextView) next).getText());
        ImageView img = pager.getChildAt(pager.getChildCount() - 1).findViewById(R.id.centerImageView);
        System.out.println("img=" + img.getDrawable()+" w="+img.getWidth());
        for (int i = 0; i < 50 && img.getDrawable() == null; i++) {
            try { Thread.sleep(20); } catch (InterruptedException e) { }
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
        }
        System.out.println("img2=" + img.getDrawable()+" w="+img.getWidth());
        next.performClick();
        Intent started = shadowOf(intro).getNextStartedActivity();
        assertEquals(LauncherActivity.class.getName(), started.getComponent().getClassName());
        assertTrue(intro.isFinishing());
    }
}
