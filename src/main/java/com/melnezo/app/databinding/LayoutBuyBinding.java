/*
 * Holds the price text, buy button and description text of a purchase card, along with the Course
 * they describe. The subclass stores the course and binds it into those views.
 */
package com.melnezo.app.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.melnezo.app.data.database.courses.Course;

@SuppressWarnings("unused")
public abstract class LayoutBuyBinding extends ViewDataBinding {
    @NonNull
    public final TextView priceText;
    @NonNull
    public final Button buyButton;
    @NonNull
    public final TextView descriptionText;
    protected Course course;

    protected LayoutBuyBinding(Object _bindingComponent, View _root, int _localFieldCount
            , TextView priceText, Button buyButton, TextView descriptionText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.priceText = priceText;
        this.buyButton = buyButton;
        this.descriptionText = descriptionText;
    }

    /**
     * The subclass stores the course and queues a rebind so the views pick it up.
     */
    public abstract void setCourse(Course course);

}
