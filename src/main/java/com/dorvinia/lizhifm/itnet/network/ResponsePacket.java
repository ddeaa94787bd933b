package com.dorvinia.lizhifm.itnet.network;

/**
 * Base of the response packets; each parses its own protobuf body.
 */
public abstract class ResponsePacket implements NetResponse {
}
