/*
 * Draws a divider drawable across the bottom edge of each child currently attached to a
 * RecyclerView. The line is inset from both sides by paddings given in dp, which dpToPx converts
 * with the display density. onDraw runs drawDividers on every decoration pass.
 */
package com.dorvinia.lizhifm.common.base.views.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.dorvinia.lizhifm.common.R;

public class DividerItemDecoration extends RecyclerView.ItemDecoration {

    Drawable divider;
    private float paddingLeft = 16f;
    private float paddingRight = 16f;
    Context context;

    public DividerItemDecoration(Context context) {
        divider = context.getResources().getDrawable(R.drawable.view_default_item_divider);
        this.context = context;
    }

    /**
     * The int argument is passed to getDrawable as a drawable resource id; it is not used as a
     * pixel height.
     */
    public DividerItemDecoration(Context context, float left, float right, int height) {
        this.paddingLeft = left;
        this.paddingRight = right;
        divider = context.getResources().getDrawable(height);
        this.context = context;
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDraw(c, parent, state);
        drawDividers(c, parent);
    }

    private void drawDividers(Canvas c, RecyclerView parent) {
        int childCount = parent.getChildCount();
        int height = divider.getIntrinsicHeight();
        int left = 0;
        int left1 = left + dpToPx(paddingLeft);
        int right = parent.getWidth() - dpToPx(paddingRight);
        for (int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);
            // The divider is centred on the child's bottom edge; because of integer division, a 3
            // px divider spans bottom-1 to bottom+1.
            int top = child.getBottom() - height / 2;
            int bottom = child.getBottom() + height / 2;
            divider.setBounds(left1, top, right, bottom);
            divider.draw(c);
        }
    }

    private int dpToPx(float dp) {
        float density = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds to the nearest pixel: 5 dp at density 1.5 is 7.5,
        // which becomes 8.
        return (int) (dp * density + 0.5f);
    }
}
