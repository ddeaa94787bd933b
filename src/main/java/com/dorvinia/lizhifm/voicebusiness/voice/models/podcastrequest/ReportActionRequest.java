/*
 * Builds a RequestReportAction message from a radio id, an action type, an action source and
 * optional extra text, then serializes it.
 */
package com.dorvinia.lizhifm.voicebusiness.voice.models.podcastrequest;

import android.text.TextUtils;

import com.dorvinia.lizhifm.itnet.RequestHeaders;
import com.dorvinia.lizhifm.network.scene.clientpackets.BaseClientPacket;
import com.dorvinia.lizhifm.protocol.LZRadioOptionsPtlbuf;

public class ReportActionRequest extends BaseClientPacket {
    public long radioId;
    public int actionType;
    public int actionSource;
    public String extra;

    @Override
    public byte[] write() {
        LZRadioOptionsPtlbuf.RequestReportAction.Builder builder = LZRadioOptionsPtlbuf.RequestReportAction.newBuilder();
        // Because these checks test for non-negative values, a default of 0 is still sent, and
        // only a negative value leaves a field unset. radioId fills the programId field.
        if (radioId >= 0) {
            builder.setProgramId(radioId);
        }
        if (actionType >= 0) {
            builder.setActionType(actionType);
        }
        builder.setHead(RequestHeaders.buildHead());

        // actionSource fills the platform field, and extra, when non-empty, fills the source
        // field.
        builder.setPlatform(actionSource);
        if (!TextUtils.isEmpty(extra)) {
            builder.setSource(extra);
        }

        return builder.build().toByteArray();
    }
}
