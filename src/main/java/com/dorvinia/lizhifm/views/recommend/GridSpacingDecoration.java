/*
 * Sets spacing for a grid whose items span one or two columns. Half-width items get outer space on
 * their edge side and a smaller gap toward their neighbour, with the column worked out from the
 * number of full-width items before them. Full-width ad slots and tab rows get equal side space.
 */
package com.dorvinia.lizhifm.views.recommend;

import android.graphics.Rect;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.dorvinia.lizhifm.R;
import com.dorvinia.lizhifm.common.base.views.widget.TabLayoutItem;
import com.dorvinia.lizhifm.common.base.views.widget.ad.AdSlotItem;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;

public class GridSpacingDecoration extends RecyclerView.ItemDecoration {
    private GridLayoutManager.SpanSizeLookup spanSizeLookup;

    public GridSpacingDecoration(@NonNull GridLayoutManager.SpanSizeLookup spanSizeLookup) {
        this.spanSizeLookup = spanSizeLookup;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        try {
            // Despite its name, itemWidth holds the space_6 size, used as the gap toward the
            // neighbouring column. line holds the space_16 size, used for outer edges and the top.
            int itemWidth = view.getContext().getResources().getDimensionPixelSize(R.dimen.space_6);
            view.getContext().getResources().getDimensionPixelSize(R.dimen.space_8);
            int line = view.getContext().getResources().getDimensionPixelSize(R.dimen.space_16);
            int adapterPosition = parent.getChildAdapterPosition(view);
            // A negative position means the view is not bound to an adapter item, so no offsets
            // are set.
            if (adapterPosition >= 0) {
                if (spanSizeLookup.getSpanSize(adapterPosition) == 1) {
                    outRect.left = line;
                    outRect.right = itemWidth;
                    outRect.bottom = 0;
                    outRect.top = line;
                    //右列的item
                    if ((adapterPosition - countWideSpansBefore(adapterPosition)) % 2 > 0) {
                        outRect.left = itemWidth;
                        outRect.right = line;
                    }
                } else if (spanSizeLookup.getSpanSize(adapterPosition) == 2) {
                    // Other full-width views get no offsets from this decoration.
                    if (view instanceof AdSlotItem || view instanceof TabLayoutItem) {
                        outRect.left = line;
                        outRect.right = line;
                        outRect.bottom = 0;
                        outRect.top = line;
                    }
                }
            }
        } catch (Exception e) {
            LogUtils.error(e);
        }
    }

    /**
     * Walks every earlier position, so the cost grows with the position of the item.
     */
    private int countWideSpansBefore(int position) {
        int count = 0;
        for (int i = 0; i < position; i++) {
            if (spanSizeLookup.getSpanSize(i) == 2) {
                count++;
            }
        }
        return count;
    }
}
