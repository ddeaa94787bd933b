/*
 * Builds network requests through one shared instance: login, recommended live cards and tabs,
 * voice test upload and result, user medals, fan offer ranks and new-message notices. Each request
 * method builds a scene object from its arguments and passes it to createScene, inherited from
 * BaseSceneWrapper. It then returns the SceneObservable that createScene gives back. No request
 * state is kept here, so the methods can be called in any order; the only shared state is the
 * singleton reference.
 */
package com.dorvinia.lizhifm.commonbusiness.common.managers.network;

import com.dorvinia.lizhifm.network.NetworkState;
import com.dorvinia.lizhifm.activebusiness.common.models.network.scenes.UploadVoiceTestScene;
import com.dorvinia.lizhifm.activebusiness.common.models.network.scenes.VoiceTestResultScene;
import com.dorvinia.lizhifm.commonbusiness.base.models.network.sence.UserObtainMedalListScene;
import com.dorvinia.lizhifm.livebusiness.frontpage.scenes.LiveCardTabsNetScene;
import com.dorvinia.lizhifm.livebusiness.frontpage.scenes.RecommendLiveMediaCardsScene;
import com.dorvinia.lizhifm.network.model.BindPlatformInfo;
import com.dorvinia.lizhifm.network.rxscene.BaseSceneWrapper;
import com.dorvinia.lizhifm.network.rxscene.SceneObservable;
import com.dorvinia.lizhifm.network.scene.LoginScene;
import com.dorvinia.lizhifm.network.scene.NewMessageNotifyScene;
import com.dorvinia.lizhifm.network.scene.ITRequestPropFansOfferRanksScene;
import com.dorvinia.lizhifm.protocol.LZActiveBusinessPtlbuf;
import com.dorvinia.lizhifm.protocol.LZCommonBusinessPtlbuf;
import com.dorvinia.lizhifm.protocol.LZLiveBusinessPtlbuf;
import com.dorvinia.lizhifm.protocol.LZPodcastBusinessPtlbuf;
import com.dorvinia.lizhifm.protocol.LZSocialSendMsgPtlbuf;
import com.dorvinia.lizhifm.protocol.LZUserCommonPtlbuf;

public class SceneManager extends BaseSceneWrapper {
    /**
     * Marked volatile so a thread that sees a non-null reference outside the lock also sees a
     * fully constructed object.
     */
    private static volatile SceneManager instance;

    /**
     * Private so that getInstance is the only way to get an instance.
     */
    private SceneManager() {

    }

    public static SceneManager getInstance() {
        // This first check skips the lock once the instance exists, so later calls take no lock.
        if (instance == null) {
            synchronized (SceneManager.class) {
                // Checked again under the lock because another thread may have created the
                // instance between the first check and taking the lock. Without this check, two
                // instances could be built.
                if (instance == null) {
                    instance = new SceneManager();
                }
            }
        }
        return instance;
    }

    /**
     * Arguments pass straight through in LoginScene's constructor order, with NetworkState.getDeviceId() supplied as
     * the third argument.
     */
    public SceneObservable<LZUserCommonPtlbuf.ResponseLogin> login(String countryCode, String password, byte[] mAesKey,
            int loginCode, BindPlatformInfo bindPlatformInfo, int type, int verifyCode) {
        // The device id is read on every call rather than stored, so each LoginScene gets the
        // value NetworkState reports at that moment.
        return createScene(new LoginScene(countryCode, password,
                NetworkState.getDeviceId(), mAesKey, loginCode, bindPlatformInfo, type, verifyCode));
    }

    public SceneObservable<LZLiveBusinessPtlbuf.ResponseRecommendLiveMediaCards> fetchRecommendLiveMediaCards(
            int resultSource, boolean isMutiSource, String cookie, int tabId, int type,
            String chargeTimeWindowId, long feedHistoryLast, int pageSource) {
        // All eight arguments reach the scene in the order received, so any change to this
        // parameter list must match RecommendLiveMediaCardsScene's constructor.
        return createScene(new RecommendLiveMediaCardsScene(resultSource, isMutiSource,
                cookie, tabId, type, chargeTimeWindowId, feedHistoryLast, pageSource));
    }

    public SceneObservable<LZLiveBusinessPtlbuf.ResponseLiveCardTabs> fetchLiveCardTabs(
            boolean isReport, int pageSource) {
        return createScene(new LiveCardTabsNetScene(isReport, pageSource));
    }

    public SceneObservable<LZActiveBusinessPtlbuf.ResponseUploadVoiceTest> uploadVoiceTest(
            String waveformData, int voiceLength) {
        return createScene(new UploadVoiceTestScene(waveformData, voiceLength));
    }

    public SceneObservable<LZActiveBusinessPtlbuf.ResponseVoiceTestResult> fetchVoiceTestResult(
            long userId) {
        return createScene(new VoiceTestResultScene(userId));
    }

    public SceneObservable<LZPodcastBusinessPtlbuf.ResponseUserObtainMedalList> fetchUserMedalList(
            long userId, int type) {
        return createScene(new UserObtainMedalListScene(userId, type));
    }

    public SceneObservable<LZSocialSendMsgPtlbuf.ResponsePropFansOfferRanks> fetchPropFansOfferRanks(
            long userId, int rankType, int targetUserId, int channelType) {
        // The four arguments pass through unchanged and in the order received.
        return createScene(new ITRequestPropFansOfferRanksScene(userId, rankType,
                targetUserId, channelType));
    }

    public SceneObservable<LZCommonBusinessPtlbuf.ResponseNewMessageNotify> fetchNewMessageNotify() {
        // The scene is built with no arguments, so callers supply nothing for this request.
        return createScene(new NewMessageNotifyScene());
    }
}
