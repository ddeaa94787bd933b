/*
 * List item holding a Voice and a tag-group click listener, both supplied through the constructor.
 */
package com.dorvinia.lizhifm.voicebusiness.player.items;

import com.dorvinia.lizhifm.common.base.models.bean.Voice;
import com.dorvinia.lizhifm.voicebusiness.player.views.provider.MightInterestedTagsProvider;

import me.drakeet.multitype.Item;

public class ProgramTagGroupItem implements Item {
    public Voice voice;
    public MightInterestedTagsProvider.OnProgramTagGroupClickListener tagGroupListener;

    /**
     * Stores both arguments as given, with no null checks; the fields stay public and can be
     * reassigned later.
     */
    public ProgramTagGroupItem(Voice voice, MightInterestedTagsProvider.OnProgramTagGroupClickListener tagGroupListener) {
        this.voice = voice;
        this.tagGroupListener = tagGroupListener;
    }
}
