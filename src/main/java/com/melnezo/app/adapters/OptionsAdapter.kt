/*
 * Lists answer options as lettered rows and tracks which ones the user has picked, and can then
 * switch to a results view that colours correct and wrongly chosen answers. The option strings
 * come from the base adapter's items. A click both notifies the OnRecyclerInteraction listener and
 * toggles the row's entry in selectedPositions and its colour. setSelectedOptions restores a
 * previous selection by position, and setResults turns on showResults, after which rows are
 * coloured from mCorrectOptions and mSelectedOptions. In scoreboard mode rows are not interactive
 * and only correct options are highlighted; this reads mCorrectOptions, so setResults has to run
 * before those rows bind.
 */
package com.melnezo.app.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import butterknife.ButterKnife
import com.melnezo.app.R
import com.melnezo.app.base.adapter.BaseRecyclerAdapter
import com.melnezo.app.interfaces.ViewHolderInterface
import kotlinx.android.synthetic.main.row_item_option.view.*

class OptionsAdapter(val listener: OnRecyclerInteraction, val fragmentType: String?) :
    BaseRecyclerAdapter<OptionsAdapter.ViewHolder, String>() {
    // Only setResults sets this, to true, and nothing here sets it back.
    private var showResults = false
    // Both lists are lateinit, so the results and scoreboard paths read them only after setResults
    // has assigned them; setSelectedOptions also assigns mSelectedOptions.
    private lateinit var mCorrectOptions: ArrayList<String>
    private lateinit var mSelectedOptions: ArrayList<String>
    // Holds adapter positions of the selected rows and is shared by the click handler and by
    // binding, so selection colours survive view recycling.
    private val selectedPositions = ArrayList<Int>()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return createItemViewHolder(parent, viewType)

    }

    fun createItemViewHolder(parent: ViewGroup, i: Int): ViewHolder {
        val v: View =
            LayoutInflater.from(parent.context).inflate(R.layout.row_item_option, parent, false)
        return ViewHolder(v)
    }

    // onOptionClick has an empty default body, so implementers may leave it out.
    interface OnRecyclerInteraction {
        fun onOptionClick(position: Int, optionString: String) {

        }
    }

    // With the default empty selectedOptions, only correct options are coloured and nothing is
    // marked red.
    fun setResults(
        correctOptions: ArrayList<String>,
        selectedOptions: ArrayList<String> = ArrayList()
    ) {
        this.showResults = true
        this.mCorrectOptions = correctOptions
        this.mSelectedOptions = selectedOptions
        notifyDataSetChanged()
    }
    fun setSelectedOptions(
        selectedOptions: ArrayList<String>
    ) {
        // Each option string is mapped to its position in items: with items ["x","y","z"] and the
        // selection ["z"], selectedPositions becomes [2]. A string that is not in items maps to
        // -1, which matches no row.
        selectedPositions.clear()
        for (pos in selectedOptions) {
            selectedPositions.add(items.indexOf(pos))
        }
        this.mSelectedOptions = selectedOptions
        notifyDataSetChanged()
    }
    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView),
        ViewHolderInterface<String> {
        init {
            ButterKnife.bind(this, itemView)
        }
        override fun onBindItem(position: Int, model: String) {
            itemView.optionEditText.text = model

            // String?.equals also accepts a null fragmentType, which counts as unequal and so
            // takes this interactive branch.
            if (!fragmentType.equals("fragmentTypeScoreboard")) {
                // The listener hears every click, even after results are shown; only the colour
                // toggle is skipped then.
                itemView.setOnClickListener {
                    listener.onOptionClick(position, model)
                    if (!showResults) {
                        // A selected row is removed and greyed, and an unselected one is added and
                        // highlighted. Only this row's views are recoloured directly, without a
                        // rebind.
                        if (selectedPositions.contains(position)) {
                            selectedPositions.remove(position)
                            itemView.optionNumEditText.setTextColor(
                                itemView.context.resources.getColor(
                                    R.color.query_unselected_text_color
                                )
                            )
                            itemView.optionEditText.setTextColor(
                                itemView.context.resources.getColor(
                                    R.color.query_unselected_text_color
                                )
                            )
                        } else {
                            selectedPositions.add(position)
                            itemView.optionNumEditText.setTextColor(
                                itemView.context.resources.getColor(
                                    R.color.query_selected_text_color
                                )
                            )
                            itemView.optionEditText.setTextColor(
                                itemView.context.resources.getColor(
                                    R.color.query_selected_text_color
                                )
                            )
                        }
                    }
                }

                // Clicked rows and those passed to setSelectedOptions are tracked in
                // selectedPositions; any other row is drawn as unselected.
                if (selectedPositions.contains(position)) {
                    itemView.optionNumEditText.setTextColor(
                        itemView.context.resources.getColor(
                            R.color.query_selected_text_color
                        )
                    )
                    itemView.optionEditText.setTextColor(
                        itemView.context.resources.getColor(
                            R.color.query_selected_text_color
                        )
                    )
                } else {
                    itemView.optionNumEditText.setTextColor(
                        itemView.context.resources.getColor(
                            R.color.query_unselected_text_color
                        )
                    )
                    itemView.optionEditText.setTextColor(
                        itemView.context.resources.getColor(
                            R.color.query_unselected_text_color
                        )
                    )
                }
            } else {

                /**
                 * for scoreboard screen
                 */
                itemView.isClickable = false
                // Only correct options are highlighted here; the selection state is not consulted.
                if (mCorrectOptions.contains(model)) {
                    itemView.optionNumEditText.setTextColor(
                        itemView.context.resources.getColor(
                            R.color.query_selected_text_color
                        )
                    )
                    itemView.optionEditText.setTextColor(
                        itemView.context.resources.getColor(
                            R.color.query_selected_text_color
                        )
                    )
                }
            }

            // The letter comes from the position: 0 gives 'A' and 2 gives 'C'.
            itemView.optionNumEditText.text = "${('A'.toInt() + position).toChar()}"
            // Runs after the selection colouring and so overrides it: a correct option is
            // highlighted whether chosen or not, a chosen wrong one turns red, and any other row
            // keeps the colour set above.
            if (showResults) {
                // setOnClickListener makes the view clickable, so this later assignment is the one
                // that takes effect.
                itemView.isClickable = false
                if (mCorrectOptions.contains(model)) {
                    itemView.optionNumEditText.setTextColor(
                        itemView.context.resources.getColor(
                            R.color.query_selected_text_color
                        )
                    )
                    itemView.optionEditText.setTextColor(
                        itemView.context.resources.getColor(
                            R.color.query_selected_text_color
                        )
                    )
                } else if (mSelectedOptions.contains(model)) {
                    itemView.optionNumEditText.setTextColor(
                        itemView.context.resources.getColor(
                            R.color.soft_red
                        )
                    )
                    itemView.optionEditText.setTextColor(
                        itemView.context.resources.getColor(
                            R.color.soft_red
                        )
                    )
                }
            }
        }
    }
}
