/*
 * Serializes a post-trend request. The optional text, photo list and at-user list are added only
 * when present, while sourceId, privacy, groupId and targetId are always sent.
 */
package com.dorvinia.lizhifm.activebusiness.trend.models.packet;

import com.dorvinia.lizhifm.itnet.RequestHeaders;
import com.dorvinia.lizhifm.network.scene.clientpackets.BaseClientPacket;
import com.dorvinia.lizhifm.protocol.LZCommonBusinessPtlbuf;
import com.dorvinia.lizhifm.protocol.LZModelsPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.StringUtils2;

import java.util.List;

/**
 * desc: 发动态
 */
public class SendTrendPacket extends BaseClientPacket {
	public String content;
	public List<LZModelsPtlbuf.photoReqUpload> photos;
	public List<LZModelsPtlbuf.atUser> atUsers;
	public long sourceId;
	public int privacy;
	public long groupId;
	public long targetId;
	
	@Override
	public byte[] write() {
		LZCommonBusinessPtlbuf.RequestSendTrend.Builder builder = LZCommonBusinessPtlbuf.RequestSendTrend.newBuilder();
		// Text is left unset whenever StringUtils2.isBlankOrNull returns true, which also keeps a
		// null string away from the builder, since protobuf setters reject null.
		if (!StringUtils2.isBlankOrNull(content)) {
			builder.setContent(content);
		}
		// The null check is what matters here, because protobuf addAll calls throw on a null list,
		// whereas an empty list would simply add nothing.
		if (photos != null && photos.size() > 0) {
			builder.addAllPhotos(photos);
		}
		// sourceId, privacy, groupId and targetId default to 0 and are written whether or not a
		// caller assigned them.
		builder.setSourceId(sourceId);
		if (atUsers != null && atUsers.size() > 0) {
			builder.addAllAtUsers(atUsers);
		}
		builder.setPrivacy(privacy);
		builder.setGroupId(groupId);
		builder.setTargetId(targetId);
		builder.setHead(RequestHeaders.buildHead());
		return builder.build().toByteArray();
	}
}
