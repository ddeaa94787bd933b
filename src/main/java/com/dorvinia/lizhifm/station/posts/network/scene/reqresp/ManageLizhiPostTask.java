/*
 * Binds op code 5679 to a request packet and a response scene, both created once in the
 * constructor. The factory methods hand back those same objects, so every build on one task reuses
 * the same two instances.
 */
package com.dorvinia.lizhifm.station.posts.network.scene.reqresp;

import com.dorvinia.lizhifm.network.basecore.SceneReqResp;
import com.dorvinia.lizhifm.network.scene.clientpackets.BaseClientPacket;
import com.dorvinia.lizhifm.network.scene.login.ProtoScene;
import com.dorvinia.lizhifm.station.posts.network.scene.clientpackets.ManageLizhiPostRequest;
import com.dorvinia.lizhifm.station.posts.scene.ManageLizhiPostScene;

public class ManageLizhiPostTask extends SceneReqResp {

    private ManageLizhiPostRequest request;
    private ManageLizhiPostScene result;

    public ManageLizhiPostTask() {
        request = new ManageLizhiPostRequest();
        result = new ManageLizhiPostScene();
    }

    @Override
    public int getOP() {
        // Scenes report this value through getCmdId.
        return 5679;
    }

    @Override
    public String getUri() {
        // No URI is supplied; the op code alone identifies the call.
        return null;
    }

    @Override
    protected BaseClientPacket createRequestPacket() {
        return request;
    }

    @Override
    protected ProtoScene createResponseParser() {
        return result;
    }

    @Override
    public int reqRespFlag() {
        return 0;
    }
}
