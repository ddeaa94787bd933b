package com.dorvinia.lizhifm.page.json.model;

import android.widget.LinearLayout;

/**
 * Page model "labelClass": a list of label classes ("labels": [{title, action}]); a click on one
 * runs its action.
 */
public class LabelClassModel extends TabsIndicatorModel {

    @Override
    protected String itemsKey() {
        return "labels";
    }

    @Override
    protected int orientation() {
        return LinearLayout.VERTICAL;
    }
}
