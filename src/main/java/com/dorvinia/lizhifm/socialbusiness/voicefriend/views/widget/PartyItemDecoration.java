package com.dorvinia.lizhifm.socialbusiness.voicefriend.views.widget;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.dorvinia.lizhifm.sdk.platformtools.ui.DensityUtils2;

/**
 * Spacing of the party list's two-column room grid. The headers before it span both columns and
 * get none.
 */
public class PartyItemDecoration extends RecyclerView.ItemDecoration {

    private final int headerCount;
    private final int largeSpacing = DensityUtils2.dpToPx(12.0F);
    private final int smallSpacing = DensityUtils2.dpToPx(8.0F);

    public PartyItemDecoration(int headerCount) {
        this.headerCount = headerCount;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        if (position >= headerCount) {
            // The first room after the headers is in the left column.
            if ((position - headerCount) % 2 == 0) {
                outRect.left = largeSpacing;
                outRect.right = smallSpacing / 2;
            } else {
                outRect.left = smallSpacing / 2;
                outRect.right = largeSpacing;
            }
            outRect.top = smallSpacing;
        }
    }
}
