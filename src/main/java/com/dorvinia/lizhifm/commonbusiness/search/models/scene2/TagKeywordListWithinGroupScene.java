/*
 * Joins TagKeywordListWithinGroupRequest to the scene3 TagKeywordListScene parser. The request and
 * the parser types have different names, so the parser type does not follow from the request name.
 * The operation code is fetched from the voice module on demand.
 */
package com.dorvinia.lizhifm.commonbusiness.search.models.scene2;

import com.dorvinia.lizhifm.common.base.router.ServiceLocator;
import com.dorvinia.lizhifm.commonbusiness.search.models.request.TagKeywordListWithinGroupRequest;
import com.dorvinia.lizhifm.network.basecore.SceneReqResp;
import com.dorvinia.lizhifm.network.scene.clientpackets.BaseClientPacket;
import com.dorvinia.lizhifm.network.scene.login.ProtoScene;

public class TagKeywordListWithinGroupScene extends SceneReqResp{

    private TagKeywordListWithinGroupRequest request;
    /**
     * The scene3 parser is TagKeywordListScene, without the WithinGroup suffix that the request
     * carries.
     */
    private com.dorvinia.lizhifm.commonbusiness.search.models.scene3.TagKeywordListScene response;

    public TagKeywordListWithinGroupScene() {
        request = new TagKeywordListWithinGroupRequest();
        response = new com.dorvinia.lizhifm.commonbusiness.search.models.scene3.TagKeywordListScene();
    }

    @Override
    public int getOP() {
        // This is resolved on every call, so voiceModule must already be set.
        return ServiceLocator.VoiceServices.voiceModule.getITReqRespSearchTagKeywordListWithinGroupOP();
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
