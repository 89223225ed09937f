/*
 * Checks the app's third-party services by their visible effects. Analytics and crash reports are
 * matched against ShadowLog lines by tag, ads are made to fill with AdRequest.forTest(true), and
 * purchases come from PlayBillingStore.forTest. These switches are static, so each case that turns
 * one on turns it off in a finally block to keep it out of later tests. The premium case also uses
 * TestData.storeKey to tie a fresh key pair to the current Remote Config file, activates that
 * config, and restores the path afterwards. Helpers open the vocabulary and listening screens with
 * fixed extras and leave a screen through its confirm dialog.
 */
package com.melnezo.app.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.melnezo.app.InfiniteApp;
import com.melnezo.app.R;
import com.melnezo.app.TestData;
import com.melnezo.app.activities.HomeScreenActivity;
import com.melnezo.app.activities.ListeningQuesViewActivity;
import com.melnezo.app.activities.VocabularyViewActivity;
import com.melnezo.app.appIntro.AppIntroActivity;
import com.melnezo.app.data.models.VocabWord;
import com.melnezo.app.util.advert.AdConstants;
import com.melnezo.app.util.advert.admob.RewardedVideoHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.security.KeyPair;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import io.objectbox.Box;
import standin.PlayBillingStore;

/** Analytics, crash reporting, banner, interstitial and rewarded ads, push opens. */
@RunWith(RobolectricTestRunner.class)
public class ServicesTest extends HomeBase {

    @Test
    public void analyticsSendsEventsAndTheProfileToItsThreeTrackers() throws Exception {
        signIn();
        // Restarting after sign-in is what sends the user's name and email to the trackers. Each
        // tracker logs under its own tag.
        TestData.restart();
        assertLogged("FirebaseAnalytics", "user property Name=Rui Sousa");
        assertLogged("FirebaseAnalytics", "user property Email=rui@example.com");
        assertLogged("CleverTap", "profile {Name=Rui Sousa}");
        // One tile click must appear as the same event name in the logs of all three trackers.
        home(null).get().findViewById(R.id.speaking_button).performClick();
        assertLogged("FirebaseAnalytics", "event Speaking_Tile_Clicked null");
        assertLogged("AppEventsLogger", "Speaking_Tile_Clicked null user=null");
        assertLogged("CleverTap", "event Speaking_Tile_Clicked null");
    }

