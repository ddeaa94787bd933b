/*
 * Serializes a delete-trend protobuf request that carries trendId plus a header, which
 * RequestHeaders.buildHead() builds again on each write call.
 */
package com.dorvinia.lizhifm.activebusiness.trend.models.packet;

import com.dorvinia.lizhifm.itnet.RequestHeaders;
import com.dorvinia.lizhifm.network.scene.clientpackets.BaseClientPacket;
import com.dorvinia.lizhifm.protocol.LZCommonBusinessPtlbuf;

/**
 * desc: 删除动态
 */
public class DeleteTrendPacket extends BaseClientPacket {
	public long trendId;
	public boolean flag;

	/**
	 * Only trendId and the header go into the message, so a trendId left unassigned is sent as 0.
	 */
	@Override
	public byte[] write() {
		LZCommonBusinessPtlbuf.RequestDeleteTrend.Builder builder = LZCommonBusinessPtlbuf.RequestDeleteTrend.newBuilder();
		builder.setTrendId(trendId);
		builder.setHead(RequestHeaders.buildHead());
		return builder.build().toByteArray();
	}
}
