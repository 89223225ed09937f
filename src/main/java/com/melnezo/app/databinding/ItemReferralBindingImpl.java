/*
 * Binds one referral entry: setReferral stores a ReferralStatus, sets dirty bit 0x1 and schedules
 * a rebind. executeBindings then pushes its username, picture URL and status code into three
 * views. The status TextView is private to this class and is filled by the app's setReferralStatus
 * adapter. The picture goes through setImageUrlWithFallback with a null fallback drawable. Bit 0x4
 * is the full-refresh bit; bit 0x2 has no mapping.
 */
package com.melnezo.app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public class ItemReferralBindingImpl extends ItemReferralBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }
    // views
    private final androidx.cardview.widget.CardView rootLayout;
    /**
     * Kept here rather than in the base class, so it is reachable only inside this binding.
     */
    private final android.widget.TextView statusView;

    public ItemReferralBindingImpl(DataBindingComponent bindingComponent, View root) {
        // Four slots: 0 is the CardView root, 1 the user picture, 2 the username and 3 the status
        // view.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private ItemReferralBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[1]
            , (android.widget.TextView) bindings[2]
            );
        this.rootLayout = (androidx.cardview.widget.CardView) bindings[0];
        this.rootLayout.setTag(null);
        this.statusView = (android.widget.TextView) bindings[3];
        this.statusView.setTag(null);
        this.userPicView.setTag(null);
        this.usernameView.setTag(null);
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
        // Id 4 is the referral and id 7 the position; the Integer cast accepts null.
        if (4 == variableId) {
            setReferral((com.melnezo.app.data.remote.ReferralStatus) variable);
        }
        else if (7 == variableId) {
            setPosition((java.lang.Integer) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setReferral(com.melnezo.app.data.remote.ReferralStatus Referral) {
        this.mReferral = Referral;
        synchronized(this) {
            // OR-ing keeps a pending refresh: 0x4 | 0x1 = 0x5, matched by the mask below.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(4);
        super.requestRebind();
    }
    public void setPosition(java.lang.Integer Position) {
        this.mPosition = Position;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // The snapshot is taken under the lock, and fields are read afterwards, so a
            // concurrent setter re-marks the flags for the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.melnezo.app.data.remote.ReferralStatus referral = mReferral;
        java.lang.String referralUsername = null;
        java.lang.String referralUserPic = null;
        int referralReferralStatus = 0;

        // Mask 0x5 covers the referral bit and the refresh bit. With a null referral, the adapters
        // are called with null name, null picture and status 0.
        if ((dirtyFlags & 0x5L) != 0) {

                // read referral != null
                boolean referralJavaLangObjectNull = false;

                referralJavaLangObjectNull = (referral) != (null);
                if (referralJavaLangObjectNull) {

                    // read referral.getUsername()
                    referralUsername = referral.getUsername();
                    // read referral.getUserPic()
                    referralUserPic = referral.getUserPic();
                    // read referral.getReferralStatus()
                    referralReferralStatus = referral.getReferralStatus();
                }
        }
        if ((dirtyFlags & 0x5L) != 0) {
            com.melnezo.app.adapters.BindingAdapterKt.setReferralStatus(this.statusView, referralReferralStatus);
            com.melnezo.app.adapters.BindingAdapterKt.setImageUrlWithFallback(this.userPicView, referralUserPic, (android.graphics.drawable.Drawable)null);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.usernameView, referralUsername);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): referral
        flag 2 (0x4L): null
    flag mapping end*/
}
