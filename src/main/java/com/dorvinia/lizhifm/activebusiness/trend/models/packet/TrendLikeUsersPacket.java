/*
 * Serializes a request for one page of a trend's liking users, built from trendId, pageSize and
 * lastId.
 */
package com.dorvinia.lizhifm.activebusiness.trend.models.packet;

import com.dorvinia.lizhifm.itnet.RequestHeaders;
import com.dorvinia.lizhifm.network.scene.clientpackets.BaseClientPacket;
import com.dorvinia.lizhifm.protocol.LZCommonBusinessPtlbuf;

public class TrendLikeUsersPacket extends BaseClientPacket {
	/**
	 * trendId and lastId share one declaration. Both default to 0 and are always written, as is
	 * pageSize.
	 */
	public long trendId, lastId;
	public int pageSize;

	@Override
	public byte[] write() {
		LZCommonBusinessPtlbuf.RequestTrendLikeUsers.Builder builder = LZCommonBusinessPtlbuf.RequestTrendLikeUsers.newBuilder();
		builder.setTrendId(trendId);
		builder.setPageSize(pageSize);
		builder.setLastId(lastId);
		builder.setHead(RequestHeaders.buildHead());
		return builder.build().toByteArray();
	}
}
