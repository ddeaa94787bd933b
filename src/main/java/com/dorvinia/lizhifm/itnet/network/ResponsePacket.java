package com.dorvinia.lizhifm.itnet.network;

/**
 * Base of the response packets. Subclasses override parse, parseResponse or decode; parse hands on
 * to parseResponse and that to decode, which fails (-1) unless overridden.
 */
public abstract class ResponsePacket implements NetResponse, NetworkResponse, ITNetResponse, ServerPacket {

    @Override
    public int parse(byte[] buf) {
        return parseResponse(buf);
    }

    public int parseResponse(byte[] buf) {
        return decode(buf);
    }

    public int decode(byte[] buf) {
        return -1;
    }
}
