/*
 * Builds a paged request for the users of one platform type and returns its bytes.
 */
package com.dorvinia.lizhifm.network.request;

import com.dorvinia.lizhifm.itnet.RequestHeaders;
import com.dorvinia.lizhifm.network.scene.clientpackets.BaseClientPacket;
import com.dorvinia.lizhifm.protocol.LZUserPtlbuf;

public class PlatformUsersRequest extends BaseClientPacket {
    public int platformType;
    public int page;
    public int pageSize;

    @Override
    public byte[] write() {
        LZUserPtlbuf.RequestPlatformUsers.Builder builder = LZUserPtlbuf.RequestPlatformUsers.newBuilder();
        // All three values are primitives and are always written, so any the caller does not
        // assign, such as page or pageSize, go out as 0.
        builder.setPlatformType(platformType);
        builder.setPage(page);
        builder.setPageSize(pageSize);
        builder.setHead(RequestHeaders.buildHead());
        return builder.build().toByteArray();
    }
}
