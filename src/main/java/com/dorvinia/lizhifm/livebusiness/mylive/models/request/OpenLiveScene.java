/*
 * Opens a live room: the id, private flag and live type are written into the protocol request and
 * dispatched. On reply, any prompt is shown, and on result code 0 the returned MyLive is saved to
 * MyLiveCache and its live to LiveCache. endCallback runs after the caches are updated, so callers
 * can read the new room from them.
 */
package com.dorvinia.lizhifm.livebusiness.mylive.models.request;

import com.dorvinia.lizhifm.common.base.utils.PromptUtil;
import com.dorvinia.lizhifm.itnet.network.ITReqResp;
import com.dorvinia.lizhifm.itnet.network.ResponseHandle;
import com.dorvinia.lizhifm.livebusiness.common.models.cache.LiveCache;
import com.dorvinia.lizhifm.livebusiness.common.models.cache.MyLiveCache;
import com.dorvinia.lizhifm.livebusiness.mylive.models.bean.MyLive;
import com.dorvinia.lizhifm.livebusiness.mylive.models.scene.OpenLiveReqResp;
import com.dorvinia.lizhifm.livebusiness.mylive.models.response.OpenLiveResponse;
import com.dorvinia.lizhifm.network.basecore.NetScene;
import com.dorvinia.lizhifm.protocol.LZLivePtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.AppContext;

/**
 * 开启直播间
 */
public class OpenLiveScene extends NetScene implements ResponseHandle {
    public OpenLiveReqResp request;
    public long liveId;
    public boolean isPay;
    public int type;

    /**
     * The userId argument is stored as liveId and isPrivate as isPay; these are sent as the
     * request's liveId and isPrivate fields.
     */
    public OpenLiveScene(long userId, boolean isPrivate, int type) {
        request = new OpenLiveReqResp();
        this.liveId = userId;
        this.isPay = isPrivate;
        this.type = type;
    }

    @Override
    public int getSceneType() {
        com.dorvinia.lizhifm.livebusiness.mylive.models.protocol.request.OpenLiveScene scene = (com.dorvinia.lizhifm.livebusiness.mylive.models.protocol.request.OpenLiveScene) request.buildRequest();
        scene.liveId = liveId;
        scene.isPrivate = isPay;
        scene.liveType = type;
        int doScene = dispatch(request, this);
        return doScene;
    }

    @Override
    public int getCmdId() {
        return request.getOP();
    }

    @Override
    public void onResponse(int type, int errType, int errCode, String errMsg, ITReqResp req) {
        // Parsing happens only when errType is 0, or when errType is 4 and req is not null.
        if (errType == 0 || (errType == 4 && req != null)) {
            LZLivePtlbuf.ResponseOpenLive response = ((OpenLiveResponse) req.getResponse()).response133;
            // The prompt is shown before the result code is checked, so both success and failure
            // replies can display it.
            if (response != null && response.hasPrompt()) {
                PromptUtil.getInstance().showPrompt(response.getPrompt(), AppContext.getContext());
            }
            if (response != null) {
                switch (response.getRcode()) {
                    case 0:
                        // A code 0 reply with no MyLive changes no cache.
                        if (response.hasMyLive()) {
                            // The bean wraps the protocol object so it can go into MyLiveCache;
                            // its live field, when set, also goes into LiveCache.
                            MyLive myliveBean = new MyLive(response.getMyLive());
                            MyLiveCache.getInstance().save(myliveBean);
                            if (myliveBean != null && myliveBean.live != null) {
                                LiveCache.getInstance().save(myliveBean.live);
                            }
                        }
                        break;
                }
            }
        }
        // Reached on every path, after any cache writes.
        this.endCallback.end(errType, errCode, errMsg, this);
    }
}
