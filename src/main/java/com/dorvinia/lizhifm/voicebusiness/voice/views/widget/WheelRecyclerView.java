/*
 * Shows a list of strings in a fixed five-row window whose middle row marks the selection. Padding
 * of two rows above and below lets the first and last items reach that middle row. A
 * LinearSnapHelper settles each fling on one item; when scrolling stops, the snapped item becomes
 * the selection and the adapter redraws so only it is dark. Callers use 1-based numbers with
 * setSelect and getSelected, while the field selected holds the 0-based adapter position.
 */
package com.dorvinia.lizhifm.voicebusiness.voice.views.widget;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.LinearSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Scrolling wheel of strings (PickerFragmentDialog): five rows tall, the middle row is the selection,
 * a fling snaps an item into it. Selections are numbered from 1, as the dialog passes them.
 */
public class WheelRecyclerView extends RecyclerView {

    private static final int VISIBLE_ROWS = 5;
    private final List<String> data = new ArrayList<>();
    private final LinearLayoutManager layoutManager;
    private final LinearSnapHelper snapHelper = new LinearSnapHelper();
    /**
     * 40dp in pixels; every row has this height, and the view is exactly five rows tall.
     */
    private final int rowHeight;
    /**
     * 0-based adapter position of the highlighted row; setSelect keeps it within the list, and 0
     * on an empty list.
     */
    private int selected;

    public WheelRecyclerView(Context context) {
        this(context, null);
    }

    public WheelRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        rowHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40, getResources().getDisplayMetrics());
        // VISIBLE_ROWS / 2 is 2, so two rows of padding sit above and below; with a 40dp row that
        // is 80dp, which lets item 0 scroll down to the middle row.
        setPadding(0, rowHeight * (VISIBLE_ROWS / 2), 0, rowHeight * (VISIBLE_ROWS / 2));
        // Rows draw inside the padding too, so the rows above and below the selection stay
        // visible.
        setClipToPadding(false);
        setOverScrollMode(OVER_SCROLL_NEVER);
        layoutManager = new LinearLayoutManager(context);
        setLayoutManager(layoutManager);
        setAdapter(new WheelAdapter());
        snapHelper.attachToRecyclerView(this);
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        // The height spec from the parent is ignored; the wheel is always five rows, 200dp at a
        // 40dp row.
        super.onMeasure(widthSpec, MeasureSpec.makeMeasureSpec(rowHeight * VISIBLE_ROWS, MeasureSpec.EXACTLY));
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        // The snapped view is read only once scrolling is idle, so the selection changes after the
        // fling settles, not during it.
        View center = state == SCROLL_STATE_IDLE ? snapHelper.findSnapView(layoutManager) : null;
        if (center != null) {
            selected = getChildAdapterPosition(center);
            // Rebinds every row so the text colors follow the new selection.
            getAdapter().notifyDataSetChanged();
        }
    }

    public void setData(List<String> list) {
        data.clear();
        if (list != null) {
            data.addAll(list);
        }
        getAdapter().notifyDataSetChanged();
        // Re-applies the current selection, turned back to 1-based, so it is clamped to the new
        // list and scrolled into the middle row.
        setSelect(selected + 1);
    }

    public void setSelect(int select) {
        // Turns the 1-based number into a position and clamps it to the list: with 10 items, 0
        // gives 0, 3 gives 2 and 15 gives 9. With no items min(...) is -1 and max lifts it to 0.
        selected = Math.max(0, Math.min(select - 1, data.size() - 1));
        // An offset of 0 from the padded top puts the item right under the two-row padding, in the
        // middle row.
        layoutManager.scrollToPositionWithOffset(selected, 0);
        getAdapter().notifyDataSetChanged();
    }

    public int getSelected() {
        return selected + 1;
    }

    public String getSelectString() {
        // Null on an empty list, where selected is still 0 and get(0) would throw.
        return data.isEmpty() ? null : data.get(selected);
    }

    private class WheelAdapter extends Adapter<ViewHolder> {

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            TextView row = new TextView(parent.getContext());
            row.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, rowHeight));
            row.setGravity(Gravity.CENTER);
            row.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            // An empty anonymous subclass, since RecyclerView.ViewHolder is abstract.
            return new ViewHolder(row) {
            };
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            TextView row = (TextView) holder.itemView;
            row.setText(data.get(position));
            // Only the selected row is dark (#333333); every other row is drawn light grey
            // (#B3B3B3).
            row.setTextColor(position == selected ? Color.parseColor("#333333") : Color.parseColor("#B3B3B3"));
        }

        @Override
        public int getItemCount() {
            return data.size();
        }
    }
}
