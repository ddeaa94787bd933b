/*
 * Sends one message of a kind chosen by an int type and applies the server reply to local storage.
 * A constructor records the message fields and installs a RequestSendMsgScene; getSceneType copies
 * those fields into the built SendMsgRequest and dispatches it with this object as handler.
 * onResponse then branches on type: 1 updates the stored send state of row rowId, 352 rewrites the
 * id of a cached moment comment, and endCallback.end reports completion.
 */
package com.dorvinia.lizhifm.voicebusiness.voice.models.scene2;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.dorvinia.lizhifm.common.base.models.bean.Moment;
import com.dorvinia.lizhifm.common.base.router.ServiceLocator;
import com.dorvinia.lizhifm.common.base.router.provider.host.IMomentsCacheService;
import com.dorvinia.lizhifm.common.base.router.provider.message.IMessageModuleDBService;
import com.dorvinia.lizhifm.itnet.network.ITReqResp;
import com.dorvinia.lizhifm.itnet.network.ResponseHandle;
import com.dorvinia.lizhifm.network.basecore.NetScene;
import com.dorvinia.lizhifm.protocol.LZSocialSendMsgPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.voicebusiness.voice.models.scene.RequestSendMsgScene;
import com.dorvinia.lizhifm.voicebusiness.voice.models.podcastrequest.SendMsgRequest;
import com.dorvinia.lizhifm.voicebusiness.voice.models.network.SendMsgScene;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 发送消息用场景模块,可以发送多种消息,通过type确定
 */
@NBSInstrumented
public class SendMessageScene extends NetScene implements ResponseHandle {
    /**
     * Request type, and the branch onResponse takes: 1, 148 or 352.
     */
    private int type;
    /**
     * Set only through create and sent as request.specialId.
     */
    private long userId;
    private long mailboxId;
    private long commentId;
    private long feedId;
    private long snsId;
    private String rawData;
    private long pendingId;
    private long extraFlags;
    /**
     * Local row of the message: type 1 updates that message row's send state, type 352 matches it
     * against a comment id.
     */
    private long rowId;
    private long momentId;
    private long extraId;
    /**
     * Recipient list copied into request.userIds; takes precedence over mailboxId.
     */
    private List<Long> mailboxIds;
    private long seqNo;
    private int retryCount;
    private boolean sent = false;
    IMomentsCacheService momentsCache = ServiceLocator.HostServices.momentsCache;
    IMessageModuleDBService messageDb = ServiceLocator.MessageServices.messageModuleDB;

    public SendMessageScene(int type, long mailboxId, long commentId,
                            long feedId, long snsId,
                            String rawData,
                            long rowId, long momentId, List<Long> userIds) {
        LogUtils.error("ITSendMessageScene type=%s,mailbox=%s,commentId=%s,feedId=%s,snsId=%s,rawData=%s,rowId=%s",
                type, mailboxId, commentId, feedId, snsId, rawData, rowId);
        this.type = type;
        this.mailboxId = mailboxId;
        this.commentId = commentId;
        this.feedId = feedId;
        this.snsId = snsId;
        this.rawData = rawData;
        this.rowId = rowId;
        this.momentId = momentId;
        this.mailboxIds = userIds;
        // getCmdId and getSceneType both read reqResp, so it is set here before either can be
        // called.
        setReqResp(new RequestSendMsgScene());
    }

    public SendMessageScene(int type, List<Long> userIds, String rawData) {
        this(type, 0, 0, 0, 0, rawData, 0, 0, userIds);
    }

    public SendMessageScene(int type, String rawData, long rowId, long momentId) {
        this(type, 0, 0, 0, 0, rawData, rowId, momentId, null);
    }

    /**
     * Builds a type 148 message with no recipient list; the userId reaches the server in
     * request.specialId.
     */
    public static SendMessageScene create(long userId, String rawData) {
        SendMessageScene scene = new SendMessageScene(148, null, rawData);
        scene.userId = userId;
        return scene;
    }

    public void setSeqNoAndRetryCount(long seqNo, int retryCount) {
        this.seqNo = seqNo;
        this.retryCount = retryCount;
    }

    public long getSeqNo() {
        return seqNo;
    }

    public int getRetryCount() {
        return retryCount;
    }

    public boolean isPending() {
        return pendingId > 0;
    }

    @Override
    public int getCmdId() {
        return reqResp.getOP();
    }

