/*
 * Serializes a paged share-list request for one trend using trendId, lastId and pageSize, plus a
 * header.
 */
package com.dorvinia.lizhifm.activebusiness.trend.models.packet;

import com.dorvinia.lizhifm.itnet.RequestHeaders;
import com.dorvinia.lizhifm.network.scene.clientpackets.BaseClientPacket;
import com.dorvinia.lizhifm.protocol.LZCommonBusinessPtlbuf;

public class TrendShareListPacket extends BaseClientPacket {
	public long trendId, lastId;
	public int pageSize;

	/**
	 * Has the same fields as the like-users packet, and each value is written even when it is left
	 * at its default of 0.
	 */
	@Override
	public byte[] write() {
		LZCommonBusinessPtlbuf.RequestTrendShareList.Builder builder = LZCommonBusinessPtlbuf.RequestTrendShareList.newBuilder();
		builder.setTrendId(trendId);
		builder.setPageSize(pageSize);
		builder.setLastId(lastId);
		builder.setHead(RequestHeaders.buildHead());
		return builder.build().toByteArray();
	}
}
