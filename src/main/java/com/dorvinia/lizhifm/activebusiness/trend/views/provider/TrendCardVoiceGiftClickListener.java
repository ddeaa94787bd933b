/*
 * Adapts a TrendCardVoiceGiftView into a View.OnClickListener whose onClick forwards to the view's
 * onGiftClick.
 */
package com.dorvinia.lizhifm.activebusiness.trend.views.provider;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
final class TrendCardVoiceGiftClickListener implements View.OnClickListener {

    private final TrendCardVoiceGiftView giftView;

    /**
     * The listener keeps a strong reference to the gift view for its own lifetime.
     */
    TrendCardVoiceGiftClickListener(TrendCardVoiceGiftView giftView) {
        this.giftView = giftView;
    }

    @Override public void onClick(View view) {
        NBSActionInstrumentation.onClickEventEnter(view, this);
        giftView.onGiftClick(view);
        NBSActionInstrumentation.onClickEventExit();
    }
}
