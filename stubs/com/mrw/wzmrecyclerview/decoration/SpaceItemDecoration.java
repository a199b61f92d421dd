// Stand-in for the wzmrecyclerview spacing decoration (com.mrw.wzmrecyclerview.decoration.SpaceItemDecoration):
// a gap of the given pixels below each item.
package com.mrw.wzmrecyclerview.decoration;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class SpaceItemDecoration extends RecyclerView.ItemDecoration {

    private final int space;

    public SpaceItemDecoration(int space) {
        this.space = space;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.bottom = space;
    }
}
