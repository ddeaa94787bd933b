/*
 * Queries follow relations between userId and a list of other users and stores them. Either
 * constructor fills the fields and registers the request. getSceneType sends targetId as lastId,
 * and on errCode 0 and rcode 0 the relations are saved. An IdListHolder carrying the requested ids
 * is then posted on the default EventBus, so listeners such as follow buttons can refresh.
 * endCallback runs in every case.
 */
package com.dorvinia.lizhifm.common.netwoker.scenes;

import com.dorvinia.lizhifm.common.base.holder.IdListHolder;
import com.dorvinia.lizhifm.common.base.models.storage.UsersRelationStorage;
import com.dorvinia.lizhifm.common.netwoker.packets.UserRelationsRequest;
import com.dorvinia.lizhifm.common.netwoker.reqresps.UserRelationsReqResp;
import com.dorvinia.lizhifm.common.netwoker.responses.UserRelationsResponse;
import com.dorvinia.lizhifm.itnet.network.ITReqResp;
import com.dorvinia.lizhifm.itnet.network.ResponseHandle;
import com.dorvinia.lizhifm.network.basecore.NetScene;
import com.dorvinia.lizhifm.protocol.LZCommonBusinessPtlbuf;
import com.dorvinia.lizhifm.protocol.LZModelsPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;

import java.util.LinkedList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class UserRelationsScene extends NetScene<LZCommonBusinessPtlbuf.ResponseUserRelations> implements ResponseHandle {
    public UserRelationsReqResp request = new UserRelationsReqResp();
    public long userId;
    /**
     * The list constructor replaces this list with the caller's reference, so later changes to
     * that list show up in both the request and the posted event.
     */
    public List<Long> userIds = new LinkedList<Long>();
    public long targetId;

    /**
     * Varargs form copies each id into the list; with no ids the list stays empty.
     */
    public UserRelationsScene(long userId, long targetId, long... userIds) {
        this.userId = userId;
        this.targetId = targetId;
        for (long id : userIds) {
            this.userIds.add(id);
        }

        setReqResp(request);
    }

    public UserRelationsScene(long userId, List<Long> userIds, long targetId) {
        this.userId = userId;
        this.userIds = userIds;
        this.targetId = targetId;

        setReqResp(request);
    }

    @Override
    public int getSceneType() {
        UserRelationsRequest req = (UserRelationsRequest) request.buildRequest();
        req.userId = userId;
        req.userIds = userIds;
        // targetId travels as the request's lastId.
        req.lastId = targetId;
        return dispatch(request, this);
    }

    @Override
    public void onResponse(int netId, int errType, int errCode, String errMsg, ITReqResp reqResp) {
        if (errCode == 0 && reqResp != null) {
            LZCommonBusinessPtlbuf.ResponseUserRelations resp = ((UserRelationsResponse) request.buildResponse()).response;
            if (resp != null && resp.getRcode() == 0) {
                List<LZModelsPtlbuf.usersRelation> relations = resp.getRelationsList();
                // The event is posted only after the save, so listeners reading storage see the
                // new relations.
                if (relations != null) {
                    UsersRelationStorage.getInstance().saveRelations(relations);
                    LogUtils.info("在查询到关注状态之后，发出通知，刷新关注按钮");

                    IdListHolder holder = new IdListHolder();
                    // Holder carries the requested ids, not ids taken from the returned relations.
                    holder.ids = userIds;
                    EventBus.getDefault().post(holder);
                }
            }
        }
        this.endCallback.end(errType, errCode, errMsg, this);
    }

    @Override
    public int getCmdId() {
        return request.getOP();
    }
}
