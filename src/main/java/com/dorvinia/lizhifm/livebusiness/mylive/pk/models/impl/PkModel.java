/*
 * Sends PK-related network scenes through LiveUtils.sendScene and turns each reply into an RxJava
 * Observable, using an anonymous BaseSceneCallback per call that reads the reply's result code. PK
 * info is requested for the user id given at construction. Rank matching and its cancelling share
 * rankMatchOperation, with operation types 1 and 2. Boolean-returning calls report failure as a
 * false value, while operatePk and requestAvatars report it as an error. Avatar replies are cached
 * in static fields, so every PkModel instance shares that cache.
 */
package com.dorvinia.lizhifm.livebusiness.mylive.pk.models.impl;

import com.dorvinia.lizhifm.common.base.SceneFailError;
import com.dorvinia.lizhifm.common.base.mvp.BaseModel;
import com.dorvinia.lizhifm.common.base.utils.PromptUtil;
import com.dorvinia.lizhifm.livebusiness.common.BaseSceneCallback;
import com.dorvinia.lizhifm.livebusiness.common.utils.LiveUtils;
import com.dorvinia.lizhifm.livebusiness.mylive.pk.component.PkPanelComponent;
import com.dorvinia.lizhifm.livebusiness.mylive.pk.models.bean.PkInfo;
import com.dorvinia.lizhifm.livebusiness.mylive.pk.models.net.scene.PkInfoScene;
import com.dorvinia.lizhifm.livebusiness.mylive.pk.models.net.scene.PkOperationScene;
import com.dorvinia.lizhifm.livebusiness.mylive.pk.models.net.scene.PkRankOperationScene;
import com.dorvinia.lizhifm.livebusiness.mylive.pk.models.net.scene.UserAvatarsScene;
import com.dorvinia.lizhifm.protocol.LZLiveBusinessPtlbuf;
import com.dorvinia.lizhifm.protocol.LZLivePtlbuf;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;

import java.lang.ref.SoftReference;

public class PkModel extends BaseModel implements PkPanelComponent.IModel {
    /**
     * User whose PK info requestPkInfo asks for; set once in the constructor.
     */
    private long userId;

    public PkModel(long userId) {
        this.userId = userId;
    }

    @Override
    public Observable<LZLiveBusinessPtlbuf.ResponseLivePKInfo> requestPkInfo() {
        return LiveUtils.sendScene(this, new PkInfoScene(userId), new BaseSceneCallback<LZLiveBusinessPtlbuf.ResponseLivePKInfo, PkInfoScene>() {
            @Override
            public void onSuccess(ObservableEmitter<LZLiveBusinessPtlbuf.ResponseLivePKInfo> emitter, PkInfoScene scene) {
                LZLiveBusinessPtlbuf.ResponseLivePKInfo response = (LZLiveBusinessPtlbuf.ResponseLivePKInfo) scene.getResponseData2();
                // A non-zero or absent result code emits nothing, so subscribers get an empty
                // completed stream and must not assume a value arrives.
                if (response.hasRcode() && response.getRcode() == 0) {
                    emitter.onNext(response);
                }
                emitter.onComplete();
            }
        });
    }

    @Override
    public Observable<Boolean> cancelRankMatch() {
        return rankMatchOperation(2);
    }

    @Override
    public Observable<Boolean> cancelInvite(long otherUserId) {
        return LiveUtils.sendScene(this, new PkOperationScene(1, otherUserId, 1), new BaseSceneCallback<Boolean, PkOperationScene>() {
            @Override
            public void onSuccess(ObservableEmitter<Boolean> emitter, PkOperationScene scene) {
                LZLivePtlbuf.ResponsePKOperation response = scene.getPkOperation();
                // Unlike operatePk, this checks for a null reply and maps it to false.
                if (response != null && response.hasRcode() && response.getRcode() == 0) {
                    emitter.onNext(true);
                } else {
                    emitter.onNext(false);
                }
                emitter.onComplete();
            }

            // Scene failures become a false value instead of an error, so subscribers here only
            // need to handle onNext.
            @Override
            public void onFail(ObservableEmitter<Boolean> emitter, int errType, int errCode, String errMsg, PkOperationScene scene) {
                emitter.onNext(false);
                emitter.onComplete();
            }
        });
    }

    @Override
    public Observable<Boolean> requestRankMatch() {
        return rankMatchOperation(1);
    }

