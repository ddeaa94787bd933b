/*
 * Serializes a share report: userId and type are always written, while title, url and comment are
 * each added only when StringUtils2.isBlankOrNull returns false for them, and the common head is
 * attached before building.
 */
package com.dorvinia.lizhifm.common.netwoker.packets;

import com.dorvinia.lizhifm.itnet.RequestHeaders;
import com.dorvinia.lizhifm.network.scene.clientpackets.BaseClientPacket;
import com.dorvinia.lizhifm.protocol.LZSocialSendMsgPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.StringUtils2;

/**
 * 上报分享的数据
 */
public class ShareReportPacket extends BaseClientPacket {
    public int type;
    public String url;
    public String title;
    public long userId;
    public String comment;
    @Override
    public byte[] write() {
        LZSocialSendMsgPtlbuf.RequestShareReport.Builder builder = LZSocialSendMsgPtlbuf.RequestShareReport.newBuilder();
        builder.setUserId(userId);
        // For example, a report with only url set carries userId, type, url and the head.
        if (! StringUtils2.isBlankOrNull(title)) {
            builder.setTitle(title);
        }
        builder.setType(type);
        if (! StringUtils2.isBlankOrNull(url)) {
            builder.setUrl(url);
        }
        if (! StringUtils2.isBlankOrNull(comment)) {
            builder.setComment(comment);
        }
        builder.setHead(RequestHeaders.buildHead());
        return builder.build().toByteArray();
    }


}
