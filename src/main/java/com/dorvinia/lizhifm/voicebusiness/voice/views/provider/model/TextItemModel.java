/*
 * Row model of one string plus a selection flag, unselected by default.
 */
package com.dorvinia.lizhifm.voicebusiness.voice.views.provider.model;

import me.drakeet.multitype.Item;

public class TextItemModel implements Item {
    public String text;
    public boolean selected = false;
}
