/*
 * Fetches the emotion list for one game type and refreshes local storage only when the server's
 * timestamp differs from the saved one. The constructor reads the saved timestamp and getSceneType
 * sends it as the cursor. On a successful reply, onResponse saves the new timestamp and replaces
 * the stored emotions for gameType inside one database transaction. endCallback runs in every
 * case, after any store update.
 */
package com.dorvinia.lizhifm.werewolf.scene;

import com.dorvinia.lizhifm.common.base.models.bean.social.GameEmotion;
import com.dorvinia.lizhifm.common.base.models.storage.TimeStampStore;
import com.dorvinia.lizhifm.common.base.router.ServiceLocator;
import com.dorvinia.lizhifm.games.protocol.LZGamePtlbuf;
import com.dorvinia.lizhifm.itnet.network.ITReqResp;
import com.dorvinia.lizhifm.itnet.network.ResponseHandle;
import com.dorvinia.lizhifm.network.basecore.NetScene;
import com.dorvinia.lizhifm.sdk.platformtools.db.storage.session.SessionDbHolder;
import com.dorvinia.lizhifm.werewolf.network.GameCodeMapper;
import com.dorvinia.lizhifm.werewolf.network.packets.GetGameEmotionListResponse;
import com.dorvinia.lizhifm.werewolf.request.GameEmotionListRequest;

public class GameEmotionListScene extends NetScene implements ResponseHandle {

    public GameEmotionListRequest request;
    public int gameType;
    public String lastTimestamp;
    public GameEmotionListScene(int gameType) {
        this.gameType = gameType;
        // getOP maps the current gameType field on each call, so getCmdId and the sent op follow
        // any later change to gameType.
        request = new GameEmotionListRequest() {
            @Override
            public int getOP() {
                return GameCodeMapper.mapPrimaryCode(GameEmotionListScene.this.gameType);
            }
        };

        // Read once here, so a scene built before another one saves a newer timestamp still sends
        // the older cursor.
        lastTimestamp = TimeStampStore.getInstance().getTimeStamp(TimeStampStore.GAME_EMOTION_LIST_KEY);
    }

    @Override
    public int getSceneType() {
        com.dorvinia.lizhifm.werewolf.network.packets.GameEmotionListRequest changeRequest = (com.dorvinia.lizhifm.werewolf.network.packets.GameEmotionListRequest) request.buildRequest();
        changeRequest.cursor = lastTimestamp;
        return dispatch(request, this);
    }

    @Override
    public void onResponse(int i, int errType, int errCode, String errMsg, ITReqResp iTReqResp) {
        // Storage is only touched when there is no error type and a reply object exists; rcode 0
        // and a present timestamp are required as well.
        if (errType == 0 && iTReqResp != null) {
            LZGamePtlbuf.ResponseGetGameEmotionList response = ((GetGameEmotionListResponse)request.buildResponse()).response243;
            if (response.hasRcode() && response.getRcode() == 0) {
                if (response.hasTimestamp()) {
                    if (!response.getTimestamp().equals(lastTimestamp)) { //后端有更新
                        // For example, saved "A" and reply "B": "B" is saved, every gameType
                        // emotion is removed and each returned one inserted. Reply "A" leaves
                        // storage untouched.
                        int dbState = SessionDbHolder.getAppDatabase().beginTransaction();
                        TimeStampStore.getInstance().saveTimeStamp(TimeStampStore.GAME_EMOTION_LIST_KEY, response.getTimestamp());
                        // Cleared even when the reply lists no emotions, which leaves this game
                        // type empty in storage.
                        ServiceLocator.SocialServices.gameEmotionStorege.clearType(gameType);
                        if (response.getEmotionsCount() > 0) {
                            GameEmotion emotion;
                            for (LZGamePtlbuf.gameEmotion gameEmotion : response.getEmotionsList()) {
                                emotion = GameEmotion.copyFrom(gameEmotion, gameType);
                                ServiceLocator.SocialServices.gameEmotionStorege.replaceEmotion(emotion);
                            }
                        }

                        SessionDbHolder.getAppDatabase().setTransactionSuccessful(dbState);
                        SessionDbHolder.getAppDatabase().endTransaction(dbState);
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
