/*
 * Serializes a timeline request carrying the timeline type, limit, page count, timestamp, an
 * optional cursor and a header.
 */
package com.dorvinia.lizhifm.activebusiness.trend.models.packet;

import com.dorvinia.lizhifm.itnet.RequestHeaders;
import com.dorvinia.lizhifm.network.scene.clientpackets.BaseClientPacket;
import com.dorvinia.lizhifm.protocol.LZCommonBusinessPtlbuf;

public class TrendTimelinePacket extends BaseClientPacket {
	public int timelineType;
	public String cursor;
	public int limit;
	public int pageCount;
	public long timestamp;

	@Override
	public byte[] write() {
		LZCommonBusinessPtlbuf.RequestTrendTimeline.Builder builder = LZCommonBusinessPtlbuf.RequestTrendTimeline.newBuilder();
		builder.setLimit(limit);
		builder.setPageCount(pageCount);
		builder.setTimestamp(timestamp);
		// Setting the header before timelineType makes no difference to the bytes, because
		// protobuf serializes fields by field number, not by call order.
		builder.setHead(RequestHeaders.buildHead());
		builder.setTimelineType(timelineType);
		// Only a null cursor is skipped; an empty string is still set.
		if (cursor != null)
			builder.setCursor(cursor);
		
		return builder.build().toByteArray();
	}
}
