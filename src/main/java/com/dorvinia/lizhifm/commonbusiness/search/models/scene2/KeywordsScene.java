/*
 * Pairs KeywordsRequest with the scene3 KeywordsScene parser under the fixed operation code 60.
 * Both objects are created once in the constructor and returned unchanged by the create hooks.
 */
package com.dorvinia.lizhifm.commonbusiness.search.models.scene2;

import com.dorvinia.lizhifm.commonbusiness.search.models.request.KeywordsRequest;
import com.dorvinia.lizhifm.network.basecore.SceneReqResp;
import com.dorvinia.lizhifm.network.scene.clientpackets.BaseClientPacket;
import com.dorvinia.lizhifm.network.scene.login.ProtoScene;

public class KeywordsScene extends SceneReqResp {

    private KeywordsRequest request;
    /**
     * Fully qualified because the scene3 parser has the same simple name as this class.
     */
    private com.dorvinia.lizhifm.commonbusiness.search.models.scene3.KeywordsScene response;

    public KeywordsScene() {
        this.request = new KeywordsRequest();
        this.response = new com.dorvinia.lizhifm.commonbusiness.search.models.scene3.KeywordsScene();
    }

    @Override
    public int getOP() {
        // Fixed code, not looked up through ServiceLocator.
        return 60;
    }

    @Override
    public String getUri() {
        return null;
    }

    @Override
    protected BaseClientPacket createRequestPacket() {
        return this.request;
    }

    @Override
    protected ProtoScene createResponseParser() {
        return this.response;
    }

    @Override
    public int reqRespFlag() {
        return 1;
    }
}
