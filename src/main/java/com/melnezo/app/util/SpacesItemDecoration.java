/*
 * Gives every RecyclerView item the same left and right offset, which is read once from dimension
 * resources.
 */
package com.melnezo.app.util;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class SpacesItemDecoration extends RecyclerView.ItemDecoration {

    private final int horizontalSpacing;
    private final int verticalSpacing;

    /**
     * getDimensionPixelSize converts each dimension to whole pixels once, at construction.
     */
    public SpacesItemDecoration(Context context) {
        this.horizontalSpacing = context.getResources().getDimensionPixelSize(2131165403);
        this.verticalSpacing = context.getResources().getDimensionPixelSize(2131165406);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.left = horizontalSpacing;
        outRect.right = horizontalSpacing;
    }
}
