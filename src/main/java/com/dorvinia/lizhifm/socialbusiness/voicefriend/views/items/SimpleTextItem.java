/*
 * Multitype list item wrapping one SimpleTextModel, passed in through the constructor and kept in
 * a public field.
 */
package com.dorvinia.lizhifm.socialbusiness.voicefriend.views.items;

import com.dorvinia.lizhifm.socialbusiness.voicefriend.models.bean.SimpleTextModel;

import me.drakeet.multitype.Item;

public class SimpleTextItem implements Item {
    public SimpleTextModel model;

    public SimpleTextItem(SimpleTextModel model) {
        this.model = model;
    }
}