    @Override
    public Observable<PkInfo> operatePk(int pkType, long targetUserId, int flag) {
        return LiveUtils.sendScene(this, new PkOperationScene(pkType, targetUserId, flag), new BaseSceneCallback<PkInfo, PkOperationScene>() {

            @Override
            public void onSuccess(ObservableEmitter<PkInfo> emitter, PkOperationScene scene) {
                LZLivePtlbuf.ResponsePKOperation response = scene.getPkOperation();
                // Success needs all three conditions: a result code is present, it equals 0, and
                // the reply carries PK info.
                if (response.hasRcode() && response.getRcode() == 0 && response.hasPkInfo()) {
                    emitter.onNext(PkInfo.fromProto(response.getPkInfo()));
                    emitter.onComplete();
                } else {
                    // The error ends the stream without onComplete; scene failures themselves go
                    // to BaseSceneCallback's default onFail, since it is not overridden here.
                    emitter.onError(new SceneFailError("rcode is 0 or PkInfo is null"));
                }
            }
        });
    }

    /**
     * Held softly, so the system may clear the cached reply under memory pressure; a cleared
     * reference counts as a cache miss.
     */
    private static SoftReference<LZLiveBusinessPtlbuf.ResponseLiveUserAvatars> cachedAvatars;
    /**
     * Time of the last successful avatar fetch in seconds, compared against the reply's own
     * request interval.
     */
    private static long lastAvatarsTime;

    @Override
    public Observable<LZLiveBusinessPtlbuf.ResponseLiveUserAvatars> requestAvatars() {
        // 如果在缓存期内，则直接返回缓存的
        LZLiveBusinessPtlbuf.ResponseLiveUserAvatars cache = cachedAvatars != null ? cachedAvatars.get() : null;
        Observable<LZLiveBusinessPtlbuf.ResponseLiveUserAvatars> observable;
        // The cache is used while the elapsed seconds are at most the server-given interval. With
        // lastAvatarsTime 1000 and requestInterval 60, a call at second 1060 returns the cache and
        // a call at 1061 sends a new request.
        if (cache != null && System.currentTimeMillis() / 1000 - lastAvatarsTime <= cache.getRequestInterval()) {
            observable = Observable.just(cache);
        } else {
            // Dropped before the request, so a failed fetch leaves no stale reply to fall back on
            // later.
            cachedAvatars = null;
            observable = LiveUtils.sendScene(this, new UserAvatarsScene(), new BaseSceneCallback<LZLiveBusinessPtlbuf.ResponseLiveUserAvatars, UserAvatarsScene>() {
                @Override
                public void onSuccess(ObservableEmitter<LZLiveBusinessPtlbuf.ResponseLiveUserAvatars> emitter, UserAvatarsScene scene) {
                    LZLiveBusinessPtlbuf.ResponseLiveUserAvatars response = (LZLiveBusinessPtlbuf.ResponseLiveUserAvatars) scene.getResponseData2();
                    if (response.hasRcode() && response.getRcode() == 0) {
                        // The timestamp and cache are only updated on a zero result code; a
                        // failing reply raises an error and leaves the cache empty.
                        lastAvatarsTime = System.currentTimeMillis() / 1000;
                        cachedAvatars = new SoftReference<>(response);
                        emitter.onNext(response);
                        emitter.onComplete();
                    } else {
                        emitter.onError(new SceneFailError("requestAvatars fail, rCode " + response.getRcode()));
                    }
                }
            });
        }
        return observable;
    }

    /**
     * Shared by requestRankMatch (type 1) and cancelRankMatch (type 2).
     */
    private Observable<Boolean> rankMatchOperation(int operationType) {
        return LiveUtils.sendScene(this, new PkRankOperationScene(operationType), new BaseSceneCallback<Boolean, PkRankOperationScene>() {
            @Override
            public void onSuccess(ObservableEmitter<Boolean> emitter, PkRankOperationScene scene) {
                LZLiveBusinessPtlbuf.ResponseLivePKRankOperation response = (LZLiveBusinessPtlbuf.ResponseLivePKRankOperation) scene.getResponseData2();
                // Any server prompt is shown to the user whatever the result code, before the
                // result is emitted.
                if (response.hasPrompt()) {
                    PromptUtil.getInstance().showPrompt(response.getPrompt());
                }
                if (response.hasRcode()) {
                    // Only result code 0 maps to true; any other code, or a missing code, yields
                    // false.
                    switch (response.getRcode()) {
                        case 0:
                            emitter.onNext(true);
                            break;
                        default:
                            emitter.onNext(false);
                            break;
                    }
                } else {
                    emitter.onNext(false);
                }
                emitter.onComplete();
            }

            @Override
            public void onFail(ObservableEmitter<Boolean> emitter, int errType, int errCode, String errMsg, PkRankOperationScene scene) {
                emitter.onNext(false);
                emitter.onComplete();
            }
        });
    }
}
