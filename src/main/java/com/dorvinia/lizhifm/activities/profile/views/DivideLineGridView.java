/*
 * Draws thin divider lines over a GridView's visible cells, after the cells themselves have been
 * drawn.
 */
package com.dorvinia.lizhifm.activities.profile.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.GridView;

/**
 * The medal wall's grid: a hairline under every cell and between the cells of a row.
 */
public class DivideLineGridView extends GridView {

    private final Paint linePaint = new Paint();

    public DivideLineGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        linePaint.setColor(Color.parseColor("#1A000000"));
        linePaint.setStrokeWidth(1);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // The children draw first, so the lines land on top of them.
        super.dispatchDraw(canvas);
        int columns = getNumColumns();
        for (int i = 0; i < getChildCount(); i++) {
            View cell = getChildAt(i);
            canvas.drawLine(cell.getLeft(), cell.getBottom(), cell.getRight(), cell.getBottom(), linePaint);
            // The right edge is skipped for the last cell of each row. With 3 columns, cells i=0
            // and i=1 get a right line and i=2 does not. A column count of zero or less skips
            // these lines and the modulo altogether.
            if (columns > 0 && (i + 1) % columns != 0) {
                canvas.drawLine(cell.getRight(), cell.getTop(), cell.getRight(), cell.getBottom(), linePaint);
            }
        }
    }
}
