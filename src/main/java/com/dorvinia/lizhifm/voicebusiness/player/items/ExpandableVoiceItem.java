/*
 * List item pairing a Voice with an expanded flag and an expand/collapse listener, all public
 * fields set by callers.
 */
package com.dorvinia.lizhifm.voicebusiness.player.items;

import com.dorvinia.lizhifm.common.base.models.bean.Voice;
import com.dorvinia.lizhifm.voicebusiness.player.views.provider.VoiceInfoProvider;

import me.drakeet.multitype.Item;

public class ExpandableVoiceItem implements Item {
    public Voice voice;
    /**
     * Starts false, so a new item is collapsed.
     */
    public boolean expanded = false;
    public VoiceInfoProvider.OnExpandOrCollapseListener expandListener;
}
