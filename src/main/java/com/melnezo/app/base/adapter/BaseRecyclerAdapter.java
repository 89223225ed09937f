/*
 * Base RecyclerView adapter that holds items of type M and passes each item with its position to
 * the holder's onBindItem.
 */
package com.melnezo.app.base.adapter;

import androidx.recyclerview.widget.RecyclerView;

import com.melnezo.app.interfaces.ViewHolderInterface;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseRecyclerAdapter<VH extends RecyclerView.ViewHolder & ViewHolderInterface, M>
    extends RecyclerView.Adapter<VH> {

  protected List<M> items = new ArrayList<>();

  @Override
  public void onBindViewHolder(VH holder, int position) {
    ((ViewHolderInterface) holder).onBindItem(position, items.get(position));
  }

  @Override
  public int getItemCount() {
    return items == null ? 0 : items.size();
  }

  public void setItems(List<M> items) {
    // Keeps the caller's list itself, not a copy, so later changes the caller makes to that list
    // affect the adapter.
    this.items = items;
    notifyDataSetChanged();
  }

  public void removeItem(M itemToRemove) {
    int position = items.indexOf(itemToRemove);

    // indexOf gives -1 for an absent item, so removing one that is not in the list does nothing;
    // only the first equal item is removed.
    if (position > -1) {
      items.remove(position);
      notifyItemRemoved(position);
    }
  }
}
