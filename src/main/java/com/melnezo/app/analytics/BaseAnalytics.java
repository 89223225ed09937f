/*
 * Defines one set of analytics calls that each vendor class implements: events, purchases, user
 * id, user properties and flushing. Callers can then log the same way to any of them.
 */
package com.melnezo.app.analytics;

import android.os.Bundle;

import java.math.BigDecimal;
import java.util.Currency;

abstract class BaseAnalytics {
    abstract void logEventName(String name);

    public abstract void logEvent(String name, Bundle bundle);

    public abstract void setUserId(String uid);

    public abstract void setUserProperty(String name, String value);

    public abstract void flush();

    public abstract void logPurchase(BigDecimal amount, Currency currency, Bundle bundle);
}
