/*
 * Base request/response pair for scenes. getRequest and getResponse build a new packet and a new
 * parser from the subclass factories on each call. The object also keeps a lazily created scene
 * id, a sequence number and a retry count for the network layer.
 */
package com.dorvinia.lizhifm.network.basecore;

import com.google.protobuf.GeneratedMessageLite;
import com.dorvinia.lizhifm.itnet.network.ITReqResp;
import com.dorvinia.lizhifm.itnet.network.ITRequest;
import com.dorvinia.lizhifm.itnet.network.NetResponse;
import com.dorvinia.lizhifm.network.scene.clientpackets.BaseClientPacket;
import com.dorvinia.lizhifm.network.scene.login.ProtoScene;

@Deprecated
public abstract class SceneReqResp<T extends GeneratedMessageLite>
        implements ITReqResp {

    private long sceneId;

    @Override
    public ITRequest getRequest() {
        // Each call creates a new packet through createRequestPacket; SceneTaskWrapper.req2Buf
        // calls this once per encode.
        return this.buildRequest();
    }

    @Override
    public NetResponse getResponse() {
        return this.buildResponse();
    }

    public BaseClientPacket buildRequest() {
        return createRequestPacket();
    }

    public ProtoScene<T> buildResponse() {
        return createResponseParser();
    }

    @Override
    public int reqRespFlag() {
        return 1; // 0 would mark the request as needing auth
    }

    @Override
    public long getSceneId() {
        // 0 means the id is unset; the first call fixes it from System.nanoTime() and later calls
        // return that same value.
        if (sceneId == 0) {
            sceneId = System.nanoTime();
        }

        return sceneId;
    }

    private int seq;

    @Override
    public int getSeq() {
        return seq;
    }

    @Override
    public void setSeq(int seq) {
        this.seq = seq;
    }

    protected abstract BaseClientPacket createRequestPacket();
    protected abstract ProtoScene<T> createResponseParser();

    private int retryCount;

    @Override
    public void setRetryCount(int count) {
        retryCount = count;
    }

    @Override
    public int getRetryCount() {
        return retryCount;
    }
}
