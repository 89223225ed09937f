/*
 * Extends the library's rating dialog to hide its positive and negative buttons once the parent
 * has built its views. Its Builder's build() returns this subclass, set so that it cannot be
 * cancelled.
 */
package com.melnezo.app.util;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

public class RatingDialog extends com.codemybrainsout.ratingdialog.RatingDialog {

    /**
     * The constructor is package-private, so outside this package instances come only from
     * Builder.
     */
    RatingDialog(Context context, Builder builder) {
        super(context, builder);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This has to come after super.onCreate, because the button views exist only once the
        // parent has set up its layout.
        getNegativeButtonTextView().setVisibility(View.GONE);
        getPositiveButtonTextView().setVisibility(View.GONE);
    }


    @SuppressWarnings({"WeakerAccess", "unused"})
    public static class Builder extends com.codemybrainsout.ratingdialog.RatingDialog.Builder {

        private final Context context;

        public Builder(Context context) {
            super(context);
            this.context = context;
        }

        public RatingDialog create() {
            RatingDialog ratingDialog = new RatingDialog(context, this);
            // An outside touch or the back key cannot dismiss the dialog, so it closes only
            // through the dialog's own rating and form actions.
            ratingDialog.setCanceledOnTouchOutside(false);
            ratingDialog.setCancelable(false);
            return ratingDialog;
        }

        @Override
        public com.codemybrainsout.ratingdialog.RatingDialog build() {
            return create();
        }
    }
}
