/*
 * Shows a numbered list of questions, each row labelled by its 1-based position and marked with a
 * check image when its string is a key in answeredMap. setQuestions swaps the list, and assigning
 * answeredMap refreshes all rows. A tap hands the position and the question string to the
 * OnItemClickListeners given at construction.
 */
package com.melnezo.app.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.melnezo.app.R
import com.melnezo.app.interfaces.OnItemClickListeners
import kotlinx.android.synthetic.main.row_item_question_list_adapter.view.*

class QuestionListAdaptor(
    val questionListFragment: OnItemClickListeners,
    answeredMap: HashMap<String, Boolean>?,
    val questionTextResId: Int? = null
) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    // When the map is null, bind leaves the check image's visibility as the layout or the last
    // bind set it.
    var answeredMap: HashMap<String, Boolean>? = answeredMap
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    private var data = arrayListOf<String>()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        createItemViewHolder(parent, viewType)

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) =
        bindItem(holder as ViewHolder, position)

    override fun getItemCount(): Int {
        return data.size
    }

    fun setQuestions(value: ArrayList<String>) {
        this.data = value
        notifyDataSetChanged()
    }

    fun bindItem(holder: ViewHolder, position: Int) {
        holder.bind(position, data[position])
    }

    fun createItemViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val v: View = LayoutInflater.from(parent.context)
            .inflate(R.layout.row_item_question_list_adapter, parent, false)
        return ViewHolder(v)
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        fun bind(position: Int, value: String) {
            itemView.setOnClickListener { questionListFragment.onItemClick(position, value) }

            // The string resource is formatted with the row number, so position 0 shows as 1.
            // Without questionTextResId, a fixed numeric resource id is used the same way.
            if (questionTextResId != null) {
                itemView.questionTextView.text =
                    itemView.resources.getString(questionTextResId, (position + 1))

            } else {
                itemView.questionTextView.text =
                    itemView.resources.getString(2131820874, (position + 1))
            }
            answeredMap?.let {
                // containsKey ignores the stored Boolean, so a question mapped to false still
                // shows the check.
                if (it.containsKey(value))
                    itemView.checkImgView.visibility = View.VISIBLE
                else
                    itemView.checkImgView.visibility = View.INVISIBLE

            }

        }
    }
}
