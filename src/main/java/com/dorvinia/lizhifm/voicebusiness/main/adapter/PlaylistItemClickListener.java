/*
 * Forwards each click to CardSection13SmallAdapter.ViewHolder.onItemClick with the position,
 * playlist section and item data stored at construction, wrapped in the NBSActionInstrumentation
 * enter and exit calls.
 */
package com.dorvinia.lizhifm.voicebusiness.main.adapter;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.dorvinia.lizhifm.voicebusiness.main.model.bean.PlaylistHeaderCard;
import com.dorvinia.lizhifm.voicebusiness.main.model.bean.extendData.item.CardPlaylistItemExtendData;

@NBSInstrumented
final class PlaylistItemClickListener implements View.OnClickListener {
    private CardSection13SmallAdapter.ViewHolder viewHolder;
    private int position;
    private PlaylistHeaderCard playlistSection;
    private CardPlaylistItemExtendData extendData;

    /**
     * Arguments are stored unchanged. The position is fixed at creation, so a holder bound to a
     * new position needs a new listener, and the arguments are passed on in the same order,
     * position before section.
     */
    PlaylistItemClickListener(CardSection13SmallAdapter.ViewHolder viewHolder, int position,
                                     PlaylistHeaderCard playlistSection, CardPlaylistItemExtendData extendData) {
        this.viewHolder = viewHolder;
        this.position = position;
        this.playlistSection = playlistSection;
        this.extendData = extendData;
    }

    @Override
    public void onClick(View view) {
        NBSActionInstrumentation.onClickEventEnter(view, this);
        viewHolder.onItemClick(position, playlistSection, extendData, view);
        NBSActionInstrumentation.onClickEventExit();
    }
}
