/*
 * Sets up a screen with a toolbar as its action bar and a floating button that shows a long
 * snackbar when tapped, and reads the action and data of the intent that launched it.
 */
package com.melnezo.app.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.snackbar.Snackbar;
import com.onesignal.R;

/**
 * Dummy java activity
 */

public class JavaActivity extends AppCompatActivity {
	@Override protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(2131558437);

		Toolbar toolbar = findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		FloatingActionButton fab = findViewById(com.melnezo.app.R.id.fab);
		// The static method reference fits View.OnClickListener because showSnackbar takes the
		// clicked View, which the snackbar uses as its anchor.
		fab.setOnClickListener(JavaActivity::showSnackbar);

		/* The app link action and data are read but not used */
		Intent appLinkIntent = getIntent();
		appLinkIntent.getAction();
		appLinkIntent.getData();
	}

	/**
	 * The Action label is given a null listener, so no click handling of this class is attached to
	 * it.
	 */
	private static void showSnackbar(View view) {
		Snackbar.make(view, "Replace with your own action", Snackbar.LENGTH_LONG)
				.setAction("Action", null).show();
	}
}
