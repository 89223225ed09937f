/*
 * Holds the header's single TextView and the title string that the subclass binds into it.
 */
package com.melnezo.app.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

@SuppressWarnings("unused")
public abstract class ItemWordOfDayHeaderBinding extends ViewDataBinding {
    @NonNull
    public final TextView headerText;

    protected ItemWordOfDayHeaderBinding(Object _bindingComponent, View _root, int _localFieldCount
            , TextView headerText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.headerText = headerText;
    }

    /**
     * Title last given to the subclass setter, read again on every rebind.
     */
    protected String mHeaderTitle;

}
