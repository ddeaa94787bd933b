/*
 * Reports to the server that a user shared a titled link, with an optional comment, and logs
 * whether the server accepted it. getSceneType fills the packet from the constructor's values and
 * dispatches it; onResponse only inspects the rcode.
 */
package com.dorvinia.lizhifm.common.netwoker.scenes;

import com.dorvinia.lizhifm.common.netwoker.packets.ShareReportPacket;
import com.dorvinia.lizhifm.common.netwoker.responses.ShareReportScene;
import com.dorvinia.lizhifm.common.netwoker.scenes2.ShareReportReqResp;
import com.dorvinia.lizhifm.itnet.network.ITReqResp;
import com.dorvinia.lizhifm.itnet.network.ResponseHandle;
import com.dorvinia.lizhifm.network.basecore.NetScene;
import com.dorvinia.lizhifm.protocol.LZSocialSendMsgPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;

public class ShareToPlatformScene extends NetScene implements ResponseHandle {

    public ShareReportReqResp scene = new ShareReportReqResp();
    public long userId;
    public String title;
    public int type;
    public String url;
    public String comment;

    public ShareToPlatformScene(long userId, String title, int type, String url, String comment) {
        this.userId = userId;
        this.title = title;
        this.type = type;
        this.url = url;
        this.comment = comment;
    }

    @Override
    public int getSceneType() {
        // A null title, url or comment is copied as it is; no check is made here.
        ShareReportPacket req = (ShareReportPacket) this.scene.buildRequest();
        req.userId = userId;
        req.title = title;
        req.type = type;
        req.url = url;
        req.comment = comment;
        return dispatch(scene, this);
    }


    @Override
    public int getCmdId() {
        return scene.getOP();
    }

    /**
     * This handler never calls endCallback, so no end callback comes from it. Only errType 0
     * is accepted here.
     */
    @Override
    public void onResponse(int netId, int errType, int errCode, String errMsg, ITReqResp req) {

        if (errType != 0 || req == null) {
            return;
        }

        // The decoded reply is read from the scene object, not from req.
        LZSocialSendMsgPtlbuf.ResponseShareReport response = ((ShareReportScene) scene.buildResponse()).responseShareReport;
        if (response == null || !response.hasRcode()) {
            return;
        }

        // A non-zero rcode is only logged; no retry or state change follows.
        switch (response.getRcode()) {
            case 0:
                LogUtils.debug("share report success!");
                break;
            default:
                LogUtils.debug("share report false!");
                break;
        }
    }
}
