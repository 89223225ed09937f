/*
 * Binds one recorded test response: setResponse and setPosition each store a value, set their own
 * dirty bit (0x1 and 0x2) and schedule a rebind. executeBindings updates only the views those bits
 * affect: the response bit drives the private time view through setPrettyTime, and the position
 * bit drives the label text. invalidateAll sets 0x4, which both masks include, so a full refresh
 * rewrites both views.
 */
package com.melnezo.app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.melnezo.app.R;

public class ItemTestResponseBindingImpl extends ItemTestResponseBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // The seek bar comes from R.id.seekBar into slot 3 and keeps its tag; the label and the
        // time view are found by binding tag.
        sViewsWithIds.put(R.id.seekBar, 3);
    }
    // views
    private final androidx.cardview.widget.CardView rootLayout;
    private final android.widget.TextView timeView;

    public ItemTestResponseBindingImpl(DataBindingComponent bindingComponent, View root) {
        // Four slots: 0 is the CardView root, 1 the label, 2 the time view and 3 the seek bar.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private ItemTestResponseBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[1]
            , (android.widget.SeekBar) bindings[3]
            );
        this.rootLayout = (androidx.cardview.widget.CardView) bindings[0];
        this.rootLayout.setTag(null);
        this.timeView = (android.widget.TextView) bindings[2];
        this.timeView.setTag(null);
        this.label.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x4L;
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
        if (4 == variableId) {
            setResponse((com.melnezo.app.data.database.TestResponse) variable);
        }
        else if (7 == variableId) {
            // The (int) cast unboxes, so a null value for id 7 throws NullPointerException.
            setPosition((int) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setResponse(com.melnezo.app.data.database.TestResponse Response) {
        this.mResponse = Response;
        synchronized(this) {
            // Setting bit 0x1 alone leaves the label untouched on the next pass, because the
            // label's mask 0x6 excludes it.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(4);
        super.requestRebind();
    }
    public void setPosition(int Position) {
        this.mPosition = Position;
        synchronized(this) {
            // Setting bit 0x2 alone leaves the time view untouched, because its mask 0x5 excludes
            // it.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(7);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // The snapshot and reset happen under the lock, so a setter racing this pass marks its
            // bit again for another pass.
            mDirtyFlags = 0;
        }
        com.melnezo.app.data.database.TestResponse response = mResponse;
        java.lang.String responsePositionPlus1 = null;
        long responseTimeStamp = 0;
        int position = mPosition;

        // Mask 0x5 is the response bit or the refresh bit; a null response passes timestamp 0 to
        // setPrettyTime.
        if ((dirtyFlags & 0x5L) != 0) {

                // read response != null
                boolean responseJavaLangObjectNull = false;

                responseJavaLangObjectNull = (response) != (null);
                if (responseJavaLangObjectNull) {

                    // read response.getTimeStamp()
                    responseTimeStamp = response.getTimeStamp();
                }
        }
        // Mask 0x6 is the position bit or the refresh bit; position 0 yields "Response 1" and
        // position 4 yields "Response 5".
        if ((dirtyFlags & 0x6L) != 0) {

                responsePositionPlus1 = "Response " + (position + 1);
        }
        if ((dirtyFlags & 0x5L) != 0) {
            com.melnezo.app.adapters.BindingAdapterKt.setPrettyTime(this.timeView, responseTimeStamp);
        }
        if ((dirtyFlags & 0x6L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.label, responsePositionPlus1);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): response
        flag 1 (0x2L): position
        flag 2 (0x4L): null
    flag mapping end*/
}
