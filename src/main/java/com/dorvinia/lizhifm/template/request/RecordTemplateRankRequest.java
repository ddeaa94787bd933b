/*
 * Builds a RequestRecordTemplateRank message from tag, rankType, region and templateId plus a
 * header, and returns the encoded bytes; the two string fields may be left null.
 */
package com.dorvinia.lizhifm.template.request;

import com.dorvinia.lizhifm.itnet.RequestHeaders;
import com.dorvinia.lizhifm.network.scene.clientpackets.BaseClientPacket;
import com.dorvinia.lizhifm.protocol.LZRecordBusinessPtlbuf;

public class RecordTemplateRankRequest extends BaseClientPacket {
    public String tag;
    public int rankType;
    public String region;
    public long templateId;

    @Override
    public byte[] write() {
        LZRecordBusinessPtlbuf.RequestRecordTemplateRank.Builder builder = LZRecordBusinessPtlbuf.RequestRecordTemplateRank.newBuilder();
        // tag and region each fall back to "" when null, because the protobuf setters would throw
        // on null.
        builder.setHead(RequestHeaders.buildHead()).setTag(tag == null ? "" : tag).setRankType(rankType).setRegion(region == null ? "" : region).setTemplateId(templateId);
        return builder.build().toByteArray();
    }
}
