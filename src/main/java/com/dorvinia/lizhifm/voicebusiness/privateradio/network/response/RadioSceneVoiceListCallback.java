/*
 * Fetches the voices of one radio scene and, on a successful reply, stores the returned voices,
 * users, ordered voice ids, performance id and user-voice relations locally. The constructor keeps
 * sceneId and performanceId; getSceneType copies them onto the request packet and dispatches it;
 * onResponse reads the parsed message from the scene's parser, writes to the stores, and then
 * calls the end callback.
 */
package com.dorvinia.lizhifm.voicebusiness.privateradio.network.response;

import com.dorvinia.lizhifm.common.base.models.bean.Voice;
import com.dorvinia.lizhifm.common.base.models.storage.UserPlusStorage;
import com.dorvinia.lizhifm.common.base.models.storage.UserVoiceRelationStorage;
import com.dorvinia.lizhifm.common.base.models.storage.VoiceDao;
import com.dorvinia.lizhifm.itnet.network.ITReqResp;
import com.dorvinia.lizhifm.itnet.network.ResponseHandle;
import com.dorvinia.lizhifm.lzlogan.LzLogger;
import com.dorvinia.lizhifm.network.basecore.NetScene;
import com.dorvinia.lizhifm.protocol.LZModelsPtlbuf;
import com.dorvinia.lizhifm.protocol.LZPodcastBusinessPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.StringUtils2;
import com.dorvinia.lizhifm.voicebusiness.common.utils.NetResultUtil;
import com.dorvinia.lizhifm.voicebusiness.privateradio.network.request.RequestRadioSceneVoiceLists;
import com.dorvinia.lizhifm.voicebusiness.privateradio.network.scene.GetRadioSceneVoiceListScene;
import com.dorvinia.lizhifm.voicebusiness.voice.models.sp.PrivateRadioVoicePreferences;

import java.util.ArrayList;
import java.util.List;

public class RadioSceneVoiceListCallback extends NetScene<LZPodcastBusinessPtlbuf.ResponseRadioSceneVoiceLists> implements ResponseHandle {

    public GetRadioSceneVoiceListScene scene;
    private long sceneId;
    /**
     * Null or empty means a plain scene request; it also decides between saving and merging the
     * voice ids.
     */
    private String performanceId;

    public RadioSceneVoiceListCallback(long sceneId, String performanceId){
        scene = new GetRadioSceneVoiceListScene();
        this.sceneId = sceneId;
        this.performanceId = performanceId;
        setReqResp(scene);
    }

    @Override
    public int getSceneType() {
        // Both ids are set on the packet from buildRequest before dispatch, because write() reads
        // them from that packet when serializing.
        RequestRadioSceneVoiceLists request = (RequestRadioSceneVoiceLists) scene.buildRequest();
        request.performanceId = performanceId;
        request.sceneId = sceneId;
        return dispatch(scene, this);
    }

    @Override
    public void onResponse(int sceneType, int errType, int errCode, String errMsg, ITReqResp scene) {
        if (NetResultUtil.isSuccessCode(errType, errCode)) {
            // Only read after the success check, since the parser's message is what the server
            // sent for this call.
            LZPodcastBusinessPtlbuf.ResponseRadioSceneVoiceLists pbResp = this.scene.getVoiceListResponse().response;
            // Voices are stored only when rcode is present and 0 and at least one voice came back;
            // any other case falls to the log branch.
            if (pbResp.hasRcode() && pbResp.getRcode() == 0 && pbResp.getVoiceListCount() > 0) {
                VoiceDao instance = VoiceDao.getInstance();
                UserPlusStorage userPlusStorage = UserPlusStorage.getInstance();
                List<Long> voiceIds = new ArrayList<>();

                // An entry may carry a voice, a user or both; voices go to VoiceDao with their ids
                // collected in reply order, and users go to UserPlusStorage.
                for (LZModelsPtlbuf.userVoice userVoice : pbResp.getVoiceListList()) {
                    if(userVoice.hasVoice()){
                        Voice voice = new Voice(userVoice.getVoice());
                        instance.addVoice(voice);
                        voiceIds.add(userVoice.getVoice().getVoiceId());
                    }
                    if (userVoice.hasUser()){
                        userPlusStorage.saveProto(userVoice.getUser());
                    }
                }
                // With no performanceId the collected ids are passed to saveSceneVoiceIds for the
                // scene; with one they are passed to mergeSceneVoiceIds instead.
                if(StringUtils2.isEmpty(performanceId)){
                    PrivateRadioVoicePreferences.saveSceneVoiceIds(sceneId,voiceIds);
                }else{
                    PrivateRadioVoicePreferences.mergeSceneVoiceIds(sceneId,voiceIds);
                }
            }else{
                // Reassigns the field itself, so after this path the callback holds "" instead of
                // null.
                if(performanceId==null){
                    performanceId = "";
                }
                LzLogger.log((Object) ("dev privateRadio pbResp.getVoiceListCount() == 0, sceneId is"+sceneId+", performanceId is :"+performanceId));
            }
            // Runs whenever the network call succeeded, even if rcode was nonzero or the voice
            // list was empty.
            if (pbResp.hasPerformaceId()){
                PrivateRadioVoicePreferences.savePerformanceId(sceneId,pbResp.getPerformaceId());
            }

            // Each relation is saved on its own, also independent of rcode.
            if(pbResp.getRelationsCount()>0){
                for (LZModelsPtlbuf.userVoiceRelation userVoiceRelation : pbResp.getRelationsList()) {
                    UserVoiceRelationStorage.getInstance().saveProtoRelation(userVoiceRelation);
                }
            }
        } else {
            LzLogger.log((Object) "dev privateRadio NetSceneUtils.isResponseSuccess false");
        }
        // Reached on both success and failure, after all storage writes above.
        endCallback.end(errType, errCode, errMsg, this);
    }

    /**
     * 获取请求 cmdId
     */
    @Override
    public int getCmdId() {
        // Uses the scene's operation code, 5744.
        return scene.getOP();
    }

}
