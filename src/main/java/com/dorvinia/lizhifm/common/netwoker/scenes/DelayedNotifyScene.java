/*
 * Dispatches a request built from LogoutReqResp with a 120-second timeout. When that request
 * succeeds, it posts a task to the main handler that sends an AdhocABTestLabelScene three seconds
 * later. The end callback runs before that task is posted, so listeners see completion first.
 */
package com.dorvinia.lizhifm.common.netwoker.scenes;

import com.dorvinia.lizhifm.common.netwoker.scenes2.LogoutReqResp;
import com.dorvinia.lizhifm.itnet.network.ITReqResp;
import com.dorvinia.lizhifm.itnet.network.ResponseHandle;
import com.dorvinia.lizhifm.network.NetworkState;
import com.dorvinia.lizhifm.network.basecore.NetScene;
import com.dorvinia.lizhifm.sdk.platformtools.ThreadUtils;

public class DelayedNotifyScene extends NetScene implements ResponseHandle {
    
    public LogoutReqResp request;
    
    public DelayedNotifyScene() {
        request = new LogoutReqResp();
    }
    
    @Override
    public int getSceneType() {
        return dispatch(this.request, this);
    }
    
    @Override
    public int getCmdId() {
        return request.getOP();
    }
    
    @Override
    public long getTimeout() {
        // 120秒超时
        return 120000;
    }
    
    @Override
    public void onResponse(int type, int errType, int errCode, String errMsg, ITReqResp reqResp) {
        endCallback.end(errType, errCode, errMsg, this);
        // The follow-up is scheduled only when errType is 0 and a packet came back; any error
        // skips it.
        if (errType == 0 && reqResp != null) {
            ThreadUtils.MainHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    AdhocABTestLabelScene scene = new AdhocABTestLabelScene();
                    // The net core is looked up when the delayed task runs, not when it is posted,
                    // and the send is skipped if it is null at that moment.
                    if(NetworkState.getNetCore() != null){
                        NetworkState.getNetCore().send(scene);
                    }
                }
            },3000);
        }
    }
}
