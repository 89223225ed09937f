/*
 * Holds the signed-in user's profile, loaded from and saved to SharedPref, and mirrored to the
 * Firebase Realtime Database under users/<userId>. Building it from SharedPref copies the stored
 * user field by field, registers the profile with Analytics, Crashlytics and OneSignal, and pushes
 * it to the server. That constructor also stores the SharedPref in a static field that each field
 * setter uses to save the whole object, so it must have run before any setter is called.
 * setFirebaseUser fills the profile from a signed-in FirebaseUser, and updateUserFromFirebase and
 * getSeed make sure a Seed exists.
 */
package com.melnezo.app.data.models;

import androidx.annotation.Keep;

import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.auth.UserInfo;
import com.google.firebase.database.Exclude;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.IgnoreExtraProperties;
import com.google.gson.annotations.SerializedName;
import com.melnezo.app.InfiniteApp;
import com.melnezo.app.analytics.Analytics;
import com.melnezo.app.data.preferences.SharedPref;
import com.melnezo.app.util.CommonUtils;
import com.onesignal.OneSignal;

import org.json.JSONException;

@IgnoreExtraProperties
@Keep
public class User {

    @SerializedName("name")
    private String name;
    @SerializedName("emailId")
    private String emailId;
    @SerializedName("phoneNumber")
    String phoneNumber;
    @SerializedName("paymentID")
    private boolean paymentID;
    @SerializedName("profileImageUrl")
    private String profileImageUrl;
    @SerializedName("gender")
    private String gender;
    @SerializedName("userId")
    private String userId;
    @SerializedName("isLoggedIn")
    private boolean isLoggedIn;
    @SerializedName("mobileVerified")
    private boolean mobileVerified;
    @SerializedName("countryISOCode")
    private String countryISOCode;
    @SerializedName("countryName")
    private String countryName;
    @SerializedName("seed")
    private Seed seed;
    /**
     * Serialized under the key pushToken rather than the field name.
     */
    @SerializedName("pushToken")
    private String fcmInstanceId;

    /**
     * Shared by all User instances and null until the SharedPref constructor runs; each setter
     * dereferences it.
     */
    @Exclude
    private static SharedPref PREF;

    public User() {
    }

    public User(final SharedPref sharedPref) {
        // The copy constructor runs before PREF is assigned. It sets fields directly instead of
        // through setters, so it saves nothing and does not need PREF.
        this(sharedPref.getUserData());
        PREF = sharedPref;
    }

    /**
     * A null stored user leaves every field at its default and skips the analytics and server
     * calls. paymentID and mobileVerified are copied along with the other fields.
     */
    private User(final User user) {
        if (user == null) return;
        this.name = user.name;
        this.emailId = user.emailId;
        this.profileImageUrl = user.profileImageUrl;
        this.isLoggedIn = user.isLoggedIn;
        this.userId = user.userId;
        this.gender = user.gender;
        this.phoneNumber = user.phoneNumber;
        this.countryISOCode = user.countryISOCode;
        this.countryName = user.countryName;
        this.fcmInstanceId = user.fcmInstanceId;
        this.seed = user.seed;
        this.paymentID = user.paymentID;
        this.mobileVerified = user.mobileVerified;
        // Given the stored user rather than this; both hold the same values at this point.
        Analytics.Companion.setUserProfile(user);
        // name here is this.name, just copied, so Crashlytics gets the stored name; the user
        // identifier is the phone number, not userId.
        InfiniteApp.getCrashlyticsCore().setUserName(name);
        InfiniteApp.getCrashlyticsCore().setUserIdentifier(getPhoneNumber());
        InfiniteApp.getCrashlyticsCore().setUserEmail(this.emailId);
        OneSignal.setEmail(emailId);

        // Runs before PREF is set, which works because pushDataToServer does not use it; with a
        // null userId nothing is sent.
        pushDataToServer();
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
        PREF.saveUserData(this);
    }

