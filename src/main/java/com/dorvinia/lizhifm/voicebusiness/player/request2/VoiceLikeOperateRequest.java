/*
 * Likes or unlikes a voice. The constructor updates local state at once, through an RxDB task that
 * adjusts the user–voice relation and the voice's stored like count. getSceneType then sends the
 * voice id and operation type to the server. onResponse ends the callback and, on success, posts
 * an IdIndexPair event. The local change is made when the object is created, whatever the server
 * later answers, and nothing here reverts it.
 */
package com.dorvinia.lizhifm.voicebusiness.player.request2;

import com.dorvinia.lizhifm.common.base.models.bean.UserVoiceRelation;
import com.dorvinia.lizhifm.common.base.models.bean.Voice;
import com.dorvinia.lizhifm.common.base.models.bean.VoiceExProperty;
import com.dorvinia.lizhifm.common.base.models.storage.UserVoiceRelationStorage;
import com.dorvinia.lizhifm.common.base.models.storage.VoiceDao;
import com.dorvinia.lizhifm.itnet.network.ITReqResp;
import com.dorvinia.lizhifm.itnet.network.ResponseHandle;
import com.dorvinia.lizhifm.lzlogan.LzLogger;
import com.dorvinia.lizhifm.network.basecore.NetScene;
import com.dorvinia.lizhifm.protocol.LZPodcastBusinessPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.db.util.RxDB;
import com.dorvinia.lizhifm.voicebusiness.common.utils.NetResultUtil;
import com.dorvinia.lizhifm.voicebusiness.common.utils.SystemUtils;
import com.dorvinia.lizhifm.voicebusiness.player.params.IdIndexPair;
import com.dorvinia.lizhifm.voicebusiness.player.request.RequestVoiceLikeOperateScene;

import org.greenrobot.eventbus.EventBus;

/**
 * 声音喜欢操作
 */
public class VoiceLikeOperateRequest extends NetScene<LZPodcastBusinessPtlbuf.ResponseVoiceLikeOperateManage> implements ResponseHandle {

    private long voiceId;
    /**
     * A value of 1 adds the user's like; any other value removes it. The stored like count changes
     * only for 1 or 0, so for example likeType 2 removes the like but leaves likeCount as it was.
     */
    private int likeType;

    public VoiceLikeOperateRequest(long voiceId, int likeType) {
        super();
        this.voiceId = voiceId;
        this.likeType = likeType;
        setReqResp(new RequestVoiceLikeOperateScene());
        // Runs during construction, before any dispatch, so local state changes even if the
        // request is never sent or later fails.
        updateLocalLikeState();
    }

    private void updateLocalLikeState() {
        RxDB.fetchTask(new RxDB.RxDataTask<Boolean>() {
            @Override
            public Boolean loadData() {
                // The relation is keyed by the current session user together with this voice.
                long userId = SystemUtils.getSessionUserId();
                UserVoiceRelationStorage userVoiceRelationStorage = UserVoiceRelationStorage.getInstance();
                UserVoiceRelation tempUserVoice = userVoiceRelationStorage.findRelation(userId,
                        voiceId);
                // When no relation is stored yet, a new one is made for this user and voice so the
                // like change can still be recorded.
                if (tempUserVoice == null) {
                    tempUserVoice = new UserVoiceRelation();
                    tempUserVoice.userId = userId;
                    tempUserVoice.voiceId = voiceId;
                    LzLogger.log((Object) ("[player] relation is null,voiceId is " + voiceId + ",userId is" + userId));
                }
                if (likeType == 1) {
                    //喜欢播放状态修改，喜欢条数添加
                    tempUserVoice.addUserLike();
                    LzLogger.log((Object) "[player] relation addUserLike");
                } else {
                    tempUserVoice.removeUserLike();
                    LzLogger.log((Object) "[player] relation removeUserLike");
                }
                // The relation is saved whether it was found or newly created.
                userVoiceRelationStorage.saveRelation(tempUserVoice);


                VoiceDao voiceDao = VoiceDao.getInstance();
                Voice voice = voiceDao.getVoice(
                        voiceId);
                // If no Voice is stored for this id, the count update is skipped, while the
                // relation change above is still saved.
                if (voice != null) {
                    VoiceExProperty exProperty = voice.exProperty;
                    if (likeType == 1) {
                        //喜欢播放状态修改，喜欢条数添加
                        if (exProperty.likeCount < 0) {
                            exProperty.likeCount = 0;
                        }
                        exProperty.likeCount ++;

                    } else if (likeType == 0) {
                        exProperty.likeCount --;
                    }
                    // The changed Voice is written back through addVoice, the same method the
                    // subscription sync uses to store voices.
                    voiceDao.addVoice(voice);
                }
                // Always returns true; the value carries no outcome.
                return true;
            }
        });
    }

    @Override
    public int getSceneType() {
        com.dorvinia.lizhifm.voicebusiness.player.requests.VoiceLikeOperateRequest request = (com.dorvinia.lizhifm.voicebusiness.player.requests.VoiceLikeOperateRequest) reqResp.buildRequest();
        request.voiceId = voiceId;
        request.operateType = likeType;
        return dispatch(reqResp, this);
    }

    @Override
    public void onResponse(int i, int errType, int errCode, String errMsg, ITReqResp itReqResp) {
        endCallback.end(errType, errCode, errMsg, this);
        // The end callback runs first. The IdIndexPair event, carrying voiceId and likeType, is
        // posted only when NetResultUtil reports success.
        if (NetResultUtil.isSuccessCode(errType, errCode)) {
            EventBus.getDefault().post(new IdIndexPair(voiceId, likeType));
        }
    }

    @Override
    public int getCmdId() {
        return reqResp.getOP();
    }
}
