/*
 * Serializes a request for the CDN host list, which can be narrowed to one host.
 */
package com.dorvinia.lizhifm.network.request;

import android.text.TextUtils;

import com.dorvinia.lizhifm.itnet.RequestHeaders;
import com.dorvinia.lizhifm.network.scene.clientpackets.BaseClientPacket;
import com.dorvinia.lizhifm.protocol.LZUserCommonPtlbuf;

/**
 * 域名拉取
 */
public class CdnHostListRequest extends BaseClientPacket {
    public String host;

    @Override
    public byte[] write() {
        LZUserCommonPtlbuf.RequestCdnHostList.Builder builder = LZUserCommonPtlbuf.RequestCdnHostList.newBuilder();
        // TextUtils.isEmpty treats both null and the empty string as absent, so host is set only
        // when it has at least one character.
        if (!TextUtils.isEmpty(host)) {
            builder.setHost(host);
        }
        builder.setHead(RequestHeaders.buildHead());
        return builder.build().toByteArray();
    }
}
