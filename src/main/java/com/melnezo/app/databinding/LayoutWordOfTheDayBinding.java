/*
 * Holds the views of a word-of-the-day card and the VocabWord it shows. The views include an
 * image, the card and its root layout, a progress bar and three text views. The subclass assigns
 * the views and, on each rebind, fills some of them from the word and sets the root layout's
 * visibility.
 */
package com.melnezo.app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.databinding.ViewDataBinding;

import com.melnezo.app.data.models.VocabWord;

@SuppressWarnings("unused")
public abstract class LayoutWordOfTheDayBinding extends ViewDataBinding {
    @NonNull
    public final ImageView imageView;
    @NonNull
    public final CardView cardView;
    @NonNull
    public final LinearLayout rootLayout;
    @NonNull
    public final ProgressBar progressBar;
    @NonNull
    public final TextView meaningText;
    @NonNull
    public final TextView wordText;
    @NonNull
    public final TextView sentenceText;
    /**
     * Word shown by the card. A null value makes the subclass hide the root layout.
     */
    protected VocabWord vocabWord;

    protected LayoutWordOfTheDayBinding(Object _bindingComponent, View _root, int _localFieldCount
            , ImageView imageView, CardView cardView, LinearLayout rootLayout, ProgressBar progressBar, TextView meaningText, TextView wordText, TextView sentenceText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.imageView = imageView;
        this.cardView = cardView;
        this.rootLayout = rootLayout;
        this.progressBar = progressBar;
        this.meaningText = meaningText;
        this.wordText = wordText;
        this.sentenceText = sentenceText;
    }

    /**
     * The subclass stores the word, flags it as changed and queues a rebind.
     */
    public abstract void setVocabWord(VocabWord vocabWord);

}
