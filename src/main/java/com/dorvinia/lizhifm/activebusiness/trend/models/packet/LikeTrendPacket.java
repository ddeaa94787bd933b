/*
 * Serializes a like-trend protobuf request that names its target with a string built from trendId,
 * not with a numeric id field.
 */
package com.dorvinia.lizhifm.activebusiness.trend.models.packet;

import com.dorvinia.lizhifm.itnet.RequestHeaders;
import com.dorvinia.lizhifm.network.scene.clientpackets.BaseClientPacket;
import com.dorvinia.lizhifm.protocol.LZCommonBusinessPtlbuf;

public class LikeTrendPacket extends BaseClientPacket {
	public long trendId;
	public int likeType;

	@Override
	public byte[] write() {
		LZCommonBusinessPtlbuf.RequestLikeTrend.Builder builder = LZCommonBusinessPtlbuf.RequestLikeTrend.newBuilder();
		builder.setLikeType(likeType);
		// A trendId of 123 becomes the target "123@trendId". At 0 or below, no target is set.
		if (trendId > 0)
			builder.setTarget("" + trendId + "@trendId");
		builder.setHead(RequestHeaders.buildHead());
		return builder.build().toByteArray();
	}
}
