/*
 * Edits a live room's bulletin: the text and live id go into the protocol request, which is
 * dispatched with this object as handler. On reply, any prompt carried by the server response is
 * shown to the user before the error triple is passed to endCallback.
 */
package com.dorvinia.lizhifm.livebusiness.mylive.models.request;

import com.dorvinia.lizhifm.common.base.utils.PromptUtil;
import com.dorvinia.lizhifm.itnet.network.ITReqResp;
import com.dorvinia.lizhifm.itnet.network.ResponseHandle;
import com.dorvinia.lizhifm.livebusiness.mylive.models.scene.EditBulletinReqResp;
import com.dorvinia.lizhifm.livebusiness.mylive.models.protocol.request.EditBulletinScene;
import com.dorvinia.lizhifm.livebusiness.mylive.models.response.EditBulletinResponse;
import com.dorvinia.lizhifm.network.basecore.NetScene;
import com.dorvinia.lizhifm.protocol.LZLiveBusinessPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.AppContext;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;

/**
 * 修改公告
 *
 */
public class LiveEditBulletinScene extends NetScene implements ResponseHandle {
    public EditBulletinReqResp request;
    private String tagName;
    private long liveId;

    /**
     * The text stored in tagName is the bulletin body, not a tag.
     */
    public LiveEditBulletinScene(String tagName, long liveId) {
        request = new EditBulletinReqResp();
        this.tagName = tagName;
        this.liveId = liveId;

    }

    @Override
    public int getSceneType() {
        EditBulletinScene scene = (EditBulletinScene) request.buildRequest();
        // The bulletin text comes from the tagName field set in the constructor.
        scene.bulletin = tagName;
        scene.liveId = liveId;
        int doScene = dispatch(request, this);
        return doScene;
    }

    @Override
    public int getCmdId() {
        return request.getOP();
    }

    @Override
    public void onResponse(int type, int errType, int errCode, String errMsg, ITReqResp req) {
        // The log tag names a different scene; search logs for that text when tracing this
        // request.
        LogUtils.debug("ITRequestLiveTagListScene onResponse errType=%s,errCode=%s", errType, errCode);
        // The prompt check needs a non-null req; with req null it is skipped and only the error
        // triple is reported.
        if (req != null) {
            LZLiveBusinessPtlbuf.ResponseEditBulletin response = ((EditBulletinResponse) req.getResponse()).response119;
            // A response without a prompt, or a null parsed response, shows nothing.
            if (response != null && response.hasPrompt()) {
                PromptUtil.getInstance().showPrompt(response.getPrompt(), AppContext.getContext());
            }
        }
        // Runs on every path, success or failure, so the caller is always told the request has
        // finished.
        this.endCallback.end(errType, errCode, errMsg, this);
    }
}