    @Override
    public void onResponse(final int sceneType, final int errType, final int errCode,
                           final String errMsg, final ITReqResp reqResp) {
        LogUtils.error("ITSendMessageScene onResponse errType=%s,errCode=%s,errMsg=%s", errType, errCode, errMsg);
        // errType 0 or 4 with a non-null reqResp is read as a usable reply; otherwise the row is
        // marked failed with state 2.
        if (type == 1) {
            if ((errType == 0 || errType == 4) &&
                    reqResp != null) {
                LZSocialSendMsgPtlbuf.ResponseSendMsg response = ((SendMsgScene) reqResp.getResponse()).response;
                // A reply without rcode updates nothing; rcode 0, 3 and 6 all record the row as
                // sent with the server's time and msgId and state 0, any other rcode marks it
                // unsent with state 2.
                if (response != null && response.hasRcode()) {
                    if (response.getRcode() == 0) {//成功
                        messageDb.getMessageListStorage().updateMsgSendState(true, response.getTime(),
                                response.getMsgId(),
                                rowId, 0);
                    } else if (response.getRcode() == 3) {
                        messageDb.getMessageListStorage().updateMsgSendState(true, response.getTime(),
                                response.getMsgId(),
                                rowId, 0);
                    } else if (response.getRcode() == 6) {
                        messageDb.getMessageListStorage().updateMsgSendState(true, response.getTime(),
                                response.getMsgId(),
                                rowId, 0);
                    } else {//发送失败
                        messageDb.getMessageListStorage().updateMsgSendState(false, 0, 0,
                                rowId, 2);
                    }
                }
            } else {
                messageDb.getMessageListStorage().updateMsgSendState(false, 0, 0,
                        rowId, 2);
            }
        } else if (type == 148) {
            LZSocialSendMsgPtlbuf.ResponseSendMsg response = ((SendMsgScene) reqResp.getResponse()).response;
            if (response != null && response.hasRcode()) {
                if (response.getRcode() == 0) {//成功
                }
            }
        } else if (type == 352 &&
                (errType == 0 || errType == 4) &&
                reqResp != null) {
            // For type 352, only a reply with rcode 0 touches the moments cache; other results go
            // straight to the final callback.
            LZSocialSendMsgPtlbuf.ResponseSendMsg response = ((SendMsgScene) reqResp.getResponse()).response;
            if (response != null && response.hasRcode() && response.getRcode() == 0) {
                Moment moment = momentsCache.getMoment(momentId);
                // A moment no longer in the cache ends the scene at once; the return keeps
                // endCallback from being called twice.
                if (moment == null) {
                    endCallback.end(errType, errCode, errMsg, this);
                    return;
                }
                JSONArray momentCommentArray;
                try {
                    momentCommentArray = new JSONArray(moment.comments);
                    JSONObject momentItem = null;
                    //从末尾开始逐条查找 id 与 rowId 相同的评论
                    for (int i = momentCommentArray.length() - 1; i >= 0; i--) {
                        JSONObject item = momentCommentArray.getJSONObject(i);
                        // Only the last comment whose id equals rowId is changed, since the loop
                        // stops at the first match from the end.
                        if (item.getLong("id") == rowId) {
                            momentItem = item;
                            break;
                        }
                    }
                    if (momentItem != null) {
                        // Example: comments [{id:5},{id:9}] with rowId 9 and msgId 1001 become
                        // [{id:5},{id:1001}], then are stored and the cache notified.
                        momentItem.put("id", response.getMsgId());
                        moment.comments = momentCommentArray.toString();
                        momentsCache.addMomentAndNotify(moment);
                    }
                } catch (JSONException e) {
                    // Malformed comment JSON or an entry without a numeric id is logged, the cache
                    // is not updated, and the callback below still runs.
                    LogUtils.error(e);
                }
            }
        }
        // Reports completion with the network's errType, errCode and errMsg unchanged, whatever
        // the rcode turned out to be.
        endCallback.end(errType, errCode, errMsg, this);
    }

    @Override
    public int getSceneType() {
        // Fills the SendMsgRequest built by reqResp and sends it; the returned int is whatever
        // dispatch returns.
        SendMsgRequest request = (SendMsgRequest) reqResp.buildRequest();
        request.type = type;
        request.rawData = rawData;
        request.commentId = commentId;
        request.feedId = feedId;
        request.snsId = snsId;
        request.momentId = momentId;
        request.programId = pendingId;
        request.radioId = extraFlags;
        request.specialId = userId;
        request.liveId = extraId;
        // Recipient choice: mailboxIds wins; otherwise a positive mailboxId becomes a one-element
        // list, e.g. mailboxId 42 gives userIds [42]; with neither, userIds is not assigned.
        if (mailboxIds != null) {
            request.userIds = mailboxIds;
        } else {
            if (mailboxId > 0) {
                List<Long> list = new ArrayList<Long>();
                list.add(mailboxId);
                request.userIds = list;
            }
        }
        // this is passed as the ResponseHandle, so the reply comes back through onResponse.
        return dispatch(reqResp, this);
    }
}
