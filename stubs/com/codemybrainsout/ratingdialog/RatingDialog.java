/**
 * Stand-in for RatingDialog 1.0.x (com.codemybrainsout.rating:ratingdialog; the served 1.0.8 is
 * built on android.support and 2.0.0 cannot be subclassed): an AppCompatDialog with an icon, a
 * title, five stars and two buttons. A rating at or above the threshold goes to the
 * threshold-cleared listener (or, without one, to the Play Store URL); a lower rating opens the
 * feedback form, whose text goes to the form listener. The dialog shows only on every
 * {@code session}-th call of show(), counted in the shared preferences "RatingDialog"
 * ({@code session_count}); "never" ({@code show_never}) stops it.
 */
package com.codemybrainsout.ratingdialog;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDialog;
import androidx.core.content.ContextCompat;

public class RatingDialog extends AppCompatDialog {

    private static final String PREFS = "RatingDialog";
    private static final String SESSION_COUNT = "session_count";
    private static final String SHOW_NEVER = "show_never";

    private final Context context;
    private final Builder builder;
    private TextView positiveButtonTextView;
    private TextView negativeButtonTextView;

    public RatingDialog(Context context, Builder builder) {
        super(context);
        this.context = context;
        this.builder = builder;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
        LinearLayout root = column(pad);
        LinearLayout feedback = column(0);
        feedback.setVisibility(View.GONE);

        ImageView icon = new ImageView(context);
        icon.setImageDrawable(builder.icon != null ? builder.icon : context.getApplicationInfo().loadIcon(context.getPackageManager()));
        root.addView(icon);
        root.addView(text(builder.title, builder.titleTextColor));
        RatingBar ratingBar = new RatingBar(context);
        ratingBar.setNumStars(5);
        ratingBar.setStepSize(1);
        if (builder.ratingBarColor != 0) ratingBar.setProgressTintList(ColorStateList.valueOf(color(builder.ratingBarColor)));
        root.addView(ratingBar, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        LinearLayout buttons = row();
        negativeButtonTextView = text(builder.negativeText, builder.negativeTextColor);
        positiveButtonTextView = text(builder.positiveText, builder.positiveTextColor);
        buttons.addView(negativeButtonTextView);
        buttons.addView(positiveButtonTextView);
        root.addView(buttons);

        feedback.addView(text(builder.formTitle, 0));
        EditText feedbackText = new EditText(context);
        feedbackText.setHint(builder.formHint);
        feedback.addView(feedbackText);
        LinearLayout formButtons = row();
        TextView cancel = text(builder.formCancelText, 0);
        TextView submit = text(builder.formSubmitText, 0);
        formButtons.addView(cancel);
        formButtons.addView(submit);
        feedback.addView(formButtons);
        root.addView(feedback);
        setContentView(root);

        negativeButtonTextView.setOnClickListener(v -> {
            showNever();
            dismiss();
        });
        positiveButtonTextView.setOnClickListener(v -> dismiss());
        cancel.setOnClickListener(v -> dismiss());
        // An empty entry only gets an error set from the hint here, where the library plays a
        // shake animation on the field.
        submit.setOnClickListener(v -> {
            String text = feedbackText.getText().toString().trim();
            if (text.isEmpty()) {
                feedbackText.setError(builder.formHint);
                return;
            }
            if (builder.formListener != null) builder.formListener.onFormSubmitted(text);
            showNever();
            dismiss();
        });
        ratingBar.setOnRatingBarChangeListener((bar, rating, fromUser) -> {
            if (rating >= builder.threshold) {
                if (builder.thresholdClearedListener != null) {
                    builder.thresholdClearedListener.onThresholdCleared(this, rating, true);
                } else {
                    openPlayStore();
                    dismiss();
                }
            } else {
                buttons.setVisibility(View.GONE);
                feedback.setVisibility(View.VISIBLE);
            }
        });
    }

    public TextView getPositiveButtonTextView() {
        return positiveButtonTextView;
    }

    public TextView getNegativeButtonTextView() {
        return negativeButtonTextView;
    }

    @Override
    public void show() {
        if (sessionMatches()) super.show();
    }

    private boolean sessionMatches() {
        if (builder.session <= 1) return true;
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        if (prefs.getBoolean(SHOW_NEVER, false)) return false;
        int count = prefs.getInt(SESSION_COUNT, 1);
        boolean matches = count >= builder.session;
        prefs.edit().putInt(SESSION_COUNT, matches ? 1 : count + 1).apply();
        return matches;
    }

    private void showNever() {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putBoolean(SHOW_NEVER, true).apply();
    }

    private void openPlayStore() {
        // With no URL set, this returns without opening anything, whereas the library's Builder
        // defaults the URL to the app's own Play Store page.
        if (TextUtils.isEmpty(builder.playstoreUrl)) return;
        try {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(builder.playstoreUrl)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        } catch (ActivityNotFoundException ignored) {
        }
    }

    private LinearLayout column(int pad) {
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER_HORIZONTAL);
        layout.setPadding(pad, pad, pad, pad);
        return layout;
    }

