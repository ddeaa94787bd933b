package com.dorvinia.lizhifm.itnet.network;

/**
 * A response that parses the body received from the server. Returns the server's rcode, or -1 when
 * the body does not parse.
 */
public interface NetResponse {
    int parseResponse(byte[] buf);
}
