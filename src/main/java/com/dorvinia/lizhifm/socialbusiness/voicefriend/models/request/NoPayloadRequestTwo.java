/*
 * Has no payload, so write returns a new empty byte array every time.
 */
package com.dorvinia.lizhifm.socialbusiness.voicefriend.models.request;

import com.dorvinia.lizhifm.network.scene.clientpackets.BaseClientPacket;

public class NoPayloadRequestTwo extends BaseClientPacket {
    @Override
    public byte[] write() {
        return new byte[0];
    }
}
