/*
 * Wraps one MessageData so it can appear as a multi-type list item.
 */
package com.dorvinia.lizhifm.messagebusiness.message.views.items;

import com.dorvinia.lizhifm.messagebusiness.message.models.bean.MessageData;

import me.drakeet.multitype.Item;

public class MessageItem implements Item {
    public MessageData data;
}
