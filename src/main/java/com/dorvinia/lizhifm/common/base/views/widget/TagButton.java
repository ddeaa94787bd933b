/*
 * Text button centred in its bounds that toggles between two border backgrounds and, when
 * selected, draws a filled red triangle in its top-right corner. onLayout rebuilds the triangle
 * path from the current width, onDraw paints it over the text, and setSelectedStatus swaps the
 * background and forces a redraw. TagInfo is a public data holder a caller can attach to the
 * button.
 */
package com.dorvinia.lizhifm.common.base.views.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorvinia.lizhifm.common.R;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.sdk.platformtools.ui.DensityUtils2;

public class TagButton extends TextView {

    private Context context;
    private Paint paint;

    /**
     * Private selection flag, separate from View's own selected state; only setSelectedStatus
     * changes it.
     */
    private boolean selected;
    private Path path;

    private int cornerSize;

    public TagInfo tagInfo;

    public static class TagInfo {
        public int id;
        public long time;
        public String name;
        public int index;

        public TagInfo(int id, long time, String name) {
            this.id = id;
            this.time = time;
            this.name = name;
        }
    }


    public TagButton(Context context) {
        this(context, null);
    }

    public TagButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initPaint();
        setBackgroundResource(R.drawable.tag_button_unselected_border);
        setGravity(Gravity.CENTER);
    }

    public void setSelectedStatus(boolean status) {
        // Repeating the current status does nothing, so no background swap or redraw happens.
        if (status != selected) {
            selected = status;
            updateBackground();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // path is created in onLayout, so drawing relies on a layout pass having run first.
        if (selected) {
            canvas.drawPath(path, paint);
        }
        LogUtils.debug("TagButton onDraw");
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (path == null) {
            // One Path is reused across layouts and reset each time, so repeated layouts allocate
            // nothing new.
            path = new Path();
        }

        ViewGroup.LayoutParams params = getLayoutParams();

        // 右上角的三角形标记
        path.reset();
        // The triangle uses the measured view width, so it sits at the right edge for any
        // layout width. Example: width 200px and cornerSize 18px give corners
        // (182,0), (200,0), (200,18).
        int w = right - left;
        path.moveTo(w - cornerSize, 0);
        path.lineTo(w, 0);
        path.lineTo(w, cornerSize);
        path.close();
    }

    private void initPaint() {
        paint = new Paint();
        paint.setColor(Color.argb(255, 240, 53, 75));
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);

        // Triangle leg length: 6dp converted to pixels, e.g. 18px at density 3.
        cornerSize = DensityUtils2.dpToPx(context, 6.0F);
    }

    private void updateBackground() {
        if (selected) {
            setBackgroundResource(R.drawable.tag_button_selected_border);
        } else {
            setBackgroundResource(R.drawable.tag_button_unselected_border);
        }
        invalidate();
    }

}
