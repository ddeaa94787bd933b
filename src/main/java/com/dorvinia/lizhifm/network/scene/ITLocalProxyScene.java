/*
 * Runs local work through the NetScene pipeline without sending any network request. getSceneType
 * records a start time and posts a call to onResponse through the platform tools. onResponse then
 * runs the invoker, logs the elapsed time under the tag and reports success to the end callback.
 */
package com.dorvinia.lizhifm.network.scene;

import com.dorvinia.lizhifm.app.AppComponents;
import com.dorvinia.lizhifm.itnet.network.AsyncInvoker;
import com.dorvinia.lizhifm.itnet.network.ITReqResp;
import com.dorvinia.lizhifm.itnet.network.ResponseHandle;
import com.dorvinia.lizhifm.network.basecore.NetScene;
import com.dorvinia.lizhifm.sdk.platformtools.DeviceUtils;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;

public class ITLocalProxyScene extends NetScene implements ResponseHandle {

    private AsyncInvoker invoker;
    private String tag;
    private long startTime;

    public ITLocalProxyScene(AsyncInvoker invoker) {
        this(invoker, null);
    }

    public ITLocalProxyScene(AsyncInvoker invoker, String tag) {
        this.invoker = invoker;
        this.tag = tag;
    }

    @Override
    public int getSceneType() {
        // Set before posting, so the posted callback measures its cost from this moment.
        startTime = DeviceUtils.getElapsedRealtime();
        AppComponents.getPlatformTools().post(new Runnable() {
            @Override
            public void run() {
                ITLocalProxyScene.this.onResponse(0, 0, 0, null, null);
            }
        });
        // Returns at once; the result arrives later through the posted callback.
        return 0;
    }

    @Override
    public void onResponse(int reqResp, int errType, int errCode, String errMsg, ITReqResp packet) {
        if (invoker != null) {
            LogUtils.debug("local proxy [%s] end, cost=%d", tag, DeviceUtils.getElapsedRealtimeSince(startTime));
            invoker.invoke(null);
        }
        // Reached even when the invoker is null, so the scene always ends with errType 0 and
        // errCode 0.
        this.endCallback.end(0, 0, null, this);
    }

    @Override
    public int getCmdId() {
        return -1;
    }
}
