/*
 * Requests a user's medal list with a cursor timestamp. When the server returns a different
 * timestamp, the user's stored medals are replaced with the returned list. getSceneType copies the
 * user id and the cursor into the request. onResponse decodes the reply for errType 0 or 4 with a
 * non-null packet, and the end callback runs on every path.
 */
package com.dorvinia.lizhifm.network.scene;

import com.dorvinia.lizhifm.app.AppDbManager;
import com.dorvinia.lizhifm.itnet.network.ITReqResp;
import com.dorvinia.lizhifm.itnet.network.ResponseHandle;
import com.dorvinia.lizhifm.network.basecore.NetScene;
import com.dorvinia.lizhifm.network.reqresp.UserMedalListReqResp;
import com.dorvinia.lizhifm.network.request.UserMedalListRequest;
import com.dorvinia.lizhifm.network.response.UserMedalListScene;
import com.dorvinia.lizhifm.protocol.LZSNSBusinessPtlbuf;

public class GetUserMedalListScene extends NetScene
        implements ResponseHandle
{
    /**
     * This value is sent as the cursor and then compared with the reply's timestamp.
     */
    public String lastTimestamp;
    public UserMedalListReqResp request;
    public long userId;

    public GetUserMedalListScene(long userId, String lastTimestamp)
    {
        this.request = new UserMedalListReqResp();

        this.userId = userId;
        this.lastTimestamp = lastTimestamp;
    }

    @Override
    public int getSceneType()
    {
        UserMedalListRequest medalRequest = ((UserMedalListRequest)this.request.getRequest());
        medalRequest.userId = this.userId;medalRequest.cursor = this.lastTimestamp;
        return dispatch(this.request, this);
    }

    @Override
    public int getCmdId()
    {
        return this.request.getOP();
    }

    @Override
    public void onResponse(int netId, int errType, int errCode, String errMsg, ITReqResp reqResp)
    {
        if ((errType == 0) || (errType == 4))
            if (reqResp != null)
            {
                LZSNSBusinessPtlbuf.ResponseGetUserMedalList resp = ((UserMedalListScene)this.request.buildResponse()).responseGetUserMedalList;
                // Three conditions must hold: the rcode is present, it is 0, and the timestamp
                // differs. For example, a cursor "100" and a reply "100" leave storage as is,
                // while a reply "105" triggers the replace. A null cursor never equals the reply's
                // timestamp, so it always triggers the replace.
                if ((resp.hasRcode()) && (resp.getRcode() == 0) && (!resp.getTimestamp().equals(this.lastTimestamp)))
                {
                    // The delete and the save share one token, so the user's medals are swapped
                    // together within a single transaction.
                    int token = AppDbManager.getInstance().getDatabase().getSqlDB().beginTransaction();
                    AppDbManager.getInstance().getDatabase().getTrendVoiceStorage().deleteUserMedals(this.userId);
                    AppDbManager.getInstance().getDatabase().getTrendVoiceStorage().saveUserMedals(this.userId, resp.getUserMedalsList());
                    AppDbManager.getInstance().getDatabase().getSqlDB().setTransactionSuccessful(token);
                    AppDbManager.getInstance().getDatabase().getSqlDB().endTransaction(token);
                }
            }
        this.endCallback.end(errType, errCode, errMsg, this);
    }
}
