/*
 * Looks up the toolbar in a source view and stores it in the activity's field, then clears that
 * field again on unbind.
 */
package com.melnezo.app.activities;

import android.view.View;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.onesignal.R;

public class QuestionContainerActivity_ViewBinding implements Unbinder {
	private QuestionContainerActivity target;

	public QuestionContainerActivity_ViewBinding(QuestionContainerActivity target, View source) {
		this.target = target;

		target.mToolBar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolBar'", Toolbar.class);
	}

	@Override
	public void unbind() {
		QuestionContainerActivity target = this.target;
		// A second unbind finds target already null and throws, so each binding can be cleared
		// only once.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.mToolBar = null;
	}
}
