/*
 * Playlist card model filled from its protobuf counterpart, or left empty by the constructor
 * without arguments.
 */
package com.dorvinia.lizhifm.common.base.models.bean.voice;

import com.dorvinia.lizhifm.protocol.LZModelsPtlbuf;
public class PlaylistCard {
    public long playlistId;
    public String coverUrl;
    public String title;
    public String description;
    public String descriptionIconUrl;
    public String subTitle;

    public PlaylistCard() {
    }

    /**
     * Each field is copied only when the message marks it set, so missing ones stay null or 0
     * rather than becoming protobuf's empty defaults.
     */
    public PlaylistCard(LZModelsPtlbuf.playlistCard src) {
        PlaylistCard dst = this;
        if (src.hasPlaylistId()) dst.playlistId = src.getPlaylistId();
        if (src.hasCoverUrl()) dst.coverUrl = src.getCoverUrl();
        if (src.hasTitle()) dst.title = src.getTitle();
        if (src.hasDescription()) dst.description = src.getDescription();
        if (src.hasDescriptionIconUrl()) dst.descriptionIconUrl = src.getDescriptionIconUrl();
        if (src.hasSubTitle()) dst.subTitle = src.getSubTitle();
    }
}
