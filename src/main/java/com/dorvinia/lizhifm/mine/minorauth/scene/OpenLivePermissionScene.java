/*
 * Wraps the open-live-permission request as a scene. It supplies the request and response pair
 * from the reqresp package, and when a reply arrives it shows any prompt the server sent before
 * handing the result to the base scene.
 */
package com.dorvinia.lizhifm.mine.minorauth.scene;

import com.dorvinia.lizhifm.common.base.utils.PromptUtil;
import com.dorvinia.lizhifm.commonbusiness.base.models.network.sence.BaseLiveScene;
import com.dorvinia.lizhifm.itnet.network.ITReqResp;
import com.dorvinia.lizhifm.mine.minorauth.network.requests.OpenLivePermissionRequest;
import com.dorvinia.lizhifm.mine.minorauth.network.response.OpenLivePermissionResponse;
import com.dorvinia.lizhifm.network.basecore.SceneReqResp;
import com.dorvinia.lizhifm.protocol.LZLiveBusinessPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.AppContext;

/**
 * ClassName OpenLivePermissionScene
 * 申请开播权限
 */
public class OpenLivePermissionScene extends BaseLiveScene {

    public OpenLivePermissionScene() {
        OpenLivePermissionRequest openLivePermissionRequest = ((OpenLivePermissionRequest) getRequest());
    }

    @Override
    protected SceneReqResp createScene() {
        // Delegates to createModel, which a subclass may override to supply a different pair.
        return createModel();
    }

    protected com.dorvinia.lizhifm.mine.minorauth.network.reqresp.OpenLivePermissionResponse createModel() {
        return new com.dorvinia.lizhifm.mine.minorauth.network.reqresp.OpenLivePermissionResponse();
    }

    @Override
    public void onResponse(int errType, int errCode, int errFatalLevel, String errMsg, ITReqResp reqResp) {
        if (reqResp != null) {
            // Cast to the response type of the network.response package, which holds the parsed
            // protobuf reply.
            OpenLivePermissionResponse model = (OpenLivePermissionResponse) reqResp.getResponse();
            LZLiveBusinessPtlbuf.ResponseOpenLivePermission response160 = model.response160;
            // The prompt is shown whatever the error values are, as long as the reply parsed and
            // carries one.
            if (response160 != null && response160.hasPrompt()) {
                PromptUtil.getInstance().showPrompt(response160.getPrompt(), AppContext.getContext());
            }
        }
        // The base handling runs after the prompt, and also when reqResp is null.
        super.onResponse(errType, errCode, errFatalLevel, errMsg, reqResp);
    }
}
