/*
 * Writes a question set's text into the writing screen's questionText and hands the screen's other
 * views to FragmentWritingViewBinding. The public constructor maps the root into nine slots and
 * passes the typed views up. It then calls invalidateAll to schedule a first bind. setQuestionSet
 * and invalidateAll set bits in mDirtyFlags under the instance lock and request a rebind.
 * executeBindings reads and clears the bits and writes the text, or null when no set is present.
 */
package com.melnezo.app.databinding;

import android.view.View;

import com.melnezo.app.R;
import com.melnezo.app.data.models.WritingIndQuestionSet;

public class FragmentWritingViewBindingImpl extends FragmentWritingViewBinding {

    private static final IncludedLayouts sIncludes = null;
    /**
     * These ids place views into slots 2 to 8; slot 0 is read as the root layout and slot 1 as
     * questionText, the only view that receives bound data.
     */
    private static final android.util.SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(2131362584, 2);
        sViewsWithIds.put(R.id.questionInfoCard, 3);
        sViewsWithIds.put(R.id.answerEditText, 4);
        sViewsWithIds.put(2131361959, 5);
        sViewsWithIds.put(2131362664, 6);
        sViewsWithIds.put(R.id.ansTagTextView, 7);
        sViewsWithIds.put(2131362534, 8);
    }

    // views
    private final android.widget.RelativeLayout mboundView0;
    // dirty flag
    private long mDirtyFlags = -1L;

    public FragmentWritingViewBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        // The count 9 has to cover slot index 8, the highest one the private constructor reads.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }

    private FragmentWritingViewBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (android.widget.TextView) bindings[7]
                , (cn.iwgang.countdownview.CountdownView) bindings[5]
                , (androidx.cardview.widget.CardView) bindings[3]
                , (android.widget.TextView) bindings[1]
                , (android.widget.Button) bindings[8]
                , (androidx.cardview.widget.CardView) bindings[2]
                , (android.widget.TextView) bindings[6]
                , (android.widget.EditText) bindings[4]
        );
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.questionText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Bit 0x2 stands for a full rebind and overwrites any pending bits; it is not a setter
            // bit, so it stays distinct from the question-set bit 0x1.
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // In this binding the questionSet variable id is 10, not 6 as in the read-question
        // binding; an unknown id returns false.
        if (10 == variableId) {
            setQuestionSet((WritingIndQuestionSet) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    /**
     * The value is stored before bit 0x1 is set, so the bind that requestRebind schedules reads
     * the new set. notifyPropertyChanged(10) tells property listeners which variable changed.
     */
    public void setQuestionSet(WritingIndQuestionSet QuestionSet) {
        this.mQuestionSet = QuestionSet;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(10);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) { return false; }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // Taking and clearing the flags in one locked step keeps a change made mid-bind from
            // being wiped out.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String questionSetQuesText = null;
        com.melnezo.app.data.models.WritingIndQuestionSet questionSet = mQuestionSet;

        // Mask 0x3 joins the question-set bit 0x1 and the full bit 0x2. With a null set the text
        // stays null and is still written, so an old question is not left on screen.
        if ((dirtyFlags & 0x3L) != 0) {
            if (questionSet != null) {
                // read questionSet.quesText
                questionSetQuesText = questionSet.getQuesText();
            }
        }
        if ((dirtyFlags & 0x3L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.questionText, questionSetQuesText);
        }
    }
}
