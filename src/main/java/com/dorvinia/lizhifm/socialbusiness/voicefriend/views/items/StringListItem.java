/*
 * Multitype list item holding a protobuf string list of tags, null until it is assigned.
 */
package com.dorvinia.lizhifm.socialbusiness.voicefriend.views.items;

import com.google.protobuf.ProtocolStringList;

import me.drakeet.multitype.Item;

public class StringListItem implements Item {
    public ProtocolStringList tags;
}
