/*
 * Packs a result-parse request whose two payload fields are both optional: content becomes the
 * exId field and data the rawData bytes.
 */
package com.dorvinia.lizhifm.common.netwoker.packets;

import com.google.protobuf.ByteString;
import com.dorvinia.lizhifm.itnet.RequestHeaders;
import com.dorvinia.lizhifm.network.scene.clientpackets.BaseClientPacket;
import com.dorvinia.lizhifm.protocol.LZCommonPartPtlbuf;

/*
 *
 *  对请求结果进行解析
 * */


public class ResultParsePacket extends BaseClientPacket {

    public ByteString data;
    public String content;

    @Override
    public byte[] write() {
        LZCommonPartPtlbuf.RequestResultParse.RequestResultParseBuilder  builder = LZCommonPartPtlbuf.RequestResultParse.newBuilder();
        // Each null check leaves its field unset, so a packet with neither value still serializes
        // with only the head.
        if (content != null){
            builder.setExId(content);
        }
        if (data != null){
            builder.setRawData(data);
        }
        builder.setHead(RequestHeaders.buildHead());
        LZCommonPartPtlbuf.RequestResultParse pb = builder.build();
        return pb.toByteArray();
    }
}
