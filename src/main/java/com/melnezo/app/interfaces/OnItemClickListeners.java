/*
 * Reports a clicked list item by its position and model id.
 */
package com.melnezo.app.interfaces;

public interface OnItemClickListeners {

  void onItemClick(int position, String modelId);

}
