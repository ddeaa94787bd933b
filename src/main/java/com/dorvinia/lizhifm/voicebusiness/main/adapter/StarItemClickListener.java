/*
 * Holds one CardSectionItem and, on each click, passes it and the clicked view to
 * StarChildAdapter.openStarLink between the NBSActionInstrumentation enter and exit calls.
 */
package com.dorvinia.lizhifm.voicebusiness.main.adapter;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.dorvinia.lizhifm.voicebusiness.main.model.bean.CardSectionItem;

@NBSInstrumented
final class StarItemClickListener implements View.OnClickListener {
    private CardSectionItem item;

    /**
     * The item is captured at bind time and reused for every click.
     */
    StarItemClickListener(CardSectionItem item) {
        this.item = item;
    }

    @Override
    public void onClick(View view) {
        NBSActionInstrumentation.onClickEventEnter(view, this);
        StarChildAdapter.openStarLink(item, view);
        NBSActionInstrumentation.onClickEventExit();
    }
}
