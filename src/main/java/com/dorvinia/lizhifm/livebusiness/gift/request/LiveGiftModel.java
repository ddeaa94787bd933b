/*
 * Holds the parameters for giving a gift in a live room and exposes three network calls as
 * Observables built with LiveUtils.sendScene: giving gifts, fetching the gift product list and
 * syncing coins. Callers fill liveId, receiverId, subjectId, countString, source and scene through
 * the setters first, because sendGift reads those fields when it builds the LiveGiveGiftScene.
 * After a successful give, the model shows any server prompt, emits the response, and then starts
 * a coin sync whose result and errors are discarded.
 */
package com.dorvinia.lizhifm.livebusiness.gift.request;

import com.dorvinia.lizhifm.common.base.mvp.BaseModel;
import com.dorvinia.lizhifm.common.base.utils.PromptUtil;
import com.dorvinia.lizhifm.common.netwoker.scenes.SyncScene;
import com.dorvinia.lizhifm.livebusiness.common.BaseSceneCallback;
import com.dorvinia.lizhifm.livebusiness.common.NoOpConsumer;
import com.dorvinia.lizhifm.livebusiness.common.utils.LiveUtils;
import com.dorvinia.lizhifm.livebusiness.gift.component.LiveGiftComponent;
import com.dorvinia.lizhifm.livebusiness.gift.scene2.GiftProductsRequest;
import com.dorvinia.lizhifm.livebusiness.gift.scene2.LiveGiveGiftScene;
import com.dorvinia.lizhifm.common.base.models.bean.ProductIdCount;
import com.dorvinia.lizhifm.protocol.LZLiveBusinessPtlbuf.ResponseLiveGiftProducts;
import com.dorvinia.lizhifm.protocol.LZLiveBusinessPtlbuf.ResponseLiveGiveGift;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.List;

public class LiveGiftModel extends BaseModel implements LiveGiftComponent.IModel{
    private long liveId;
    private long receiverId;
    private long subjectId;
    /**
     * Set only by the four-argument setParams or by updateCountString, so it keeps its previous
     * value across the three-argument setParams.
     */
    private String countString;
    private int source;
    /**
     * This int is passed as the last argument of LiveGiveGiftScene; it is separate from the scene
     * objects that sendScene runs.
     */
    private int scene;
    @Override
    public void setSource(int source) {
        this.source = source;
    }

    @Override
    public void setScene(int scene) {
        this.scene = scene;
    }

    @Override
    public void setParams(long liveId, long receiverId, long subjectId, String countString) {
        this.liveId = liveId;
        this.receiverId = receiverId;
        this.subjectId = subjectId;
        this.countString = countString;
    }

    @Override
    public void setParams(long liveId, long receiverId, long subjectId) {
        this.liveId = liveId;
        this.receiverId = receiverId;
        this.subjectId = subjectId;
    }

    @Override
    public void updateCountString(String countString) {
        this.countString =countString;
    }

    @Override
    public void updateReceiveid(long receiverId) {
        this.receiverId = receiverId;
    }

    @Override
    public Observable<ResponseLiveGiveGift> sendGift(List<ProductIdCount> combosList, int combotype, long clientTaskId) {
        return LiveUtils.sendScene(this, new LiveGiveGiftScene(liveId, receiverId,subjectId,combotype,
                combosList, clientTaskId, source, countString,scene), new BaseSceneCallback<ResponseLiveGiveGift,
                LiveGiveGiftScene>() {
            @Override
            public void onSuccess(ObservableEmitter<ResponseLiveGiveGift> emitter, LiveGiveGiftScene scene) {
                ResponseLiveGiveGift response = (ResponseLiveGiveGift) scene.getResponseData2();
                // The prompt is shown before the response is emitted, whatever the rcode is.
                if (response != null && response.hasPrompt()) {
                    PromptUtil.getInstance().showPrompt(response.getPrompt());
                }
                // A null response completes the stream with no item; a non-null response is
                // emitted whatever its rcode, so subscribers must check rcode themselves.
                if (response!= null) {
                    emitter.onNext(response);
                    if(response.hasRcode() && response.getRcode() != 0) {
                        emitter.onComplete();
                    } else {
                        emitter.onComplete();
                    }
                } else {
                    emitter.onComplete();
                }
                // The coin sync starts after the emitter has completed, on every success path
                // including a null response; no-op consumers take both its value and its errors.
                syncCoin().observeOn(AndroidSchedulers.mainThread()).subscribeOn(AndroidSchedulers.mainThread())
                        .subscribe(NoOpConsumer.create(), NoOpConsumer.create());
            }
        });
    }

    @Override
    public Observable<ResponseLiveGiftProducts> requestGiftList(int targetId, String liveId) {
        return LiveUtils.sendScene(this, new GiftProductsRequest(targetId, liveId), new BaseSceneCallback<ResponseLiveGiftProducts,
                GiftProductsRequest>() {
            @Override
            public void onSuccess(ObservableEmitter<ResponseLiveGiftProducts> emitter, GiftProductsRequest scene) {
                // Emits the products carried in the protocol's response; if the protocol or its
                // response is null, the stream completes with no item.
                if (scene.protocol != null && scene.protocol.getResponse() != null) {
                    emitter.onNext(((com.dorvinia.lizhifm.livebusiness.gift.response.GiftProductsResponse) scene.protocol.getResponse()).response);
                    emitter.onComplete();
                 } else {
                    emitter.onComplete();
                }
            }
        });
    }

    @Override
    public Observable<Boolean> syncCoin() {
        // Only the success callback is overridden here, and it emits a fixed true without reading
        // anything from the scene.
        return LiveUtils.sendScene(this, new SyncScene(2), new BaseSceneCallback<Boolean, SyncScene>() {
            @Override
            public void onSuccess(ObservableEmitter<Boolean> emitter, SyncScene scene) {
                emitter.onNext(true);
                emitter.onComplete();
            }
        });
    }
}
