package com.dorvinia.lizhifm.rds.Network;

/**
 * How a post went: the HTTP code, or -1 when it did not reach the server, and the reason.
 */
public class RDSNetworkResult {
    public int resultCode;
    public String msg;

    public RDSNetworkResult(int resultCode, String msg) {
        this.resultCode = resultCode;
        this.msg = msg;
    }

    public boolean isSuccess() {
        return resultCode / 100 == 2;
    }
}
