/*
 * Fetches voice lists for one or more users and mirrors them into local storage: user records,
 * per-user group bookkeeping (timestamp, page index, last-page flag, voice count), relation
 * records and the voices themselves. getSceneType copies the constructor's three values into the
 * request and dispatches it. For errType 0 and a result code of 0, onResponse processes each
 * returned list inside one database transaction. For each user, the server timestamp is compared
 * with the one stored on the user's group: a change clears that user's cached voices and restarts
 * paging, while a match only advances the stored page index. endCallback is informed on every path
 * that finishes normally.
 */
package com.dorvinia.lizhifm.voicebusiness.voice.models.scene2;

import com.dorvinia.lizhifm.common.base.models.bean.UserPlus;
import com.dorvinia.lizhifm.common.base.models.storage.GroupEntity;
import com.dorvinia.lizhifm.common.base.models.storage.GroupListDao;
import com.dorvinia.lizhifm.common.base.models.storage.GroupStorage;
import com.dorvinia.lizhifm.common.base.models.storage.UserPlusStorage;
import com.dorvinia.lizhifm.common.base.models.storage.UserVoiceRelationStorage;
import com.dorvinia.lizhifm.common.base.models.storage.VoiceDao;
import com.dorvinia.lizhifm.itnet.network.ITReqResp;
import com.dorvinia.lizhifm.itnet.network.ResponseHandle;
import com.dorvinia.lizhifm.network.basecore.NetScene;
import com.dorvinia.lizhifm.protocol.LZModelsPtlbuf;
import com.dorvinia.lizhifm.protocol.LZPodcastBusinessPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.sdk.platformtools.db.DatabaseManager;
import com.dorvinia.lizhifm.voicebusiness.common.models.cache.UserVoiceListDao;
import com.dorvinia.lizhifm.voicebusiness.voice.models.podcastrequest.TopUserVoiceListRequest;
import com.dorvinia.lizhifm.voicebusiness.voice.models.scene.RequestTopUserVoiceListScene;

public class TopUserVoiceListScene extends NetScene implements ResponseHandle {
    /**
     * These three values are only stored and logged here; getSceneType sends performanceId as
     * userKey, isNext as withCover and willNotPlay as withTags.
     */
    public String performanceId;
    public boolean isNext;
    public boolean willNotPlay;
    public RequestTopUserVoiceListScene request = new RequestTopUserVoiceListScene();

    public TopUserVoiceListScene(String performanceId, boolean isNext, boolean willNotPlay) {
        this.performanceId = performanceId;
        this.isNext = isNext;
        this.willNotPlay = willNotPlay;
        LogUtils.debug("CarFM  ITTopUserVoiceListScene performanceId=%s,isNext=%s,willNotPlay=%s",
                performanceId, isNext, willNotPlay);
    }

    @Override
    public int getSceneType() {
        TopUserVoiceListRequest req = (TopUserVoiceListRequest) request.buildRequest();
        req.userKey = performanceId;
        req.withCover = isNext;
        req.withTags = willNotPlay;
        return dispatch(request, this);
    }

