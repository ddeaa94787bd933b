/*
 * Playlist id, name and size read from a protobuf message, each only when set.
 */
package com.dorvinia.lizhifm.common.base.models.bean.voice;

import com.dorvinia.lizhifm.protocol.LZModelsPtlbuf;

public class PlaylistProperty {
    public long id;
    public String name;
    public int size;

    public PlaylistProperty(LZModelsPtlbuf.playlistProperty src) {
        if (src.hasId()) id = src.getId();
        if (src.hasName()) name = src.getName();
        // The cast narrows the message's size to an int.
        if (src.hasSize()) size = (int) src.getSize();
    }
}
