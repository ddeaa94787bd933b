/*
 * Keeps its own copy of the titles and an index current, and draws the titles at current-1,
 * current and current+1 in three equal rows. Indexes wrap, so the first and last titles are
 * neighbours. Touches are judged on the up event: a vertical move beyond the touch slop turns by
 * one, and a shorter move is a tap whose row picks offset -1, 0 or +1. select moves current,
 * records how in selectedId and tells the listener. setTitles and setCurrentTitle move current
 * without telling it.
 */
package com.dorvinia.lizhifm.voicebusiness.privateradio.view.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import java.util.ArrayList;
import java.util.List;

/**
 * The private radio's scene names on a wheel that wraps around: the current name in the middle,
 * its neighbours above and below. A vertical drag turns to the previous or next name, a tap on a
 * neighbour selects it; either way the listener hears the new name. selectedId says how the last
 * one was chosen: 1 by tapping a name, 2 by turning.
 */
public class CycleTextListView extends View {

    public interface OnTextSelectedListener {
        void onTextSelected(String title);
    }

    /**
     * Stays 0 until the first user selection; setTitles and setCurrentTitle leave it unchanged.
     */
    public int selectedId;
    private final List<String> titles = new ArrayList<>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int touchSlop;
    /**
     * Index into titles, kept in 0..size-1 by select and setCurrentTitle and reset to 0 by
     * setTitles.
     */
    private int current;
    private float downY;
    private OnTextSelectedListener listener;

    public CycleTextListView(Context context) {
        this(context, null);
    }

    public CycleTextListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setTextSelectedListener(OnTextSelectedListener listener) {
        this.listener = listener;
    }

    public void setTitles(List<String> titles) {
        this.titles.clear();
        if (titles != null) {
            this.titles.addAll(titles);
        }
        // Resets to the first title every time, even when the new list still contains the old
        // current title.
        current = 0;
        invalidate();
    }

    public void setCurrentTitle(String title) {
        // indexOf finds the first equal title, so with duplicates the first wins; a title not in
        // the list leaves current unchanged.
        int at = titles.indexOf(title);
        if (at >= 0) {
            current = at;
            invalidate();
        }
    }

    private String titleAt(int offset) {
        int size = titles.size();
        // The double modulo keeps negative sums in range: with 5 titles and current 0, offset -1
        // gives ((-1 % 5) + 5) % 5 = 4, the last title. With one title, all three rows show it.
        // The list must not be empty, which onDraw checks first.
        return titles.get(((current + offset) % size + size) % size);
    }

    private void select(int offset, int how) {
        // Offset 0 is a tap on the middle row; it changes nothing and does not notify.
        if (titles.isEmpty() || offset == 0) {
            return;
        }
        current = ((current + offset) % titles.size() + titles.size()) % titles.size();
        selectedId = how;
        invalidate();
        if (listener != null) {
            listener.onTextSelected(titles.get(current));
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (titles.isEmpty()) {
            return;
        }
        // Each row is a third of the height. The middle title's text size is half a row and
        // opaque; its neighbours are 0.35 of a row and half transparent.
        float row = getHeight() / 3f;
        float x = getWidth() / 2f;
        for (int offset = -1; offset <= 1; offset++) {
            paint.setTextSize(row * (offset == 0 ? 0.5f : 0.35f));
            paint.setColor(offset == 0 ? 0xFFFFFFFF : 0x80FFFFFF);
            // Centres the text in its row, since (descent + ascent) / 2 is the baseline's offset
            // from the glyphs' middle. For example, with a height of 300 the rows are 100 tall,
            // and the three titles centre near y 50, 150 and 250.
            float y = row * (offset + 1) + row / 2f - (paint.descent() + paint.ascent()) / 2f;
            canvas.drawText(titleAt(offset), x, y, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Returning true on down is what makes the view receive the matching up event.
                downY = event.getY();
                return true;
            case MotionEvent.ACTION_UP:
                float dy = event.getY() - downY;
                // A negative dy means the finger moved up, which turns to the next title. With a
                // touch slop of 8, dy -40 gives offset +1, dy 40 gives -1, and dy 5 counts as a
                // tap.
                if (Math.abs(dy) > touchSlop) {
                    select(dy < 0 ? 1 : -1, 2);
                } else {
                    // The row is y divided by a third of the height, minus 1. With a height of
                    // 300, y 260 gives 2 - 1 = +1, the lower neighbour, and y 40 gives -1.
                    // Math.max keeps the divisor at least 1 before layout.
                    select((int) (event.getY() / Math.max(1f, getHeight() / 3f)) - 1, 1);
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}
