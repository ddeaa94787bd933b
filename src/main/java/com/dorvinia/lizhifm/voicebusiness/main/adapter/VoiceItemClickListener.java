/*
 * Forwards each click to CardSection12Adapter.VoiceViewHolder.onItemClicked with the report
 * listener, section id, item id, report key and clicked view, wrapped in the
 * NBSActionInstrumentation enter and exit calls.
 */
package com.dorvinia.lizhifm.voicebusiness.main.adapter;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
final class VoiceItemClickListener implements View.OnClickListener {
    private long sectionId;
    private long itemId;
    private String reportKey;
    private CardSection12Adapter.VoiceViewHolder viewHolder;
    private CardSection12Adapter.VoiceViewHolder.OnReportEventListener reportListener;

    /**
     * All five values are stored at construction and passed unchanged on each click, so the ids
     * and the key stay those of the bind that made this listener.
     */
    VoiceItemClickListener(CardSection12Adapter.VoiceViewHolder viewHolder, CardSection12Adapter.VoiceViewHolder.OnReportEventListener reportListener,
                                  long sectionId, long itemId, String reportKey) {
        this.viewHolder = viewHolder;
        this.reportListener = reportListener;
        this.sectionId = sectionId;
        this.itemId = itemId;
        this.reportKey = reportKey;
    }

    @Override
    public void onClick(View view) {
        NBSActionInstrumentation.onClickEventEnter(view, this);
        viewHolder.onItemClicked(reportListener, sectionId, itemId, reportKey, view);
        NBSActionInstrumentation.onClickEventExit();
    }
}
