/*
 * Forwards each click to JockeyVoiceAdapter.VoiceViewHolder.onPlayOrPauseClick with the item data,
 * section model and position fixed when the listener was made, wrapped in the
 * NBSActionInstrumentation enter and exit calls.
 */
package com.dorvinia.lizhifm.voicebusiness.main.adapter;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.dorvinia.lizhifm.voicebusiness.main.model.bean.DefaultSpaceCardModel;
import com.dorvinia.lizhifm.voicebusiness.main.model.bean.extendData.item.CardJockeyVoiceItemExtendData;

@NBSInstrumented
final class JockeyVoiceClickListener implements View.OnClickListener {
    private JockeyVoiceAdapter.VoiceViewHolder viewHolder;
    private CardJockeyVoiceItemExtendData extendData;
    private DefaultSpaceCardModel jockeySection;
    /**
     * The adapter position is captured at construction and never updated here, so binding the
     * holder to another position takes a new listener before clicks report that position.
     */
    private int position;

    JockeyVoiceClickListener(JockeyVoiceAdapter.VoiceViewHolder viewHolder, CardJockeyVoiceItemExtendData extendData, DefaultSpaceCardModel jockeySection, int position) {
        this.viewHolder = viewHolder;
        this.extendData = extendData;
        this.jockeySection = jockeySection;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        NBSActionInstrumentation.onClickEventEnter(view, this);
        viewHolder.onPlayOrPauseClick(extendData, jockeySection, position, view);
        NBSActionInstrumentation.onClickEventExit();
    }
}
