/*
 * Serializes a paged comment-list request, copying trendId, page index and size, lastCommentId and
 * commentType unconditionally along with a header.
 */
package com.dorvinia.lizhifm.activebusiness.trend.models.packet;

import com.dorvinia.lizhifm.itnet.RequestHeaders;
import com.dorvinia.lizhifm.network.scene.clientpackets.BaseClientPacket;
import com.dorvinia.lizhifm.protocol.LZCommonBusinessPtlbuf;

public class TrendCommentsPacket extends BaseClientPacket {
	public long trendId;
	public int pageIndex;
	public int pageSize;
	public long lastCommentId;
	public int commentType;

	@Override
	public byte[] write() {
		LZCommonBusinessPtlbuf.RequestTrendComments.Builder builder = LZCommonBusinessPtlbuf.RequestTrendComments.newBuilder();
		// No field is guarded, so any value left unassigned is written as 0; for example, an unset
		// pageSize sends 0.
		builder.setTrendId(trendId);
		builder.setPageIndex(pageIndex);
		builder.setPageSize(pageSize);
		builder.setLastCommentId(lastCommentId);
		builder.setCommentType(commentType);
		builder.setHead(RequestHeaders.buildHead());
		return builder.build().toByteArray();
	}
}
