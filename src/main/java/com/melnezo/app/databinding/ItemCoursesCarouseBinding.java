/*
 * Holds the carousel row's three view handles and its bound pair for the Impl subclass. Only the
 * pair's String first element reaches a view (titleView); the recycler and the subtitle get no
 * value from the bindings.
 */
package com.melnezo.app.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.melnezo.app.data.database.courses.Course;

import java.util.List;

import kotlin.Pair;

public abstract class ItemCoursesCarouseBinding extends ViewDataBinding {
  public final RecyclerView coursesRecycler;

  public final TextView titleView;

  public final TextView subtitleView;

  protected Pair<String, List<Course>> mCourses;

  protected ItemCoursesCarouseBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RecyclerView coursesRecycler, TextView titleView, TextView subtitleView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.coursesRecycler = coursesRecycler;
    this.titleView = titleView;
    this.subtitleView = subtitleView;
  }
}
