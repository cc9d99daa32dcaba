/*
 * Spaces RecyclerView items horizontally: the constructor converts a dp gap to pixels, and
 * getItemOffsets gives the end items a full gap on their outer side and half gaps elsewhere.
 */
package com.mivano.xiaohebang.utils;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class HorizontalItemDecoration extends RecyclerView.ItemDecoration {
    private int space;

    public HorizontalItemDecoration(int space, Context context) {
        this.space = dip2px(space,context);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        int counts = parent.getAdapter().getItemCount();
        // Example: 8 dp at density 2 is 16 px, so the first item gets 16 left and 8 right, and
        // middle items get 8 each, leaving 16 between neighbours.
        if (position == 0){
            outRect.left = space;
            outRect.right = space/2;
        }else if( position == --counts){
            outRect.left = space/2;
            outRect.right = space;
        }else{
            outRect.left = space/2;
            outRect.right = space/2;
        }
    }

    /**
     * Adding 0.5 rounds to the nearest pixel: 5 dp at density 1.5 is 7.5, which becomes 8.
     */
    public int dip2px(float dpValue,Context context) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }
}
