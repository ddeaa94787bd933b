package com.dorvinia.lizhifm.itnet.network;

/**
 * The response type as some scenes name it in getResponse; every ResponsePacket is one.
 */
public interface ServerPacket extends ITResponse {
}
