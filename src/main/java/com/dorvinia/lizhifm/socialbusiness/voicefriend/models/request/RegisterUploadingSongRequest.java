/*
 * Serializes a request that marks one song as being uploaded, including songId only when it is
 * positive, so a zero or negative id yields a message holding just the request head.
 */
package com.dorvinia.lizhifm.socialbusiness.voicefriend.models.request;

import com.dorvinia.lizhifm.games.protocol.LZGamePtlbuf;
import com.dorvinia.lizhifm.itnet.RequestHeaders;
import com.dorvinia.lizhifm.network.scene.clientpackets.BaseClientPacket;

/**
 * 标记某个歌曲正在上传的状态
 */
public class RegisterUploadingSongRequest extends BaseClientPacket {

    public long songId;

    @Override
    public byte[] write() {
        LZGamePtlbuf.RequestRegisterUploadingSong.Builder builder = LZGamePtlbuf.RequestRegisterUploadingSong.newBuilder();
        if (songId > 0) {
            builder.setSongId(songId);
        }
        builder.setHead(RequestHeaders.buildHead());
        return builder.build().toByteArray();
    }
}
