/*
 * Serializes a trend message request with msgType, raw ByteString content, an optional target
 * string and a header.
 */
package com.dorvinia.lizhifm.activebusiness.trend.models.packet;

import com.google.protobuf.ByteString;
import com.dorvinia.lizhifm.itnet.RequestHeaders;
import com.dorvinia.lizhifm.network.scene.clientpackets.BaseClientPacket;
import com.dorvinia.lizhifm.protocol.LZCommonBusinessPtlbuf;

public class SendTrendMsgPacket extends BaseClientPacket {
	public int msgType;
	public ByteString content;
	public long trendId;

	@Override
	public byte[] write() {
		LZCommonBusinessPtlbuf.RequestSendTrendMsg.Builder builder = LZCommonBusinessPtlbuf.RequestSendTrendMsg.newBuilder();
		builder.setMsgType(msgType);
		// Protobuf builder setters throw NullPointerException on null, so content must be assigned
		// before write is called.
		builder.setContent(content);
		// A trendId of 77 becomes the target "77@trend"; the suffix differs from the "@trendId"
		// used by the like-trend packet.
		if (trendId > 0)
			builder.setTarget("" + trendId + "@trend");
		builder.setHead(RequestHeaders.buildHead());
		return builder.build().toByteArray();
	}
}
