/*
 * Gives the bottom control views a shared PercentRelativeLayout base, forwarding each of its three
 * constructors unchanged; the subclasses shown use only the AttributeSet one.
 */
package com.dorvinia.lizhifm.recordbusiness.common.views.widget.bottom;

import android.content.Context;
import android.support.percent.PercentRelativeLayout;
import android.util.AttributeSet;

public class RecordBottomLayout extends PercentRelativeLayout {

    public RecordBottomLayout(Context context) {
        super(context);
    }

    public RecordBottomLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RecordBottomLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
