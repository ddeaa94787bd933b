/*
 * Holds a live-room web or svga animation package, converted from protobuf by from, which copies
 * only the fields the message sets.
 */
package com.dorvinia.lizhifm.common.base.models.bean.live;

import com.dorvinia.lizhifm.protocol.LZModelsPtlbuf;
/**
 * 直播间网页（或 svga）动画包
 */
public class LiveWebPackage {
    public long timestamp;
    public long svgaPackageId;
    public long packageId;
    public String query;
    public String svgaKeyImages;
    public int reason;
    public long liveId;
    public boolean isSvga() {
        // True only for a positive svgaPackageId; an unset id (0) or a negative one gives false.
        return svgaPackageId > 0;
    }

    public static LiveWebPackage from(LZModelsPtlbuf.liveWebPackage src) {
        LiveWebPackage dst = new LiveWebPackage();
        if (src.hasTimestamp()) dst.timestamp = src.getTimestamp();
        if (src.hasSvgaPackageId()) dst.svgaPackageId = src.getSvgaPackageId();
        if (src.hasPackageId()) dst.packageId = src.getPackageId();
        if (src.hasQuery()) dst.query = src.getQuery();
        if (src.hasSvgaKeyImages()) dst.svgaKeyImages = src.getSvgaKeyImages();
        if (src.hasReason()) dst.reason = src.getReason();
        if (src.hasLiveId()) dst.liveId = src.getLiveId();
        return dst;
    }
}
