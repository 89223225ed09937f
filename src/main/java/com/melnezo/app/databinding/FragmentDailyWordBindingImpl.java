/*
 * Looks up the daily word screen's views by id and stores the word variable without binding it to
 * any view. setWord only keeps the reference, and executeBindings just clears the dirty bits, so
 * word content is not filled in by this class.
 */
package com.melnezo.app.databinding;

import android.view.View;

import com.melnezo.app.R;
import com.melnezo.app.data.models.VocabWord;

public class FragmentDailyWordBindingImpl extends FragmentDailyWordBinding {

    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludedLayouts;
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludedLayouts = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // Slots from this table and the constructor: wordsList is slot 1 (mean_container),
        // container is slot 2 (means_tv) and wordText is slot 3 (syn_tv).
        sViewsWithIds.put(R.id.mean_container, 1);
        sViewsWithIds.put(R.id.means_tv, 2);
        sViewsWithIds.put(R.id.syn_tv, 3);
    }
    // views
    private final android.widget.RelativeLayout mboundView0;

    public FragmentDailyWordBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        // Four slots: the root RelativeLayout plus the three ids above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludedLayouts, sViewsWithIds));
    }
    private FragmentDailyWordBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.LinearLayout) bindings[2]
            , (androidx.recyclerview.widget.RecyclerView) bindings[1]
            , (android.widget.TextView) bindings[3]
            );
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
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
        // 4 is the binding id of the word variable
        if (4 == variableId) {
            setWord((VocabWord) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setWord(VocabWord Word) {
        // No dirty bit is set and no rebind is requested, so a new word does not reach the views
        // through this binding.
        this.mWord = Word;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) { return false; }

    /**
     * This pass only resets the bits, because no view depends on the word.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
