/*
 * Plays a program by id for the page. If the voice is already in the local draft storage, it is
 * played at once and the page gets an immediate reply. Otherwise a VoiceInfoScene is sent and the
 * reply waits until end sees that scene finish. The shared state between the two steps is
 * mITVoiceInfoScene, which end matches by identity.
 */
package com.dorvinia.lizhifm.page.json.js.functions;

import com.dorvinia.lizhifm.app.AppDbManager;
import com.dorvinia.lizhifm.app.NetworkManager;
import com.dorvinia.lizhifm.common.base.models.bean.Voice;
import com.dorvinia.lizhifm.common.base.models.js.JSFunction;
import com.dorvinia.lizhifm.common.base.router.ServiceLocator;
import com.dorvinia.lizhifm.common.base.views.activitys.BaseActivity;
import com.dorvinia.lizhifm.common.netwoker.packets.VoiceInfoRequest;
import com.dorvinia.lizhifm.common.netwoker.scenes.VoiceInfoScene;
import com.dorvinia.lizhifm.lzlogan.LzLogger;
import com.dorvinia.lizhifm.network.basecore.ITNetSceneEnd;
import com.dorvinia.lizhifm.network.basecore.NetScene;
import com.dorvinia.lizhifm.sdk.platformtools.ui.webview.LWebView;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 播放节目
 * 所属参数: 节目ID
 * 返回参数: status
 */
public class PlayProgramFunction extends JSFunction implements ITNetSceneEnd {

    /**
     * The fetch this instance is waiting for; end ignores any other finished scene.
     */
    private VoiceInfoScene mITVoiceInfoScene;

    @Override
    public void invoke(BaseActivity activity, LWebView webView, JSONObject params) throws JSONException {
        // "programId" is read as a string and parsed, so a JSON number also works. A non-numeric
        // value throws NumberFormatException, not JSONException.
        final long id = Long.parseLong(params.getString("programId"));
        Voice voice = AppDbManager.getInstance().getDatabase().getDraftStorage().getVoice(id);
        if (voice != null) {
            // The same selectPlay arguments are used on the network path in end.
            ServiceLocator.VoiceServices.playListManager.selectPlay(0, voice.jockeyId, id, false, 9, 0, "");
            LzLogger.tag("JSFunction").i("PlayProgramFunction >> selectPlay jockeyId=%d, id=%d", voice.jockeyId, id);
            callOnFunctionResultInvokedListener("{\"status\":\"success\"}");
        } else {
            // On a cache miss, no reply is sent now; it comes from end once the fetch finishes.
            sendRequestProgramScene(id);
        }
    }

    private void sendRequestProgramScene(long voiceId) {
        // The listener for op 5641 is added before sending so the response cannot be missed.
        NetworkManager.getInstance().getNetworkClient().addNetSceneEndListener(5641, this);
        mITVoiceInfoScene = new VoiceInfoScene(voiceId);
        NetworkManager.getInstance().getNetworkClient().send(mITVoiceInfoScene);
    }

    @Override
    public void end(int errType, int errCode, String errMsg, NetScene scene) {
        // Called for every finished op-5641 scene on the client; only the scene sent here is
        // handled. The reply depends only on whether the voice is in the database afterwards, not
        // on errType or errCode.
        if (scene != null && scene == mITVoiceInfoScene) {
            // The listener is removed as soon as its own scene ends, so each fetch registers and
            // unregisters exactly once.
            NetworkManager.getInstance().getNetworkClient().removeNetSceneEndListener(5641, this);
            // The voice id is read back from the scene's request instead of a separate field. It
            // is then looked up again, on the assumption that the finished scene has stored the
            // voice.
            Voice voice = AppDbManager.getInstance().getDatabase().getDraftStorage().getVoice(((VoiceInfoRequest) mITVoiceInfoScene.request.buildRequest()).voiceId);
            if (voice != null) {
                ServiceLocator.VoiceServices.playListManager.selectPlay(0, voice.jockeyId, voice.voiceId, false, 9, 0, "");
                LzLogger.tag("JSFunction").i("PlayProgramFunction >> selectPlay jockeyId=%d, id=%d", voice.jockeyId, voice.voiceId);
                callOnFunctionResultInvokedListener("{\"status\":\"success\"}");
            } else {
                callOnFunctionResultInvokedListener("{\"status\":\"failed\"}");
            }
        }
    }
}
