/*
 * Shows vocabulary levels as rows, each with a name, a count text and a progress bar of correctly
 * answered words against the level's total word count. Each bind asks CommonUtils for the level's
 * correct words, using the VocabWord box from the app's object store. A click on a row passes the
 * view, its adapter position and the bound model to the listener.
 */
package com.melnezo.app.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.melnezo.app.InfiniteApp;
import com.melnezo.app.R;
import com.melnezo.app.data.models.VocabWord;
import com.melnezo.app.data.models.VocabularyTasksModel;
import com.melnezo.app.interfaces.VocabTaskClickListener;
import com.melnezo.app.util.CommonUtils;

import io.objectbox.Box;

import java.util.ArrayList;

public class VocabularyTasksAdapter extends RecyclerView.Adapter<VocabularyTasksAdapter.VocabularyTasksHolder> {

	private final Context context;

	private final VocabTaskClickListener clickListener;

	private final ArrayList<VocabularyTasksModel> vocabularyTasks;

	public VocabularyTasksAdapter(
			Context context, ArrayList<VocabularyTasksModel> VocabularyTasks, VocabTaskClickListener clickListener
	) {

		this.vocabularyTasks = VocabularyTasks;
		this.clickListener = clickListener;
		this.context = context;
	}

	@Override
	public VocabularyTasksHolder onCreateViewHolder(ViewGroup parent, int viewType) {

		final LayoutInflater inflater = LayoutInflater.from(parent.getContext());
		final View prodView = inflater.inflate(2131558568, parent, false);
		return new VocabularyTasksHolder(prodView);
	}

	@Override
	public void onBindViewHolder(VocabularyTasksHolder holder, int position) {

		final VocabularyTasksModel vtaskModel = vocabularyTasks.get(position);
		holder.bind(vtaskModel);
	}

	@Override
	public int getItemCount() {

		return vocabularyTasks.size();
	}

	class VocabularyTasksHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

		final TextView levelName;
		final TextView progressText;
		final ProgressBar progressBar;
		/**
		 * Replaced on every bind, so a click reports the model currently shown and not one from an
		 * earlier use of the recycled holder.
		 */
		VocabularyTasksModel model;

		VocabularyTasksHolder(View itemView) {

			super(itemView);
			levelName = itemView.findViewById(R.id.vocab_lvl_name);
			progressText = itemView.findViewById(R.id.vocab_progress_tv);
			progressBar = itemView.findViewById(R.id.vocab_progressbar);
			itemView.setOnClickListener(this);
		}

		void bind(VocabularyTasksModel vtaskItem) {

			model = vtaskItem;
			levelName.setText(vtaskItem.getDescription());
			Box<VocabWord> vocabWordBox = InfiniteApp.getBoxStore().boxFor(VocabWord.class);

			int correctWordCount = 0;
			// The count stays 0 when the query returns an empty list; otherwise the query runs
			// again and its size is used. For example, 3 correct words in a level of 10 formats
			// the text with 3 and 10 and sets the bar to max 10, progress 3.
			if (CommonUtils.getCorrectWordsInLevel(vtaskItem.getCatId(), vocabWordBox).size() != 0)
				correctWordCount = CommonUtils.getCorrectWordsInLevel(vtaskItem.getCatId(), vocabWordBox).size();

			Long totalWordcount = vtaskItem.getWordCount();
			progressText.setText(context.getString(2131820808, correctWordCount, totalWordcount));
			// The total is a Long, narrowed with intValue because the bar's maximum is an int.
			progressBar.setMax(totalWordcount.intValue());
			progressBar.setProgress(correctWordCount);
		}

		@Override
		public void onClick(View v) {

			// getAdapterPosition can return RecyclerView.NO_POSITION if the holder is clicked
			// while its item is being removed or changed.
			clickListener.onTaskClick(v, getAdapterPosition(), model);
		}
	}
}
