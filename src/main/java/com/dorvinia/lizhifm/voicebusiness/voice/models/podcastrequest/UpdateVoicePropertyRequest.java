/*
 * Encodes a partial update of a voice's properties into RequestUpdateVoiceProperty. propertyMask
 * picks which fields are copied: bit 1 tags, 2 permission, 4 title, 8 cover and 16 description.
 * For example, a mask of 6 sends the permission and, if it is non-blank, the title, and ignores
 * tags even when they are set.
 */
package com.dorvinia.lizhifm.voicebusiness.voice.models.podcastrequest;

import com.dorvinia.lizhifm.network.scene.clientpackets.BaseClientPacket;
import com.dorvinia.lizhifm.protocol.LZModelsPtlbuf;
import com.dorvinia.lizhifm.protocol.LZPodcastBusinessPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.StringUtils2;

import java.util.List;

public class UpdateVoicePropertyRequest extends BaseClientPacket {
    public LZModelsPtlbuf.photoReqUpload cover;
    public String description;
    public long permission;
    public long propertyMask;
    public List<String> tags;
    public String title;
    public long voiceId;

    public UpdateVoicePropertyRequest() {
    }

    @Override
    public byte[] write() {
        LZPodcastBusinessPtlbuf.RequestUpdateVoiceProperty.Builder builder = LZPodcastBusinessPtlbuf.RequestUpdateVoiceProperty.newBuilder();
        builder.setVoiceId(voiceId);
        // The mask is sent unchanged even when a selected field is then skipped for being empty.
        builder.setPropertyMask(propertyMask);
        if ((propertyMask & 1L) == 1L) {
            // With bit 1 set, tags are added only when the list is non-null and non-empty.
            if (tags != null && tags.size() > 0) {
                builder.addAllTags(tags);
            }
        }

        if ((propertyMask & 2L) == 2L) {
            builder.setPermission(permission);
        }

        if ((propertyMask & 4L) == 4L && !StringUtils2.isBlankOrNull(title)) {
            builder.setTitle(title);
        }

        if ((propertyMask & 8L) == 8L && cover != null) {
            builder.setCover(cover);
        }

        if ((propertyMask & 16L) == 16L && !StringUtils2.isBlankOrNull(description)) {
            builder.setDescription(description);
        }

        // The head comes from the inherited getPbHead(), not from RequestHeaders.buildHead().
        builder.setHead(getPbHead());
        return builder.build().toByteArray();
    }
}
