/*
 * Declares the view handle and item slot shared with its Impl subclass: one header TextView and a
 * pair whose second element supplies the header string.
 */
package com.melnezo.app.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.melnezo.app.data.database.courses.CourseContent;
import com.melnezo.app.data.models.TypedItem;

import kotlin.Pair;

public abstract class ItemCourseModuleHeaderBinding extends ViewDataBinding {
  public final TextView headerText;

  /**
   * Read by the subclass in executeBindings, which uses only getSecond(); the Integer first
   * element is not read there.
   */
  protected Pair<Integer, TypedItem<CourseContent>> mItem;

  protected ItemCourseModuleHeaderBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView headerText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.headerText = headerText;
  }
}
