/*
 * List item bundling a title, a UserVoice, a click listener and an int position, all public fields
 * that callers fill in.
 */
package com.dorvinia.lizhifm.voicebusiness.player.items;

import com.dorvinia.lizhifm.common.base.models.bean.UserVoice;
import com.dorvinia.lizhifm.voicebusiness.player.views.provider.MightInterestedProvider;

import me.drakeet.multitype.Item;

public class MightInterestedItem implements Item {
    public String title;
    public UserVoice voice;
    public MightInterestedProvider.OnMightInterestedVoiceClickListener listener;
    /**
     * Stays 0 when never assigned.
     */
    public int position;
}
