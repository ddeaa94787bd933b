/*
 * Ties ComplexSearchRequest to its scene3 response parser under the fixed operation code 5136 for
 * the SceneReqResp request/response flow. The constructor creates one request and one parser. The
 * create hooks return those same objects on every call, so whatever is set on them lasts as long
 * as the scene.
 */
package com.dorvinia.lizhifm.commonbusiness.search.models.scene2;

import com.dorvinia.lizhifm.commonbusiness.search.models.request.ComplexSearchRequest;
import com.dorvinia.lizhifm.network.basecore.SceneReqResp;
import com.dorvinia.lizhifm.network.scene.clientpackets.BaseClientPacket;
import com.dorvinia.lizhifm.network.scene.login.ProtoScene;

public class ComplexSearchScene extends SceneReqResp {
    
    private ComplexSearchRequest request;
    /**
     * The name is fully qualified because the scene3 class shares this class's simple name, and
     * this class's own name would shadow an import.
     */
    private com.dorvinia.lizhifm.commonbusiness.search.models.scene3.ComplexSearchScene response;

    public ComplexSearchScene() {
        this.request = new ComplexSearchRequest();
        this.response = new com.dorvinia.lizhifm.commonbusiness.search.models.scene3.ComplexSearchScene();
    }

    /* (non-Javadoc)
     * @see com.dorvinia.lizhifm.network.basecore.SceneReqResp#getOP()
     */
    @Override
    public int getOP() {
        // This code is a constant, unlike the scenes that read their code from
        // ServiceLocator.VoiceServices.voiceModule.
        return 5136;
    }

    /* (non-Javadoc)
     * @see com.dorvinia.lizhifm.network.basecore.SceneReqResp#getUri()
     */
    @Override
    public String getUri() {
        return null;
    }

    /* (non-Javadoc)
     * @see com.dorvinia.lizhifm.network.basecore.SceneReqResp#createRequestPacket()
     */
    @Override
    protected BaseClientPacket createRequestPacket() {
        // This is the same request object on every call, so its field values carry over between
        // calls.
        return this.request;
    }

    /* (non-Javadoc)
     * @see com.dorvinia.lizhifm.network.basecore.SceneReqResp#createResponseParser()
     */
    @Override
    protected ProtoScene createResponseParser() {
        return this.response;
    }

    /* (non-Javadoc)
     * @see com.dorvinia.lizhifm.network.basecore.SceneReqResp#reqRespFlag()
     */
    @Override
    public int reqRespFlag() {
        return 1;
    }
}
