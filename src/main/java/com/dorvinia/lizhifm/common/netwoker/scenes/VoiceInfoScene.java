/*
 * Fetches the details of one voice and stores what the server returns. The constructors set the
 * voice id and, optionally, a relation id and a subscribed flag. getSceneType sends voiceId, puts
 * relationId in the request's lastUpdate field, and dispatches. onResponse accepts errType 0 or 4
 * with a packet and shows any server prompt. On rcode 0 it saves the user, voice, relation and
 * cost property; on rcode 1 it removes the voice from group lists and storage, and the end
 * callback always runs last.
 */
package com.dorvinia.lizhifm.common.netwoker.scenes;

import com.dorvinia.lizhifm.common.base.models.storage.UserPlusStorage;
import com.dorvinia.lizhifm.common.base.models.storage.VoiceDao;
import com.dorvinia.lizhifm.common.base.models.storage.VoicePayPropertyDao;
import com.dorvinia.lizhifm.common.base.models.storage.UserVoiceRelationStorage;
import com.dorvinia.lizhifm.common.base.models.storage.GroupListDao;
import com.dorvinia.lizhifm.common.base.models.bean.UserVoice;
import com.dorvinia.lizhifm.common.base.models.bean.Voice;
import com.dorvinia.lizhifm.common.base.utils.PromptUtil;
import com.dorvinia.lizhifm.common.managers.notification.NotificationCenter;
import com.dorvinia.lizhifm.common.netwoker.packets.VoiceInfoRequest;
import com.dorvinia.lizhifm.common.netwoker.scenes2.VoiceInfoReqResp;
import com.dorvinia.lizhifm.itnet.network.ITReqResp;
import com.dorvinia.lizhifm.itnet.network.ResponseHandle;
import com.dorvinia.lizhifm.network.basecore.NetScene;
import com.dorvinia.lizhifm.protocol.LZPodcastBusinessPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;

public class VoiceInfoScene extends NetScene<LZPodcastBusinessPtlbuf.ResponseVoiceInfo> implements ResponseHandle {

    public VoiceInfoReqResp request;

    public long voiceId;

    /**
     * Sent as lastUpdate; stays 0 with the one-argument constructor.
     */
    private long relationId;
    
    /**
     * Only stored and read back through isSubscribed; getSceneType does not send it.
     */
    private boolean subscribed = false;

    public boolean isSubscribed() {
        return subscribed;
    }

    public VoiceInfoScene(long voiceId) {
        this.request = new VoiceInfoReqResp();
        this.voiceId = voiceId;
        setReqResp(request);
    }

    public VoiceInfoScene(long voiceId, long relationId) {
        this.request = new VoiceInfoReqResp();
        this.voiceId = voiceId;
        this.relationId = relationId;
        setReqResp(request);
    }
    
    public VoiceInfoScene(long voiceId, long relationId, boolean subscribed) {
        this.request = new VoiceInfoReqResp();
        this.voiceId = voiceId;
        this.relationId = relationId;
        this.subscribed = subscribed;
        setReqResp(request);
    }

    @Override
    public int getSceneType() {
        VoiceInfoRequest voiceInfoRequest = (VoiceInfoRequest) request.buildRequest();
        voiceInfoRequest.voiceId = this.voiceId;
        voiceInfoRequest.lastUpdate = this.relationId;
        return dispatch(this.request, this);
    }

    @Override
    public int getCmdId() {
        return request.getOP();
    }

    @Override
    public void onResponse(int type, int errType, int errCode, String errMsg, ITReqResp reqResp) {
        // Every response is logged, failures included, before any checks.
        LogUtils.debug("onResponse errType=%s,errCode=%s,errMsg=%s,packet=%s", errType, errCode, errMsg, reqResp);
        // 0: no error, 4: served from cache
        if ((errType == 0 || errType == 4) && reqResp != null) {
            // Taken from this scene's own pair; the reqResp argument is only null-checked.
            com.dorvinia.lizhifm.common.netwoker.responses.VoiceInfoResponse response = (com.dorvinia.lizhifm.common.netwoker.responses.VoiceInfoResponse) request.buildResponse();
            LZPodcastBusinessPtlbuf.ResponseVoiceInfo responseVoiceInfo = response.response;
            if (responseVoiceInfo != null) {
                // The prompt is shown whatever the rcode, so it appears on deletion replies too.
                if (responseVoiceInfo.hasPrompt()) {
                    PromptUtil.getInstance().showPrompt(responseVoiceInfo.getPrompt());
                } 
                if (responseVoiceInfo.hasRcode()) {
                    switch (responseVoiceInfo.getRcode()) {
                        case 0:
                            // Each part of an rcode 0 reply is optional and saved on its own; a
                            // reply with none of them changes nothing.
                            if (responseVoiceInfo.hasUserVoice()) {
                                // The voice comes from the wrapped object, while the user is saved
                                // straight from the proto.
                                UserVoice uv = new UserVoice(responseVoiceInfo.getUserVoice());
                                UserPlusStorage.getInstance().saveProto(responseVoiceInfo.getUserVoice().getUser());
                                VoiceDao.getInstance().addVoice(uv.voice);
                            }
                            if (responseVoiceInfo.hasRelation()) {
                                UserVoiceRelationStorage.getInstance().saveProtoRelation(responseVoiceInfo.getRelation());
                            }
                            if (responseVoiceInfo.hasCostProperty()) {
                                // The cost property is stored under the requested voiceId, not
                                // under an id taken from the reply.
                                VoicePayPropertyDao.getInstance().setProperty(voiceId, responseVoiceInfo.getCostProperty());
                            }
                            break;
                        // Order: remove group-list entries of item type 8 for this voice, post
                        // program_delete, then delete the stored voice.
                        case 1:
                            // the voice has been deleted
                            GroupListDao.getInstance().deleteByItemType(8, voiceId);
                            NotificationCenter.getInstance().postNotification("program_delete");
                            VoiceDao voiceDao2 = VoiceDao.getInstance();
                            Voice existVoice2 = voiceDao2.getVoice(voiceId);
                            // Deleting needs the stored jockey id, so a voice that was never
                            // stored locally gets only the group-list removal and the
                            // notification.
                            if (null != existVoice2) {
                                voiceDao2.deleteVoice(existVoice2.jockeyId, existVoice2.voiceId);
                            }
                            break;
                        // Any other rcode leaves storage untouched.
                        default:
                            break;
                    }
                }
            }
        }
        // Runs for every outcome, after any storage writes or prompt.
        endCallback.end(errType, errCode, errMsg, this);
    }
}