    private LinearLayout row() {
        LinearLayout layout = new LinearLayout(context);
        layout.setGravity(Gravity.END);
        return layout;
    }

    private TextView text(String value, int colorRes) {
        TextView view = new TextView(context);
        view.setText(value);
        view.setPadding(16, 16, 16, 16);
        if (colorRes != 0) view.setTextColor(color(colorRes));
        return view;
    }

    private int color(int colorRes) {
        return ContextCompat.getColor(context, colorRes);
    }

    public static class Builder {

        public interface RatingThresholdClearedListener {
            void onThresholdCleared(RatingDialog ratingDialog, float rating, boolean thresholdCleared);
        }

        public interface RatingDialogFormListener {
            void onFormSubmitted(String feedback);
        }

        private final Context context;
        private Drawable icon;
        private int session = 1;
        private float threshold = 1;
        /**
         * These fields start as null here, so any label that is not set shows as empty, whereas
         * the library's Builder fills default English texts for the title, buttons and form.
         */
        private String title, positiveText, negativeText, formTitle, formHint, formSubmitText, formCancelText, playstoreUrl;
        private int titleTextColor, positiveTextColor, negativeTextColor, ratingBarColor;
        private RatingThresholdClearedListener thresholdClearedListener;
        private RatingDialogFormListener formListener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder icon(Drawable icon) { this.icon = icon; return this; }

        public Builder session(int session) { this.session = session; return this; }

        public Builder threshold(float threshold) { this.threshold = threshold; return this; }

        public Builder title(String title) { this.title = title; return this; }

        public Builder titleTextColor(int titleTextColor) { this.titleTextColor = titleTextColor; return this; }

        public Builder positiveButtonText(String positiveText) { this.positiveText = positiveText; return this; }

        public Builder negativeButtonText(String negativeText) { this.negativeText = negativeText; return this; }

        public Builder positiveButtonTextColor(int positiveTextColor) { this.positiveTextColor = positiveTextColor; return this; }

        public Builder negativeButtonTextColor(int negativeTextColor) { this.negativeTextColor = negativeTextColor; return this; }

        public Builder formTitle(String formTitle) { this.formTitle = formTitle; return this; }

        public Builder formHint(String formHint) { this.formHint = formHint; return this; }

        public Builder formSubmitText(String formSubmitText) { this.formSubmitText = formSubmitText; return this; }

        public Builder formCancelText(String formCancelText) { this.formCancelText = formCancelText; return this; }

        public Builder ratingBarColor(int ratingBarColor) { this.ratingBarColor = ratingBarColor; return this; }

        public Builder playstoreUrl(String playstoreUrl) { this.playstoreUrl = playstoreUrl; return this; }

        public Builder onThresholdCleared(RatingThresholdClearedListener listener) { this.thresholdClearedListener = listener; return this; }

        public Builder onRatingBarFormSumbit(RatingDialogFormListener listener) { this.formListener = listener; return this; }

        public RatingDialog build() {
            return new RatingDialog(context, this);
        }
    }
}
