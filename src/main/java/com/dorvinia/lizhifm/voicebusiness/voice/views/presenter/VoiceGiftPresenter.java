/*
 * Drives voice gifting. loadGiftVoiceInfo fetches a voice's gift details and chooses which view to
 * show. loadGiftVoiceLink asks the server to create a gift for a quantity and message, then passes
 * the returned share URL to the view for the chosen share channel. Both callbacks show any server
 * prompt before they look at the result code. loadGiftVoiceLink also reports its outcome through
 * sendShareResult, which maps the numeric share type to a channel name and posts it as a JSON
 * tracking event.
 */
package com.dorvinia.lizhifm.voicebusiness.voice.views.presenter;

import android.annotation.SuppressLint;

import com.dorvinia.lizhifm.common.base.utils.PromptUtil;
import com.dorvinia.lizhifm.lzlogan.LzLogger;
import com.dorvinia.lizhifm.network.rxscene.BaseSceneWrapper;
import com.dorvinia.lizhifm.network.rxscene.request.SceneObserver;
import com.dorvinia.lizhifm.network.rxscene.request.SceneResult;
import com.dorvinia.lizhifm.protocol.LZModelsPtlbuf;
import com.dorvinia.lizhifm.protocol.LZPodcastBusinessPtlbuf;
import com.dorvinia.lizhifm.voicebusiness.common.base.cobubs.VoiceCobubUtils;
import com.dorvinia.lizhifm.voicebusiness.common.models.scene.VoiceBusinessScenes;
import com.dorvinia.lizhifm.voicebusiness.voice.views.component.IVoiceGiftComponent;

import org.json.JSONException;
import org.json.JSONObject;

public class VoiceGiftPresenter implements IVoiceGiftComponent.IPresenter {

    /**
     * Receives every result; it is set once in the constructor.
     */
    IVoiceGiftComponent.IView view;

    public VoiceGiftPresenter(IVoiceGiftComponent.IView view) {
        this.view = view;
    }

    /**
     * The annotation silences the lint warning about ignoring the Disposable that subscribe
     * returns.
     */
    @SuppressLint("CheckResult")
    @Override
    public void loadGiftVoiceInfo(long voiceId) {

        VoiceBusinessScenes.getInstance().requestGiveVoiceInfo(voiceId)
                .execute()
                .subscribe(new SceneObserver<SceneResult<LZPodcastBusinessPtlbuf.ResponseGiveVoiceInfo>>() {
                    @Override
                    public void onSucceed(SceneResult<LZPodcastBusinessPtlbuf.ResponseGiveVoiceInfo> result) {
                        if (result != null && result.getResponse() != null) {
                            // The prompt is shown before the rcode is checked, so it appears for
                            // both success and error codes.
                            if(result.getResponse().hasPrompt()){
                                PromptUtil.getInstance().showPrompt(result.getResponse().getPrompt());
                            }
                            LZPodcastBusinessPtlbuf.ResponseGiveVoiceInfo response = result.getResponse();
                            if (response.getRcode() != 0) {//请求失败
                                // With a nonzero rcode the code and prompt are only logged here.
                                LzLogger.log("response failed,errorcode:%d,msg:%s",
                                        response.getRcode(), response.getPrompt());
                            } else {
                                LZModelsPtlbuf.voiceGiveInfo giveInfo = response.getGiveInfo();
                                // A bought-info allReceived value of 1 selects the buy-more view;
                                // any other value shows the normal gift info view.
                                if (giveInfo.getBoughtInfo().getAllReceived() == 1) {
                                    //显示再次购买动态
                                    view.showBuyMoreView(giveInfo);
                                } else {
                                    view.showGiftInfoView(giveInfo);
                                }
                            }
                        }
                    }

                    @Override
                    public void onFailed(BaseSceneWrapper.SceneException sceneException) {
                        super.onFailed(sceneException);
                        // A scene failure shows the error view after the base observer handles the
                        // exception.
                        view.showError();
                    }
                });
    }

    @Override
    public void loadGiftVoiceLink(long voiceId, int quantity, String message, int shareType) {

        // The share type is not sent to the server; it is only used locally to choose the share
        // target and for tracking.
        VoiceBusinessScenes.getInstance().requestGiveVoice(voiceId, quantity, message)
                .execute().subscribe(new SceneObserver<SceneResult<LZPodcastBusinessPtlbuf.ResponseGiveVoice>>() {
            @Override
            public void onSucceed(SceneResult<LZPodcastBusinessPtlbuf.ResponseGiveVoice> result) {
                if (result != null && result.getResponse() != null) {
                    if(result.getResponse().hasPrompt()){
                        PromptUtil.getInstance().showPrompt(result.getResponse().getPrompt());
                    }
                    // On rcode 0 a success result (1) is recorded before the view opens the share.
                    if (result.getResponse().getRcode() == 0) {
                        LZPodcastBusinessPtlbuf.ResponseGiveVoice response = result.getResponse();

                        sendShareResult(voiceId, 1, quantity, shareType);

                        view.shareVoiceLink(shareType, response.getShareUrl());
                    }
                } else {
                    // When the result or response is null, this path logs the failure, records a
                    // tracking result of 0 and shows the error view.
                    LzLogger.log("loadGiftVoiceLink failed");
                    sendShareResult(voiceId, 0, quantity, shareType);
                    view.showError();
                }
            }

            @Override
            public void onFailed(BaseSceneWrapper.SceneException sceneException) {
                super.onFailed(sceneException);
                LzLogger.log("loadGiftVoiceLink failed");
                // A scene failure reports the same failure event as a null response, with the same
                // voice, quantity and share type.
                sendShareResult(voiceId, 0, quantity, shareType);
                view.showError();
            }
        });
    }

    /**
     * 送礼分享结果埋点
     *
     * @param voiceId
     * @param result   0失败 1成功
     * @param quantity
     * @param type     分享类型
     */
    private void sendShareResult(long voiceId, int result, int quantity, int type) {
        // Builds the event payload in one try block, so a JSONException skips posting the event
        // altogether.
        JSONObject jsonObject = new JSONObject();
        try {
            String shareType;
            // Numeric share types map to channel names, for example 22 to "wechatfriends" and 6 to
            // "qqmoment". Both 0 and 29 give "moment", and any unlisted value, such as 5, falls
            // back to "copy".
            switch (type) {
                case 0:
                    shareType = "moment";
                    break;
                case 1:
                    shareType = "weibo";
                    break;
                case 22:
                    shareType = "wechatfriends";
                    break;
                case 23:
                    shareType = "wechatmoment";
                    break;
                case 24:
                    shareType = "qqfriends";
                    break;
                case 29:
                    shareType = "moment";
                    break;
                case 6:
                    shareType = "qqmoment";
                    break;
                default:
                    shareType = "copy";
                    break;
            }
            jsonObject.put("voiceId", voiceId);
            jsonObject.put("result", result);
            jsonObject.put("quantity", quantity);
            jsonObject.put("type", shareType);
            // The payload for a successful share of two copies to type 1 would be
            // {"voiceId":…,"result":1,"quantity":2,"type":"weibo"}, sent as a string.
            VoiceCobubUtils.postEvent("EVENT_VOICE_PLAYER_SEND_RESULT", jsonObject.toString());
        } catch (JSONException e) {
            // The exception is only printed, so a failed build loses the event without telling the
            // caller.
            e.printStackTrace();
        }

    }

}
