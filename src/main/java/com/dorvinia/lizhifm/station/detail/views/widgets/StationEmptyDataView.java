/*
 * Sets match-parent width and wrap-content height layout params with the color_ffffff background,
 * then inflates a layout holding one TextView whose text setEmptyText replaces.
 */
package com.dorvinia.lizhifm.station.detail.views.widgets;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.dorvinia.lizhifm.station.R;

public class StationEmptyDataView extends FrameLayout {
    private TextView emptyView;

    public StationEmptyDataView(@NonNull Context context) {
        this(context, null);
    }

    public StationEmptyDataView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // This runs before inflation and touches only this frame, not its children.
        initView();

        inflate(context, R.layout.layout_station_detail_empty_data, this);
        // The cast assumes the layout's empty_view is a TextView, and setEmptyText relies on this
        // lookup succeeding.
        emptyView = (TextView) findViewById(R.id.empty_view);
    }

    private void initView() {
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        setLayoutParams(params);
        setBackgroundColor(getResources().getColor(R.color.color_ffffff));
    }

    public void setEmptyText(String text) {
        emptyView.setText(text);
    }
}
