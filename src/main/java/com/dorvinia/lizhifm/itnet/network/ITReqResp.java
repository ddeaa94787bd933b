package com.dorvinia.lizhifm.itnet.network;

/**
 * One request/response pair of a scene: the op code it is sent with and the packets that encode
 * the request and parse the response.
 */
public interface ITReqResp {
    ITRequest getRequest();

    NetResponse getResponse();

    int getOP();

    String getUri();

    /**
     * 0 marks a request that needs auth.
     */
    int reqRespFlag();

    long getSceneId();

    int getSeq();

    void setSeq(int seq);

    void setRetryCount(int count);

    int getRetryCount();
}
