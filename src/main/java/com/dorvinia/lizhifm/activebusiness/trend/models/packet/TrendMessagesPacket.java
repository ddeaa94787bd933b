/*
 * Serializes a trend-messages request with page size and index, lastId, count and direction, plus
 * a header.
 */
package com.dorvinia.lizhifm.activebusiness.trend.models.packet;

import com.dorvinia.lizhifm.itnet.RequestHeaders;
import com.dorvinia.lizhifm.network.scene.clientpackets.BaseClientPacket;
import com.dorvinia.lizhifm.protocol.LZCommonBusinessPtlbuf;

public class TrendMessagesPacket extends BaseClientPacket {
	public int pageSize;
	public int pageIndex;
	public long lastId;
	public int count;
	public int direction;

	/**
	 * All five values are copied as they are, with no range checks, so out-of-range or unassigned
	 * (0) values go into the message unchanged.
	 */
	@Override
	public byte[] write() {
		LZCommonBusinessPtlbuf.RequestTrendMessages.Builder builder = LZCommonBusinessPtlbuf.RequestTrendMessages.newBuilder();
		builder.setPageSize(pageSize);
		builder.setPageIndex(pageIndex);
		builder.setLastId(lastId);
		builder.setCount(count);
		builder.setDirection(direction);
		builder.setHead(RequestHeaders.buildHead());
		return builder.build().toByteArray();
	}
}