    @Override
    public void onResponse(int i, int errType, int errCode, String errMsg, ITReqResp iTReqResp) {
        LogUtils.debug("CarFM onResponse netId=%s,errType=%s,errCode=%s,errMsg=%s", i, errType, errCode, errMsg);
        // Only errType 0 with a non-null packet is processed; any other error type skips storage
        // and goes straight to endCallback.
        if (errType == 0 && iTReqResp != null) {
            LZPodcastBusinessPtlbuf.ResponseTopUserVoiceList responseTopUserVoiceList = request.getResponseModel().pbResponse;
            if (responseTopUserVoiceList != null && responseTopUserVoiceList.hasRcode()) {
                if (responseTopUserVoiceList.getRcode() == 0) {
                    DatabaseManager databaseManager = DatabaseManager.getInstance();
                    int transactionId = databaseManager.beginTransaction();
                    // The finally block marks the transaction successful and ends it on every exit
                    // from the try, so the transaction is closed even if a write throws.
                    try {
                        if (responseTopUserVoiceList.getUserVoiceListsCount() > 0) {
                            for (LZModelsPtlbuf.userVoiceList userVoiceList : responseTopUserVoiceList.getUserVoiceListsList()) {
                                // userPlus stays null when the list has no user, and the check
                                // further down then skips that list entirely, its relations and
                                // voices included.
                                UserPlus userPlus = null;
                                if (userVoiceList.hasUser()) {
                                    UserPlusStorage.getInstance().saveProto(userVoiceList.getUser());
                                    userPlus = UserPlus.copyFrom(userVoiceList.getUser());
                                }
                                // Absent fields fall back to 0, false and 0 in turn, so a missing
                                // timestamp compares as 0 below.
                                int timestamp = 0;
                                if (userVoiceList.hasTimestamp()) {
                                    timestamp = userVoiceList.getTimestamp();
                                }
                                boolean isLastPage = false;
                                if (userVoiceList.hasIsLastPage()) {
                                    isLastPage = userVoiceList.getIsLastPage();
                                }
                                int count = 0;
                                if (userVoiceList.hasVoiceCount()) {
                                    count = userVoiceList.getVoiceCount();
                                }
                                if (userPlus != null && userPlus.user != null) {
                                    long userId = userPlus.user.userId;
                                    GroupEntity group = GroupStorage.getInstance()
                                            .getGroupByIdTypeReverse(userId, 3, false);
                                    long nOldUpdate = 0;
                                    int nOldPageIndex = 0;
                                    // When a group already exists, its stored isLastPage is used
                                    // only if the server sent none. Its timestamp and page index
                                    // drive the branch below.
                                    if (group != null) {
                                        if (!userVoiceList.hasIsLastPage()) {
                                            isLastPage = group.isLastPage;
                                        }
                                        nOldUpdate = group.timestamp;
                                        nOldPageIndex = group.pageIndex;
                                    }
                                    // Example: a stored timestamp of 100 and a server timestamp of
                                    // 120 take the reset branch, while 120 and 120 take the else
                                    // branch. With no stored group nOldUpdate is 0, so any
                                    // non-zero server timestamp resets, and a timestamp of 0 goes
                                    // to the else branch.
                                    if (nOldUpdate != timestamp) {
                                        //删除所有节目
                                        GroupListDao.getInstance().deleteGroupItems(userId, 3, false);
                                        VoiceDao.getInstance().setPlaylistFlag(userId, false);
                                        int res = UserVoiceListDao.getInstance()
                                                .removeData(userId, false);
                                        LogUtils.debug(" removeData  result=%s", res);
                                        if (null != group) {
                                            //跟新时间戳，标识更新新的批量数据，重置page_index
                                            GroupStorage.getInstance().updateListStamp(group.id,
                                                    group.type, group.reverse, timestamp);
                                            // The page index restarts at 10 for the new batch; the
                                            // updateColumn call below writes the same value by
                                            // user id after either the existing-group path or the
                                            // newly inserted one.
                                            GroupStorage.getInstance()
                                                    .updatePageIndex(group.id, group.type,
                                                            group.reverse,
                                                            10);
                                        } else {
                                            //插入第一页
                                            GroupStorage.getInstance().replaceGroupFields(userId, "", 0, timestamp, 3,
                                                    10, false);
                                        }
                                        GroupStorage.getInstance()
                                                .updateColumn(userId, 3, "page_index",
                                                        10, false);
                                        // Stores the last-page flag as 1 or 0, together with the
                                        // voice count from this reply.
                                        GroupStorage.getInstance().updateGroupPageState(userId, 3, isLastPage ? 1 : 0,
                                                count, false);
                                    } else {
                                        //更新page_index
                                        GroupStorage.getInstance()
                                                .updateColumn(userId, 3, "page_index",
                                                        10 + nOldPageIndex, false);
                                        GroupStorage.getInstance()
                                                .updateLastPageFlag(userId, 3, isLastPage ? 1 : 0, false);
                                    }
                                    if (userVoiceList.getRelationsCount() > 0) {
                                        //保存我与其他用户有关系的声音
                                        for (LZModelsPtlbuf.userVoiceRelation relation : userVoiceList.getRelationsList()) {
                                            UserVoiceRelationStorage.getInstance().saveProtoRelation(relation);
                                        }
                                    }
                                    // Voices go both into the user's group list and into the voice
                                    // table, after any reset above has run, so the reset does not
                                    // remove them.
                                    if (userVoiceList.getVoicesCount() > 0) {
                                        //保存节目以及关系表同时当前用户节目列表全部刷新
                                        if (null != userPlus && null != userPlus.user) {
                                            GroupListDao.getInstance().addVoices(userPlus.user.userId, userVoiceList.getVoicesList(),
                                                            false);
                                        }
                                        VoiceDao.getInstance().insertVoices(userVoiceList.getVoicesList());
                                    }
                                }
                            }
                        }
                    } finally {
                        databaseManager.setTransactionSuccessful(transactionId);
                        databaseManager.endTransaction(transactionId);
                    }
                }
            }
        }
        endCallback.end(errType, errCode, errMsg, this);
    }

    @Override
    public int getCmdId() {
        return request.getOP();
    }
}
