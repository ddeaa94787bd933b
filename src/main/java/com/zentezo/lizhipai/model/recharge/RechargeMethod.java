package com.zentezo.lizhipai.model.recharge;

/**
 * How the wallet is recharged, as the server last said (kept as JSON in the prefs): type 1 opens
 * the SDK recharge page, any other the H5 page at h5Url; performanceId is the recharge
 * classification the next query sends. A new one (nothing stored yet) has type 0 and no URL.
 */
public class RechargeMethod {
    private int type;
    private String h5Url;
    private String performanceId;

    public RechargeMethod() {
    }

    /** The server gives the classification as a number; the recharge query sends it as text. */
    public RechargeMethod(int type, String h5Url, long performanceId) {
        this.type = type;
        this.h5Url = h5Url;
        this.performanceId = String.valueOf(performanceId);
    }

    public int getType() {
        return type;
    }

    public String getH5Url() {
        return h5Url;
    }

    public String getPerformanceId() {
        return performanceId;
    }
}
