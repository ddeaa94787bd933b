/*
 * Forwards a tap on a play list row to its holder, with the handler call placed between paired
 * NBSActionInstrumentation enter and exit calls so the instrumentation sees its work.
 */
package com.dorvinia.lizhifm.voicebusiness.voice.views.provider;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.dorvinia.lizhifm.common.base.models.bean.PlayList;

@NBSInstrumented
final class PlayListClickListener implements View.OnClickListener {
    private final PlayListProvider.PlayListHolder holder;
    private final PlayList playList;

    PlayListClickListener(PlayListProvider.PlayListHolder holder, PlayList playList) {
        this.holder = holder;
        this.playList = playList;
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        // The holder and item are fixed when the listener is built, so each bind creates a new
        // listener to report the row's current item.
        holder.onItemClicked(playList, v);
        NBSActionInstrumentation.onClickEventExit();
    }
}
