/*
 * Row model holding a Voice, a SizeHolder and the listener defined by
 * SubscribeUpdateVoiceItemViewProvider; it carries data only and has no methods.
 */
package com.dorvinia.lizhifm.voicebusiness.voice.views.provider.model;

import com.dorvinia.lizhifm.common.base.models.bean.Voice;
import com.dorvinia.lizhifm.common.base.utils.SizeHolder;
import com.dorvinia.lizhifm.voicebusiness.voice.views.provider.SubscribeUpdateVoiceItemViewProvider;

import me.drakeet.multitype.Item;

public class SubscribeUpdateVoiceModel implements Item {
    public Voice voice;
    public SizeHolder holder = new SizeHolder();
    public SubscribeUpdateVoiceItemViewProvider.OnAdapterListener listener;
}
