/*
 * Serializes a like-comment protobuf request. likeType and the header are always set, while
 * trendId and commentId are included only when they are positive.
 */
package com.dorvinia.lizhifm.activebusiness.trend.models.packet;

import com.dorvinia.lizhifm.itnet.RequestHeaders;
import com.dorvinia.lizhifm.network.scene.clientpackets.BaseClientPacket;
import com.dorvinia.lizhifm.protocol.LZActiveBusinessPtlbuf;

public class LikeTrendCommentPacket extends BaseClientPacket {
	public long trendId;
	public int likeType;
	public long commentId;

	@Override
	public byte[] write() {
		LZActiveBusinessPtlbuf.RequestLikeTrendComment.Builder builder = LZActiveBusinessPtlbuf.RequestLikeTrendComment.newBuilder();
		builder.setLikeType(likeType);
		// Non-positive ids stay unset in the builder: with trendId 0 and commentId 42, only
		// likeType, commentId and the header are sent.
		if (trendId > 0)
			builder.setTrendId(trendId);
		if (commentId > 0)
			builder.setCommentId(commentId);
		builder.setHead(RequestHeaders.buildHead());
		return builder.build().toByteArray();
	}
}
