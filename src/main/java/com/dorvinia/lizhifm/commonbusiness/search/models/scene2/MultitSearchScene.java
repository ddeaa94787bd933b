/*
 * Connects MultitSearchRequest to the scene3 MultitSearchScene parser. Its operation code is not
 * fixed; it is read from the voice module through ServiceLocator each time it is needed.
 */
package com.dorvinia.lizhifm.commonbusiness.search.models.scene2;

import com.dorvinia.lizhifm.common.base.router.ServiceLocator;
import com.dorvinia.lizhifm.commonbusiness.search.models.request.MultitSearchRequest;
import com.dorvinia.lizhifm.network.basecore.SceneReqResp;
import com.dorvinia.lizhifm.network.scene.clientpackets.BaseClientPacket;
import com.dorvinia.lizhifm.network.scene.login.ProtoScene;

public class MultitSearchScene extends SceneReqResp {
    private MultitSearchRequest request;
    /**
     * Fully qualified because the scene3 parser's simple name is the same as this class's.
     */
    private com.dorvinia.lizhifm.commonbusiness.search.models.scene3.MultitSearchScene response;

    public MultitSearchScene() {
        request = new MultitSearchRequest();
        response = new com.dorvinia.lizhifm.commonbusiness.search.models.scene3.MultitSearchScene();
    }

    @Override
    public int getOP() {
        // This call dereferences voiceModule every time, so getOP() throws NullPointerException if
        // that module has not been assigned.
        return ServiceLocator.VoiceServices.voiceModule.getITReqRespMultitSearchOP();
    }

    @Override
    public String getUri() {
        return null;
    }

    @Override
    protected BaseClientPacket createRequestPacket() {
        return request;
    }

    @Override
    protected ProtoScene createResponseParser() {
        return response;
    }

    @Override
    public int reqRespFlag() {
        return 1;
    }
}
