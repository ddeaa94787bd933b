/*
 * Requests a RongYun token, asking for a refresh when forceRefresh is true. It saves the returned
 * token to the session when the reply succeeds and a user is logged in. getSceneType copies
 * forceRefresh into the request's enabled field and dispatches it. onResponse stores the token and
 * then calls endCallback on every path.
 */
package com.dorvinia.lizhifm.messagebusiness.message.qun.request;

import com.dorvinia.lizhifm.itnet.network.ITReqResp;
import com.dorvinia.lizhifm.itnet.network.ResponseHandle;
import com.dorvinia.lizhifm.messagebusiness.message.models.network.scene.RongYunTokenReqResp;
import com.dorvinia.lizhifm.messagebusiness.message.qun.parser.GetRongYunTokenParser;
import com.dorvinia.lizhifm.network.basecore.NetScene;
import com.dorvinia.lizhifm.protocol.LZSNSBusinessPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.db.storage.session.SessionDbHolder;

public class GetRongYunTokenScene extends NetScene implements ResponseHandle {
    public RongYunTokenReqResp scene = new RongYunTokenReqResp();
    public boolean forceRefresh;

    public GetRongYunTokenScene(boolean forceRefresh) {
        this.forceRefresh = forceRefresh;
    }

    @Override
    public int getCmdId() {
        return scene.getOP();
    }

    @Override
    public int getSceneType() {
        ((com.dorvinia.lizhifm.messagebusiness.message.network.scene.clientpackets.GetRongYunTokenScene) scene.buildRequest()).enabled = forceRefresh;
        return dispatch(scene, this);
    }

    @Override
    public void onResponse(int type, int errType, int errCode, String errMsg, ITReqResp resp) {
        if ((errType == 0 || errType == 4) && resp != null) {
            GetRongYunTokenParser parser = (GetRongYunTokenParser) scene.buildResponse();
            LZSNSBusinessPtlbuf.ResponseGetRongYunToken response = parser.rongYunTokenResponse;

            // hasRcode is checked so that a reply lacking the rcode field is not taken as success
            // through getRcode's default of 0.
            if (response != null && response.hasRcode() && response.getRcode() == 0) {
                // The token is kept only while logged in, so a reply arriving after logout is not
                // written.
                if (SessionDbHolder.getSessionDb().isLoggedIn()) {
                    SessionDbHolder.getSessionDb().setRongYunToken(parser.rongYunTokenResponse.getRongYunToken());
                }
            }
        }
        // Called whether or not a token was stored.
        endCallback.end(errType, errCode, errMsg, this);
    }
}
