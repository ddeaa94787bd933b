/*
 * Header for the hit-station card: it sets the section title and adds a small grey right-hand
 * label through the inherited titleView. The label's click listener only makes the instrumentation
 * enter and exit calls, with no further action in this class.
 */
package com.dorvinia.lizhifm.station.mainvenue.views.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.dorvinia.lizhifm.station.R;

public class HitStationCardTitleView extends MyStationTitleView {

    public HitStationCardTitleView(Context context) {
        // Passes null attributes so both constructors reach the base two-argument constructor.
        this(context, null);
    }

    public HitStationCardTitleView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setUpTitleView() {
        titleView.setTitle(getContext().getString(R.string.station_main_venue_hit_station_header_title));
        TextView rightTextView = new TextView(getContext());
        // Size 12 is in scaled pixels, the default unit of setTextSize(float).
        rightTextView.setTextSize(12);
        rightTextView.setTextColor(getContext().getResources().getColor(R.color.color_000000_30));
        rightTextView.setText(getContext().getString(R.string.station_main_venue_hit_station_header_right_title));
        titleView.addRightView(rightTextView, new OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

}
