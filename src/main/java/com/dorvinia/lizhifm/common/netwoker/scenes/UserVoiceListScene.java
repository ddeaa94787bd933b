/*
 * Fetches one page of a user's voice list and mirrors it into local tables. The constructor stores
 * the paging parameters and registers a new UserVoiceListReqResp. getSceneType maps listStamp to
 * sort, index to start, count to limit, reverse to descending and rFlag to lastVoiceId. onResponse
 * saves any playlist, and on rcode 0 compares the server timestamp with listStamp. A mismatch
 * clears this user's stored list for that direction and restarts paging, while a match appends the
 * page. The page's voices, user data, playlist count and relations are then written inside one
 * transaction, and endCallback runs in every case.
 */
package com.dorvinia.lizhifm.common.netwoker.scenes;

import com.dorvinia.lizhifm.common.base.models.bean.PlayList;
import com.dorvinia.lizhifm.common.base.models.bean.UserVoiceRelation;
import com.dorvinia.lizhifm.common.base.models.bean.Voice;
import com.dorvinia.lizhifm.common.base.models.storage.GroupEntity;
import com.dorvinia.lizhifm.common.base.models.storage.GroupListDao;
import com.dorvinia.lizhifm.common.base.models.storage.GroupStorage;
import com.dorvinia.lizhifm.common.base.models.storage.PlayListStorage;
import com.dorvinia.lizhifm.common.base.models.storage.UserPlusStorage;
import com.dorvinia.lizhifm.common.base.models.storage.UserVoiceRelationStorage;
import com.dorvinia.lizhifm.common.base.models.storage.VoiceDao;
import com.dorvinia.lizhifm.common.base.router.ServiceLocator;
import com.dorvinia.lizhifm.common.base.router.provider.voice.IVoiceModuleDBService;
import com.dorvinia.lizhifm.common.netwoker.packets.UserVoiceListRequest;
import com.dorvinia.lizhifm.common.netwoker.reqresps.UserVoiceListReqResp;
import com.dorvinia.lizhifm.common.netwoker.responses.UserVoicelistScene;
import com.dorvinia.lizhifm.itnet.network.ITReqResp;
import com.dorvinia.lizhifm.itnet.network.ResponseHandle;
import com.dorvinia.lizhifm.network.basecore.NetScene;
import com.dorvinia.lizhifm.protocol.LZModelsPtlbuf;
import com.dorvinia.lizhifm.protocol.LZPodcastBusinessPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.sdk.platformtools.db.DatabaseManager;

public class UserVoiceListScene extends NetScene<LZPodcastBusinessPtlbuf.ResponseUserVoicelist> implements ResponseHandle {

    public long userId;
    /**
     * Also the value compared with the response timestamp to decide between restarting and
     * appending.
     */
    public int listStamp;
    public int index;
    public int count;
    public boolean reverse;
    public long rFlag;

    public UserVoiceListScene(long userId, int listStamp, int index, int count, boolean reverse, long rFlag) {
        this.userId      = userId;
        this.listStamp   = listStamp;
        this.index       = index;
        this.count       = count;
        this.reverse     = reverse;
        this.rFlag       = rFlag;
        setReqResp(new UserVoiceListReqResp());
        LogUtils.debug("userId=%s,timestamp=%s,index=%s,count=%s,isReverse=%s,rFlag=%s",userId,listStamp,index,count,reverse,rFlag);
    }

    @Override
    public int getSceneType() {
        // Uses the inherited reqResp registered in the constructor.
        UserVoiceListRequest req = (UserVoiceListRequest) reqResp.buildRequest();
        req.userId = userId;
        req.sort = listStamp;
        req.start = index;
        req.limit = count;
        req.descending = reverse;
        req.lastVoiceId = rFlag;
        return dispatch(reqResp, this);
    }

    @Override
    public int getCmdId() {
        return reqResp.getOP();
    }

