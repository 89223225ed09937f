package com.melnezo.app.speaking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.melnezo.app.InfiniteApp;
import com.melnezo.app.R;
import com.melnezo.app.TestData;
import com.melnezo.app.activities.HomeScreenActivity;
import com.melnezo.app.activities.SpeakingQuesViewActivity;
import com.melnezo.app.data.database.SpeakingResponse;
import com.melnezo.app.data.models.User;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Speaking section (jobs 10-15), from the home tile, on src/test/resources/testdata/speaking. */
@RunWith(RobolectricTestRunner.class)
public class SpeakingTest {

    @BeforeClass
    public static void data() throws Exception {
        System.setProperty("media.dir", TestData.path("speaking/media"));
        TestData.use("speaking/database.json", "speaking/remote_config.properties");
    }

    @Before
    public void user() {
        User user = InfiniteApp.getCurrentUser();
        user.setUserId("u8");
        User.Seed seed = new User.Seed();
        seed.setSpeakingRandomIndex(3);
        user.setSeed(seed);
        InfiniteApp.getPref().setRandomIndexCompatibility(false);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO);
    }

    /** Jobs 10 and 11: the type cards, the guide link, then Integrated A's seeded, tier-limited list. */
    @Test
    public void typeCardsOpenTheSeededQuestionList() throws Exception {
        SpeakingResponse answered = new SpeakingResponse();
        answered.setQuestionId("a4");
        InfiniteApp.getBoxStore().boxFor(SpeakingResponse.class).put(answered);
        AppCompatActivity cat = open(start(HomeScreenActivity.class, null), R.id.speaking_button);
        assertEquals("Integrated A", ((TextView) cat.findViewById(R.id.integrated_a).findViewById(R.id.title)).getText().toString());
        cat.findViewById(R.id.infoCard).performClick();
        assertEquals("https://guide.example/speaking", shadowOf(cat).getNextStartedActivity().getDataString());

        AppCompatActivity list = open(cat, R.id.integrated_a);
        RecyclerView rows = list.findViewById(R.id.recycler_view);
        TestData.waitFor("question ids", () -> rows.getAdapter().getItemCount() == 2);
        // Seed 3 with 2 free papers over 4 ids: the window wraps, a4 then a1; a4 was answered.
        layout(rows);
        assertEquals(View.VISIBLE, rows.getChildAt(0).findViewById(R.id.checkImgView).getVisibility());
        assertEquals(View.INVISIBLE, rows.getChildAt(1).findViewById(R.id.checkImgView).getVisibility());
        assertEquals(View.VISIBLE, list.findViewById(R.id.morePapers).getVisibility());
        list.findViewById(R.id.watch_video).performClick();
        assertEquals("https://video.example/integrated-a", shadowOf(list).getNextStartedActivity().getDataString());

        rows.getChildAt(1).performClick();
        Intent question = shadowOf(list).getNextStartedActivity();
        assertEquals(SpeakingQuesViewActivity.class.getName(), question.getComponent().getClassName());
        assertEquals("a1", question.getStringExtra("questionID"));
        assertEquals(2, question.getIntExtra("questionType", 0));
    }

    static <A extends Activity> A start(Class<A> type, Intent intent) {
        A activity = Robolectric.buildActivity(type, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** Clicks the view and starts the activity that the click started. */
    static AppCompatActivity open(Activity from, int viewId) {
        from.findViewById(viewId).performClick();
        Intent next = shadowOf(from).getNextStartedActivity();
        assertNotNull(next);
        try {
            return start(Class.forName(next.getComponent().getClassName()).asSubclass(AppCompatActivity.class), next);
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    static void layout(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 1920);
    }
}
