/*
 * Packs a nickname into a protobuf nickname-check request with the request header and returns its
 * serialized bytes.
 */
package com.dorvinia.lizhifm.login.common.models.network.clientpackets;

import com.dorvinia.lizhifm.itnet.RequestHeaders;
import com.dorvinia.lizhifm.network.scene.clientpackets.BaseClientPacket;
import com.dorvinia.lizhifm.protocol.LZActiveBusinessPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.StringUtils2;

/**
 * 昵称校验
 */
public class NicknameCheckScene extends BaseClientPacket {
    /**
     * 昵称
     */
    public String nickname;

    @Override
    public byte[] write() {
        LZActiveBusinessPtlbuf.RequestNicknameCheck.Builder builder = LZActiveBusinessPtlbuf.RequestNicknameCheck.newBuilder();

        // A null or blank nickname is left unset, so the request then carries only the header.
        if (!StringUtils2.isBlankOrNull(nickname)) {
            builder.setNickname(nickname);
        }

        builder.setHead(RequestHeaders.buildHead());
        return builder.build().toByteArray();
    }
}
