/*
 * Forwards analytics events and user properties to FirebaseAnalytics through one lazily created
 * instance. requireInstance gives callers that instance, or throws if getInstance has not run.
 */
package com.melnezo.app.analytics;

import android.app.Application;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;

import java.math.BigDecimal;
import java.util.Currency;

public class GoogleAnalytics extends BaseAnalytics {

	private final FirebaseAnalytics firebaseAnalytics;

	private static GoogleAnalytics instance = null;

	private GoogleAnalytics(Application application) {

		this.firebaseAnalytics = FirebaseAnalytics.getInstance(application);
	}

	static GoogleAnalytics getInstance(Application application) {

		// Later calls return the first instance and ignore their application argument.
		if (instance == null)
			instance = new GoogleAnalytics(application);

		return instance;
	}

	public static GoogleAnalytics requireInstance() {

		if (instance == null)
			throw new RuntimeException("Firebase instance cannot be null");

		return instance;
	}

	@Override
	void logEventName(String name) {

		this.logEvent(name, null);
	}

	@Override
	public void logEvent(String name, Bundle bundle) {

		this.firebaseAnalytics.logEvent(name, bundle);
	}

	@Override
	public void setUserId(String uid) {

	}

	@Override
	public void setUserProperty(String name, String value) {

		// The constructor is private and only getInstance calls it, which also assigns instance,
		// so an existing object means requireInstance returns that same object here.
		requireInstance().firebaseAnalytics.setUserProperty(name, value);
	}

	@Override
	public void flush() {

	}

	@Override
	public void logPurchase(BigDecimal amount, Currency currency, Bundle bundle) {

	}
}
