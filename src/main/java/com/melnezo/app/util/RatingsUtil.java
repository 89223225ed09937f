/*
 * Shows the rating dialog and keeps its state in the "RatingDialog" SharedPreferences file:
 * threshold_cleared, show_never, session_multiplier and session_count. Once the user is sent to
 * the Play Store, threshold_cleared is set and later calls show nothing. The session threshold is
 * a remote-config value plus 3 for each multiplier step. Feedback typed into the form is logged to
 * analytics and pushed to Firebase Realtime Database under "feedback". Every helper reassigns the
 * static preferences field, and onRedirectToPlayStore relies on showRatingDialog having set it
 * first.
 */
package com.melnezo.app.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.codemybrainsout.ratingdialog.R;
import com.google.firebase.database.FirebaseDatabase;
import com.melnezo.app.InfiniteApp;
import com.melnezo.app.analytics.Analytics;
import com.melnezo.app.data.models.User;
import com.melnezo.app.remote.configs.RemoteConfig;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import timber.log.Timber;

@SuppressWarnings({"ConstantConditions", "unused", "WeakerAccess"})
public class RatingsUtil {

    private static SharedPreferences preferences;
    // When not null, this is notified after feedback is submitted or after the Play Store
    // redirect.
    private static RatingDialogListener listener;

    public static void showRatingDialog(Context context) {
        preferences = context.getSharedPreferences("RatingDialog", Context.MODE_PRIVATE);
        boolean shown = preferences.getBoolean("threshold_cleared", false);
        if (!shown) {
            resetShowNever(context);
            // The cast holds because RatingDialog.Builder.build() returns create(). The library
            // compares the user's rating with threshold(getMinRating()) to choose between
            // onThresholdCleared and the feedback form.
            RatingDialog dialog = (RatingDialog) new RatingDialog.Builder(context)
                    .icon(context.getResources().getDrawable(2131230815))
                    .session(getSessionThreshold(context))
                    .threshold(getMinRating())
                    .title(context.getString(2131821013))
                    .titleTextColor(2131099682)
                    .positiveButtonText(context.getString(2131820982))
                    .negativeButtonText(context.getString(2131820985))
                    .positiveButtonTextColor(R.color.accent)
                    .negativeButtonTextColor(2131099809)
                    .formTitle(context.getString(2131821055))
                    .formHint(context.getString(2131821058))
                    .formSubmitText(context.getString(2131821054))
                    .formCancelText(context.getString(2131820925))
                    .ratingBarColor(R.color.accent)
                    .playstoreUrl("https://play.google.com/store/apps/details?id=com.melnezo.app")
                    .onRatingBarFormSumbit(RatingsUtil::onFeedbackSubmitted)
                    .onThresholdCleared((ratingDialog, rating, thresholdCleared) ->
                            onRedirectToPlayStore(context, ratingDialog, rating, thresholdCleared))
                    .build();
            dialog.show();
            // session_count is read with a default of 1. While it equals 1, each showing raises
            // the multiplier by one, which adds 3 to the session threshold. For example, with a
            // remote value of 5 and a multiplier of 0 the threshold is 5; after one increment it
            // is 8.
            if (isFirstSession(context, getSessionThreshold(context)))
                incrementSessionMultiplier(context);
        }
    }

    // The user id is added to the analytics bundle only when it is not null.
    private static void onFeedbackSubmitted(String feedback) {
        Bundle bundle = new Bundle();
        bundle.putString("Feedback", feedback);
        if (InfiniteApp.getCurrentUser().getUserId() != null)
            bundle.putString("User_ID", InfiniteApp.getCurrentUser().getUserId());
        Analytics.Companion.logEventWith("Rating_feedback_submitted", bundle);
        pushFeedback(feedback);
        if(listener!=null) listener.onRatingSubmitted();
    }

    private static void onRedirectToPlayStore(Context context, com.codemybrainsout.ratingdialog.RatingDialog ratingDialog, float rating, boolean thresholdCleared) {
        // This writes to the static preferences that showRatingDialog set before building the
        // dialog. Storing true makes every later showRatingDialog call return early.
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean("threshold_cleared", true);
        editor.apply();
        CommonUtils.openPlayStore(context);
        Analytics.Companion.logEvent("Rating_Redirect_to_playstore");
        ratingDialog.dismiss();
        if(listener!=null) listener.onRatingSubmitted();
    }

    private static float getMinRating() {
        return 4;
    }

    // Before each build, show_never is set to false in the same "RatingDialog" file that the other
    // keys use.
    private static void resetShowNever(Context context) {
        preferences = context.getSharedPreferences("RatingDialog", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean("show_never", false);
        editor.apply();
    }

    // The threshold is the remote-config session count plus 3 times the stored multiplier. A
    // missing multiplier counts as 0.
    private static int getSessionThreshold(Context context) {
        preferences = context.getSharedPreferences("RatingDialog", Context.MODE_PRIVATE);
        int sessionThreshold = RemoteConfig.INSTANCE.getRatingSession();
        int multiplier = preferences.getInt("session_multiplier", 0);
        return sessionThreshold + (multiplier * 3);
    }

    private static boolean isFirstSession(Context context, int sessionThreshold) {
        preferences = context.getSharedPreferences("RatingDialog", Context.MODE_PRIVATE);
        int sessionCount = preferences.getInt("session_count", 1);
        return 1 == sessionCount;
    }

    private static void incrementSessionMultiplier(Context context) {
        preferences = context.getSharedPreferences("RatingDialog", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt("session_multiplier", preferences.getInt("session_multiplier", 0) + 1);
        editor.apply();
    }

    // Each call to push() makes a new unique child key, so every submission is stored as a
    // separate entry. The write result is not awaited or checked.
    private static void pushFeedback(String feedback) {
        Timber.d("pushFeedBack: feedback = %s", feedback);
        Map<String, String> temp = new HashMap<>();
        temp.put("Feedback", feedback);
        temp.put("Timestamp", String.valueOf(System.currentTimeMillis()));
        // Locale.US keeps the dd-MM-yyyy date in ASCII digits whatever the device locale is.
        DateFormat formatter = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
        temp.put("Date", formatter.format(new Date()));

        // The user fields are added only when a current user exists. The feedback, timestamp and
        // date are always sent.
        if (InfiniteApp.getCurrentUser() != null) {
            User user = InfiniteApp.getCurrentUser();
            temp.put("User_ID", InfiniteApp.getCurrentUser().getUserId());
            temp.put("User_Email", user.getEmailId());
            temp.put("User_Name", user.getName());
            temp.put("User_Country",user.getCountryName());
        }

        FirebaseDatabase.getInstance().getReference().child("feedback").push().setValue(temp);
    }

    public interface RatingDialogListener {
        void onRatingSubmitted();
    }
}
