/*
 * Serializes a baby-info update that carries the common head, babyGender and babyNickname.
 */
package com.dorvinia.lizhifm.voicebusiness.main.model.request.podcast;

import com.dorvinia.lizhifm.itnet.RequestHeaders;
import com.dorvinia.lizhifm.network.scene.clientpackets.BaseClientPacket;
import com.dorvinia.lizhifm.protocol.LZPodcastBusinessPtlbuf.RequestPodcastUpdateBabyInfo;

public class PodcastUpdateBabyInfoRequest extends BaseClientPacket{

    public int babyGender;
    public String babyNickname;

    @Override
    public byte[] write() {
        RequestPodcastUpdateBabyInfo.Builder builder = RequestPodcastUpdateBabyInfo.newBuilder();
        builder.setHead(RequestHeaders.buildHead());
        builder.setBabyGender(babyGender);
        // babyNickname is set with no check, so it must be non-null when write runs.
        builder.setBabyNickname(babyNickname);
        return builder.build().toByteArray();
    }
}
