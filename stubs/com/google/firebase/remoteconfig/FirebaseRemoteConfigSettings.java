// Stand-in for Firebase Remote Config's FirebaseRemoteConfigSettings (the legacy developer-mode API;
// the stand-in FirebaseRemoteConfig ignores it).
package com.google.firebase.remoteconfig;

public class FirebaseRemoteConfigSettings {

    public static class Builder {

        public Builder setDeveloperModeEnabled(boolean enabled) {
            return this;
        }

        public FirebaseRemoteConfigSettings build() {
            return new FirebaseRemoteConfigSettings();
        }
    }
}
