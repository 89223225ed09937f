package com.melnezo.app.ui;

import static org.robolectric.Shadows.shadowOf;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import com.melnezo.app.activities.ContainerActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ScratchTest extends UiBase {
    static void dump(View v, String p) {
        System.out.println(p + v.getClass().getSimpleName() + " " + v.getId());
        if (v instanceof ViewGroup) for (int k = 0; k < ((ViewGroup) v).getChildCount(); k++) dump(((ViewGroup) v).getChildAt(k), p + "  ");
    }
    @Test
    public void sub() throws Exception {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), ContainerActivity.class);
        Bundle b = new Bundle(); b.putInt("subscriptionItemIndex", 1);
        i.putExtra("bundle_fragment", 2).putExtra("bundle_fragment_argument", b);
        View v = android.view.LayoutInflater.from(RuntimeEnvironment.getApplication()).inflate(com.melnezo.app.R.layout.subscription_fragment, null);
        dump(v, "");
        try {
            Robolectric.buildActivity(ContainerActivity.class, i).setup();
        } catch (Throwable t) { t.printStackTrace(System.out); }
    }
}
