/*
 * Row model pairing a PlayList with a selection flag, a SizeHolder and the listener of
 * PlaylistSetItemViewProvider; it only carries state for the view provider to read.
 */
package com.dorvinia.lizhifm.voicebusiness.voice.views.provider.model;

import com.dorvinia.lizhifm.common.base.models.bean.PlayList;
import com.dorvinia.lizhifm.common.base.utils.SizeHolder;
import com.dorvinia.lizhifm.voicebusiness.voice.views.provider.PlaylistSetItemViewProvider;

import me.drakeet.multitype.Item;

public class PlaylistItemModel implements Item {
    public PlayList playList;
    public boolean selected;
    public PlaylistSetItemViewProvider.OnAdapterListener listener;
    public SizeHolder holder = new SizeHolder();
}
