/*
 * Sends the call-switch setting for a live and mirrors the outcome in the call switch stored in
 * LivePreferences. getSceneType copies mode and callId into the scene's request and dispatches it
 * with this task as handler. onResponse picks the stored switch value from the error type and the
 * server's rcode, then always reports to endCallback.
 */
package com.dorvinia.lizhifm.livebusiness.livetalk.request2;

import com.dorvinia.lizhifm.itnet.network.ITReqResp;
import com.dorvinia.lizhifm.itnet.network.ResponseHandle;
import com.dorvinia.lizhifm.livebusiness.common.utils.LivePreferences;
import com.dorvinia.lizhifm.livebusiness.livetalk.request.EnableLiveCallRequest;
import com.dorvinia.lizhifm.livebusiness.livetalk.models.network.scene.EnableLiveCallScene;
import com.dorvinia.lizhifm.network.basecore.NetScene;
import com.dorvinia.lizhifm.protocol.LZCallPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;

public class EnableLiveCallTask extends NetScene implements ResponseHandle{

    /**
     * mode is the requested status (0, 1 or 2, as on EnableLiveCallRequest) and callId is the
     * broadcast or live id.
     */
    public EnableLiveCallTask (int mode, long callId) {
        this.mode = mode;
        this.callId = callId;
    }

    private int mode;
    private long callId;
    public EnableLiveCallScene scene = new EnableLiveCallScene();


    @Override
    public int getSceneType() {
        EnableLiveCallRequest request = (EnableLiveCallRequest)scene.buildRequest();
        request.status = this.mode;
        request.callId = this.callId;
        return dispatch(scene, this);
    }

    @Override
    public int getCmdId() {
        return this.scene.getOP();
    }

    @Override
    public void onResponse(int cmd, int errType, int errCode, String errMsg, ITReqResp reqResp) {

        LogUtils.debug("onResponse errType=%s,errCode=%s", errType, errCode);
        // The response is read when errType is 0, or when errType is 4 and a reqResp is present;
        // every other outcome takes the else branch.
        if (errType == 0 || (errType == 4 && reqResp != null)) {
            com.dorvinia.lizhifm.livebusiness.livetalk.response.EnableLiveCallScene enableResponse = (com.dorvinia.lizhifm.livebusiness.livetalk.response.EnableLiveCallScene) reqResp.getResponse();
            LZCallPtlbuf.ResponseEnableLiveCall response = enableResponse.response;
            if (response != null) {
                // rcode values outside 0 to 3 leave the stored switch unchanged.
                switch (response.getRcode()) {
                    case 0:
                        // On rcode 0 the requested mode decides: mode 1 or 2 turns the switch on,
                        // mode 0 turns it off, and any other mode leaves it as it is.
                        if (mode == 1 || mode == 2) {
                            LivePreferences.setCallSwitch(true);
                        } else if (mode == 0) {
                            LivePreferences.setCallSwitch(false);
                        }
                        break;
                    // rcode 1 forces the switch on and rcode 2 forces it off, whatever mode was
                    // requested.
                    case 1:
                        LivePreferences.setCallSwitch(true);
                        break;
                    case 2:
                        LivePreferences.setCallSwitch(false);
                        break;
                    case 3:
                        // rcode 3 flips whatever is stored; for example, a stored "on" becomes
                        // "off".
                        LivePreferences.setCallSwitch(!LivePreferences.isCallSwitchOn());
                        break;
                }
            }
        }else {
            // Outside the accepted error types, the stored switch is likewise flipped.
            LivePreferences.setCallSwitch(!LivePreferences.isCallSwitchOn());
        }

        // Runs on every path, after the preference has been updated.
        endCallback.end(errType, errCode, errMsg, this);
    }

}
