/*
 * A network scene that asks the server for the open-live button config and caches the answer. The
 * constructor copies performanceId from the cached button and attaches an OpenLiveButtonScene;
 * getSceneType fills the request and dispatches it with this object as the response handler. When
 * the response has rcode 0, onResponse builds a button from the fields it carries and stamps
 * lastTime with the current time. It then stores the button as JSON under the key
 * OpenLiveButtonManager reads and posts an EmptyPageBean on the default EventBus.
 */
package com.dorvinia.lizhifm.commonbusiness.page.models.handler;

import com.google.gson.Gson;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.dorvinia.lizhifm.commonbusiness.page.models.bean.EmptyPageBean;
import com.dorvinia.lizhifm.commonbusiness.page.models.bean.OpenLiveButton;
import com.dorvinia.lizhifm.commonbusiness.page.models.request.OpenLiveButtonRequest;
import com.dorvinia.lizhifm.commonbusiness.page.models.network.scene.OpenLiveButtonScene;
import com.dorvinia.lizhifm.itnet.network.ITReqResp;
import com.dorvinia.lizhifm.itnet.network.ResponseHandle;
import com.dorvinia.lizhifm.network.basecore.NetScene;
import com.dorvinia.lizhifm.protocol.LZLiveBusinessPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.utils.PrefsUtil;

import org.greenrobot.eventbus.EventBus;

@NBSInstrumented
public class OpenLiveButtonSceneHandler extends NetScene implements ResponseHandle {

    public String performanceId;

    public OpenLiveButtonSceneHandler(OpenLiveButton openLiveButton) {
        performanceId = openLiveButton.performanceId;
        setReqResp(new OpenLiveButtonScene());
    }

    @Override
    public int getSceneType() {
        // The performanceId is set on the request built here before dispatch hands the scene to
        // the network layer.
        OpenLiveButtonRequest request = (OpenLiveButtonRequest) reqResp.buildRequest();
        request.performanceId = performanceId;

        return dispatch(reqResp, this);
    }

    @Override
    public int getCmdId() {
        return reqResp.getOP();
    }

    @Override
    public void onResponse(int sceneType, int errType, int errCode, String errMsg, ITReqResp scene) {
        OpenLiveButtonScene reqResp = (OpenLiveButtonScene) scene;
        LZLiveBusinessPtlbuf.ResponseOpenLiveButton responseOpenLiveButton = reqResp.getOpenLiveButtonResponse().response;

        if (responseOpenLiveButton != null) {
            // A missing rcode counts as failure, so the cache is only written on an explicit 0.
            if (responseOpenLiveButton.hasRcode() && responseOpenLiveButton.getRcode() == 0) {
                // Fields the response omits keep OpenLiveButton defaults, not old cached values,
                // because this new object replaces the stored one.
                OpenLiveButton button = new OpenLiveButton();
                if (responseOpenLiveButton.hasAction()) {
                    button.action = responseOpenLiveButton.getAction();
                }
                if (responseOpenLiveButton.hasImage()) {
                    button.image = responseOpenLiveButton.getImage();
                }
                if (responseOpenLiveButton.hasPerformanceId()) {
                    button.performanceId = responseOpenLiveButton.getPerformanceId();
                }
                if (responseOpenLiveButton.hasRequestInterval()) {
                    button.requestInterval = responseOpenLiveButton.getRequestInterval();
                }
                // This resets the expiry clock that requestIfExpired checks against
                // requestInterval.
                button.lastTime = System.currentTimeMillis();

                Gson gson = new Gson();
                PrefsUtil.getStorage().edit().putString("MMKV_OPEN_LIVE_BUTTON_KEY", NBSGsonInstrumentation.toJson(gson, button)).apply();
                EventBus.getDefault().post(new EmptyPageBean());
            }
        }
        // Runs for every response, successful or not, so the end callback is always told the scene
        // finished.
        endCallback.end(errType, errCode, errMsg, this);

    }
}
