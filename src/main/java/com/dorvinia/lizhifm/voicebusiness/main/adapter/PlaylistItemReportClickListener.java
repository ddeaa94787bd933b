/*
 * Forwards each click to CardSection13SmallAdapter.ViewHolder.onPlayBtnClick with the position,
 * playlist section and item data stored at construction, wrapped in the NBSActionInstrumentation
 * enter and exit calls. It takes the same arguments as PlaylistItemClickListener and differs only
 * in the holder method it calls.
 */
package com.dorvinia.lizhifm.voicebusiness.main.adapter;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.dorvinia.lizhifm.voicebusiness.main.model.bean.PlaylistHeaderCard;
import com.dorvinia.lizhifm.voicebusiness.main.model.bean.extendData.item.CardPlaylistItemExtendData;

@NBSInstrumented
final class PlaylistItemReportClickListener implements View.OnClickListener {
    private CardSection13SmallAdapter.ViewHolder viewHolder;
    private int position;
    private PlaylistHeaderCard playlistSection;
    private CardPlaylistItemExtendData extendData;

    /**
     * Values are captured once, so clicks always report the position and data of the bind that
     * created this listener.
     */
    PlaylistItemReportClickListener(CardSection13SmallAdapter.ViewHolder viewHolder, int position,
                                           PlaylistHeaderCard playlistSection, CardPlaylistItemExtendData extendData) {
        this.viewHolder = viewHolder;
        this.position = position;
        this.playlistSection = playlistSection;
        this.extendData = extendData;
    }

    @Override
    public void onClick(View view) {
        NBSActionInstrumentation.onClickEventEnter(view, this);
        viewHolder.onPlayBtnClick(position, playlistSection, extendData, view);
        NBSActionInstrumentation.onClickEventExit();
    }
}
