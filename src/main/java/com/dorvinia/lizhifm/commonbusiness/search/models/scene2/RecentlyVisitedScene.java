/*
 * Links RecentlyVisitedRequest to the scene3 RecentlyVisitedScene parser. It uses an operation
 * code supplied by the voice module and single request and parser instances created at
 * construction. A caller that wants a fresh keyword request per search needs a new scene, because
 * the request object is reused.
 */
package com.dorvinia.lizhifm.commonbusiness.search.models.scene2;

import com.dorvinia.lizhifm.common.base.router.ServiceLocator;
import com.dorvinia.lizhifm.commonbusiness.search.models.request.RecentlyVisitedRequest;
import com.dorvinia.lizhifm.network.basecore.SceneReqResp;
import com.dorvinia.lizhifm.network.scene.clientpackets.BaseClientPacket;
import com.dorvinia.lizhifm.network.scene.login.ProtoScene;

public class RecentlyVisitedScene extends SceneReqResp {
    private RecentlyVisitedRequest request;
    /**
     * Fully qualified since the scene3 class shares this class's simple name.
     */
    private com.dorvinia.lizhifm.commonbusiness.search.models.scene3.RecentlyVisitedScene response;

    public RecentlyVisitedScene() {
        request = new RecentlyVisitedRequest();
        response = new com.dorvinia.lizhifm.commonbusiness.search.models.scene3.RecentlyVisitedScene();
    }

    @Override
    public int getOP() {
        // Resolved on each call, so ServiceLocator.VoiceServices.voiceModule must be non-null by
        // then, or this throws NullPointerException.
        return ServiceLocator.VoiceServices.voiceModule.getITReqRespRecentlyVisitedOP();
    }

    @Override
    public String getUri() {
        return null;
    }

    @Override
    protected BaseClientPacket createRequestPacket() {
        // This is the instance made in the constructor, returned unchanged on every call.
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
