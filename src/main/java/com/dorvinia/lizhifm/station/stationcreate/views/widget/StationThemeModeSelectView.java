/*
 * A text row with a private checked flag that drives its selected state and its background, tinted
 * when checked and white otherwise. Callers can only toggle it or uncheck it.
 */
package com.dorvinia.lizhifm.station.stationcreate.views.widget;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * One choosable station mode row. The screen toggles it on tap; a checked row is shown selected
 * and tinted.
 */
public class StationThemeModeSelectView extends TextView {

    private boolean checked;

    public StationThemeModeSelectView(Context context) {
        this(context, null);
    }

    public StationThemeModeSelectView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setPadding(32, 32, 32, 32);
        // Running the setter here gives a new row its unchecked state and white background from
        // the start.
        setChecked(false);
    }

    public boolean isChecked() {
        return checked;
    }

    public void toggleChecked() {
        setChecked(!checked);
    }

    public void uncheck() {
        setChecked(false);
    }

    private void setChecked(boolean checked) {
        this.checked = checked;
        setSelected(checked);
        setBackgroundColor(checked ? Color.parseColor("#FFFFE0CC") : Color.WHITE);
    }
}
