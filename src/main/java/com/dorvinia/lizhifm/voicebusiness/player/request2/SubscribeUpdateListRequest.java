/*
 * Fetches the subscription update list and keeps the local cache in step with it. The constructor
 * records the update type and the stored performance id. getSceneType copies them into the request
 * and dispatches it. When the reply has rcode 0 and carries a performance id that differs from the
 * saved one, onResponse saves the new id and then writes users, voices and relations inside one
 * database transaction. When the reply has rcode 1, it only saves the returned id. The end
 * callback is reached on every path.
 */
package com.dorvinia.lizhifm.voicebusiness.player.request2;

import com.dorvinia.lizhifm.common.base.models.storage.UserPlusStorage;
import com.dorvinia.lizhifm.common.base.models.storage.UserVoiceRelationStorage;
import com.dorvinia.lizhifm.common.base.models.storage.VoiceDao;
import com.dorvinia.lizhifm.itnet.network.ITReqResp;
import com.dorvinia.lizhifm.itnet.network.ResponseHandle;
import com.dorvinia.lizhifm.network.basecore.NetScene;
import com.dorvinia.lizhifm.protocol.LZModelsPtlbuf;
import com.dorvinia.lizhifm.protocol.LZPodcastBusinessPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.db.DatabaseManager;
import com.dorvinia.lizhifm.voicebusiness.player.request.RequestSubscribeUpdateListScene;
import com.dorvinia.lizhifm.voicebusiness.player.response.SubscribeUpdateListResponseParser;
import com.dorvinia.lizhifm.voicebusiness.voice.models.sp.SubscribeUpdatePerformancePreferences;

public class SubscribeUpdateListRequest extends NetScene<LZPodcastBusinessPtlbuf.ResponseSubscribeUpdateList> implements ResponseHandle {
    public int updateType;
    public String deviceId;

    /**
     * Set only when a successful reply brings a performance id that differs from the stored one;
     * otherwise it stays null.
     */
    public String performanceId;

    public SubscribeUpdateListRequest(int type) {
        super();
        this.updateType = type;
        // This value is sent as the request cursor, so the server can compare it with its own
        // current performance id.
        this.deviceId = SubscribeUpdatePerformancePreferences.getPerformanceId();
        setReqResp(new RequestSubscribeUpdateListScene());
    }

    @Override
    public int getSceneType() {
        com.dorvinia.lizhifm.voicebusiness.player.requests.SubscribeUpdateListRequest request = (com.dorvinia.lizhifm.voicebusiness.player.requests.SubscribeUpdateListRequest) reqResp.buildRequest();
        // The update type travels in the count field and the stored id travels in the cursor
        // field.
        request.count = updateType;
        request.cursor = deviceId;
        return dispatch(reqResp, this);
    }

    @Override
    public int getCmdId() {
        return reqResp.getOP();
    }


    @Override
    public void onResponse(int i, int errType, int errCode, String errMsg, ITReqResp itReqResp) {
        // Error types 0 and 4 are both treated as carrying a readable reply; any other error type
        // goes straight to the callback.
        if ((errType == 0 || errType == 4) && itReqResp != null) {
            LZPodcastBusinessPtlbuf.ResponseSubscribeUpdateList responseSubscribeUpdateList = ((SubscribeUpdateListResponseParser)reqResp.buildResponse()).response;
            if (responseSubscribeUpdateList != null && responseSubscribeUpdateList.hasRcode()) {
                if (responseSubscribeUpdateList.getRcode() == 0) {
                    // If the returned id equals the saved one, nothing is written to preferences
                    // or to the database.
                    if (responseSubscribeUpdateList.hasPerformanceId()
                            && !responseSubscribeUpdateList.getPerformanceId().equals(SubscribeUpdatePerformancePreferences.getPerformanceId())) {
                        this.performanceId = responseSubscribeUpdateList.getPerformanceId();
                        // The new id is saved before the database transaction is opened.
                        SubscribeUpdatePerformancePreferences.savePerformanceId(performanceId);
                        // The ticket links begin, success and end, so that every user, voice and
                        // relation write below is grouped into one transaction.
                        int ticket = DatabaseManager.getInstance().beginTransaction();
                        if (responseSubscribeUpdateList.getVoicesCount() > 0) {
                            UserPlusStorage userPlusStorage = UserPlusStorage.getInstance();
                            VoiceDao voiceDao = VoiceDao.getInstance();
                            for (LZModelsPtlbuf.userVoice user_voice : responseSubscribeUpdateList.getVoicesList()) {
                                // An entry may carry only a user or only a voice, and each part is
                                // saved on its own.
                                if (user_voice.hasUser()) {
                                    userPlusStorage.saveProto(user_voice.getUser());
                                }
                                if (user_voice.hasVoice()) {
                                    voiceDao.addVoice(user_voice.getVoice());
                                }
                            }
                        }

                        // Relations are saved separately from the voice list, so a reply that has
                        // relations but no voices still stores them.
                        if (responseSubscribeUpdateList.getRelationsCount() > 0) {
                            UserVoiceRelationStorage userVoiceRelationStorage = UserVoiceRelationStorage.getInstance();
                            for (LZModelsPtlbuf.userVoiceRelation user_voice_relation : responseSubscribeUpdateList.getRelationsList()) {
                                userVoiceRelationStorage.saveProtoRelation(user_voice_relation);
                            }
                        }
                        // The transaction is marked successful and then closed with the same
                        // ticket once every write has been made.
                        DatabaseManager.getInstance().setTransactionSuccessful(ticket);
                        DatabaseManager.getInstance().endTransaction(ticket);
                    }
                } else if (responseSubscribeUpdateList.getRcode() == 1 && responseSubscribeUpdateList.hasPerformanceId()) {
                    // rcode 为 1 时只保存服务端返回的 performanceId
                    SubscribeUpdatePerformancePreferences.savePerformanceId(responseSubscribeUpdateList.getPerformanceId());
                }
            }
        }
        // Runs after any storage work, and also for failed or unreadable replies.
        endCallback.end(errType, errCode, errMsg, this);

    }

}
