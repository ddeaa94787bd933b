/*
 * A full-size overlay holding a bubble text hint that dismisses itself. It starts hidden, and it
 * hides again when the bubble reports it has hidden or when the overlay is tapped anywhere. The
 * view never makes itself visible, so showing it falls to whoever calls setVisibility.
 */
package com.dorvinia.lizhifm.recordbusiness.common.views.widget;

import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.util.AttributeSet;
import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.dorvinia.lizhifm.common.base.views.widget.BubbleTextView;
import com.dorvinia.lizhifm.recordbusiness.R;

public class DialogDoubleClickGuideView extends ConstraintLayout {

    BubbleTextView guideTextView;

    public DialogDoubleClickGuideView(Context context) {
        this(context, null);
    }

    public DialogDoubleClickGuideView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DialogDoubleClickGuideView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        inflate(context, R.layout.layout_dialog_double_click_guide, this);
        guideTextView = (BubbleTextView) findViewById(R.id.guideTextView);
        setVisibility(GONE);
        guideTextView.setOnHideListener(new BubbleTextView.OnHideListener() {
            @Override
            public void onHide() {
                setVisibility(GONE);
            }
        });
        // Setting a click listener makes the whole overlay clickable, so while it is shown it
        // takes taps that would otherwise reach views beneath it, and any tap dismisses it.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                setVisibility(GONE);
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }
}
