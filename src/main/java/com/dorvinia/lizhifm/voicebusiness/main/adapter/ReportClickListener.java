/*
 * Forwards each click to CardSection12Adapter.VoiceViewHolder.onPlayIconClicked with the report
 * listener given at construction and the clicked view, wrapped in the NBSActionInstrumentation
 * enter and exit calls.
 */
package com.dorvinia.lizhifm.voicebusiness.main.adapter;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
final class ReportClickListener implements View.OnClickListener {
    private CardSection12Adapter.VoiceViewHolder viewHolder;
    private CardSection12Adapter.VoiceViewHolder.OnReportEventListener reportListener;

    /**
     * Both references are stored as given, with no null check here, and reused on every click.
     */
    ReportClickListener(CardSection12Adapter.VoiceViewHolder viewHolder, CardSection12Adapter.VoiceViewHolder.OnReportEventListener reportListener) {
        this.viewHolder = viewHolder;
        this.reportListener = reportListener;
    }

    @Override
    public void onClick(View view) {
        NBSActionInstrumentation.onClickEventEnter(view, this);
        viewHolder.onPlayIconClicked(reportListener, view);
        NBSActionInstrumentation.onClickEventExit();
    }
}
