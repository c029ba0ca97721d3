/*
 * The span count is worked out again on every layout pass from the current width, so it follows
 * resizes. The single span given to super is only a starting value.
 */
package com.example.lesliecorrea.videoapp.adapter;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

// As many columns of columnWidth as the width holds, at least one
public class AutoFitGridLayoutManager extends GridLayoutManager {
    int columnWidth;

    public AutoFitGridLayoutManager(Context context, int columnWidth) {
        super(context, 1);
        this.columnWidth = columnWidth;
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        // Example: a width of 1000, no padding and a columnWidth of 200 give 5 columns; a width of
        // 150 gives 0, which is raised to 1.
        setSpanCount(Math.max(1, (getWidth() - getPaddingLeft() - getPaddingRight()) / columnWidth));
        super.onLayoutChildren(recycler, state);
    }
}
