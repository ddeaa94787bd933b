/*
 * Serializes a version-update check that carries the client's integer version and a header from
 * RequestHeaders.
 */
package com.dorvinia.lizhifm.common.netwoker.packets;

import com.dorvinia.lizhifm.itnet.RequestHeaders;
import com.dorvinia.lizhifm.network.scene.clientpackets.BaseClientPacket;
import com.dorvinia.lizhifm.protocol.LZUserCommonPtlbuf;

/**
 * @Description 检查版本更新请求实体
 */
public class CheckVersionRequest extends BaseClientPacket {
    /**
     * Sent as-is on every write, so an unset value goes out as 0.
     */
    public int version;
    @Override
    public byte[] write() {
        LZUserCommonPtlbuf.RequestCheckVersion.Builder builders = LZUserCommonPtlbuf.RequestCheckVersion.newBuilder();
        builders.setVersion(version);
        builders.setHead(RequestHeaders.buildHead());
        return builders.build().toByteArray();
    }
}
