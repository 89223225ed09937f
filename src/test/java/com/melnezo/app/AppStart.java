package com.melnezo.app;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.io.FileOutputStream;

import standin.Backend;
import standin.Settings;

/**
 * The start command (README): runs the app on Robolectric as Android would, the application from the
 * manifest, then the manifest's LAUNCHER activity, with the replacements from stubs/ started. It
 * prints the texts on screen and writes a PNG of the window (setting "start.png"). Setting
 * "start.press" names views (their id names, comma-separated) to press one after another as a user
 * would, following each screen they open, e.g. continueBtn,skip to reach home; an outside screen
 * opened for a result (Google or Facebook sign-in) is accepted, as its stand-in reads it.
 * Not a test: surefire runs it only when named, with -Dtest=AppStart.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @BeforeClass
    public static void startReplacements() {
        Backend.start();
    }

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(app.getPackageName());
        ResolveInfo launcher = app.getPackageManager().resolveActivity(launch, 0);
        launch.setClassName(app, launcher.activityInfo.name);
        Activity activity = open(launch);
        for (String name : Settings.get("start.press", "").split(",")) {
            if (name.isEmpty()) continue;
            View view = activity.findViewById(activity.getResources().getIdentifier(name, "id", app.getPackageName()));
            if (view == null) throw new IllegalArgumentException("No view " + name + " on " + activity.getClass().getName());
            view.performClick();
            settle();
            ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (request != null && request.intent.getComponent() == null) {
                shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, request.intent);
                settle();
                next = shadowOf(activity).getNextStartedActivity();
            }
            if (next != null && next.getComponent() != null) activity = open(next);
        }

        View window = activity.getWindow().getDecorView();
        System.out.println("Started " + activity.getClass().getName() + "; texts on screen:");
        printTexts(window);
        Bitmap shot = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(shot));
        String png = Settings.get("start.png", "target/start.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Window written to " + png);
    }

    private static Activity open(Intent intent) throws Exception {
        Activity activity = Robolectric.buildActivity(
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
        settle();
        return activity;
    }

    /** Lets background loads (REST answers, Glide's images) reach the screen. */
    private static void settle() throws InterruptedException {
        for (int i = 0; i < 10; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private static void printTexts(View view) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) printTexts(((ViewGroup) view).getChildAt(i));
        }
    }
}
