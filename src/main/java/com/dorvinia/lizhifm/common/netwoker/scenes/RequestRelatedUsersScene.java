/*
 * Requests a page of users related to one user and stores the result locally. The constructor only
 * records the query, getSceneType copies it into the request packet and dispatches with this
 * object as the response handler, and onResponse writes the returned relations and user records to
 * local storage before reporting completion through endCallback. Both methods go through the one
 * RelatedUserListReqResp held in request.
 */
package com.dorvinia.lizhifm.common.netwoker.scenes;

import com.dorvinia.lizhifm.common.base.models.storage.UserPlusStorage;
import com.dorvinia.lizhifm.common.base.models.storage.UsersRelationStorage;
import com.dorvinia.lizhifm.common.netwoker.packets.RelatedUserListPacket;
import com.dorvinia.lizhifm.common.netwoker.reqresps.RelatedUserListReqResp;
import com.dorvinia.lizhifm.common.netwoker.responses.RelatedUserListScene;
import com.dorvinia.lizhifm.itnet.network.ITReqResp;
import com.dorvinia.lizhifm.itnet.network.ResponseHandle;
import com.dorvinia.lizhifm.network.basecore.NetScene;
import com.dorvinia.lizhifm.protocol.LZCommonBusinessPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.sdk.platformtools.db.DatabaseManager;

public class RequestRelatedUsersScene extends NetScene implements ResponseHandle {
    public RelatedUserListReqResp request = new RelatedUserListReqResp();
    public static int TYPE_ONE = 1;
    public static int TYPE_TWO = 2;
    public static int DEFAULT_FLAG = 1;

    public int count;
    public String performanceId;
    public int type;
    public long userId;
    public long rFlag;

    /**
     * Only stores and logs the arguments; flag is later sent as the packet's sinceId and count as
     * its limit.
     */
    public RequestRelatedUsersScene(long userId, int type, int count, String performanceId, long flag) {
        this.count = count;
        this.performanceId = performanceId;
        this.type = type;
        this.rFlag = flag;
        this.userId = userId;
        LogUtils.debug("count=%s,performanceId=%s,rFlag=%s,userId=%s", count, performanceId, rFlag, userId);
    }

    @Override
    public int getSceneType() {
        // The cast requires that request keeps producing a RelatedUserListPacket from
        // buildRequest.
        RelatedUserListPacket packet = (RelatedUserListPacket)request.buildRequest();
        packet.limit = count;
        packet.extra = performanceId;
        packet.relationType = type;
        packet.sinceId = rFlag;
        packet.userId = userId;

        return dispatch(request, this);
    }

    @Override
    public int getCmdId() {
        return request.getOP();
    }

    @Override
    public void onResponse(int netId, int errType, int errCode, String errMsg, ITReqResp reqResp) {
        LogUtils.debug("onResponse netId=%s,errType=%s,errCode=%s,errMsg=%s,packet=%s",
                netId, errType, errCode, errMsg, reqResp);
        // Error type 4 is accepted alongside 0, so stored data is still updated in that case; the
        // parsed body is read back from request, while reqResp is only checked for null.
        if ((errType == 0 || errType == 4) && reqResp != null) {
            LZCommonBusinessPtlbuf.ResponseRelatedUserList response = ((RelatedUserListScene)request.buildResponse()).responseRelatedUserList;
            // A missing rcode is treated like a failure, so nothing is written.
            if (response != null && response.hasRcode() && response.getRcode() == 0) {
                // relations and users are saved in one transaction
                int transactionTicket = DatabaseManager.getInstance().beginTransaction();
                try {
                    if (response.getRelationCount() > 0) {
                        UsersRelationStorage.getInstance().saveRelations(response.getRelationList());
                    }
                    if (response.getUsersCount() > 0) {
                        UserPlusStorage.getInstance().saveProtoList(response.getUsersList());
                    }
                    // Reached only when both saves finish without throwing, so a failure in either
                    // leaves the transaction unmarked and nothing from this response is kept.
                    DatabaseManager.getInstance().setTransactionSuccessful(transactionTicket);
                } catch (Exception e) {
                    LogUtils.error(e);
                } finally {
                    DatabaseManager.getInstance().endTransaction(transactionTicket);
                }
            }
        }
        // Runs on every path, including rejected or empty responses.
        endCallback.end(errType, errCode, errMsg, this);
    }

}
