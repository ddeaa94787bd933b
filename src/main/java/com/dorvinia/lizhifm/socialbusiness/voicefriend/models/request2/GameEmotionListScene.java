/*
 * Fetches the game emotion list for one voice-friend type and keeps the local emotion store in
 * step with the server. The constructor reads the last saved list timestamp, and getSceneType
 * sends it as the request keyword. When a successful reply carries a different timestamp,
 * onResponse saves that timestamp and replaces every stored emotion of this type inside one
 * database transaction. The end callback is called on every path afterwards.
 */
package com.dorvinia.lizhifm.socialbusiness.voicefriend.models.request2;

import com.dorvinia.lizhifm.common.base.models.bean.social.GameEmotion;
import com.dorvinia.lizhifm.games.protocol.LZGamePtlbuf;
import com.dorvinia.lizhifm.itnet.network.ITReqResp;
import com.dorvinia.lizhifm.itnet.network.ResponseHandle;
import com.dorvinia.lizhifm.network.basecore.NetScene;
import com.dorvinia.lizhifm.socialbusiness.common.models.gamerequests.OpcodeMapper;
import com.dorvinia.lizhifm.socialbusiness.voicefriend.models.database.GameEmotionStore;
import com.dorvinia.lizhifm.socialbusiness.voicefriend.models.request.GetGameEmotionListRequest;
import com.dorvinia.lizhifm.socialbusiness.voicefriend.models.scene.VoiceFriendBaseScene;
import com.dorvinia.lizhifm.common.base.models.storage.TimeStampStore;
import com.dorvinia.lizhifm.sdk.platformtools.db.storage.session.SessionDbHolder;

/**
 * 获取游戏表情列表，时间戳有变化时更新本地表情
 */
public class GameEmotionListScene extends NetScene implements ResponseHandle {

    /**
     * Anonymous subclass whose opcode comes from voiceFriendId through OpcodeMapper, so getCmdId
     * and the request both follow the current type.
     */
    public VoiceFriendBaseScene protocol = null;
    public int voiceFriendId;
    /**
     * Read once at construction, so a change saved after this scene is created is not seen by it.
     */
    public String timestamp;


    public GameEmotionListScene(int voiceFriendId) {
        this.voiceFriendId = voiceFriendId;
        protocol = new VoiceFriendBaseScene() {
            @Override
            public int getOP() {
                // Reads the outer field at call time rather than a copy, so assigning
                // voiceFriendId later changes the opcode.
                return OpcodeMapper.mapRequestOpcode(GameEmotionListScene.this.voiceFriendId);
            }
        };
        this.timestamp = TimeStampStore.getInstance().getTimeStamp(TimeStampStore.GAME_EMOTION_LIST_KEY);
    }

    @Override
    public int getSceneType() {
        ((GetGameEmotionListRequest) protocol.buildRequest()).keyword = timestamp;
        return dispatch(protocol, this);
    }

    @Override
    public void onResponse(int type, int errType, int errCode, String errMsg, ITReqResp req) {
        // A transport error or a null request skips the store update, but the callback below still
        // runs.
        if (errType == 0 && req != null) {
            // Fully qualified because the response scene class has the same simple name as this
            // class.
            LZGamePtlbuf.ResponseGetGameEmotionList responseGetGameEmotionList = ((com.dorvinia.lizhifm.socialbusiness.voicefriend.models.chatroom.response.GameEmotionListScene) protocol.buildResponse()).gameEmotionList;

            // Only a reply that has rcode 0 is applied; a missing rcode counts as failure.
            if (responseGetGameEmotionList.hasRcode() && responseGetGameEmotionList.getRcode() == 0) {
                if (responseGetGameEmotionList.hasTimestamp()) {
                    String localTimestamp = responseGetGameEmotionList.getTimestamp();
                    // A stored timestamp of null compares unequal, so the list is rewritten; an
                    // equal timestamp leaves the local data as it is.
                    if (!localTimestamp.equals(timestamp)) {
                        // Saving the timestamp, deleting and inserting happen in one transaction,
                        // so readers do not see a half-replaced list.
                        int sessionDbO = SessionDbHolder.getAppDatabase().beginTransaction();
                        TimeStampStore.getInstance().saveTimeStamp(TimeStampStore.GAME_EMOTION_LIST_KEY, responseGetGameEmotionList.getTimestamp());//本地化本次更新的数据
                        // Clears only the emotions of this voice-friend type before the new ones
                        // are inserted. With zero returned emotions, the type is left empty.
                        GameEmotionStore.getInstance().deleteByType(voiceFriendId);
                        if (responseGetGameEmotionList.getEmotionsCount() > 0) {
                            for (LZGamePtlbuf.gameEmotion emotion : responseGetGameEmotionList.getEmotionsList()) {
                                GameEmotion gameEmotion = GameEmotion.copyFrom(emotion, voiceFriendId);
                                GameEmotionStore.getInstance().saveEmotion(gameEmotion);
                            }
                        }
                        // Marks success before ending, so the commit covers the timestamp and the
                        // new emotion rows together.
                        SessionDbHolder.getAppDatabase().setTransactionSuccessful(sessionDbO);
                        SessionDbHolder.getAppDatabase().endTransaction(sessionDbO);
                    }
                }
            }
        }
        // Reached on every path, including the error and unchanged-timestamp cases.
        endCallback.end(errType, errCode, errMsg, this);
    }

    @Override
    public int getCmdId() {
        return protocol.getOP();
    }
}
