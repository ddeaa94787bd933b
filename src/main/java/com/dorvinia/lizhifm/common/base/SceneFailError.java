/*
 * An exception for a failed network request that carries the error type, error code and message,
 * and the NetScene that ran.
 */
package com.dorvinia.lizhifm.common.base;

import com.dorvinia.lizhifm.network.basecore.NetScene;

/**
 * 网络请求失败，带上结束时的错误类型、错误码与请求本身
 */
public class SceneFailError extends Exception {
    public int errType;
    public int errCode;
    public String errMsg;
    public NetScene scene;

    /**
     * Only errMsg is set here, so errType and errCode stay 0 and scene stays null.
     */
    public SceneFailError(String message) {
        super(message);
        this.errMsg = message;
    }

    public SceneFailError(int errType, int errCode, String errMsg, NetScene scene) {
        // The message joins all three values, so errType 3, errCode -1 and errMsg "timeout" give
        // "errType=3 errCode=-1 errMsg=timeout".
        super("errType=" + errType + " errCode=" + errCode + " errMsg=" + errMsg);
        this.errType = errType;
        this.errCode = errCode;
        this.errMsg = errMsg;
        this.scene = scene;
    }
}
