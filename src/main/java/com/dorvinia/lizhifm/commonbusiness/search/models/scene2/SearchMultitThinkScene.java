/*
 * Sends SearchMultitThinkRequest and exposes the reply as the scene3 SearchMultitThinkScene
 * parser. buildResponse() and getResponse() both route through typedResponse(), which casts
 * whatever the base class's buildResponse() yields. All three methods therefore return one object,
 * and callers can use typedResponse() to skip their own cast. The operation code comes from the
 * voice module.
 */
package com.dorvinia.lizhifm.commonbusiness.search.models.scene2;

import com.dorvinia.lizhifm.common.base.router.ServiceLocator;
import com.dorvinia.lizhifm.commonbusiness.search.models.request.SearchMultitThinkRequest;
import com.dorvinia.lizhifm.itnet.network.NetResponse;
import com.dorvinia.lizhifm.network.basecore.SceneReqResp;
import com.dorvinia.lizhifm.network.scene.clientpackets.BaseClientPacket;
import com.dorvinia.lizhifm.network.scene.login.ProtoScene;

public class SearchMultitThinkScene extends SceneReqResp {
    private SearchMultitThinkRequest request;
    /**
     * Fully qualified because the scene3 class has the same simple name as this class.
     */
    private com.dorvinia.lizhifm.commonbusiness.search.models.scene3.SearchMultitThinkScene response;

    public SearchMultitThinkScene() {
        this.request = new SearchMultitThinkRequest();
        this.response = new com.dorvinia.lizhifm.commonbusiness.search.models.scene3.SearchMultitThinkScene();
    }
    
    @Override
    public ProtoScene buildResponse() {
        // typedResponse() calls super.buildResponse(), not this override, so there is no recursion
        // back into this method.
        return typedResponse();
    }

    @Override
    public NetResponse getResponse() {
        // getResponse() returns the same object as buildResponse(), so the parser also serves as
        // the NetResponse.
        return typedResponse();
    }

    @Override
    public int getOP() {
        // voiceModule must be non-null when this runs, or NullPointerException follows.
        return ServiceLocator.VoiceServices.voiceModule.getITReqRespSearchMultitThinkOP();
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

    public com.dorvinia.lizhifm.commonbusiness.search.models.scene3.SearchMultitThinkScene typedResponse() {
        // The cast succeeds only while the base buildResponse() returns a scene3
        // SearchMultitThinkScene, such as the parser from createResponseParser(). Any other type
        // throws ClassCastException.
        return (com.dorvinia.lizhifm.commonbusiness.search.models.scene3.SearchMultitThinkScene) super.buildResponse();
    }
}
