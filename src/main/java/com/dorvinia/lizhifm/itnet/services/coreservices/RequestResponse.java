package com.dorvinia.lizhifm.itnet.services.coreservices;

/**
 * Told when a request sent through the dispatcher gets its response or fails.
 */
public interface RequestResponse {
    void onResponse(int taskID, int cmdId, int errCode, String errMsg, IReqResp process, byte[] buffer);
}
