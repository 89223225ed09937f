/*
 * Holds final references to the views of a word detail card, together with the VocabWord that the
 * card displays. The subclass looks up each view in the inflated layout and passes it to the
 * constructor. It then fills the text views from vocabWord each time bindings run.
 */
package com.melnezo.app.databinding;

import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.databinding.ViewDataBinding;

import com.melnezo.app.data.models.VocabWord;

@SuppressWarnings("unused")
public abstract class ItemWordDetailCardBinding extends ViewDataBinding {
    @NonNull
    public final ImageButton audioButton;
    @NonNull
    public final LinearLayout detailsLayout;
    @NonNull
    public final CardView cardView;
    @NonNull
    public final TextView wordText;
    @NonNull
    public final TextView partOfSpeechText;
    @NonNull
    public final TextView meaningText;
    @NonNull
    public final TextView sentenceText;
    @NonNull
    public final LinearLayout contentLayout;
    @NonNull
    public final ProgressBar progressBar;
    /**
     * Word currently shown on the card. The subclass setter writes it and executeBindings reads
     * it. It may be null, in which case the text views receive null.
     */
    protected VocabWord vocabWord;

    /**
     * Passes the component, root and observed-field count to ViewDataBinding, then stores each
     * view once in a final field, so the references cannot change after construction.
     */
    protected ItemWordDetailCardBinding(Object _bindingComponent, View _root, int _localFieldCount,
                                        ImageButton audioButton, LinearLayout detailsLayout, CardView cardView, TextView wordText, TextView partOfSpeechText, TextView meaningText, TextView sentenceText, LinearLayout contentLayout, ProgressBar progressBar) {
        super(_bindingComponent, _root, _localFieldCount);
        this.audioButton = audioButton;
        this.detailsLayout = detailsLayout;
        this.cardView = cardView;
        this.wordText = wordText;
        this.partOfSpeechText = partOfSpeechText;
        this.meaningText = meaningText;
        this.sentenceText = sentenceText;
        this.contentLayout = contentLayout;
        this.progressBar = progressBar;
    }

}
