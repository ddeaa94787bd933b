package com.dorvinia.lizhifm.itnet.network;

/**
 * Base of the request packets; each writes its own protobuf body.
 */
public abstract class RequestPacket implements ITRequest {

    /**
     * A packet with no fields of its own (ActionEngine builds one only to read the head) has the
     * empty body of an empty protobuf message.
     */
    @Override
    public byte[] write() {
        return new byte[0];
    }
}
