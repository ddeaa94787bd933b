/*
 * Generic base for scenes whose request object also hands out its decoded reply through
 * IBaseLiveResponse. A subclass supplies that object via createScene; the constructor registers
 * it, then builds and caches the request packet. getSceneType dispatches it with this object as
 * handler, and onResponse only forwards the result to endCallback, leaving callers to fetch data
 * via getResponseData2.
 */
package com.dorvinia.lizhifm.commonbusiness.base.models.network.sence;

import com.dorvinia.lizhifm.itnet.network.ITReqResp;
import com.dorvinia.lizhifm.itnet.network.ResponseHandle;
import com.dorvinia.lizhifm.network.basecore.NetScene;
import com.dorvinia.lizhifm.network.basecore.SceneReqResp;
import com.dorvinia.lizhifm.network.scene.clientpackets.BaseClientPacket;

public abstract class BaseLiveScene<T extends SceneReqResp & IBaseLiveResponse> extends NetScene implements ResponseHandle {

    private T scene;
    private BaseClientPacket request;

    public BaseLiveScene() {
        // createScene runs inside this constructor, before any subclass field initializers, so an
        // override cannot rely on the subclass's own fields. setScene must precede getRequest,
        // which reads scene to build the packet.
        T scene = createScene();
        setScene(scene);
        setReqResp(scene);
        request = getRequest();
    }

    protected abstract T createScene();

    @Override
    public T getReqResp() {
        return scene;
    }

    public void setScene(T scene) {
        this.scene = scene;
    }

    @Override
    public void onResponse(int netId, int errType, int errCode, String errMsg, ITReqResp scenebase) {
        endCallback.end(errType, errCode, errMsg, this);
    }

    @Override
    public int getSceneType() {
        return dispatch(scene, this);
    }

    @Override
    public int getCmdId() {
        return scene.getOP();
    }

    public <R> R getResponseData2() {
        // The cast is unchecked: R is whatever the caller assigns to, so a mismatched type fails
        // at that assignment; the value may also be null.
        return (R) ((IBaseLiveResponse) scene).getResponseData();
    }

    // Built once from the scene and cached afterwards
    @SuppressWarnings("unchecked")
    public <Request extends BaseClientPacket> Request getRequest() {
        return (Request) (this.request != null ? this.request : (this.request = scene.buildRequest()));
    }
}
