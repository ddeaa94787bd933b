/*
 * Sends a batch of voice ids to the server and applies each returned property record to the
 * locally stored voices. The constructor copies the caller's ids, and getSceneType puts that copy
 * into the request and dispatches it with this object as the handler. onResponse reads the parsed
 * reply back from the same request object. Property updates happen only when the reply carries a
 * result code of 0.
 */
package com.dorvinia.lizhifm.voicebusiness.voice.models.scene2;

import com.dorvinia.lizhifm.common.base.models.storage.VoiceDao;
import com.dorvinia.lizhifm.common.base.utils.ToastUtils;
import com.dorvinia.lizhifm.itnet.network.ITReqResp;
import com.dorvinia.lizhifm.itnet.network.ResponseHandle;
import com.dorvinia.lizhifm.network.basecore.NetScene;
import com.dorvinia.lizhifm.protocol.LZModelsPtlbuf;
import com.dorvinia.lizhifm.protocol.LZPodcastBusinessPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.AppContext;
import com.dorvinia.lizhifm.voicebusiness.voice.models.podcastrequest.SyncVoicesRequest;
import com.dorvinia.lizhifm.voicebusiness.voice.models.scene.RequestSyncVoicesScene;

import java.util.ArrayList;
import java.util.List;

/**
 * 节目同步辅助
 *
 */
public class SyncVoicesScene extends NetScene implements ResponseHandle {
    private List<Long> voiceIds = new ArrayList<>();
    public RequestSyncVoicesScene request = new RequestSyncVoicesScene();

    public SyncVoicesScene(List<Long> voiceIds) {
        // Each id is copied one by one, so later changes to the caller's list do not alter what is
        // sent; a null element throws NullPointerException when it is unboxed to long.
        for (long voiceId : voiceIds) {
            this.voiceIds.add(voiceId);
        }
    }

    @Override
    public int getSceneType() {
        SyncVoicesRequest req = (SyncVoicesRequest) request.buildRequest();
        req.voiceIds = voiceIds;
        return dispatch(request, this);
    }

    @Override
    public int getCmdId() {
        return request.getOP();
    }

    @Override
    public void onResponse(int respType, int errType, int errCode, String errMsg, ITReqResp scene) {

        // Replies are read only for errType 0 or 4 with a non-null packet; every case still ends
        // at endCallback.
        if ((errType == 0 || errType == 4) && scene != null) {
            // read success
            com.dorvinia.lizhifm.voicebusiness.voice.models.network.SyncVoicesScene requestScene = (com.dorvinia.lizhifm.voicebusiness.voice.models.network.SyncVoicesScene) request.buildResponse();
            LZPodcastBusinessPtlbuf.ResponseSyncVoices responseSyncVoices = requestScene.pbResponse;
            if (responseSyncVoices != null) {
                if (responseSyncVoices.hasPrompt()) {
                    ToastUtils.showLongToast(AppContext.getContext(), responseSyncVoices.getPrompt().getMsg());
                }
                // A reply without a result code, or with any code but 0, leaves local voices
                // unchanged; only the prompt toast above is shown.
                if (responseSyncVoices.hasRcode()) {
                    switch (responseSyncVoices.getRcode()) {
                        case 0:
                            if (responseSyncVoices.getPropertiesCount() > 0) {
                                VoiceDao voiceDao = VoiceDao.getInstance();
                                for (LZModelsPtlbuf.voiceSyncProperty property : responseSyncVoices.getPropertiesList()) {
                                    voiceDao.updateVoiceProperties(property);
                                }
                            }
                            break;

                        default:
                            break;
                    }
                }
            }
        }
        endCallback.end(errType, errCode, errMsg, this);
    }
}
