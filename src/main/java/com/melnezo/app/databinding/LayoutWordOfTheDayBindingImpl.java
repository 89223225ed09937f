/*
 * Binds a VocabWord into the word-of-the-day card and hides the card's root layout when there is
 * no word. The constructor maps a seven-slot view array, passes the views to the base class and
 * queues an initial bind. setVocabWord records the word and flags it. executeBindings reads the
 * word's meaning and word, sets the root's visibility according to whether the word is null, and
 * writes both strings into two text views.
 */
package com.melnezo.app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.melnezo.app.R;
import com.melnezo.app.data.models.VocabWord;

public class LayoutWordOfTheDayBindingImpl extends LayoutWordOfTheDayBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps four view IDs to slots 3 to 6. The constructor casts slot 3 to the CardView, 4 to the
     * image, 5 to the progress bar and 6 to wordText.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.card_view_inner, 3);
        sViewsWithIds.put(2131361878, 4);
        sViewsWithIds.put(2131362391, 5);
        sViewsWithIds.put(2131362626, 6);
    }


    // 0x1: vocabWord changed, 0x2: full rebind requested
    private long mDirtyFlags = -1L;

    public LayoutWordOfTheDayBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }

    /**
     * Clears tags only on the root layout and the two text views, which are the views
     * executeBindings writes.
     */
    private LayoutWordOfTheDayBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (ImageView) bindings[4]
                , (CardView) bindings[3]
                , (LinearLayout) bindings[0]
                , (ProgressBar) bindings[5]
                , (TextView) bindings[2]
                , (TextView) bindings[6]
                , (TextView) bindings[1]
        );
        this.rootLayout.setTag(null);
        this.meaningText.setTag(null);
        this.sentenceText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    /**
     * Sets only 0x2 and drops any pending 0x1, which is harmless because the full pass reads the
     * current word anyway.
     */
    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        if (4 == variableId) {
            setVocabWord((VocabWord) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    /**
     * Null is accepted here and leads the next pass to set rootLayout to GONE.
     */
    @Override
    public void setVocabWord(VocabWord vocabWord) {
        this.vocabWord = vocabWord;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(4);
        super.requestRebind();
    }

    /**
     * With zero observed fields there is nothing to react to, so this returns false.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) { return false; }

    /**
     * Flags are copied and zeroed atomically, so a word set during this pass schedules another one
     * instead of being missed.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String vocabWordWordMeaning = null;
        boolean vocabWordIsEmpty = false;
        int rootLayoutAndroidVisibilityVocabWordIsEmpty0Visible = 0;
        java.lang.String vocabWordWord = null;
        com.melnezo.app.data.models.VocabWord vocabWord = this.vocabWord;

        if ((dirtyFlags & 0x3L) != 0) {



                // Both strings stay null when there is no word, so the text views receive null
                // while the layout is hidden.
                if (vocabWord != null) {
                    // read vocabWord.wordMeaning
                    vocabWordWordMeaning = vocabWord.getWordMeaning();
                    // read vocabWord.word
                    vocabWordWord = vocabWord.getWord();
                }


                // vocabWord == null
                vocabWordIsEmpty = (vocabWord) == (null);
            if ((dirtyFlags & 0x3L) != 0) {
                if (vocabWordIsEmpty) {
                        dirtyFlags |= 0x8L;
                }
                else {
                        dirtyFlags |= 0x4L;
                }
            }


                // hide the layout (GONE) when there is no word, else VISIBLE
                rootLayoutAndroidVisibilityVocabWordIsEmpty0Visible = ((vocabWordIsEmpty) ? (View.GONE) : (View.VISIBLE));
        }
        // Visibility and text are applied together. A non-null word gives VISIBLE plus its meaning
        // and word; a null word gives GONE and null texts.
        if ((dirtyFlags & 0x3L) != 0) {

            this.rootLayout.setVisibility(rootLayoutAndroidVisibilityVocabWordIsEmpty0Visible);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.meaningText, vocabWordWordMeaning);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.sentenceText, vocabWordWord);
        }
    }
}
