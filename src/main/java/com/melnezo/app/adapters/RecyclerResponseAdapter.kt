/*
 * Shows a question's spoken recordings as a list, keeping two lists that must stay in step: the
 * SpeakingResponse objects and a string list of their file locations, which setItems passes to the
 * base adapter. setResponses fills both, removeResponse trims both, and binding uses the row
 * position to index the response list. lockEnabled picks one of two row styles. When it is true,
 * rows are titled as recordings, play goes to onPlayFile, rows past the free count can show a
 * lock, and delete and evaluate are hidden. When it is false, play goes to onPlayResponse, and
 * rows offer delete and an evaluate button showing the evaluation status.
 */
package com.melnezo.app.adapters

import android.content.res.ColorStateList
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.melnezo.app.InfiniteApp
import com.melnezo.app.R
import com.melnezo.app.base.adapter.BaseRecyclerAdapter
import com.melnezo.app.data.database.EvaluationStatus
import com.melnezo.app.data.database.SpeakingResponse
import com.melnezo.app.interfaces.ViewHolderInterface
import com.melnezo.app.remote.configs.RemoteConfig
import timber.log.Timber

class RecyclerResponseAdapter(
    private val mQuestionId: String,
    private val lockEnabled: Boolean,
    private val responseAdapterListener : ResponseAdapterListener) : BaseRecyclerAdapter<RecyclerResponseAdapter.ViewHolder, String>() {
    private var speakingResponses: List<SpeakingResponse>? = null
    /**
     * A value of -1 means no row is selected. Setting this redraws every row, because both the old
     * and the new row must switch between the play and pause icons.
     */
    var selectedPosition: Int = -1
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    fun setResponses(speakingResponseList: List<SpeakingResponse>) {
        this.speakingResponses = speakingResponseList
        val fileLocationList = ArrayList<String>()
        for (response in speakingResponseList) {
            val fileLocation = response.fileLocation
            // A missing location is stored as the string "null", so the string list keeps exactly
            // one entry per response and its indices match speakingResponses.
            if (fileLocation != null) fileLocationList.add(fileLocation) else fileLocationList.add("null")
        }
        setItems(fileLocationList)
        notifyDataSetChanged()
    }

    /**
     * Drops a deleted recording from both lists, so positions stay aligned.
     */
    fun removeResponse(fileLocation: String) {
        speakingResponses = speakingResponses?.filter { it.fileLocation != fileLocation }
        removeItem(fileLocation)
    }

    inner  class ViewHolder(itemView : View) : RecyclerView.ViewHolder(itemView), ViewHolderInterface<String> {
        /**
         * Captures the layout's own tint once per holder, so that a recycled row can be reset to
         * it after a COMPLETED row has tinted it green.
         */
        private val defaultEvaluateTint: ColorStateList? = itemView.findViewById<TextView>(R.id.evaluateTextView).backgroundTintList
        override fun onBindItem(position: Int, model: String) {
            val playBtn : Button = itemView.findViewById(R.id.playButton1)
            var deleteBtn : ImageView = itemView.findViewById(R.id.deleteButton)
            // Compares the one-based row number with the free limit. For example, if
            // freeOnlineResponse were 3, positions 0 to 2 stay free and position 3 gives 4 > 3, so
            // it counts as past the limit.
            val isItemAd = (position +1) > RemoteConfig.freeOnlineResponse

            // The lock appears only when the row is past the free limit, locking is enabled and
            // the user is not premium.
            if( isItemAd && lockEnabled && !InfiniteApp.isPremium()){
                itemView.findViewById<ImageView>(R.id.lock).visibility = View.VISIBLE
            }else {
                itemView.findViewById<ImageView>(R.id.lock).visibility = View.GONE
            }

            playBtn.setOnClickListener {
                when {
                    // In lock mode the listener gets the file location string. Otherwise it gets
                    // the response object, which is null if setResponses was never called.
                    lockEnabled -> responseAdapterListener.onPlayFile(model, position)
                    else -> responseAdapterListener.onPlayResponse(speakingResponses?.get(position), position)
                }
                Timber.d("onClick: playBtn clicked")
            }
            // Only the row matching selectedPosition shows the pause icon.
            playBtn.setBackgroundResource(if(position != selectedPosition) R.drawable.ic_play_accent else R.drawable.ic_pause_accent)

            val text: String
            if (!lockEnabled) {
                val context = itemView.findViewById<TextView>(R.id.responseTextView).context
                text = context.getString(R.string.standard_response_text) + " : " + (position + 1)
                deleteBtn.visibility = View.VISIBLE
                deleteBtn.setOnClickListener {
                    responseAdapterListener.onDeleteClicked(model, position)
                }
            } else {
                val context = itemView.findViewById<TextView>(R.id.responseTextView).context
                text = context.getString(R.string.standard_recording_title) + " : " + (position + 1)
                deleteBtn.visibility = View.GONE
                itemView.findViewById<TextView>(R.id.evaluateTextView).visibility = View.GONE
            }

            itemView.findViewById<TextView>(R.id.responseTextView).text = text
            if (lockEnabled) itemView.findViewById<ImageView>(R.id.deleteButton).visibility= View.GONE

            // The same position indexes the response list, relying on it being aligned with the
            // string items. If that list is null, the whole evaluation block below is skipped.
            val response : SpeakingResponse? = this@RecyclerResponseAdapter.speakingResponses?.get(position)

            response?.let {
                if(lockEnabled) itemView.findViewById<TextView>(R.id.evaluateTextView).visibility = View.GONE
                // Resets the tint before the status branches, so the green tint appears only for
                // COMPLETED rows.
                itemView.findViewById<TextView>(R.id.evaluateTextView).backgroundTintList = defaultEvaluateTint
                // If the evaluation matches none of the three status values, the label keeps
                // whatever text the recycled view last showed.
                if(response.evaluation == EvaluationStatus.PENDING.getValue()) {
                    itemView.findViewById<TextView>(R.id.evaluateTextView).setText(R.string.evaluating)
                }
                else if(response.evaluation == EvaluationStatus.COMPLETED.getValue()) {
                    itemView.findViewById<TextView>(R.id.evaluateTextView).backgroundTintList = ColorStateList.valueOf(itemView.resources.getColor(R.color.md_green_600))
                    itemView.findViewById<TextView>(R.id.evaluateTextView).setText(R.string.completed)
                }
                else if(response.evaluation == EvaluationStatus.NONE.getValue()){
                    itemView.findViewById<TextView>(R.id.evaluateTextView).setText(R.string.evaluate)
                }


                // The click listener is attached even in lock mode, where the view was hidden
                // above.
                itemView.findViewById<TextView>(R.id.evaluateTextView).setOnClickListener {
                    responseAdapterListener.onEvaluateClicked(model, response)
                }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_responses, parent, false)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int {
        val size: Int
        // The response list size takes precedence once it is set. The base adapter's count is used
        // only before setResponses.
        size = speakingResponses?.size ?: super.getItemCount()
        return size
    }

    /**
     * Callbacks the host implements. Each receives the row's file location string or its response,
     * plus the position captured at bind time.
     */
    interface ResponseAdapterListener {
        fun onPlayResponse(response: SpeakingResponse?, position: Int)
        fun onPlayFile(file: String, position: Int)
        fun onEvaluateClicked(file: String, response: SpeakingResponse)
        fun onDeleteClicked(file: String, position: Int)
    }

}
