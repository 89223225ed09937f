/*
 * Reports a click on a vocabulary task, with the clicked view, position and task model.
 */
package com.melnezo.app.interfaces;

import android.view.View;

import com.melnezo.app.data.models.VocabularyTasksModel;

public interface VocabTaskClickListener {

    void onTaskClick(View view, int position, VocabularyTasksModel task);

}
