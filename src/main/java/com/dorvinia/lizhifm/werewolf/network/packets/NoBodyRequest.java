/*
 * Packet whose write always returns a zero-length byte array, the same output as EmptyRequest.
 */
package com.dorvinia.lizhifm.werewolf.network.packets;

import com.dorvinia.lizhifm.network.scene.clientpackets.BaseClientPacket;

public class NoBodyRequest extends BaseClientPacket {
    @Override
    public byte[] write() {
        return new byte[0];
    }
}
