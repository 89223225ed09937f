/*
 * Holds the instructor info screen's views: name, title and bio texts, header and profile images
 * and a course list, plus the Instructor variable the subclass binds.
 */
package com.melnezo.app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.melnezo.app.data.database.courses.Instructor;

public abstract class FragmentInstructorInfoBinding extends ViewDataBinding {
  public final TextView nameText;

  /**
   * The subclass fills this field from the slot mapped to the courses_header id.
   */
  public final RecyclerView coursesList;

  public final TextView titleText;

  public final ImageView headerImage;

  public final TextView bioText;

  public final ImageView profileImage;

  /**
   * The instructor last set; it is null until one is set.
   */
  protected Instructor mInstructor;

  protected FragmentInstructorInfoBinding(Object _bindingComponent, View _root,
      int _localFieldCount, TextView nameText, RecyclerView coursesList, TextView titleText,
      ImageView headerImage, TextView bioText, ImageView profileImage) {
    super(_bindingComponent, _root, _localFieldCount);
    this.nameText = nameText;
    this.coursesList = coursesList;
    this.titleText = titleText;
    this.headerImage = headerImage;
    this.bioText = bioText;
    this.profileImage = profileImage;
  }
}
