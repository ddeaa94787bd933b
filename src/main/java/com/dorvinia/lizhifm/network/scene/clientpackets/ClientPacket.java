package com.dorvinia.lizhifm.network.scene.clientpackets;

/**
 * Request packet of the scenes that build their head with RequestHeaders.
 */
public abstract class ClientPacket extends BaseClientPacket {
}
