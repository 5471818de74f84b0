/*
 * Gives every RecyclerView item, including the first, the same top offset in pixels. Only
 * outRect.top is set; the other sides stay at zero.
 */
package com.garritia.rml.utils;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class TopSpaceDecoration extends RecyclerView.ItemDecoration {
    private int topSpacing;

    public TopSpaceDecoration(int topSpacing) {
        this.topSpacing = topSpacing;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.top = topSpacing;
    }
}
