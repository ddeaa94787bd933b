/*
 * Builds a RequestGroupInfo message, choosing either a numeric group id or an external id string
 * for its single groupExId field.
 */
package com.dorvinia.lizhifm.voicebusiness.voice.models.podcastrequest;

import com.dorvinia.lizhifm.itnet.RequestHeaders;
import com.dorvinia.lizhifm.network.scene.clientpackets.BaseClientPacket;
import com.dorvinia.lizhifm.protocol.LZRadioOptionsPtlbuf;

public class RadioGroupInfoRequest extends BaseClientPacket {


    public long groupId;
    public int groupType;
    public String groupExId;

    @Override
    public byte[] write() {
        LZRadioOptionsPtlbuf.RequestGroupInfo.Builder builder = LZRadioOptionsPtlbuf.RequestGroupInfo.newBuilder();
        // groupId defaults to 0, so this branch runs unless the caller sets a negative id. For 42
        // the field becomes "42@id", and the groupExId branch below is then skipped.
        if (groupId >= 0) {
            builder.setGroupExId(groupId +  "@id");
        }
        if (groupType >= 0) {
            // groupType is carried in the message's timeStamp field.
            builder.setTimeStamp(groupType);
        }
        // 未按 id 设置时才使用外部 id
        if (groupExId != null && !builder.hasGroupExId()) {
            builder.setGroupExId(groupExId + "@fm");
        }
        builder.setHead(RequestHeaders.buildHead());
        return builder.build().toByteArray();
    }
}
