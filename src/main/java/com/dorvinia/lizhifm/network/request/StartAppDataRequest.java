package com.dorvinia.lizhifm.network.request;

import com.dorvinia.lizhifm.itnet.RequestHeaders;
import com.dorvinia.lizhifm.network.scene.clientpackets.BaseClientPacket;
import com.dorvinia.lizhifm.protocol.LZAdPtlbuf;

/**
 * Asks for the data shown at app start; adType carries the ad data version.
 */
public class StartAppDataRequest extends BaseClientPacket {
    public int startType;
    public int adType;

    @Override
    public byte[] write() {
        LZAdPtlbuf.RequestStartAppData.RequestStartAppDataBuilder builder = LZAdPtlbuf.RequestStartAppData.newBuilder();
        builder.setStartType(startType);
        builder.setVer(adType);
        builder.setHead(RequestHeaders.buildHead());
        return builder.buildChecked().toByteArray();
    }
}
