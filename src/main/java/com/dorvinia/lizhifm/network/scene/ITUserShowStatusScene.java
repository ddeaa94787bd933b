/*
 * Fetches the show statuses of users for a given type and cursor and applies the response to local
 * storage. getSceneType fills the UserShowStatusListRequest. When the result passes, onResponse
 * shows any prompt on the resumed activity, saves the performance id for the current user and
 * records a relation to each listed user. getShowStatusList, getStatusResponse and
 * updateUserRelations all read the response held by the request object rather than the packet
 * passed to onResponse.
 */
package com.dorvinia.lizhifm.network.scene;

import com.dorvinia.lizhifm.app.AppDbManager;
import com.dorvinia.lizhifm.common.base.models.bean.SimpleUser;
import com.dorvinia.lizhifm.common.base.models.bean.UsersRelation;
import com.dorvinia.lizhifm.common.base.utils.ToastUtils;
import com.dorvinia.lizhifm.common.managers.ActivityTracker;
import com.dorvinia.lizhifm.core.model.trend.UserStatusItem;
import com.dorvinia.lizhifm.itnet.network.ITReqResp;
import com.dorvinia.lizhifm.itnet.network.ResponseHandle;
import com.dorvinia.lizhifm.network.basecore.NetScene;
import com.dorvinia.lizhifm.network.request.UserShowStatusListRequest;
import com.dorvinia.lizhifm.network.request2.UserShowStatusListReqResp;
import com.dorvinia.lizhifm.network.response.UserShowStatusListResponse;
import com.dorvinia.lizhifm.protocol.LZCommonBusinessPtlbuf;
import com.dorvinia.lizhifm.protocol.LZModelsPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;

import java.util.ArrayList;
import java.util.List;

public class ITUserShowStatusScene extends NetScene implements ResponseHandle {

    public UserShowStatusListReqResp request = new UserShowStatusListReqResp();
    public int type;
    /**
     * Sent as the request's cursor.
     */
    public String target;

    public ITUserShowStatusScene(int type,String target) {
        this.type = type;
        this.target = target;
    }

    @Override
    public int getSceneType() {
        UserShowStatusListRequest packetBuilder = (UserShowStatusListRequest) request.buildRequest();
        packetBuilder.showStatusType = type;
        packetBuilder.cursor = target;
        return dispatch(request, this);
    }

    @Override
    public void onResponse(int reqResp, int errType, int errCode, String errMsg, ITReqResp packet) {
        LogUtils.debug("onResponse netId=%s,errType=%s,errCode=%s", reqResp, errType, errCode);
        // This guard checks both errType and errCode for 0. A response passes when both are 0,
        // and errType 4 passes whatever its errCode.
        if (((errType == 0 && errCode == 0) || errType == 4) && packet != null) {
            // Read from the request object; packet only decides whether the response is read at
            // all.
            LZCommonBusinessPtlbuf.ResponseUserShowStatusList response = getStatusResponse();
            if (response != null) {
                if (response.hasPrompt() ) {
                    ToastUtils.showPrompt(ActivityTracker.getInstance().getResumedActivity(),response.getPrompt());
                }
                if (response.hasPerformanceId()) {
                    long uid = AppDbManager.getInstance().getDatabase().getSessionDBHelper().getUid();
                    // The performance id is stored per logged-in uid under key 5134L, the same
                    // number as the op in UserShowStatusListReqResp.
                    AppDbManager.getInstance().getDatabase().getPlaylistStorage().savePerformance(uid, 5134L,
                        String.valueOf(response.getPerformanceId()), 0, 0);
                }
                // Runs only when the response is non-null, so a failed call leaves stored
                // relations unchanged.
                updateUserRelations();
            }
        }
        // Reached on every path with the network error values unchanged.
        endCallback.end(errType, errCode, errMsg, this);
    }

    @Override
    public int getCmdId() {
        return request.getOP();
    }

    /**
     * Returns null, not an empty list, when the response has no statuses, so callers must check
     * for null.
     */
    public List<UserStatusItem> getShowStatusList() {
        LZCommonBusinessPtlbuf.ResponseUserShowStatusList response = ((UserShowStatusListResponse) request
            .buildResponse()).responseUserShowStatusList;
        List<UserStatusItem> showStatusList = null;
        if (response.getShowStatusCount() > 0) {
            showStatusList = new ArrayList<>();
            for (LZModelsPtlbuf.userShowStatus status : response.getShowStatusList()) {
                showStatusList.add(UserStatusItem.fromStatus(status));
            }
        }
        return showStatusList;
    }

    /**
     * 刷新状态列表中用户与当前用户的关系
     */
    public void updateUserRelations() {
        // get current user
        final long uid = AppDbManager.getInstance().getDatabase().getSessionDBHelper().getUid();
        LZCommonBusinessPtlbuf.ResponseUserShowStatusList response = ((UserShowStatusListResponse) request
            .buildResponse()).responseUserShowStatusList;
        // With an empty status list nothing is saved; a status without a user is skipped.
        for (LZModelsPtlbuf.userShowStatus status : response.getShowStatusList()) {
            if (status.hasUser()) {
                // The id comes from wrapping the proto user in a SimpleUser.
                final long userId = new SimpleUser(status.getUser()).userId;
                // Every listed user is merged with the flags 1L and 1L against the current uid.
                AppDbManager.getInstance().getDatabase().getUsersRelationStorage()
                    .saveRelation(UsersRelation.mergeFlag(uid, userId, 1L, 1L));
            }
        }
    }

    public LZCommonBusinessPtlbuf.ResponseUserShowStatusList getStatusResponse() {
        return  ((UserShowStatusListResponse) request.buildResponse()).responseUserShowStatusList;
    }
}
