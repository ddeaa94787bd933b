/*
 * Binds TagDatasRequest to the scene3 TagDatasScene parser under the fixed operation code 438. One
 * request and one parser are made in the constructor and reused by every create hook call. The
 * request's fields therefore keep their values until overwritten, so paging a second time means
 * changing pageIndex on that same object.
 */
package com.dorvinia.lizhifm.commonbusiness.search.models.scene2;

import com.dorvinia.lizhifm.commonbusiness.search.models.request.TagDatasRequest;
import com.dorvinia.lizhifm.network.basecore.SceneReqResp;
import com.dorvinia.lizhifm.network.scene.clientpackets.BaseClientPacket;
import com.dorvinia.lizhifm.network.scene.login.ProtoScene;

public class TagDatasScene extends SceneReqResp {
    
    private TagDatasRequest request;
    /**
     * Fully qualified because its simple name collides with this class's name.
     */
    private com.dorvinia.lizhifm.commonbusiness.search.models.scene3.TagDatasScene response;
    
    public TagDatasScene(){
        this.request  = new TagDatasRequest();
        this.response = new com.dorvinia.lizhifm.commonbusiness.search.models.scene3.TagDatasScene();
    }

    /* (non-Javadoc)
     * @see com.dorvinia.lizhifm.network.basecore.SceneReqResp#getOP()
     */
    @Override
    public int getOP() {
        // This is a fixed constant rather than a voiceModule lookup.
        return 438;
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
        // This always returns the instance from the constructor.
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
