/*
 * Forwards each click on its view to
 * HorizontalVoiceRecycleViewAdapter.VoiceViewHolder.onPlayIconClick with the report listener and
 * the clicked view, between the NBSActionInstrumentation enter and exit calls that let that agent
 * trace the click.
 */
package com.dorvinia.lizhifm.voicebusiness.main.adapter;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
final class HorizontalVoiceClickListener implements View.OnClickListener {
    private HorizontalVoiceRecycleViewAdapter.VoiceViewHolder viewHolder;
    private HorizontalVoiceRecycleViewAdapter.VoiceViewHolder.OnReportEventListener reportListener;

    /**
     * Both references are kept for the listener's lifetime and passed unchanged on every click.
     */
    HorizontalVoiceClickListener(HorizontalVoiceRecycleViewAdapter.VoiceViewHolder viewHolder, HorizontalVoiceRecycleViewAdapter.VoiceViewHolder.OnReportEventListener reportListener) {
        this.viewHolder = viewHolder;
        this.reportListener = reportListener;
    }

    @Override
    public void onClick(View view) {
        NBSActionInstrumentation.onClickEventEnter(view, this);
        viewHolder.onPlayIconClick(reportListener, view);
        NBSActionInstrumentation.onClickEventExit();
    }
}
