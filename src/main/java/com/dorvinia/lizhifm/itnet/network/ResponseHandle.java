package com.dorvinia.lizhifm.itnet.network;

/**
 * Called on the main thread when the task of a request/response pair ends.
 */
public interface ResponseHandle {
    void onResponse(int taskId, int errType, int errCode, String errMsg, ITReqResp reqResp);
}
