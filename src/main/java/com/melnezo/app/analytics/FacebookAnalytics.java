/*
 * Forwards analytics events, purchases and the user id to a Facebook AppEventsLogger created from
 * the application, and records push-notification opens. getInstance creates the single instance.
 * requireInstance and logPushOpen throw if getInstance has not yet run.
 */
package com.melnezo.app.analytics;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;

import com.facebook.appevents.AppEventsLogger;

import java.math.BigDecimal;
import java.util.Currency;

public class FacebookAnalytics extends BaseAnalytics {

    private static FacebookAnalytics instance = null;

    private final AppEventsLogger logger;

    private FacebookAnalytics(Application application) {
        logger = AppEventsLogger.newLogger(application);
    }

    static FacebookAnalytics getInstance(Application application) {
        // Later calls return the first instance and ignore their application argument.
        if (instance == null)
            instance = new FacebookAnalytics(application);

        return instance;
    }

    public static FacebookAnalytics requireInstance() {
        if (instance == null)
            throw new RuntimeException("FacebookAnalytics instance cannot be null");

        return instance;
    }

    @Override
    void logEventName(String name) {
        this.logEvent(name, null);
    }

    @Override
    public void logEvent(String name, Bundle bundle) {
        logger.logEvent(name, bundle);
    }

    @Override
    public void setUserId(String uid) {
        AppEventsLogger.setUserID(uid);
    }

    @Override
    public void setUserProperty(String name, String value) {

    }

    @Override
    public void flush() {
        logger.logPurchase(null, null, null);
    }

    @Override
    public void logPurchase(BigDecimal amount, Currency currency, Bundle bundle) {
        logger.logPurchase(amount, currency, bundle);
    }

    public  static  void logPushOpen(Intent intent){
        // Only intents carrying a "push" bundle extra are logged, and the intent's action is
        // passed along with it.
        Bundle bundle=intent.getBundleExtra("push");
        if(bundle!=null)
            requireInstance().logger.logPushNotificationOpen(bundle,intent.getAction());
    }
}
