package com.dorvinia.lizhifm.common.base.views.widget.bar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/** An entry bar that can show a tip view (such as a "new" mark) at its right. */
public class TipsBubbleItemBarView extends CommonTextItemBarView {

    public TipsBubbleItemBarView(Context context) {
        super(context);
    }

    public TipsBubbleItemBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTipsView(View tipsView) {
        mRightSlot.removeAllViews();
        mRightSlot.addView(tipsView);
    }

    public void hideTips() {
        mRightSlot.removeAllViews();
    }
}
