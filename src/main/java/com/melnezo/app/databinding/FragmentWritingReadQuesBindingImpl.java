/*
 * Shows the text of one question set in a layout that holds a scroll view, a card, a tag text, an
 * info container and the body text. The public constructor maps the root's views into six slots
 * and passes the typed views to the base class. It then calls invalidateAll, which schedules a
 * first bind. setQuestionSet and invalidateAll set bits in mDirtyFlags under the instance lock and
 * request a rebind. executeBindings later takes and clears those bits and writes the question text
 * into bodyText, or null when no set is given.
 */
package com.melnezo.app.databinding;

import android.view.View;

import com.melnezo.app.R;
import com.melnezo.app.data.models.WritingIndQuestionSet;

public class FragmentWritingReadQuesBindingImpl extends FragmentWritingReadQuesBinding {

    private static final IncludedLayouts sIncludes = null;
    /**
     * These ids place views into slots 2 to 5 of the bindings array; the constructor reads slot 0
     * as the root layout and slot 1 as bodyText.
     */
    private static final android.util.SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.nestedScrollView, 2);
        sViewsWithIds.put(2131362179, 3);
        sViewsWithIds.put(R.id.quesTagTextView, 4);
        sViewsWithIds.put(R.id.infoCard, 5);
    }

    // views
    private final android.widget.RelativeLayout mboundView0;
    // dirty flag
    private long mDirtyFlags = -1L;

    public FragmentWritingReadQuesBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        // The count 6 has to cover the highest slot index the private constructor reads, which is
        // 5.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }

    private FragmentWritingReadQuesBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (androidx.cardview.widget.CardView) bindings[3]
                , (androidx.core.widget.NestedScrollView) bindings[2]
                , (android.widget.TextView) bindings[4]
                , (android.widget.TextView) bindings[1]
                , (android.widget.LinearLayout) bindings[5]
        );
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.bodyText.setTag(null);
        setRootTag(root);
        // Every bit is marked dirty, so the first executeBindings writes bodyText even before a
        // question set is supplied, with null in that case.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Bit 0x2 means rebind everything and replaces the other bits rather than adding to
            // them; executeBindings tests mask 0x3, so either this bit or the question-set bit 0x1
            // updates the text.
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
        // 6 is the id of the questionSet variable, and any other id returns false. A value of
        // another type throws ClassCastException in the cast.
        if (6 == variableId) {
            setQuestionSet((WritingIndQuestionSet) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setQuestionSet(WritingIndQuestionSet QuestionSet) {
        this.mQuestionSet = QuestionSet;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(6);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) { return false; }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            // The flags are copied and cleared together under the lock, so a setter that runs
            // during this pass sets fresh bits and gets another pass instead of being lost.
            mDirtyFlags = 0;
        }
        java.lang.String questionSetQuesText = null;
        com.melnezo.app.data.models.WritingIndQuestionSet questionSet = mQuestionSet;

        if ((dirtyFlags & 0x3L) != 0) {
            if (questionSet != null) {
                // read questionSet.quesText
                questionSetQuesText = questionSet.getQuesText();
            }
        }
        if ((dirtyFlags & 0x3L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.bodyText, questionSetQuesText);
        }
    }
}
