package com.melnezo.app.purchase;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.melnezo.app.InfiniteApp;
import com.melnezo.app.TestData;
import com.melnezo.app.data.models.User;
import com.melnezo.app.remote.configs.RemoteConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.robolectric.fakes.RoboIntentSender;
import org.robolectric.shadows.ShadowActivity;

import java.security.KeyPair;

import standin.PlayBillingStore;

/**
 * The purchase tests' own data (testdata/purchase): a signing key pair whose public half is the
 * Remote Config public_key, the store's product listings, and a signed-in user u1.
 */
public abstract class PurchaseBase {

    static KeyPair keys;

    @BeforeClass
    public static void purchaseData() throws Exception {
        TestData.use("purchase/db.json", "purchase/rc.properties");
        keys = TestData.storeKey(TestData.path("purchase/rc.properties"));
        System.setProperty("billing.products", TestData.path("purchase/products.json"));
    }

    @Before
    public void signedInWithConfig() {
        FirebaseDatabase.reload();
        FirebaseRemoteConfig.getInstance().fetch(0);
        RemoteConfig.INSTANCE.activateFetched();
        User user = InfiniteApp.getCurrentUser();
        user.setUserId("u1");
        user.setName("Ana Lima");
        user.setUserLoggedIn(true);
        InfiniteApp.getPref().setLoginSkip(false);
    }

    @After
    public void unpaidStore() {
        PlayBillingStore.forTest(null);
    }

    /** The store's buy screen answers the activity's last purchase flow with its result data. */
    static void buyScreenAnswers(Activity activity, int resultCode) throws InterruptedException {
        ShadowActivity.IntentSenderRequest buy = shadowOf(activity).getLastIntentSenderRequest();
        Intent result = shadowOf(((RoboIntentSender) buy.intentSender).getPendingIntent()).getSavedIntent();
        shadowOf(activity).callOnActivityResult(buy.requestCode, resultCode, result);
        TestData.waitFor("purchase result", () -> true);
    }
}
