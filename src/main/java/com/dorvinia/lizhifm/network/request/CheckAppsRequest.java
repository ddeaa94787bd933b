/*
 * Sends the caller's package-name string to the server in a RequestCheckApps message with a fresh
 * head.
 */
package com.dorvinia.lizhifm.network.request;

import com.dorvinia.lizhifm.itnet.RequestHeaders;
import com.dorvinia.lizhifm.network.scene.clientpackets.BaseClientPacket;
import com.dorvinia.lizhifm.protocol.LZUserCommonPtlbuf;

/**
 * 提交第三方应用列表
 */

public class CheckAppsRequest extends BaseClientPacket {
    public String packageNames;

    @Override
    public byte[] write() {
        LZUserCommonPtlbuf.RequestCheckApps.Builder builder = LZUserCommonPtlbuf.RequestCheckApps.newBuilder();
        // packageNames is always set, because a null value is replaced by an empty string. The
        // field is therefore present in every request.
        if (packageNames != null) {
            builder.setPackageNames(packageNames);
        } else {
            builder.setPackageNames("");
        }
        builder.setHead(RequestHeaders.buildHead());
        return builder.build().toByteArray();
    }
}
