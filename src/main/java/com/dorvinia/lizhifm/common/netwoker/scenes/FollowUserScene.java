/*
 * Sends a follow or unfollow action for one target user. On success it updates local relation
 * storage and the target's fan count, and tells listeners. Either constructor fills the fields and
 * installs the request/response pair, and getSceneType copies operation, target id, remark and
 * source into the built request before dispatching. onResponse applies the local changes only when
 * errCode is 0 and the session uid is positive. It then checks the server rcode to start the live
 * follow-guide timer and calls the end callback last.
 */
package com.dorvinia.lizhifm.common.netwoker.scenes;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.dorvinia.lizhifm.common.base.holder.TimedValueHolder;
import com.dorvinia.lizhifm.common.base.models.bean.UserPlusExProperty;
import com.dorvinia.lizhifm.common.base.models.bean.UsersRelation;
import com.dorvinia.lizhifm.common.base.models.storage.UserPlusExPropertyStorage;
import com.dorvinia.lizhifm.common.base.models.storage.UsersRelationStorage;
import com.dorvinia.lizhifm.common.base.router.ServiceLocator;
import com.dorvinia.lizhifm.common.managers.notification.NotificationCenter;
import com.dorvinia.lizhifm.common.netwoker.packets.FollowUserRequest;
import com.dorvinia.lizhifm.common.netwoker.responses.FollowUserResponse;
import com.dorvinia.lizhifm.common.netwoker.scenes2.FollowUserReqResp;
import com.dorvinia.lizhifm.itnet.network.ITReqResp;
import com.dorvinia.lizhifm.itnet.network.ResponseHandle;
import com.dorvinia.lizhifm.network.basecore.NetScene;
import com.dorvinia.lizhifm.protocol.LZCommonBusinessPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.sdk.platformtools.db.storage.session.SessionDbHolder;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

@NBSInstrumented
public class FollowUserScene extends NetScene<LZCommonBusinessPtlbuf.ResponseFollowUser> implements ResponseHandle {

    /**
     * Also passed to setReqResp, so the base scene and this field share one request/response pair.
     */
    public FollowUserReqResp request;

    public int operation;

    public long userId;

    public int source;

    /**
     * Sent as the request's remark; the two-argument constructor leaves it empty and source at 0.
     */
    public String extraInfo = "";


    public FollowUserScene(int op, long userID) {
        this.request = new FollowUserReqResp();
        this.operation = op;
        this.userId = userID;
        this.source = 0;
        setReqResp(request);
    }

    /**
     * Here extraInfo is stored as given, so a null argument replaces the empty-string default.
     */
    public FollowUserScene(int op, long userID, int source, String extraInfo) {
        this.request = new FollowUserReqResp();
        this.operation = op;
        this.userId = userID;
        this.source = source;
        this.extraInfo = extraInfo;
        setReqResp(request);
    }
    /**
     * Builds a JSON object with one liveId field, so liveId 42 gives an object whose liveId is 42,
     * and serializes it through the instrumentation helper. On a JSONException it prints the stack
     * trace and returns the empty string.
     */
    public static String buildLiveIdJson(long liveId) {
        String remarks = "";
        try {
            JSONObject jsonObject = new JSONObject().put("liveId", liveId);
            remarks = NBSJSONObjectInstrumentation.toString(jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return remarks;
    }

    @Override
    public int getSceneType() {
        // All four fields are copied on each call, so changes to the scene's public fields before
        // this call change what is sent.
        FollowUserRequest followUserRequest = (FollowUserRequest) request.buildRequest();
        followUserRequest.actionType = operation;
        followUserRequest.targetUserId = userId;
        followUserRequest.remark = extraInfo;
        followUserRequest.source = source;
        return dispatch(this.request, this);
    }

    @Override
    public int getCmdId() {
        return request.getOP();
    }

    @Override
    public void onResponse(int type, int errType, int errCode, String errMsg, ITReqResp reqResp) {
        LogUtils.error("ITFollowUserScene end errCode=%s,errType=%s", errCode, errType);
        // Local state changes depend only on errCode being 0; errType is not consulted in this
        // block.
        if (errCode == 0) {
            final long sessionId = SessionDbHolder.getSessionDb().getUid();
            LogUtils.error("ITFollowUserScene end sessionId=%s,userId=%s", sessionId, userId);
            // A session uid of zero or below skips the relation write, the fan count change, both
            // notifications and the event post.
            if (sessionId > 0) {
                // Fetched once before the branch so both paths adjust the same object, which is
                // saved after the branch.
                UserPlusExProperty userProperty = UserPlusExPropertyStorage.getInstance().getProperty(userId);
                // operation 1 means follow, anything else cancels the follow
                if (operation == 1) {
                    NotificationCenter.getInstance().postNotificationWithObject(
                            "follow_user",userId);
                    // The follow branch passes 1 and 1 after the two ids, and the cancel branch
                    // passes 0 and 1, so only the third value differs.
                    UsersRelationStorage.getInstance().saveRelation(
                            UsersRelation.mergeFlag(sessionId, userId, 1L, 1L));
                    if (userProperty != null) {
                        // The count changes only in memory until the save below; if no property is
                        // stored for the target, no count is adjusted.
                        userProperty.fansCount ++;
                    }
                } else {
                    NotificationCenter.getInstance().postNotificationWithObject(
                            "cancel_follow_user",userId);
                    UsersRelationStorage.getInstance().saveRelation(
                            UsersRelation.mergeFlag(sessionId, userId, 0L, 1L));
                    if (userProperty != null) {
                        userProperty.fansCount --;
                    }
                }
                LogUtils.error("VoiceInfo hasSub operation == OPERATION_FOLLOW " + (operation == 1));
                // Posted for both follow and unfollow, with true only when operation is 1.
                EventBus.getDefault().post(new TimedValueHolder(userId, operation == 1));
                if (userProperty != null) {
                    UserPlusExPropertyStorage.getInstance().save(userProperty);
                }
            }
        }
        // This block runs whatever errCode was; a null packet skips the timer but still reaches
        // the end callback.
        if(reqResp!=null) {
            FollowUserResponse resp = (FollowUserResponse) reqResp.getResponse();
            LZCommonBusinessPtlbuf.ResponseFollowUser response = resp.response;
            // The timer starts only when the server response exists and carries rcode 0.
            if (null != response && response.hasRcode() && response.getRcode() == 0) {
                ServiceLocator.LiveServices.liveCommonModule.liveFollowGuideStartTimer();
            }
        }
        // Runs last, after every storage write above, so listeners see the updated relation and
        // fan count.
        endCallback.end(errType, errCode, errMsg, this);
    }
}
