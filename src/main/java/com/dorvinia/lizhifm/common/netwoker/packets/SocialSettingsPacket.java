/*
 * Sends an update of the personal social settings as one integer in a
 * RequestUpdatePersonalSocialSettings message plus the common head; write() builds the message
 * fresh on every call and returns its bytes, with settings 0 when never assigned.
 */
package com.dorvinia.lizhifm.common.netwoker.packets;

import com.dorvinia.lizhifm.itnet.RequestHeaders;
import com.dorvinia.lizhifm.network.scene.clientpackets.BaseClientPacket;
import com.dorvinia.lizhifm.protocol.LZSNSBusinessPtlbuf;

public class SocialSettingsPacket extends BaseClientPacket {
    public int settings;
    @Override
    public byte[] write() {
        LZSNSBusinessPtlbuf.RequestUpdatePersonalSocialSettings.Builder builder = LZSNSBusinessPtlbuf.RequestUpdatePersonalSocialSettings.newBuilder();
        builder.setSettings(settings);
        builder.setHead(RequestHeaders.buildHead());
        LZSNSBusinessPtlbuf.RequestUpdatePersonalSocialSettings pb = builder.build();
        return pb.toByteArray();
    }
}
