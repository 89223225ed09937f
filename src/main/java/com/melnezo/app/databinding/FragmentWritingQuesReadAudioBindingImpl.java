/*
 * Binds a WritingIndQuestionSet's read text into readText and looks up the rest of the screen by
 * id. setQuestionSet stores the set, marks bit 0x1 and schedules a rebind; invalidateAll marks
 * 0x2. executeBindings copies the read text whenever either bit is set. The variable id here is 8,
 * not 4 as in the course and word screens, so setVariable with 4 returns false.
 */
package com.melnezo.app.databinding;

import android.view.View;

import com.melnezo.app.R;
import com.melnezo.app.data.models.WritingIndQuestionSet;

public class FragmentWritingQuesReadAudioBindingImpl extends FragmentWritingQuesReadAudioBinding {

    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludedLayouts;
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludedLayouts = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // The ids fill slots 2 to 8. Slot 1, readText, has no id entry and is the one view with a
        // bound value.
        sViewsWithIds.put(R.id.nestedScrollView, 2);
        sViewsWithIds.put(R.id.cardView, 3);
        sViewsWithIds.put(R.id.quesTagTextView, 4);
        sViewsWithIds.put(R.id.playControlLL, 5);
        sViewsWithIds.put(R.id.playButton, 6);
        sViewsWithIds.put(R.id.seekBar, 7);
        sViewsWithIds.put(R.id.bottomLayout, 8);
    }
    // views
    private final android.widget.RelativeLayout mboundView0;

    public FragmentWritingQuesReadAudioBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        // Nine slots: the root, readText and the seven ids.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludedLayouts, sViewsWithIds));
    }
    private FragmentWritingQuesReadAudioBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots by field: scrollView 2, cardView 3, quesTagText 4, playControls 5, playButton 6,
        // seekBar 7 and bottomLayout 8.
        super(bindingComponent, root, 0
            , (androidx.cardview.widget.CardView) bindings[3]
            , (androidx.core.widget.NestedScrollView) bindings[2]
            , (android.widget.ImageButton) bindings[6]
            , (android.widget.LinearLayout) bindings[5]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[1]
            , (android.widget.SeekBar) bindings[7]
            , (android.widget.LinearLayout) bindings[8]
            );
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.readText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        // 8 is the binding id of the question set variable
        if (8 == variableId) {
            setQuestionSet((WritingIndQuestionSet) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setQuestionSet(WritingIndQuestionSet QuestionSet) {
        this.mQuestionSet = QuestionSet;
        synchronized(this) {
            // Bit 0x1 marks a new question set.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(8);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) { return false; }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.melnezo.app.data.models.WritingIndQuestionSet questionSet = mQuestionSet;
        java.lang.String questionSetReadText = null;

        // Example: setQuestionSet(null) leaves 0x1, the mask passes and readText receives null.
        if ((dirtyFlags & 0x3L) != 0) {



                if (questionSet != null) {
                    // read questionSet.readText
                    questionSetReadText = questionSet.getReadText();
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.readText, questionSetReadText);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
