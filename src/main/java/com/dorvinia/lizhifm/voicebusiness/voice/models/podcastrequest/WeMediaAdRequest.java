/*
 * Builds a RequestWeMediaAd protobuf from a radio id, ad type and position, each included only
 * when it passes its own check, plus a request head.
 */
package com.dorvinia.lizhifm.voicebusiness.voice.models.podcastrequest;

import com.dorvinia.lizhifm.itnet.RequestHeaders;
import com.dorvinia.lizhifm.network.scene.clientpackets.BaseClientPacket;
import com.dorvinia.lizhifm.protocol.LZRadioOptionsPtlbuf;

public class WeMediaAdRequest extends BaseClientPacket {
    public int adType;
    public int position;
    public long radioId;

    public WeMediaAdRequest() {
    }

    @Override
    public byte[] write() {
        LZRadioOptionsPtlbuf.RequestWeMediaAd.Builder builder = LZRadioOptionsPtlbuf.RequestWeMediaAd.newBuilder();
        // The bounds differ: radioId 0 and position 0 are sent, adType 0 is not, and negative
        // values leave a field unset.
        if (radioId >= 0L) builder.setRadioId(radioId);
        if (adType > 0) builder.setAdType(adType);
        if (position >= 0) builder.setPosition(position);
        builder.setHead(RequestHeaders.buildHead());
        return builder.build().toByteArray();
    }
}
