/*
 * Loads the viewer's fan medals and puts a medal on or takes it off through scene requests wrapped
 * as Observables. The last medal list with rcode 0 is held in a static SoftReference shared by all
 * instances. Its time string is sent with the next fetch, and the list is emitted as soon as that
 * fetch begins, so a subscriber may receive the cached list and then the fresh one. Changing a
 * medal shows any server prompt, asks LiveUserCache to reload a user, and drops the cache.
 */
package com.dorvinia.lizhifm.livebusiness.live.models.impl;

import com.dorvinia.lizhifm.common.base.mvp.BaseModel;
import com.dorvinia.lizhifm.common.base.utils.PromptUtil;
import com.dorvinia.lizhifm.livebusiness.common.BaseSceneCallback;
import com.dorvinia.lizhifm.livebusiness.common.models.bean.FanMedal;
import com.dorvinia.lizhifm.livebusiness.common.models.cache.LiveUserCache;
import com.dorvinia.lizhifm.livebusiness.common.utils.LiveUtils;
import com.dorvinia.lizhifm.livebusiness.live.component.MyFansMedalComponent;
import com.dorvinia.lizhifm.livebusiness.live.models.scene.LiveKeywordScene;
import com.dorvinia.lizhifm.livebusiness.live.models.scene.LiveTargetScene;
import com.dorvinia.lizhifm.livebusiness.liveplayer.LivePlayerHelper;
import com.dorvinia.lizhifm.protocol.LZLiveBusinessPtlbuf.ResponseHandleMyFanMedal;
import com.dorvinia.lizhifm.protocol.LZLiveBusinessPtlbuf.ResponseMyFanMedals;
import com.dorvinia.lizhifm.sdk.platformtools.AppContext;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;

import java.lang.ref.SoftReference;
import java.util.Collections;

public class MyFansMedalModel extends BaseModel implements MyFansMedalComponent.IModel {
    private final String TAG = "MyFansMedalModel";

    /**
     * Static, so every model instance sees the same cached list. The garbage collector may clear
     * it, after which fetches behave as if nothing were cached.
     */
    private static SoftReference<ResponseMyFanMedals> cachedMedals;

    public MyFansMedalModel() {
    }

    @Override
    public Observable<ResponseMyFanMedals> fetchMedals() {
        LogUtils.debug("%s fetchMedals", TAG);
        // getCachedTimeString is evaluated when fetchMedals is called, so the value sent is
        // whatever was cached at that moment, or null.
        Observable<ResponseMyFanMedals> observable = LiveUtils.sendScene(this,
                new LiveKeywordScene(getCachedTimeString()),
                new BaseSceneCallback<ResponseMyFanMedals, LiveKeywordScene>() {
                    @Override
                    public void onBegin(ObservableEmitter<ResponseMyFanMedals> emitter, LiveKeywordScene liveKeywordScene) {
                        emitCachedMedals(emitter, liveKeywordScene);
                    }

                    @Override
                    public void onSuccess(ObservableEmitter<ResponseMyFanMedals> emitter, LiveKeywordScene liveKeywordScene) {
                        emitFetchedMedals(emitter, liveKeywordScene);
                    }

                    public void emitCachedMedals(ObservableEmitter<ResponseMyFanMedals> emitter, LiveKeywordScene liveKeywordScene) {
                        // The base onBegin runs first; then the cached list, if still reachable,
                        // is emitted before any network reply.
                        super.onBegin(emitter, liveKeywordScene);
                        ResponseMyFanMedals cachedMedal = cachedMedals != null ? cachedMedals.get() : null;
                        if (cachedMedal != null) {
                            emitter.onNext(cachedMedal);
                        }
                    }

                    public void emitFetchedMedals(ObservableEmitter<ResponseMyFanMedals> emitter, LiveKeywordScene liveKeywordScene) {
                        LogUtils.debug("%s fetchMedals onSuccess %s", TAG, liveKeywordScene);
                        ResponseMyFanMedals responseDatas = (ResponseMyFanMedals) liveKeywordScene.getResponseData2();
                        if (responseDatas != null) {
                            LogUtils.debug("%s fetchMedals onSuccess %s, rCode: %d", TAG, liveKeywordScene, responseDatas.getRcode());
                            // Only an rcode of 0 replaces the cache, but the reply is emitted
                            // whatever its rcode, so subscribers must check it themselves.
                            if (responseDatas.getRcode() == 0) {
                                cachedMedals = new SoftReference<>(responseDatas);
                            }
                                emitter.onNext(responseDatas);
                                emitter.onComplete();
                        } else {
                            emitter.onComplete();
                        }
                    }
                });
        return observable;
    }

    @Override
    public Observable<ResponseHandleMyFanMedal> handleMedal(boolean isPutOn, FanMedal medal) {
        LogUtils.debug("%s handleMedal isPutOn: %b, medal: %s", TAG, isPutOn, medal);
        // Operation value 1 puts the medal on and 2 takes it off; medal must be non-null because
        // its jockeyId is read here.
        Observable<ResponseHandleMyFanMedal> observable = LiveUtils.sendScene(this, new LiveTargetScene(
                        medal.jockeyId,
                        isPutOn ? 1 : 2),
                new BaseSceneCallback<ResponseHandleMyFanMedal, LiveTargetScene>() {
            @Override
            public void onSuccess(ObservableEmitter<ResponseHandleMyFanMedal> emitter, LiveTargetScene liveTargetScene) {
                emitMedalResult(emitter, liveTargetScene);
            }

            public void emitMedalResult(ObservableEmitter<ResponseHandleMyFanMedal> emitter, LiveTargetScene liveTargetScene) {
                ResponseHandleMyFanMedal responseDatas = (ResponseHandleMyFanMedal) liveTargetScene.getResponseData2();

                if (responseDatas != null) {
                    // The server prompt, when present, is shown before the result is emitted.
                    if (responseDatas.hasPrompt()) {
                        PromptUtil.getInstance().showPrompt(responseDatas.getPrompt(), AppContext.getContext());
                    }
                    emitter.onNext(responseDatas);
                    // The reload is triggered only after a non-null reply; a null reply completes
                    // with no value and no reload.
                    notifyMedalChanged();
                }
                emitter.onComplete();

                // Cleared on every success callback, with or without a reply, so the next fetch
                // sends a null time string and emits no list at its start.
                cachedMedals = null; // Clear the cached medals
            }
        });
        return observable;
    }

    private void notifyMedalChanged() {
        // Passes the value of LiveUtils.getLiveSessionDuration as the single id to reload for the
        // current live id, with no callback.
        long userId = LiveUtils.getLiveSessionDuration();
        LiveUserCache.getInstance().loadUsers(LivePlayerHelper.getInstance().getLiveId(), Collections.singletonList(userId), null);
    }

    /**
     * Null when nothing is cached or the soft reference has been cleared.
     */
    private String getCachedTimeString() {
        ResponseMyFanMedals cachedMedal = cachedMedals != null ? cachedMedals.get() : null;
        return cachedMedal != null ? cachedMedal.getTimeString() : null;
    }
}
