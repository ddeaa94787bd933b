/*
 * Serializes a remove-comment protobuf request holding commentId and a header that is built on
 * each write.
 */
package com.dorvinia.lizhifm.activebusiness.trend.models.packet;

import com.dorvinia.lizhifm.itnet.RequestHeaders;
import com.dorvinia.lizhifm.network.scene.clientpackets.BaseClientPacket;
import com.dorvinia.lizhifm.protocol.LZCommonBusinessPtlbuf;

public class RemoveTrendCommentPacket extends BaseClientPacket {
	public long commentId;

	/**
	 * commentId is sent unconditionally, so a field left unassigned goes out as 0.
	 */
	@Override
	public byte[] write() {
		LZCommonBusinessPtlbuf.RequestRemoveTrendComment.Builder builder = LZCommonBusinessPtlbuf.RequestRemoveTrendComment.newBuilder();
		builder.setCommentId(commentId);
		builder.setHead(RequestHeaders.buildHead());
		return builder.build().toByteArray();
	}
}
