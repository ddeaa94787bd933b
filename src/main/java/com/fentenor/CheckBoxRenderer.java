/*
 * Sets the checked state of CheckBox views on top of the TextView handling it inherits.
 */
package com.fentenor;

import android.view.View;
import android.widget.CheckBox;

/**
 * CheckBox渲染程序
 */
public class CheckBoxRenderer extends TextViewRender
{

    @Override
    void renderExtra(final View view, final PropertyItem item, ViewChange viewChange)
    {
        // The parent's TextView properties are applied first, then the CheckBox-only attribute.
        super.renderExtra(view, item, viewChange);
        final CheckBox checkBoxView = (CheckBox) view;

        switch (ViewAttributeIds.getAttributeId(item.getName())) {
            case 1025:
                applyChecked(checkBoxView, item);
                break;
        }
    }

    public void applyChecked(CheckBox checkbox, PropertyItem item)
    {
        // A value that AdhocUtils.isBoolean rejects leaves the current checked state unchanged.
        final String checkedStr = item.getValue();

        if (AdhocUtils.isBoolean(checkedStr)) {
            checkbox.setChecked(Boolean.parseBoolean(checkedStr));
        }
    }

    @Override
    public boolean accepts(View view)
    {
        return view instanceof CheckBox;
    }
}
