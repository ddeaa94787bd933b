/*
 * Serializes a paged request for one user's trends from userId, pageIndex, pageSize, lastId and
 * version, plus a header.
 */
package com.dorvinia.lizhifm.activebusiness.trend.models.packet;

import com.dorvinia.lizhifm.itnet.RequestHeaders;
import com.dorvinia.lizhifm.network.scene.clientpackets.BaseClientPacket;
import com.dorvinia.lizhifm.protocol.LZCommonBusinessPtlbuf;

public class UserTrendPacket extends BaseClientPacket {
	public long userId, lastId;
	public int pageIndex;
	/**
	 * version starts at 1, while every other field here defaults to 0. It is written on each call,
	 * so reassigning it changes the request.
	 */
	public int pageSize, version = 1;

	@Override
	public byte[] write() {
		LZCommonBusinessPtlbuf.RequestUserTrend.Builder builder = LZCommonBusinessPtlbuf.RequestUserTrend.newBuilder();
		builder.setUserId(userId);
		builder.setPageIndex(pageIndex);
		builder.setPageSize(pageSize);
		builder.setLastId(lastId);
		builder.setHead(RequestHeaders.buildHead());
		builder.setVersion(version);
		return builder.build().toByteArray();
	}

}
