/*
 * Scene variant that takes its request at construction and, in send, marks itself sent and passes
 * a response buffer straight to the subclass's parser.
 */
package com.dorvinia.lizhifm.network.basecore;

import com.dorvinia.lizhifm.network.scene.login.ProtoScene;

@Deprecated
public abstract class ProtoNetScene extends NetScene {

    protected boolean sent;

    public ProtoNetScene(SceneReqResp resp) {
        setReqResp(resp);
    }

    public boolean isSent() {
        return sent;
    }

    protected abstract ProtoScene<?> getSceneSender();

    public void send(byte[] buf) {
        sent = true;
        getSceneSender().parseResponse(buf);
    }

}
