package com.dorvinia.lizhifm.station.stationcreate.views.widget;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorvinia.lizhifm.common.base.utils.DateFormatter;
import com.dorvinia.lizhifm.station.common.util.ServiceDurationHelper;
import com.dorvinia.lizhifm.station.stationcreate.model.bean.ServiceDuration;

/**
 * One row of the service-duration list: the option's title and the period it covers. A selected
 * row is shown checked and becomes ServiceDurationHelper's choice; tapping it again unchecks it.
 */
public class StationServiceDurationItem extends LinearLayout {

    private final TextView titleView;
    private final TextView periodView;
    private ServiceDuration data;
    private boolean checked;

    public StationServiceDurationItem(Context context) {
        super(context);
        setOrientation(VERTICAL);
        setPadding(32, 24, 32, 24);
        titleView = new TextView(context);
        titleView.setTextColor(Color.parseColor("#FF333333"));
        periodView = new TextView(context);
        periodView.setTextColor(Color.parseColor("#FF999999"));
        addView(titleView);
        addView(periodView);
    }

    public void setData(ServiceDuration data) {
        this.data = data;
        titleView.setText(data.title);
        periodView.setText(DateFormatter.formatWithPattern(data.startTime, "yyyy-MM-dd") + " ~ "
                + DateFormatter.formatWithPattern(data.endTime, "yyyy-MM-dd"));
    }

    public void showSelected() {
        checked = true;
        ServiceDurationHelper.setSelected(data);
        refreshState();
    }

    public void showUnselected() {
        checked = false;
    }

    /** A second tap on the chosen row unchecks it and clears the choice. */
    public void onReselected() {
        checked = !checked;
        ServiceDurationHelper.setSelected(checked ? data : null);
    }

    public void refreshState() {
        setSelected(checked);
        setBackgroundColor(checked ? Color.parseColor("#FFFFE0CC") : Color.WHITE);
    }

    /** A tap on an unchecked row makes it the choice before the listener runs. */
    public void setOnItemClickListener(final OnClickListener listener) {
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!checked) {
                    ServiceDurationHelper.setSelected(data);
                }
                listener.onClick(v);
            }
        });
    }
}
