/*
 * Row model wrapping a Voice with a selection flag that starts false, the listener of
 * VoiceItemViewProvider and a SizeHolder; it has no methods.
 */
package com.dorvinia.lizhifm.voicebusiness.voice.views.provider.model;

import com.dorvinia.lizhifm.common.base.models.bean.Voice;
import com.dorvinia.lizhifm.common.base.utils.SizeHolder;
import com.dorvinia.lizhifm.voicebusiness.voice.views.provider.VoiceItemViewProvider;

import me.drakeet.multitype.Item;

public class VoiceItemModel implements Item {
    public boolean selected = false;
    public Voice voice;
    public VoiceItemViewProvider.OnAdapterListener listener;
    public SizeHolder holder = new SizeHolder();
}