    @Test
    public void releaseTreeReportsInfoAndErrorsWithTheUser() throws Exception {
        signIn();
        wordsSynced();
        Box<VocabWord> words = InfiniteApp.getBoxStore().boxFor(VocabWord.class);
        // Points every word's pronunciation at a missing file, so the speak click below fails with
        // a download error.
        for (VocabWord word : words.getAll()) {
            word.setWordPronunciationUrl("audio/missing.wav");
            words.put(word);
        }
        HomeScreenActivity home = home(null).get();
        // Priority 4 is Log.INFO. Info lines reach Crashlytics with the user's id and email
        // attached.
        assertLogged("Crashlytics", "priority=4");
        assertLogged("Crashlytics", "message=Activity Name: com.melnezo.app.activities.HomeScreenActivity");
        assertLogged("Crashlytics", "userIdentifier=u7");
        assertLogged("Crashlytics", "userEmail=rui@example.com");
        assertLogged("Crashlytics", "Activity Name: com.melnezo.app.activities.HomeScreenActivity");
        assertFalse("debug lines stay out", logged("Crashlytics", "message=Setup finished."));

        home.findViewById(R.id.btn_speak_word).performClick();
        // Waits for a Crashlytics log item whose throwable message starts with a 404 code from
        // QuestionsCallback. String.valueOf keeps a null message from throwing.
        TestData.waitFor("the download error reported as an exception", () -> {
            for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Crashlytics")) {
                if (item.throwable != null && String.valueOf(item.throwable.getMessage()).startsWith("QuestionsCallback: Code: 404")) return true;
            }
            return false;
        });
        // Priority 6 is Log.ERROR, the level of that reported exception.
        assertLogged("Crashlytics", "priority=6");
    }

    @Test
    public void bannerAndInterstitialAreLeftOutForPremium() throws Exception {
        wordsSynced();
        // Without a subscription, the banner frame is visible and its first child is an AdView.
        FrameLayout banner = vocabulary().findViewById(R.id.adView);
        assertEquals(View.VISIBLE, banner.getVisibility());
        assertTrue(banner.getChildAt(0) instanceof AdView);

        String config = System.getProperty("remoteconfig.file");
        // The new key pair is tied to the current config file, so after the fetch below the app
        // checks purchases signed with its private half.
        KeyPair keys = TestData.storeKey(config);
        try {
            FirebaseRemoteConfig.getInstance().fetch(0);
            FirebaseRemoteConfig.getInstance().activateFetched();
            // The billing store now reports an owned subscription, sub_paid_a.
            PlayBillingStore.forTest(keys.getPrivate(), "subs:sub_paid_a");
            home(null);
            // Premium status arrives asynchronously after home queries the store, so the test
            // waits on isPremium.
            TestData.waitFor("owned subscription", InfiniteApp::isPremium);
            banner = vocabulary().findViewById(R.id.adView);
            // For premium users the banner frame is hidden and left empty.
            assertEquals(View.GONE, banner.getVisibility());
            assertEquals(0, banner.getChildCount());
            // no interstitial either: a confirmed exit closes at once
            ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
            // Ads would fill from here on, so an empty InterstitialAd log shows that premium
            // skipped the ad, not that the ad failed to load.
            AdRequest.forTest(true);
            Activity listening = listening();
            exit(listening);
            assertTrue(listening.isFinishing());
            assertEquals(0, ShadowLog.getLogsForTag("InterstitialAd").size());
        } finally {
            // Resets the static switches and the config path even when an assertion fails.
            AdRequest.forTest(false);
            PlayBillingStore.forTest(null);
            System.setProperty("remoteconfig.file", config);
        }
    }

    @Test
    public void interstitialShowsOnAConfirmedExitBeforeTheScreenCloses() throws Exception {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        AdRequest.forTest(true);
        try {
            Activity listening = listening();
            exit(listening);
            // A filled interstitial is logged with its unit id, and the screen still finishes
            // after it.
            assertLogged("InterstitialAd", "shown " + AdConstants.Companion.getInterstitialAdUnitId());
            assertTrue(listening.isFinishing());
        } finally {
            AdRequest.forTest(false);
        }
        // With the switch off no ad fills, so an unchanged log count shows that no interstitial
        // was shown on the second exit.
        int shown = ShadowLog.getLogsForTag("InterstitialAd").size();
        Activity listening = listening();
        exit(listening);
        assertTrue("no fill: closes at once", listening.isFinishing());
        assertEquals(shown, ShadowLog.getLogsForTag("InterstitialAd").size());
    }

    @Test
    public void rewardedVideoUnlocksWhenGrantedAndFallsBackWhenNoAdIsReady() throws Exception {
        HomeScreenActivity home = home(null).get();
        List<String> calls = new ArrayList<>();
        // Records the callbacks in order so that the two paths can be compared.
        RewardedVideoHelper.RewardedVideoListener listener = new RewardedVideoHelper.RewardedVideoListener() {
            @Override public void onAdNotReady() { calls.add("not ready"); }
            @Override public void onAdUnavailable() { calls.add("go on"); }
            @Override public void onAdShown() { calls.add("shown"); }
        };
        AdRequest.forTest(true);
        try {
            RewardedVideoHelper helper = new RewardedVideoHelper(AdConstants.Companion.getRewardedVideoAdId(), home, listener);
            // Loading is asynchronous, and showAd takes the shown path only with a loaded ad.
            TestData.waitFor("rewarded ad loaded", () -> helper.getRewardedVideoAd().isLoaded());
            helper.showAd();
            // A granted reward produces "shown" and then "go on".
            TestData.waitFor("reward", () -> calls.size() == 2);
            assertEquals(Arrays.asList("shown", "go on"), calls);
        } finally {
            AdRequest.forTest(false);
        }
        calls.clear();
        // Without fill, the helper reports "not ready" and still calls onAdUnavailable, so the
        // caller can go on.
        new RewardedVideoHelper(AdConstants.Companion.getRewardedVideoAdId(), home, listener).showAd();
        TestData.waitFor("no fill", () -> calls.size() == 2);
        assertEquals(Arrays.asList("not ready", "go on"), calls);
    }

    @Test
    public void openedPushReachesHomeWithItsExtrasAndIsLogged() throws Exception {
        signIn();
        Bundle payload = new Bundle();
        payload.putString("campaign", "spring");
        // The payload bundle travels under the push extra, beside the screen and url extras.
        Intent opened = new Intent(RuntimeEnvironment.getApplication(), AppIntroActivity.class)
                .putExtra("screen", "feed").putExtra("url", "https://news.example/reading").putExtra("push", payload);
        Activity intro = Robolectric.buildActivity(AppIntroActivity.class, opened).setup().get();
        // The intro screen passes the opened push on to HomeScreenActivity.
        Intent toHome = next(intro);
        assertEquals(HomeScreenActivity.class.getName(), toHome.getComponent().getClassName());
        HomeScreenActivity home = (HomeScreenActivity) open(toHome);
        // For container 1, the Bundle returned by assertContainer carries the push's url under
        // bundle_feed_url.
        assertEquals("https://news.example/reading", assertContainer(home, 1).getString("bundle_feed_url"));
        // The push open is logged to AppEventsLogger together with the payload bundle.
        assertTrue(logged("AppEventsLogger", "push open null Bundle[{campaign=spring}]"));

        // A deep_link extra becomes the data URI of the intent the intro starts, and home opened
        // with that intent lands on container 5.
        intro = Robolectric.buildActivity(AppIntroActivity.class, new Intent(RuntimeEnvironment.getApplication(), AppIntroActivity.class)
                .putExtra("deep_link", "https://www.vocab.example/listening")).setup().get();
        Intent link = next(intro);
        assertEquals("https://www.vocab.example/listening", link.getDataString());
        assertContainer(home(link).get(), 5);
    }

    /**
     * Level lv1 with a word count of 2, the extras the vocabulary screen is opened with.
     */
    private static Activity vocabulary() throws Exception {
        return open(new Intent(RuntimeEnvironment.getApplication(), VocabularyViewActivity.class)
                .putExtra("extra_cat_id", "lv1").putExtra("extra_lvl", "Level 1").putExtra("extra_word_count", 2L));
    }

    /**
     * Set ls1, with its package as JSON: a Lecture in Biology with one audio file and its question
     * ids.
     */
    private static Activity listening() throws Exception {
        return open(new Intent(RuntimeEnvironment.getApplication(), ListeningQuesViewActivity.class)
                .putExtra("listening_question_set_id", "ls1")
                .putExtra("questionPackageObject", "{\"Category\":\"Lecture\",\"Subcategory\":\"Biology\",\"SetVoice\":\"audio/lucid.wav\",\"Questions\":[\"ls1\",\"lq1\"]}"));
    }

    /** Back, then the dialog's confirm button. */
    private static void exit(Activity activity) throws InterruptedException {
        activity.onBackPressed();
        ShadowDialog.getLatestDialog().findViewById(cn.pedant.SweetAlert.R.id.confirm_button).performClick();
        TestData.waitFor("exit", () -> true);
    }

    /**
     * Matches whole log messages exactly, not substrings.
     */
    private static boolean logged(String tag, String message) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) if (message.equals(item.msg)) return true;
        return false;
    }

    private static void assertLogged(String tag, String message) {
        assertTrue(tag + ": " + message, logged(tag, message));
    }
}
