package com.dorvinia.lizhifm.itnet.network;

/**
 * Base of the request packets; each writes its own protobuf body.
 */
public abstract class RequestPacket implements ITRequest {
}
