/*
 * Fetches a podcast configuration of the type chosen at construction. When the return code is
 * zero, it saves two play counts from the reply's JSON raw data into voice preferences.
 * getSceneType sets configType and dispatches with this scene as the handler. onResponse parses
 * and saves first and only then calls end, so a listener that reads the preferences on completion
 * sees the new counts.
 */
package com.dorvinia.lizhifm.voicebusiness.player.request2;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.dorvinia.lizhifm.itnet.network.ITReqResp;
import com.dorvinia.lizhifm.itnet.network.ResponseHandle;
import com.dorvinia.lizhifm.lzlogan.LzLogger;
import com.dorvinia.lizhifm.network.basecore.NetScene;
import com.dorvinia.lizhifm.protocol.LZPodcastBusinessPtlbuf;
import com.dorvinia.lizhifm.voicebusiness.common.models.preference.VoicePreferences;
import com.dorvinia.lizhifm.voicebusiness.player.request.RequestPodcastConfigScene;
import com.dorvinia.lizhifm.voicebusiness.player.requests.PodcastConfigRequest;
import com.dorvinia.lizhifm.voicebusiness.player.response.PodcastConfigResponseParser;

import org.json.JSONObject;

@NBSInstrumented
public class PodcastConfigScene extends NetScene<LZPodcastBusinessPtlbuf.ResponsePodcastConfig> implements ResponseHandle {
    /**
     * Sent as the request's configType. The value is read each time getSceneType runs.
     */
    public int sceneType;

    public PodcastConfigScene(int type) {
        this.sceneType = type;
        setReqResp(new RequestPodcastConfigScene());
    }

    @Override
    public int getSceneType() {
        PodcastConfigRequest request = (PodcastConfigRequest) reqResp.buildRequest();
        request.configType = sceneType;
        return dispatch(reqResp, this);
    }

    @Override
    public void onResponse(int netId, int errType, int errCode, String errMsg, ITReqResp reqResp) {
        // When reqResp is null, parsing is skipped but the end callback still fires below.
        if (reqResp != null) {
            PodcastConfigResponseParser parser = (PodcastConfigResponseParser) reqResp.getResponse();

            LZPodcastBusinessPtlbuf.ResponsePodcastConfig response = parser.response;
            // A null response or a nonzero return code leaves both stored counts as they were.
            if (response != null && response.getRcode() == 0) {
                try {
                    LzLogger.log(response.getRawData().toString("utf-8"));
                    // getInt throws if a key is missing or not numeric. Both keys are read before
                    // the first setInt, so if normalPlayNum is missing neither count is saved. The
                    // catch also handles the checked exception that decoding the raw data as UTF-8
                    // can throw.
                    JSONObject jsonObject = NBSJSONObjectInstrumentation.init(response.getRawData().toString("utf-8"));
                    int randomPlayNum = jsonObject.getInt("randomPlayNum");
                    int normalPlayNum = jsonObject.getInt("normalPlayNum");
                    VoicePreferences.setInt("SP_KEY_PROTOCOL_LOAD_VOICE_COUNT", randomPlayNum);
                    VoicePreferences.setInt("SP_KEY_PROTOCOL_LOAD_VOICE_COUNT_NORMAL", normalPlayNum);
                    LzLogger.log("[录播] 保存随机播放一次要求加载的声音的数量:" + randomPlayNum);
                } catch (Exception e) {
                    LzLogger.error(e);
                }
            }
        }
        endCallback.end(errType, errCode, errMsg, PodcastConfigScene.this);

    }

    @Override
    public int getCmdId() {
        return reqResp.getOP();
    }
}
