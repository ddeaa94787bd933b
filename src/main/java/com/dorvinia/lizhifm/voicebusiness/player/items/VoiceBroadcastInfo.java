/*
 * Plain holder for a voice broadcast, filled from the protobuf voiceBroadcast message by
 * fromProto.
 */
package com.dorvinia.lizhifm.voicebusiness.player.items;

import com.dorvinia.lizhifm.protocol.LZModelsPtlbuf;

public class VoiceBroadcastInfo {
    public long broadcastId;
    public String icon;
    public String text;
    public float alpha;
    /**
     * The background colour is held as a long, not an int.
     */
    public long bgColor;
    public int displayDuration;
    public String action;
    public String reportJson;

    /**
     * Copies each field only when the proto reports it present, and absent ones keep Java
     * defaults, so a proto carrying only text yields icon null, alpha 0f, bgColor 0L,
     * displayDuration 0 and action null.
     */
    public static VoiceBroadcastInfo fromProto(LZModelsPtlbuf.voiceBroadcast proto) {
        VoiceBroadcastInfo byType = new VoiceBroadcastInfo();
        if (proto.hasBroadcastId()) {
            byType.broadcastId = proto.getBroadcastId();
        }
        if (proto.hasIcon()) {
            byType.icon = proto.getIcon();
        }
        if (proto.hasText()) {
            byType.text = proto.getText();
        }
        if (proto.hasAlpha()) {
            byType.alpha = proto.getAlpha();
        }
        if (proto.hasBgColor()) {
            byType.bgColor = proto.getBgColor();
        }
        // The proto accessor spells it DisPlayDuration, and the value lands in displayDuration.
        if (proto.hasDisPlayDuration()) {
            byType.displayDuration = proto.getDisPlayDuration();
        }
        if (proto.hasAction()) {
            byType.action = proto.getAction();
        }
        if (proto.hasReportJson()) {
            byType.reportJson = proto.getReportJson();
        }
        return byType;
    }
}
