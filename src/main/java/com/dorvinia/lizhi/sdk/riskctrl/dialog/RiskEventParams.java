/*
 * Holds the fields of one risk-control report and turns them into JSON. Each setter stores one
 * value and returns this so calls can be chained. toJson serializes all six fields with a new Gson
 * through NBSGsonInstrumentation. RiskVerifier fills it in during a verification and posts the
 * JSON.
 */
package com.dorvinia.lizhi.sdk.riskctrl.dialog;

import com.google.gson.Gson;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

/**
 * 风控埋点信息
 */
@NBSInstrumented
public class RiskEventParams {
    private int type;
    private int resultCode;
    private String errorMessage;
    private long verifyToken;
    private int errorCode;
    private String riskInfo;

    /**
     * @param type  事件类型
     * @return this
     */
    public RiskEventParams setType(int type) {
        this.type=type;
        return this;
    }
    /** token
     * @param token
     * @return this
     */
    public RiskEventParams setVerifyToken(long token) {
        this.verifyToken=token;
        return this;
    }
    /**
     * @param resultCode  result code
     */
    public RiskEventParams setResultCode(int resultCode) {
        this.resultCode=resultCode;
        return this;
    }
    /**
     * @param errorCode error code
     */
    public RiskEventParams setErrorCode(int errorCode) {
        this.errorCode = errorCode;
        return this;
    }
    /**
     * @param riskInfo 风控结果信息
     */
    public RiskEventParams setRiskInfo(String riskInfo) {
        this.riskInfo = riskInfo;
        return this;
    }
    /**
     * @param errorMessage message
     */
    public RiskEventParams setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
        return this;
    }

    /**
     * By default Gson leaves out null string fields, so an unset riskInfo or errorMessage is
     * absent from the JSON, while unset numbers appear as 0.
     */
    public String toJson() {
        // result to String
        Gson gson = new Gson();
        return !(gson instanceof Gson) ? gson.toJson(this)
                : NBSGsonInstrumentation.toJson(gson, this);
    }
}
