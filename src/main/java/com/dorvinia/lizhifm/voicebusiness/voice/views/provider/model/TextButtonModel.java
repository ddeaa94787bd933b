/*
 * Row model with a label, a SizeHolder and the text-button listener of
 * UserVoiceListSmallTextButtonView; it holds data only and has no logic.
 */
package com.dorvinia.lizhifm.voicebusiness.voice.views.provider.model;

import com.dorvinia.lizhifm.common.base.utils.SizeHolder;
import com.dorvinia.lizhifm.voicebusiness.voice.views.widget.UserVoiceListSmallTextButtonView;

import me.drakeet.multitype.Item;

public class TextButtonModel implements Item {

    public String text;
    public SizeHolder holder = new SizeHolder();
    public UserVoiceListSmallTextButtonView.OnTextButtonListener listener;
}
