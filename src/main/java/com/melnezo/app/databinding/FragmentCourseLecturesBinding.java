/*
 * Holds the lectures RecyclerView and the course variable for the course lectures screen; the list
 * field is set once by the subclass constructor.
 */
package com.melnezo.app.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.melnezo.app.data.database.courses.Course;

public abstract class FragmentCourseLecturesBinding extends ViewDataBinding {
  public final RecyclerView lecturesList;

  /**
   * The course last stored by the subclass; it is null until set.
   */
  protected Course mCourse;

  protected FragmentCourseLecturesBinding(Object _bindingComponent, View _root,
      int _localFieldCount, RecyclerView lecturesList) {
    super(_bindingComponent, _root, _localFieldCount);
    this.lecturesList = lecturesList;
  }
}
