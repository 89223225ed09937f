/*
 * Binds a referral promo row: setPromo stores a SimpleTextPromo, sets bit 0x1 and schedules a
 * rebind, and executeBindings copies its body and header strings into two TextViews in one pass.
 * invalidateAll sets bit 0x2 for a full refresh. The know-more view is found by ID and only
 * exposed as a field; no text is bound to it.
 */
package com.melnezo.app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.melnezo.app.R;

public class ItemPromoReferTextBindingImpl extends ItemPromoReferTextBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // The know-more view is located by its ID into slot 3 instead of by binding tag, which is
        // why its tag is not cleared below.
        sViewsWithIds.put(R.id.promoKnowMoreTextView, 3);
    }
    // views
    private final android.widget.RelativeLayout rootLayout;

    public ItemPromoReferTextBindingImpl(DataBindingComponent bindingComponent, View root) {
        // Four slots: 0 is the RelativeLayout root, 1 the header, 2 the body and 3 the know-more
        // view.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private ItemPromoReferTextBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[3]
            );
        this.bodyText.setTag(null);
        this.headerText.setTag(null);
        this.rootLayout = (android.widget.RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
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
        // Only the id in BR.promo is accepted; other ids return false.
        if (com.melnezo.app.BR.promo == variableId) {
            setPromo((com.melnezo.app.data.models.promotions.SimpleTextPromo) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setPromo(com.melnezo.app.data.models.promotions.SimpleTextPromo Promo) {
        this.mPromo = Promo;
        synchronized(this) {
            // OR-ing keeps a pending refresh bit, e.g. 0x2 | 0x1 = 0x3.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(4);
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
            // Snapshot and reset under the lock so a concurrent setPromo schedules its own pass
            // rather than being wiped.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.melnezo.app.data.models.promotions.SimpleTextPromo promo = mPromo;
        java.lang.String promoBodyText = null;
        java.lang.String promoHeaderText = null;

        if ((dirtyFlags & 0x3L) != 0) {

                // Both getters are read from the same promo object in one pass. If promo is null,
                // header and body are both set to null text together.
                if ((promo) != (null)) {
                    // read promo.getBodyText()
                    promoBodyText = promo.getBodyText();
                    // read promo.getHeaderText()
                    promoHeaderText = promo.getHeaderText();
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.bodyText, promoBodyText);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.headerText, promoHeaderText);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): promo
        flag 1 (0x2L): null
    flag mapping end*/
}
