/*
 * Loads one page of the user's own live rooms and caches them. getSceneType puts the page number
 * into the protocol request and dispatches it; onResponse shows any server prompt, and on result
 * code 0 saves each entry to MyLiveCache and its nested live to LiveCache before endCallback is
 * called. The caches are filled before the caller hears of completion, so a caller can read them
 * in its end callback.
 */
package com.dorvinia.lizhifm.livebusiness.mylive.models.request;

import com.dorvinia.lizhifm.common.base.utils.PromptUtil;
import com.dorvinia.lizhifm.itnet.network.ITReqResp;
import com.dorvinia.lizhifm.itnet.network.ResponseHandle;
import com.dorvinia.lizhifm.livebusiness.common.models.cache.LiveCache;
import com.dorvinia.lizhifm.livebusiness.common.models.cache.MyLiveCache;
import com.dorvinia.lizhifm.livebusiness.mylive.models.bean.MyLive;
import com.dorvinia.lizhifm.livebusiness.mylive.models.scene.MyLivesReqResp;
import com.dorvinia.lizhifm.livebusiness.mylive.models.response.MyLivesResponse;
import com.dorvinia.lizhifm.network.basecore.NetScene;
import com.dorvinia.lizhifm.protocol.LZLivePtlbuf;
import com.dorvinia.lizhifm.protocol.LZModelsPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.AppContext;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;

/**
 * 获取我的直播列表
 *
 */
public class MyLivesScene extends NetScene implements ResponseHandle {
    public MyLivesReqResp request;
    /**
     * Holds the page number, despite its name.
     */
    private int type;

    public MyLivesScene(int page) {
        request = new MyLivesReqResp();
        this.type = page;
    }

    @Override
    public int getSceneType() {
        // The fully qualified name tells the protocol request class apart from this scene class,
        // which has the same simple name.
        com.dorvinia.lizhifm.livebusiness.mylive.models.protocol.request.MyLivesScene scene = (com.dorvinia.lizhifm.livebusiness.mylive.models.protocol.request.MyLivesScene) request.buildRequest();
        scene.page = type;
        int doScene = dispatch(request, this);
        return doScene;
    }

    @Override
    public int getCmdId() {
        return request.getOP();
    }

    @Override
    public void onResponse(int type, int errType, int errCode, String errMsg, ITReqResp req) {
        // The reply is read when errType is 0, or when errType is 4 and req is not null; any other
        // errType skips parsing and goes straight to endCallback.
        if (errType == 0 || (errType == 4 && req != null)) {
            LZLivePtlbuf.ResponseMyLives response = ((MyLivesResponse) req.getResponse()).response132;
            // The prompt is shown whatever the result code, so a failure reply can still display
            // its message.
            if (response != null && response.hasPrompt()) {
                PromptUtil.getInstance().showPrompt(response.getPrompt(), AppContext.getContext());
            }
            if (response != null) {
                // Only result code 0 fills the caches; every other code leaves them untouched.
                switch (response.getRcode()) {
                    case 0:
                        LogUtils.debug("mylive count=%s", response.getMyLivesCount());
                        if (response.getMyLivesCount() > 0) {
                            // For example, a reply with three entries, one of them without a live,
                            // saves three MyLive objects and two Live objects.
                            for (LZModelsPtlbuf.myLive myLive : response.getMyLivesList()) {
                                // Null entries are skipped so that neither cache receives them.
                                if (myLive != null) {
                                    MyLiveCache.getInstance().save(new MyLive(myLive));
                                    if (myLive.hasLive()) {
                                        LiveCache.getInstance().save(myLive.getLive());
                                    }
                                }
                            }
                        }
                        break;
                }
            }
        }
        // Called on every path, after any caching, so the caller is always told the request
        // finished.
        this.endCallback.end(errType, errCode, errMsg, this);
    }
}
