/*
 * Serializes a request for one page of a voice module list, selected by moduleType and continued
 * by cursor.
 */
package com.dorvinia.lizhifm.voicebusiness.main.model.request.podcast;

import android.text.TextUtils;

import com.dorvinia.lizhifm.itnet.RequestHeaders;
import com.dorvinia.lizhifm.network.scene.clientpackets.BaseClientPacket;
import com.dorvinia.lizhifm.protocol.LZPodcastBusinessPtlbuf.RequestVoiceModuleList;

public class VoiceModuleListRequest extends BaseClientPacket {
    public String moduleType;
    public String cursor;

    @Override
    public byte[] write() {
        RequestVoiceModuleList.Builder builder = RequestVoiceModuleList.newBuilder();
        builder.setHead(RequestHeaders.buildHead());
        // Both strings are optional. TextUtils.isEmpty skips either one when it is null or "",
        // which also keeps null away from the generated setters.
        if (!TextUtils.isEmpty(moduleType)) {
            builder.setModuleType(moduleType);
        }
        if (!TextUtils.isEmpty(cursor)) {
            builder.setCursor(cursor);
        }
        return builder.build().toByteArray();
    }
}
