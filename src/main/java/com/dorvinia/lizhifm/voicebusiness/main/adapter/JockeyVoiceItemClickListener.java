/*
 * Forwards each click to JockeyVoiceAdapter.VoiceViewHolder.onItemClick with the item data,
 * section model and position given at construction, inside the NBSActionInstrumentation enter and
 * exit calls. It differs from JockeyVoiceClickListener only in calling the item-click handler
 * instead of onPlayOrPauseClick.
 */
package com.dorvinia.lizhifm.voicebusiness.main.adapter;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.dorvinia.lizhifm.voicebusiness.main.model.bean.DefaultSpaceCardModel;
import com.dorvinia.lizhifm.voicebusiness.main.model.bean.extendData.item.CardJockeyVoiceItemExtendData;

@NBSInstrumented
final class JockeyVoiceItemClickListener implements View.OnClickListener {
    private CardJockeyVoiceItemExtendData extendData;
    private JockeyVoiceAdapter.VoiceViewHolder viewHolder;
    private DefaultSpaceCardModel jockeySection;
    private int position;

    /**
     * All four values are stored as given and passed unchanged on every click, so they always
     * reflect the bind that created this listener.
     */
    JockeyVoiceItemClickListener(JockeyVoiceAdapter.VoiceViewHolder viewHolder, CardJockeyVoiceItemExtendData extendData, DefaultSpaceCardModel jockeySection, int position) {
        this.viewHolder = viewHolder;
        this.extendData = extendData;
        this.jockeySection = jockeySection;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        NBSActionInstrumentation.onClickEventEnter(view, this);
        viewHolder.onItemClick(extendData, jockeySection, position, view);
        NBSActionInstrumentation.onClickEventExit();
    }
}
