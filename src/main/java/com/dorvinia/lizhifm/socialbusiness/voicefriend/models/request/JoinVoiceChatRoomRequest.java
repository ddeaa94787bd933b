/*
 * Serializes a join-room request in which room id, name, password and join note are all optional:
 * a non-positive id is skipped, and so is a null or empty string.
 */
package com.dorvinia.lizhifm.socialbusiness.voicefriend.models.request;

import android.text.TextUtils;

import com.dorvinia.lizhifm.games.protocol.LZGamePtlbuf;
import com.dorvinia.lizhifm.itnet.RequestHeaders;
import com.dorvinia.lizhifm.network.scene.clientpackets.BaseClientPacket;

/**
 * 加入点聊房间
 */
public class JoinVoiceChatRoomRequest extends BaseClientPacket {

    public long roomId;

    public String roomName;

    public String password;

    public String joinNote;

    public boolean isSecret;

    @Override
    public byte[] write() {
        LZGamePtlbuf.RequestJoinVoiceChatRoom.Builder builder = LZGamePtlbuf.RequestJoinVoiceChatRoom.newBuilder();
        if (roomId > 0) {
            builder.setRoomId(roomId);
        }
        if (!TextUtils.isEmpty(roomName)) {
            builder.setRoomName(roomName);
        }
        if (!TextUtils.isEmpty(password)) {
            builder.setPassword(password);
        }
        if (!TextUtils.isEmpty(joinNote)) {
            builder.setJoinNote(joinNote);
        }
        // Version and the secret flag are always written, so isSecret goes out as false unless a
        // caller sets it, and the head is attached last.
        builder.setVersion(10);
        builder.setSecret(isSecret);
        builder.setHead(RequestHeaders.buildHead());
        return builder.build().toByteArray();
    }
}
