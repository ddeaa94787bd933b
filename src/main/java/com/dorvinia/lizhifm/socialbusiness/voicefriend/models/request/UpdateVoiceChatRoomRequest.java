/*
 * Serializes a partial room update: roomId is always sent, and each other field is copied into the
 * protobuf builder only when it carries a value, so unset fields stay absent from the message.
 * Strings are filtered by blankness, numbers by positivity and photo uploads by null. The four
 * switches are boxed Booleans, so null means the switch is not sent.
 */
package com.dorvinia.lizhifm.socialbusiness.voicefriend.models.request;

import com.dorvinia.lizhifm.games.protocol.LZGamePtlbuf;
import com.dorvinia.lizhifm.itnet.RequestHeaders;
import com.dorvinia.lizhifm.network.scene.clientpackets.BaseClientPacket;
import com.dorvinia.lizhifm.protocol.LZModelsPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.StringUtils2;

public class UpdateVoiceChatRoomRequest extends BaseClientPacket {

    public long roomId;
    public int maxSeats;
    public String name;
    public String announcement;
    public String introduction;
    public LZModelsPtlbuf.photoReqUpload cover;
    public LZModelsPtlbuf.photoReqUpload background;
    public String notice;
    public Boolean allowSpeak;
    public Boolean allowInvite;
    public Boolean allowRecord;
    public Boolean hidePopularity;
    public int category;

    @Override
    public byte[] write() {
        LZGamePtlbuf.RequestUpdateVoiceChatRoom.Builder builder = LZGamePtlbuf.RequestUpdateVoiceChatRoom.newBuilder();
        builder.setRoomId(roomId);
        if (!StringUtils2.isBlankOrNull(name)) {
            builder.setName(name);
        }
        if (!StringUtils2.isBlankOrNull(announcement)) {
            builder.setAnnouncement(announcement);
        }
        // introduction is checked only against null, unlike the other strings, so an empty
        // introduction is still sent.
        if (introduction != null) {
            builder.setIntroduction(introduction);
        }
        if (category > 0) {
            builder.setCategory(category);
        }
        if (maxSeats > 0) {
            builder.setMaxSeats(maxSeats);
        }
        if (cover != null) {
            builder.setCover(cover);
        }
        if (background != null) {
            builder.setBackground(background);
        }
        if (!StringUtils2.isBlankOrNull(notice)) {
            builder.setNotice(notice);
        }
        // With boxed flags, false is sent as an explicit value while null omits the field; for
        // example, allowSpeak false writes false, and allowSpeak null writes nothing.
        if (allowSpeak != null) {
            builder.setAllowSpeak(allowSpeak.booleanValue());
        }
        if (allowInvite != null) {
            builder.setAllowInvite(allowInvite.booleanValue());
        }
        if (allowRecord != null) {
            builder.setAllowRecord(allowRecord.booleanValue());
        }
        if (hidePopularity != null) {
            builder.setHidePopularity(hidePopularity.booleanValue());
        }
        builder.setHead(RequestHeaders.buildHead());
        return builder.build().toByteArray();
    }
}
