/*
 * Applies minimum and maximum values to NumberPicker views, after the gravity and orientation
 * handling inherited from LinearLayoutRenderer.
 */
package com.fentenor;

import android.view.View;
import android.widget.NumberPicker;

/**
 * 滚轴渲染
 */
public class NumberPickerRenderer extends LinearLayoutRenderer
{
    @Override
    void renderExtra(View view, PropertyItem item, ViewChange viewChange)
    {
        // NumberPicker is a LinearLayout subclass, so the parent's cases run first for the same
        // item.
        super.renderExtra(view, item, viewChange);
        NumberPicker number = (NumberPicker) view;

        switch (ViewAttributeIds.getAttributeId(item.getName())) {
            case 1023:
                applyMaxValue(number, item);
                break;
            case 1024:
                applyMinValue(number, item);
                break;
        }
    }

    /**
     * Non-integer values are ignored. Min and max arrive as separate items, so each is applied
     * against whatever the other bound is at that moment.
     */
    public void applyMinValue(NumberPicker numberPicker, PropertyItem item)
    {
        String value = item.getValue();
        if (AdhocUtils.isInteger(value)) {
            int minValue = Integer.parseInt(value);
            numberPicker.setMinValue(minValue);
        }
    }

    public void applyMaxValue(NumberPicker numberPicker, PropertyItem item)
    {
        String value = item.getValue();
        if (AdhocUtils.isInteger(value)) {
            int maxValue = Integer.parseInt(value);
            numberPicker.setMaxValue(maxValue);
        }
    }

    @Override
    public boolean accepts(View view)
    {
        return view instanceof NumberPicker;
    }
}
