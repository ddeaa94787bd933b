/*
 * Forwards clicks from the view it is set on to VerifyBySendSmsActivity.onSmsSentClick, using the
 * activity given at construction. The NBSActionInstrumentation enter and exit calls wrap the
 * forwarded call.
 */
package com.dorvinia.lizhi.sdk.riskctrl;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
final class SmsSentClickListener implements View.OnClickListener {

    private final VerifyBySendSmsActivity activity;

    SmsSentClickListener(VerifyBySendSmsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        NBSActionInstrumentation.onClickEventEnter(view, this);
        activity.onSmsSentClick(view);
        NBSActionInstrumentation.onClickEventExit();
    }

}