    @Override
    public void onResponse(int netId, int errType, int errCode, String errMsg, ITReqResp reqResp) {
        LogUtils.debug("onResponse netId=%s,errType=%s,errCode=%s", netId, errType, errCode);
        // The reqResp parameter shadows the field; the parsed response is read through
        // this.reqResp.
        if ((errType == 0 || errType == 4) && reqResp != null) {
            LZPodcastBusinessPtlbuf.ResponseUserVoicelist response = ((UserVoicelistScene) this.reqResp.buildResponse()).response;
            if (response != null) {
                // The playlist is saved outside the transaction and regardless of rcode, so it
                // persists even when the page itself fails.
                if (response.hasPlaylist()) {
                    PlayListStorage.getInstance().save(new PlayList(response.getPlaylist()));
                    IVoiceModuleDBService service = ServiceLocator.VoiceServices.voiceModuleDB;
                    if (service != null && service.getUserPlayListMainIdStorage() != null) {
                        service.getUserPlayListMainIdStorage().updateCount(this.userId, response.getPlaylist().getId());
                    }
                }
                if (response.hasRcode()) {
                    switch (response.getRcode()) {
                        case 0:

                            // Every write below shares this transaction; it is marked successful
                            // only if none of them throws, and finally always ends it.
                            int transactionId = DatabaseManager.getInstance().beginTransaction();
                            try {
                                int timeStamp = response.getTimestamp();
                                LogUtils.debug("onResponse timeStamp = %s, listStamp = %s, this = %s", timeStamp, listStamp,this);
                                // A differing timestamp means the cached list for this user and
                                // direction is stale. Group items of type 3 are deleted, the voice
                                // playlist flag is reset and the module's list data removed before
                                // the new page is stored.
                                if (timeStamp != listStamp) {
                                    GroupListDao.getInstance().deleteGroupItems(userId, 3, reverse);
                                    VoiceDao.getInstance().setPlaylistFlag(userId, reverse);
                                    IVoiceModuleDBService service = ServiceLocator.VoiceServices.voiceModuleDB;
                                    if (service != null && service.getUserVoiceListStorage() != null) {
                                        LogUtils.debug("onResponse removeData  result=%s", service.getUserVoiceListStorage().removeData(userId, reverse));
                                    }

                                    // An existing group gets the new list stamp and a page index
                                    // of count; otherwise replaceGroupFields creates one with
                                    // timeStamp and count.
                                    GroupEntity entity = GroupStorage.getInstance().getGroupByIdTypeReverse(userId, 3, reverse);
                                    if (entity != null) {
                                        GroupStorage.getInstance().updateListStamp(entity.id, entity.type, entity.reverse, timeStamp);
                                        GroupStorage.getInstance().updatePageIndex(entity.id, entity.type, entity.reverse, count);
                                    } else {
                                        GroupStorage.getInstance().replaceGroupFields(userId, "", 0, timeStamp, 3, count, reverse);
                                    }
                                    // page_index is set to count, for example 20 after a first
                                    // page of 20.
                                    GroupStorage.getInstance().updateColumn(userId, 3, "page_index", count, reverse);
                                    // Stores the last-page flag as 1 or 0 together with the
                                    // server's total voice count; only a restart writes the total.
                                    GroupStorage.getInstance().updateGroupPageState(userId, 3, response.getIsLastPage() ? 1 : 0, response.getVoiceCount(), reverse);
                                } else {
                                    // Same timestamp: the page is appended, so page_index advances
                                    // to index + count, for example index 20 and count 20 give 40.
                                    GroupStorage.getInstance().updateColumn(userId, 3, "page_index", index + count, reverse);
                                    GroupStorage.getInstance().updateLastPageFlag(userId, 3, response.getIsLastPage() ? 1 : 0, reverse);
                                }
                                // Voices go into the group list in response order, then each is
                                // saved to VoiceDao.
                                if (response.getVoicesCount() > 0) {
                                    GroupListDao.getInstance().addVoices(userId, response.getVoicesList(), reverse);
                                    VoiceDao voiceDao = VoiceDao.getInstance();
                                    for (LZModelsPtlbuf.voice voice : response.getVoicesList()) {
                                        voiceDao.addVoice(new Voice(voice));
                                    }
                                }
                                if (response.hasUser()) {
                                    UserPlusStorage.getInstance().saveProto(response.getUser());
                                }
                                // Playlist count is stored only when the response has it and the
                                // voice module and its storage are available.
                                if (response.hasPlaylistCount()) {
                                    IVoiceModuleDBService service = ServiceLocator.VoiceServices.voiceModuleDB;
                                    if (service != null && service.getUserPlayListCountStorage() != null) {
                                        service.getUserPlayListCountStorage().updateCount(userId, response.getPlaylistCount());
                                    }
                                }
                                UserVoiceRelationStorage storage;
                                // Each returned user-voice relation is saved individually.
                                if (response.getRelationsCount() > 0) {
                                    storage = UserVoiceRelationStorage.getInstance();
                                    for (LZModelsPtlbuf.userVoiceRelation relation : response.getRelationsList()) {
                                        storage.saveRelation(new UserVoiceRelation(relation));
                                    }
                                }
                                DatabaseManager.getInstance().setTransactionSuccessful(transactionId);
                            } catch (Exception e) {
                                LogUtils.error(e);
                            } finally {
                                DatabaseManager.getInstance().endTransaction(transactionId);
                            }
                            break;
                        // Any nonzero rcode stores nothing beyond the playlist saved above.
                        default:
                            break;
                    }
                }
            }
        }
        // Runs for every outcome, after the transaction is closed.
        endCallback.end(errType, errCode, errMsg, this);
    }

}
