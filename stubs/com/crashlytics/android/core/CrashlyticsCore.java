/** Stand-in for Crashlytics' core kit: holds the "disabled" flag; reports go to the log only. */
package com.crashlytics.android.core;

public class CrashlyticsCore {

    private static final String TAG = "CrashlyticsCore";

    private final boolean disabled;

    CrashlyticsCore(boolean disabled) {
        this.disabled = disabled;
    }

    /** Stand-in plumbing: whether the Builder disabled reporting. */
    public boolean isDisabled() {
        return disabled;
    }

    public void setUserName(String name) {
        android.util.Log.i(TAG, "user name: " + name);
    }

    public void setUserIdentifier(String identifier) {
        android.util.Log.i(TAG, "user identifier: " + identifier);
    }

    public void setUserEmail(String email) {
        android.util.Log.i(TAG, "user email: " + email);
    }

    public static class Builder {
        private boolean disabled;

        public Builder disabled(boolean isDisabled) {
            this.disabled = isDisabled;
            return this;
        }

        public CrashlyticsCore build() {
            return new CrashlyticsCore(disabled);
        }
    }
}
