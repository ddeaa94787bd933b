/*
 * Applies gravity and orientation attributes to LinearLayout views; NumberPickerRenderer builds on
 * it.
 */
package com.fentenor;

import android.view.View;
import android.widget.LinearLayout;

/**
 * LinearLayout渲染程序
 */
public class LinearLayoutRenderer extends ViewRender
{
    @Override
    void renderExtra(View view, PropertyItem item, ViewChange viewChange)
    {
        // The cast relies on the view being a LinearLayout, which is what accepts tests.
        LinearLayout layoutView = (LinearLayout) view;
        switch (ViewAttributeIds.getAttributeId(item.getName())) {
            case 1011:
                applyGravity(layoutView, item);
                break;

            case 1021:
                applyOrientation(layoutView, item);
                break;
        }
    }

    @Override
    public boolean accepts(View view)
    {
        return view instanceof LinearLayout;
    }

    public void applyGravity(LinearLayout linearLayoutView, PropertyItem item)
    {
        final String gravityStr = item.getValue();
        // Non-integer values are skipped; an integer is passed to setGravity unchanged.
        if (AdhocUtils.isInteger(gravityStr)) {
            linearLayoutView.setGravity(Integer.parseInt(gravityStr));
        }
    }

    public void applyOrientation(LinearLayout layoutView, PropertyItem item)
    {
        final String orientationStr = item.getValue();
        // Only values equal to LinearLayout.HORIZONTAL or LinearLayout.VERTICAL are applied; any
        // other integer, such as "5", leaves the orientation as it was.
        if (AdhocUtils.isInteger(orientationStr)) {
            final int orientationValue = Integer.parseInt(orientationStr);
            switch (orientationValue) {
                case LinearLayout.HORIZONTAL:
                    layoutView.setOrientation(LinearLayout.HORIZONTAL);
                    break;
                case LinearLayout.VERTICAL:
                    layoutView.setOrientation(LinearLayout.VERTICAL);
                    break;
            }
        }
    }
}
