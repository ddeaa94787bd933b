/*
 * Serializes a sync request that pairs syncId with an optional list of trend ids and a header.
 */
package com.dorvinia.lizhifm.activebusiness.trend.models.packet;

import com.dorvinia.lizhifm.itnet.RequestHeaders;
import com.dorvinia.lizhifm.network.scene.clientpackets.BaseClientPacket;
import com.dorvinia.lizhifm.protocol.LZCommonBusinessPtlbuf;

import java.util.List;

public class SyncTrendsPacket extends BaseClientPacket {
	public long syncId;
	public List<Long> trendIds;

	@Override
	public byte[] write() {
		LZCommonBusinessPtlbuf.RequestSyncTrends.Builder builder = LZCommonBusinessPtlbuf.RequestSyncTrends.newBuilder();
		// A null or empty trendIds list sends no ids; a list of 3 ids adds all 3 in list order.
		if (trendIds != null && trendIds.size() > 0)
			builder.addAllTrendIds(trendIds);
		builder.setSyncId(syncId);
		builder.setHead(RequestHeaders.buildHead());
		return builder.build().toByteArray();
	}
}
