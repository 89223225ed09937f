/*
 * Binds a VocabWord onto the word detail card. The constructor maps the inflated view tree into a
 * nine-slot array, assigns the views and queues a first rebind. Setting the word through
 * setVocabWord or setVariable marks mDirtyFlags and requests a rebind. executeBindings later takes
 * and clears the flags under the object's lock, reads the word's fields and writes them into the
 * four text views. A null word is tolerated throughout, and in that case each of those text views
 * gets null text.
 */
package com.melnezo.app.databinding;

import android.text.Spanned;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.melnezo.app.R;
import com.melnezo.app.data.models.VocabWord;

public class ItemWordDetailCardBindingImpl extends ItemWordDetailCardBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps four view IDs to array slots 5 to 8 for mapBindings. The constructor casts slot 5 to
     * contentLayout, 6 to the audio button, 7 to the progress bar and 8 to detailsLayout.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.frag_wordDesc, 5);
        sViewsWithIds.put(2131361878, 6);
        sViewsWithIds.put(2131362391, 7);
        sViewsWithIds.put(R.id.frag_desc_word, 8);
    }


    // 0x1: vocabWord changed, 0x2: full rebind requested
    private long mDirtyFlags = -1L;

    /**
     * mapBindings walks root and fills a nine-element array, indexes 0 to 8, which the private
     * constructor unpacks by position.
     */
    public ItemWordDetailCardBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }

    /**
     * Clears the binding tags on the card root and the four text views, and tags the root so the
     * binding can be found from it. Then invalidateAll queues the first full bind.
     */
    private ItemWordDetailCardBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (ImageButton) bindings[6]
                , (LinearLayout) bindings[8]
                , (CardView) bindings[0]
                , (TextView) bindings[3]
                , (TextView) bindings[2]
                , (TextView) bindings[1]
                , (TextView) bindings[4]
                , (LinearLayout) bindings[5]
                , (ProgressBar) bindings[7]
        );
        this.cardView.setTag(null);
        this.wordText.setTag(null);
        this.partOfSpeechText.setTag(null);
        this.meaningText.setTag(null);
        this.sentenceText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    /**
     * Replaces the flags with 0x2 rather than OR-ing it in, so a pending word change is folded
     * into the full rebind. executeBindings treats both bits alike through its 0x3 mask.
     */
    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    /**
     * Reports true from construction, since invalidateAll sets 0x2, until executeBindings zeroes
     * the flags.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0;
        }
    }

    /**
     * Accepts only variable id 4 and casts its value to VocabWord, so a value of another type
     * throws ClassCastException. Any other id returns false and changes nothing.
     */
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
     * The field is written before the flag is set under the lock, so the rebind that follows reads
     * the new word. notifyPropertyChanged(4) tells listeners on this binding that id 4 changed.
     */
    public void setVocabWord(VocabWord vocabWord) {
        this.vocabWord = vocabWord;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(4);
        super.requestRebind();
    }

    /**
     * No observable fields are registered, since the local field count is 0, so a change callback
     * never leads to a rebind.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) { return false; }

    /**
     * Copies and zeroes the flags in one locked step. A setter called during binding therefore
     * sets fresh bits and schedules another pass instead of being lost.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String vocabWordPartOfSpeech = null;
        java.lang.String vocabWordWordMeaning = null;
        java.lang.String vocabWordWordInSentence = null;
        java.lang.String vocabWordWord = null;
        Spanned androidTextHtmlFromHtmlVocabWordWordInSentence = null;
        java.lang.String androidTextHtmlFromHtmlVocabWordWordInSentenceVocabWordWordInSentence = null;
        // Reads the field once into a local so every view in this pass sees the same word object.
        com.melnezo.app.data.models.VocabWord vocabWord = this.vocabWord;

        // Either bit triggers the reads. For example, the initial flags 0x2 AND 0x3 give 0x2,
        // which is nonzero.
        if ((dirtyFlags & 0x3L) != 0) {



                if (vocabWord != null) {
                    // read vocabWord.partOfSpeech
                    vocabWordPartOfSpeech = vocabWord.getPartOfSpeech();
                    // read vocabWord.wordMeaning
                    vocabWordWordMeaning = vocabWord.getWordMeaning();
                    // read vocabWord.wordInSentence
                    vocabWordWordInSentence = vocabWord.getWordInSentence();
                    // read vocabWord.word
                    vocabWordWord = vocabWord.getWord();
                }


                // When a sentence is present, Html.fromHtml parses its markup into a Spanned, and
                // String.format inserts that into a string resource looked up through
                // sentenceText's resources. A null sentence leaves the formatted value null.
                if (vocabWordWordInSentence != null) {
                    // read android.text.Html.fromHtml(vocabWord.wordInSentence)
                    androidTextHtmlFromHtmlVocabWordWordInSentence = android.text.Html.fromHtml(vocabWordWordInSentence);
                    // fill the sentence format string from sentenceText's resources with the parsed sentence
                    androidTextHtmlFromHtmlVocabWordWordInSentenceVocabWordWordInSentence = java.lang.String.format(sentenceText.getResources().getString(2131821123), androidTextHtmlFromHtmlVocabWordWordInSentence);
                }
        }
        // Writes all four text views in the same pass, passing null values to
        // TextViewBindingAdapter.setText as they are.
        if ((dirtyFlags & 0x3L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.wordText, vocabWordWord);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.partOfSpeechText, vocabWordPartOfSpeech);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.meaningText, vocabWordWordMeaning);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.sentenceText, androidTextHtmlFromHtmlVocabWordWordInSentenceVocabWordWordInSentence);
        }
    }
}
