/*
 * Forwards every click to the given home page activity's onBackClick, bracketed by enter and exit
 * calls to the NBS action instrumentation so the click is recorded around the handler.
 */
package com.dorvinia.lizhifm.socialbusiness.voicefriend.views.activitys;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
final class HomePageClickListener implements View.OnClickListener {
    private final LZPaiHomePageActivity activity;

    HomePageClickListener(LZPaiHomePageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        this.activity.onBackClick(v);
        NBSActionInstrumentation.onClickEventExit();
    }
}
