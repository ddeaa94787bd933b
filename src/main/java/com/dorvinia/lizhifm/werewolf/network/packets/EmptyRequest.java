/*
 * Request packet with no payload: write always returns a zero-length byte array.
 */
package com.dorvinia.lizhifm.werewolf.network.packets;

import com.dorvinia.lizhifm.network.scene.clientpackets.BaseClientPacket;

public class EmptyRequest extends BaseClientPacket {
    @Override public byte[] write() {
        return new byte[0];
    }
}
