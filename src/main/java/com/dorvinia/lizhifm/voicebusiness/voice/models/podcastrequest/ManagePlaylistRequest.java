/*
 * Builds a RequestManagePlaylist protobuf message from playlist fields, setting each optional
 * field only when it holds a meaningful value, then returns the bytes. A zero playlistId leaves
 * both the id and the timestamp unset, while status and the head are always written.
 */
package com.dorvinia.lizhifm.voicebusiness.voice.models.podcastrequest;

import android.text.TextUtils;

import com.dorvinia.lizhifm.itnet.RequestHeaders;
import com.dorvinia.lizhifm.network.scene.clientpackets.BaseClientPacket;
import com.dorvinia.lizhifm.protocol.LZModelsPtlbuf;
import com.dorvinia.lizhifm.protocol.LZPodcastBusinessPtlbuf;

import java.util.List;

/**
 * 管理节目单
 */
public class ManagePlaylistRequest extends BaseClientPacket {
    public long playlistId;
    public long ownerId;
    public String name;
    public String description;
    public List<LZModelsPtlbuf.photoReqUpload> photos;
    public List<String> tags;
    public long timestamp;
    public int status;

    @Override
    public byte[] write() {
        LZPodcastBusinessPtlbuf.RequestManagePlaylist.Builder builder = LZPodcastBusinessPtlbuf.RequestManagePlaylist.newBuilder();
        // Zero counts as no id, so the field stays unset.
        if (playlistId != 0) {
            builder.setPlaylistId(playlistId);
        }
        if (ownerId != 0) {
            builder.setOwnerId(ownerId);
        }
        if (!TextUtils.isEmpty(name)) {
            builder.setName(name);
        }

        // Unlike name, an empty description is still sent; only null is skipped.
        if (description != null) {
            builder.setDescription(description);
        }
        if (photos != null && photos.size() != 0) {
            builder.addAllPhotos(photos);
        }

        if (tags != null && tags.size() != 0) {
            builder.addAllTags(tags);
        }

        // Whether the timestamp is sent depends on playlistId, not on its own value: with
        // playlistId 0 it is dropped even when it is non-zero.
        if (playlistId != 0) {
            builder.setTimestamp(timestamp);
        }
        builder.setStatus(status);
        builder.setHead(RequestHeaders.buildHead());

        return builder.build().toByteArray();
    }
}
