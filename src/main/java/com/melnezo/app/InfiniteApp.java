/*
 * Application subclass that runs the app's startup calls in onCreate and exposes shared state
 * through static members. onCreate builds Crashlytics, registers it with Fabric, and calls the
 * Firebase, Timber, Facebook, analytics, remote config, ad, Retrofit, storage, ObjectBox and
 * OneSignal setup in a fixed order. pref, user and context are assigned only there, so the getters
 * return null and isPremium throws if they are reached earlier. attachBaseContext runs first and
 * installs MultiDex.
 */
package com.melnezo.app;

import android.app.Application;
import android.content.Context;

import androidx.multidex.MultiDex;

import com.crashlytics.android.Crashlytics;
import com.crashlytics.android.core.CrashlyticsCore;
import com.facebook.FacebookSdk;
import com.google.firebase.FirebaseApp;
import com.melnezo.app.analytics.Analytics;
import com.melnezo.app.data.database.objectBox.ObjectBox;
import com.melnezo.app.data.models.User;
import com.melnezo.app.data.preferences.SharedPref;
import com.melnezo.app.remote.configs.RemoteConfig;
import com.melnezo.app.remote.fileOperations.FirebaseStorageHelperKt;
import com.melnezo.app.remote.rest.ApiClient;
import com.melnezo.app.sync.SyncManger;
import com.melnezo.app.timber.TimberLogImplementation;
import com.melnezo.app.util.CommonUtils;
import com.melnezo.app.util.advert.AdUtils;
import com.onesignal.OneSignal;

import io.fabric.sdk.android.Fabric;
import io.objectbox.BoxStore;

import timber.log.Timber;

public class InfiniteApp extends Application {

    private static SharedPref pref;
    private static User user;
    public static Context context;

    public static User getCurrentUser() {
        return user;
    }

    public static CrashlyticsCore getCrashlyticsCore() {
        return Crashlytics.getInstance().core;
    }

    public static BoxStore getBoxStore() {
        return ObjectBox.INSTANCE.getBox();
    }

    /**
     * True when any SKU id stored in preferences appears in CommonUtils.getAllSkuIdsFromMapping().
     * A null stored list or no overlap gives false, and the loop stops at the first match.
     */
    public static boolean isPremium() {
        SharedPref pref = InfiniteApp.getPref();
        if (pref.getOwnedSkuIdList() == null) return false;
        for (String x : pref.getOwnedSkuIdList()) {
            if (CommonUtils.getAllSkuIdsFromMapping().contains(x)) return true;
        }
        return false;
    }

    public static SharedPref getPref() {
        return pref;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // disabled(false) leaves crash reporting on; this core goes into the Crashlytics kit built
        // next.
        CrashlyticsCore core = new CrashlyticsCore.Builder()
                .disabled(false)
                .build();
        Crashlytics crashlytics = new Crashlytics.Builder().core(core).build();
        Timber.i("Crashlytics init done");
        FirebaseApp.initializeApp(this);
        TimberLogImplementation.plant();
        Fabric.with(this, crashlytics);
        FacebookSdk.sdkInitialize(this);
        Analytics.Companion.init(this);
        RemoteConfig.INSTANCE.initialize();
        AdUtils.initialize(this);
        ApiClient.getRemoteRetrofit();
        pref = new SharedPref(this);
        // User is built from the preferences, so pref must be assigned on the line above first.
        user = new User(pref);
        FirebaseStorageHelperKt.resumePendingUploads();
        ObjectBox.INSTANCE.initialize(this);
        try {
            // Any exception from the OneSignal builder chain is logged, and onCreate carries on.
            OneSignal.startInit(this)
                    .inFocusDisplaying(OneSignal.OSInFocusDisplayOption.Notification)
                    .unsubscribeWhenNotificationsAreDisabled(true)
                    .disableGmsMissingPrompt(true)
                    .init();
        } catch (Exception e) {
            Timber.e(e, "OneSignal error");
        }
        // context stays null until this point, after every setup call above.
        context = this;
        // The full sync runs on each start until preference courseSyncOnceDone is true; a missing
        // value counts as false, and nothing here sets it.
        if (!pref.getBoolean("courseSyncOnceDone", false))
            SyncManger.INSTANCE.syncAll();
    }

    @Override
    protected void attachBaseContext(Context base) {
        // Runs before onCreate. The base context must be attached by super before MultiDex.install
        // receives this.
        super.attachBaseContext(base);
        MultiDex.install(this);
    }

}
