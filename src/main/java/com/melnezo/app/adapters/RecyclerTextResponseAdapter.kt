/*
 * Lists typed TextResponse answers held by the base adapter. Each bind fills in the answer text,
 * an optional relative time and the evaluation label, and attaches click, delete and evaluate
 * listeners that call back to the host. mode controls the actions shown: mode 0 shows the evaluate
 * label and lets unevaluated answers be deleted, while mode 1 hides the evaluate label and the
 * delete button.
 */
package com.melnezo.app.adapters

import android.text.format.DateUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.melnezo.app.R
import com.melnezo.app.base.adapter.BaseRecyclerAdapter
import com.melnezo.app.data.database.EvaluationStatus
import com.melnezo.app.data.models.TextResponse
import com.melnezo.app.interfaces.ViewHolderInterface
import com.melnezo.app.util.makeGone
import com.melnezo.app.util.makeVisible
import kotlinx.android.synthetic.main.item_text_response.view.*
import timber.log.Timber

class RecyclerTextResponseAdapter(private val responseAdapterListener: ResponseAdapterListener,
                                  private val mode: Int) : BaseRecyclerAdapter<RecyclerTextResponseAdapter.ViewHolder, TextResponse>() {

    interface ResponseAdapterListener {
        fun onItemClicked(response : TextResponse, position: Int)
        fun onEvaluateClicked(textResponse: TextResponse)
        fun onDeleteClicked(response : TextResponse, position: Int)
    }

    inner  class ViewHolder(itemView : View) : RecyclerView.ViewHolder(itemView), ViewHolderInterface<TextResponse> {
        override fun onBindItem(position: Int, model: TextResponse) {

            // Position and model are captured at bind time and passed to the listener unchanged.
            itemView.setOnClickListener {  responseAdapterListener.onItemClicked(model, position) }
            itemView.responseTextView.text = model.ansText
            itemView.deleteButton.setOnClickListener { responseAdapterListener.onDeleteClicked(model, position)}

            // A timeStamp of 0 is treated as unknown, so the time view is hidden rather than
            // showing a span measured from the epoch.
            if(model.timeStamp != 0L){
                itemView.time.makeVisible()
                // Formats the gap between the timestamp and now in abbreviated relative form, with
                // a minimum resolution of one minute.
                itemView.time.text = DateUtils.getRelativeTimeSpanString(model.timeStamp, System.currentTimeMillis(),
                    DateUtils.MINUTE_IN_MILLIS,
                    DateUtils.FORMAT_ABBREV_RELATIVE)
            } else {
                 itemView.time.makeGone()
            }

          // Pending and completed answers never offer delete. The else branch covers NONE and any
          // other evaluation value.
          if(model.evaluation == EvaluationStatus.PENDING.getValue()){
              itemView.evaluateTextView.setText(R.string.evaluating)
              itemView.deleteButton.makeGone()
          } else if(model.evaluation == EvaluationStatus.COMPLETED.getValue()) {
              itemView.evaluateTextView.setText(R.string.completed)
              itemView.deleteButton.makeGone()
          } else {
              itemView.evaluateTextView.setText(R.string.evaluate)
              // A not-yet-evaluated answer can be deleted only in mode 0.
              if (mode == 0) itemView.deleteButton.makeVisible() else itemView.deleteButton.makeGone()
          }
            itemView.evaluateTextView.setOnClickListener { responseAdapterListener.onEvaluateClicked(model) }

            // A mode other than 0 or 1 leaves the evaluate label's visibility as the recycled view
            // last had it.
            when (mode) {
                0 -> itemView.evaluateTextView.makeVisible()
                1 -> itemView.evaluateTextView.makeGone()
            }

        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {

        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_text_response, parent, false)
        Timber.d("onCreateViewHolder entered")
        return ViewHolder(view)

    }
}
