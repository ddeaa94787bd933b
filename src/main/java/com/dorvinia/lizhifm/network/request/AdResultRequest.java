/*
 * Packs the outcome of an ad request into a RequestAdResultData message. write() copies the
 * non-null strings, always sets the numeric and boolean fields plus a new head, and serializes
 * through buildChecked().
 */
package com.dorvinia.lizhifm.network.request;

import com.dorvinia.lizhifm.itnet.RequestHeaders;
import com.dorvinia.lizhifm.network.scene.clientpackets.BaseClientPacket;
import com.dorvinia.lizhifm.protocol.LZAdPtlbuf;

import java.util.List;

/**
 * 广告返回信息
 */

public class AdResultRequest extends BaseClientPacket {

    public String adId;
    public String requestId;
    public int resultCode;
    public String message;
    public boolean success;
    public int count;
    public String extra;
    public List<String> adUrls;

    @Override
    public byte[] write() {
        LZAdPtlbuf.RequestAdResultData.RequestAdResultBuilder builder = LZAdPtlbuf.RequestAdResultData.newBuilder();
        if (adId != null) {
            builder.setAdid(adId);
        }
        if (requestId != null) {
            builder.setSubAdid(requestId);
        }
        // resultCode goes into ver, success into isLast, message into extStr, count into scode and
        // extra into resultDesc. The primitives are written even when they are zero or false.
        builder.setVer(resultCode);
        // A null or empty URL list adds nothing to backResp.
        if (adUrls != null && adUrls.size() > 0) {
            builder.addAllBackResp(adUrls);
        }
        builder.setIsLast(success);
        if (message != null) {
            builder.setExtStr(message);
        }
        builder.setScode(count);
        if (extra != null) {
            builder.setResultDesc(extra);
        }
        builder.setHead(RequestHeaders.buildHead());

        return builder.buildChecked().toByteArray();
    }


}
