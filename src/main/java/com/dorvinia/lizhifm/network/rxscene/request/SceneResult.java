/*
 * Holds the outcome of one scene, namely the error type, code, message and the scene itself. It
 * decides success and pulls the protobuf response from the scene's req/resp.
 */
package com.dorvinia.lizhifm.network.rxscene.request;

import com.google.protobuf.GeneratedMessageLite;
import com.dorvinia.lizhifm.network.basecore.NetScene;

/**
 *  订阅结果
 */
@Deprecated
public class SceneResult<T extends GeneratedMessageLite> {

    public int type;

    public int code;

    public String message;

    public NetScene<T> scene;

    public SceneResult(int type, int code, String message, NetScene<T> scene) {
        this.type = type;
        this.code = code;
        this.message = message;
        this.scene = scene;
    }

    /**
     * 判断scene是否有成功
     */
    public boolean isSuccess() {
        // For example, type 4 with code 0 is a success, while type 0 with code 246 or type 1 with
        // code 0 is a failure.
        return (type == 0 || type == 4) && code < 246;
    }

    /**
     * 获取结果
     * @return 结果
     */
    public T getResponse() {
        // The response is built from the scene's req/resp on each call.
        return scene.getReqResp().buildResponse().response;
    }
}