    public void pushDataToServer() {
        if (userId != null) {
            try {
                // setValue replaces the whole users/<userId> node with this object's map, so keys
                // missing from the map are removed there. A JSONException from the conversion is
                // only printed; the write is skipped and the caller is not told.
                FirebaseDatabase.getInstance().getReference().child("users").child(userId).setValue(CommonUtils.toMap(this));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
        PREF.saveUserData(this);
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
        PREF.saveUserData(this);
    }

    @Exclude
    public void setUserLoggedIn(boolean isLoggedIn) {
        this.isLoggedIn = isLoggedIn;
        PREF.saveUserData(this);
    }

    public String getEmailId() {
        return emailId;
    }

    public void setEmailId(String emailId) {
        this.emailId = emailId;
        PREF.saveUserData(this);
        // Preferences are saved even for null; OneSignal is updated only with a non-null address.
        if (emailId != null)
            OneSignal.setEmail(emailId);
    }

    public void setFirebaseUser(FirebaseUser firebaseUser) {
        // Each attribute is searched separately and takes the first non-null value in provider
        // order, so name and email can come from different providers. For example, entries [one
        // with no name, one named Ann] give Ann. When no entry has a value, null overwrites the
        // old one.
        String name = null;
        for (UserInfo userInfo : firebaseUser.getProviderData()) {
            if (userInfo.getDisplayName() != null) {
                name = userInfo.getDisplayName();
                break;
            }
        }
        setName(name);

        String email = null;
        for (UserInfo userInfo : firebaseUser.getProviderData()) {
            if (userInfo.getEmail() != null) {
                email = userInfo.getEmail();
                break;
            }
        }
        setEmailId(email);

        String profileImageUrl = null;
        for (UserInfo userInfo : firebaseUser.getProviderData()) {
            if (userInfo.getPhotoUrl() != null) {
                profileImageUrl = userInfo.getPhotoUrl().toString();
                break;
            }
        }
        setProfileImageUrl(profileImageUrl);

        // The uid comes from the FirebaseUser itself, not from the provider entries. Every setter
        // here saves, so one call writes preferences five times.
        setUserId(firebaseUser.getUid());

        String phoneNumber = null;
        for (UserInfo userInfo : firebaseUser.getProviderData()) {
            if (userInfo.getPhoneNumber() != null) {
                phoneNumber = userInfo.getPhoneNumber();
                break;
            }
        }
        setPhoneNumber(phoneNumber);
    }

    public void updateUserFromFirebase(User user) {
        // A remote seed is adopted as is. Otherwise a zeroed seed is created, the compatibility
        // flag is set, and the user is pushed so the server also gets the seed.
        if (user != null && user.seed != null) {
            setSeed(user.seed);
        } else {
            Seed seed = new Seed();
            seed.setSpeakingRandomIndex(0);
            seed.setWritingRandomIndex(0);
            setSeed(seed);
            InfiniteApp.getPref().setRandomIndexCompatibility(true);
            pushDataToServer();
        }
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
        PREF.saveUserData(this);
    }

    public String getProfileImageUrl() {
        return profileImageUrl;
    }

    public void setProfileImageUrl(String profileImageUrl) {
        this.profileImageUrl = profileImageUrl;
        PREF.saveUserData(this);
    }

    @Exclude
    public boolean isLoggedIn() {
        return isLoggedIn;
    }

    @Exclude
    public void setLoggedIn(boolean loggedIn) {
        // Same effect as setUserLoggedIn.
        isLoggedIn = loggedIn;
        PREF.saveUserData(this);
    }

    public boolean getMobileVerified() {
        return mobileVerified;
    }

    public void setMobileVerified(boolean mobileVerified) {
        this.mobileVerified = mobileVerified;
        PREF.saveUserData(this);
    }

    public void removeUser() {
        // Only these four fields are cleared, and only in memory. Nothing is saved until a later
        // setter writes the whole object, and name, phone, gender and country are kept.
        isLoggedIn = false;
        userId = null;
        emailId = null;
        profileImageUrl = null;
    }

    public String getCountryISOCode() {
        return countryISOCode;
    }

    public void setCountryISOCode(String countryISOCode) {
        this.countryISOCode = countryISOCode;
        PREF.saveUserData(this);
    }

    public String getCountryName() {
        return countryName;
    }

    public void setCountryName(String countryName) {
        this.countryName = countryName;
        PREF.saveUserData(this);
    }

    public boolean getPaymentID() {
        return paymentID;
    }

    public void setFcmInstanceId(String fcmInstanceId) {
        this.fcmInstanceId = fcmInstanceId;
        PREF.saveUserData(this);
    }

    public Seed getSeed() {
        // Lazily creates a zeroed seed and saves it through setSeed, but unlike
        // updateUserFromFirebase it does not push to the server.
        if (seed == null) {
            seed = new Seed();
            seed.setSpeakingRandomIndex(0);
            seed.setWritingRandomIndex(0);
            setSeed(seed);
            InfiniteApp.getPref().setRandomIndexCompatibility(true);
        }
        return seed;
    }

    public void setSeed(Seed seed) {
        this.seed = seed;
        PREF.saveUserData(this);
    }

    /**
     * These setters change only the object; preferences are saved only when the seed is passed to
     * User.setSeed.
     */
    public static class Seed {
        @SerializedName("speakingRandomIndex")
        private int speakingRandomIndex;

        @SerializedName("writingRandomIndex")
        private int writingRandomIndex;

        public int getSpeakingRandomIndex() {
            return speakingRandomIndex;
        }

        public void setSpeakingRandomIndex(int speakingRandomIndex) {
            this.speakingRandomIndex = speakingRandomIndex;
        }

        public int getWritingRandomIndex() {
            return writingRandomIndex;
        }

        public void setWritingRandomIndex(int writingRandomIndex) {
            this.writingRandomIndex = writingRandomIndex;
        }
    }
}
