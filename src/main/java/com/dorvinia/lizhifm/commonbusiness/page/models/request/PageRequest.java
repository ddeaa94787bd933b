/*
 * Serializes a page request as a protobuf RequestPage with a head built by
 * RequestHeaders.buildHead.
 */
package com.dorvinia.lizhifm.commonbusiness.page.models.request;

import com.dorvinia.lizhifm.itnet.RequestHeaders;
import com.dorvinia.lizhifm.network.scene.clientpackets.BaseClientPacket;
import com.dorvinia.lizhifm.protocol.LZRadioOptionsPtlbuf;

public class PageRequest extends BaseClientPacket {
    public int pageId;
    public int pageStamp;

    @Override
    public byte[] write() {
        LZRadioOptionsPtlbuf.RequestPage.Builder builder =
                LZRadioOptionsPtlbuf.RequestPage.newBuilder();
        // Negative values leave a field unset: pageStamp -1 sends no stamp, while 0 is sent as 0.
        if (pageId >= 0) {
            builder.setPageId(pageId);
        }
        if (pageStamp >= 0) {
            builder.setPageStamp(pageStamp);
        }
        builder.setHead(RequestHeaders.buildHead());
        return builder.build().toByteArray();
    }

}
