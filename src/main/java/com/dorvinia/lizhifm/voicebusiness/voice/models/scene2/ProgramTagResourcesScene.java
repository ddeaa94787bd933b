/*
 * Requests the resources linked to a program tag and reports the outcome through the scene's end
 * callback. getSceneType fills the built request and dispatches it with this object as the
 * handler. onResponse reads the parsed reply on transport success but changes no local state, so
 * callers learn the result only from the errType, errCode and errMsg passed to endCallback.
 */
package com.dorvinia.lizhifm.voicebusiness.voice.models.scene2;

import com.dorvinia.lizhifm.itnet.network.ITReqResp;
import com.dorvinia.lizhifm.itnet.network.ResponseHandle;
import com.dorvinia.lizhifm.network.basecore.NetScene;
import com.dorvinia.lizhifm.protocol.LZRadioProgramPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.voicebusiness.voice.models.scene.RequestProgramTagResourcesScene;
import com.dorvinia.lizhifm.voicebusiness.voice.models.podcastrequest.ProgramTagResourcesRequest;

public class ProgramTagResourcesScene extends NetScene implements ResponseHandle {

    public RequestProgramTagResourcesScene request = new RequestProgramTagResourcesScene();
    public String programName;
    public int resourceType;

    public ProgramTagResourcesScene(String programName, int resourceType) {
        this.programName = programName;
        this.resourceType = resourceType;
        LogUtils.debug("ITRequestProgramTagResourcesScene programName=%s", programName);
    }

    @Override
    public int getSceneType() {
        ProgramTagResourcesRequest programTagResourcesRequest = (ProgramTagResourcesRequest) request.buildRequest();
        // programName is sent as the request's tag, and resourceType is sent in its limit field as
        // it stands.
        programTagResourcesRequest.tag = programName;
        programTagResourcesRequest.limit = resourceType;
        return dispatch(request, this);
    }

    @Override
    public int getCmdId() {
        return request.getOP();
    }

    @Override
    public void onResponse(int type, int errType, int errCode, String errMsg, ITReqResp resp) {
        LogUtils.debug("ITRequestProgramTagResourcesScene errType=%s,errCode=%s,errMsg=%s", errType, errCode, errMsg);
        if (errType == 0 && resp != null) {
            // The fully qualified name avoids a clash with the network-layer class of the same
            // simple name.
            LZRadioProgramPtlbuf.ResponseProgramTagResources responseProgramTagResources = ((com.dorvinia.lizhifm.voicebusiness.voice.models.network.ProgramTagResourcesScene) resp.getResponse()).programTagResourcesResponse;
            if (responseProgramTagResources != null && responseProgramTagResources.getRcode() == 0) {

            }
        }
        // This runs on every path, including transport errors and a null resp.
        this.endCallback.end(errType, errCode, errMsg, this);
    }

}
