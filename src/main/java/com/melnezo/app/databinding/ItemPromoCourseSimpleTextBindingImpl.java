/*
 * Binds a course text promo: setPromo stores the promo, sets dirty bit 0x1 and schedules a rebind,
 * and executeBindings copies getPromoText() into promoText. invalidateAll sets bit 0x2, so the
 * first pass runs even before a promo is supplied and writes null text. The ShimmerLayout is
 * itself the root view at index 0, so the class keeps no separate root field.
 */
package com.melnezo.app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public class ItemPromoCourseSimpleTextBindingImpl extends ItemPromoCourseSimpleTextBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }

    public ItemPromoCourseSimpleTextBindingImpl(DataBindingComponent bindingComponent, View root) {
        // Two slots: 0 is the ShimmerLayout root and 1 is the promo TextView; no views are looked
        // up by ID.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }
    private ItemPromoCourseSimpleTextBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (io.supercharge.shimmerlayout.ShimmerLayout) bindings[0]
            , (android.widget.TextView) bindings[1]
            );
        this.shimmerLayout.setTag(null);
        this.promoText.setTag(null);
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
        // Matches the id held in BR.promo; any other id returns false as unhandled.
        if (com.melnezo.app.BR.promo == variableId) {
            setPromo((com.melnezo.app.data.models.promotions.CourseTextPromo) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setPromo(com.melnezo.app.data.models.promotions.CourseTextPromo Promo) {
        this.mPromo = Promo;
        synchronized(this) {
            // OR-ing keeps a pending refresh bit: 0x2 | 0x1 = 0x3, handled by one pass.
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
            // The snapshot and reset happen under the lock, so a setter running during the view
            // write sets a new bit instead of being cleared.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.melnezo.app.data.models.promotions.CourseTextPromo promo = mPromo;
        java.lang.String promoPromoText = null;

        // Mask 0x3 covers both bits; a null promo leaves the text null, which clears the view.
        if ((dirtyFlags & 0x3L) != 0) {

                if ((promo) != (null)) {
                    // read promo.getPromoText()
                    promoPromoText = promo.getPromoText();
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.promoText, promoPromoText);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): promo
        flag 1 (0x2L): null
    flag mapping end*/
}
