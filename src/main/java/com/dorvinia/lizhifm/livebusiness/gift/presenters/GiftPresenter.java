/*
 * Drives a live-room gift panel: it loads the gift list, sends gifts and repeated "hit" gifts
 * through the model, and turns each send into local effect events. When a list is requested, it
 * first reads a JSON copy kept in preferences and then fetches from the network, saving a fresh
 * copy after each non-empty result. A successful first send stores its response in
 * lastGiftResponse and its transaction id in transactionId, and the later hit, special-repeat and
 * hit-end sends read both. Effect events are posted on the main handler as GiftEffectPoster
 * runnables, which publish a GiftEffectItem on EventBus. init must run before seat-list events
 * arrive, and onDestroy unregisters and resets the combo state.
 */
package com.dorvinia.lizhifm.livebusiness.gift.presenters;

import android.content.Context;
import android.support.annotation.IntRange;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dorvinia.lizhifm.common.base.models.bean.BaseCallback;
import com.dorvinia.lizhifm.common.base.models.bean.BaseWeakCallback;
import com.dorvinia.lizhifm.common.base.models.bean.LiveGiftEffect;
import com.dorvinia.lizhifm.common.base.models.bean.LiveGiftProduct;
import com.dorvinia.lizhifm.common.base.models.bean.LiveUser;
import com.dorvinia.lizhifm.common.base.models.bean.Wallet;
import com.dorvinia.lizhifm.common.base.mvp.BaseMvpPresenter;
import com.dorvinia.lizhifm.common.base.mvp.BaseSubscriber;
import com.dorvinia.lizhifm.common.base.utils.ToastUtils;
import com.dorvinia.lizhifm.common.base.utils.WeakRunnable;
import com.dorvinia.lizhifm.livebusiness.R;
import com.dorvinia.lizhifm.livebusiness.common.NoOpConsumer;
import com.dorvinia.lizhifm.livebusiness.common.base.utils.LiveEventReporter;
import com.dorvinia.lizhifm.livebusiness.common.utils.LivePreferences;
import com.dorvinia.lizhifm.livebusiness.common.utils.LiveUtils;
import com.dorvinia.lizhifm.livebusiness.funmode.models.bean.FunSeat;
import com.dorvinia.lizhifm.livebusiness.funmode.events.SeatListEvent;
import com.dorvinia.lizhifm.livebusiness.gift.component.LiveGiftComponent;
import com.dorvinia.lizhifm.livebusiness.gift.model.GiftEffectItem;
import com.dorvinia.lizhifm.livebusiness.gift.request.LiveGiftModel;
import com.dorvinia.lizhifm.livebusiness.live.event.LiveRefreshEvent;
import com.dorvinia.lizhifm.common.base.models.bean.ProductIdCount;
import com.dorvinia.lizhifm.protocol.LZLiveBusinessPtlbuf.ResponseLiveGiftProducts;
import com.dorvinia.lizhifm.protocol.LZLiveBusinessPtlbuf.ResponseLiveGiveGift;
import com.dorvinia.lizhifm.protocol.LZModelsPtlbuf.liveGiftEffect;
import com.dorvinia.lizhifm.protocol.LZModelsPtlbuf.liveGiftProduct;
import com.dorvinia.lizhifm.protocol.LZModelsPtlbuf.wallet;
import com.dorvinia.lizhifm.sdk.platformtools.AppContext;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.sdk.platformtools.ThreadUtils;
import com.dorvinia.lizhifm.sdk.platformtools.db.storage.session.SessionDbHolder;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 送礼物面板控制层，作为ViewModel与View的中枢枢控制二者数据交互
 */
public class GiftPresenter extends BaseMvpPresenter implements LiveGiftComponent.IPresenter {

    /**
     * Receives dismiss, wallet and receiver-off-seat notifications; every call is null-checked.
     */
    private LiveGiftComponent.IView     view;
    /**
     * Created in the constructor and used for every request except the hit-end send, which builds
     * its own model; destroyed in onDestroy.
     */
    private LiveGiftComponent.IModel    model;
    /**
     * Set by a first send with rcode 0 or by setLastGiftResponse; canSendHitGift, isSpecialRepeat,
     * sendHitGift and onHitEnd all read their receiver, transaction and repeat product from it.
     */
    private ResponseLiveGiveGift        lastGiftResponse;

    /**
     * Preference key for the JSON gift list; it is always written in the same step as
     * performanceIdCacheKey so the two stay paired.
     */
    private final String                productsCacheKey = "gift_products";
    private final String                performanceIdCacheKey = "newgift_products_performance_id";
    /**
     * Loaded from preferences, sent with each list request and replaced by the server's value when
     * present; reset to null when the cached list is unusable, so that request goes out without
     * one.
     */
    private String                      performanceId;

    /**
     * Delay in milliseconds before an end effect is posted after a non-combo send, and before the
     * hit-end request is sent.
     */
    private final long                  hitDelayMillis = 2000;

    private long                        liveId;
    /**
     * Taken from the first send's effect (0 when there is none) or from onHitClick; sendHitGift
     * sends it with each type-2 request.
     */
    private long                        transactionId = 0;
    /**
     * Used only by onSeatListUpdate; the value 0 means no receiver, and the seat check is then
     * skipped.
     */
    private long                        receiverId = 0;
    private long                        sceneId = 0;
    private int                         source, scene;
    /**
     * Forwarded to the model and copied into each GiftHitEndSender.
     */
    private String                      countString;
    private boolean                     pendingFlag = false;

    /**
     * Source and scene go to the model at once; later scene changes through setSence touch only
     * the presenter field.
     */
    public GiftPresenter(LiveGiftComponent.IView view, int source, int scene) {
        this.model = new LiveGiftModel();
        model.setSource(source);
        model.setScene(scene);
        this.source = source;
        this.scene = scene;
        this.view = view;
    }

    @Override
    public void init(Context context) {
        // Needed so onSeatListUpdate receives SeatListEvent; each call must be paired with the
        // unregister in onDestroy.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Clearing these keeps a later list request or hit send from reusing a stale performance
        // id or transaction.
        performanceId = null;
        transactionId = 0;

        if (model != null) {
            model.onDestroy();
        }
    }

    @Override
    public void setParams(long liveId, long receiveId, long sceneId, String countStr) {
        this.liveId = liveId;
        this.receiverId = receiveId;
        this.sceneId = sceneId;
        this.countString = countStr;
        model.setParams(liveId, receiveId, sceneId, countStr);
    }

    @Override
    public void setParams(long liveId, long receiveId, long sceneId) {
        this.liveId = liveId;
        this.receiverId = receiveId;
        this.sceneId = sceneId;
        model.setParams(liveId, receiveId, sceneId);
    }

    @Override
    public void updateCountString(String countString) {
        this.countString = countString;
        model.updateCountString(this.countString);
    }

    @Override
    public void setSence(int type) {
        // Only convertProducts and the hit-end sender read this field; the model keeps the scene
        // it was given in the constructor.
        this.scene = type;
    }

    /**
     * 发送礼物给主播
     */
    @Override
    public void sendGift(@NonNull List<ProductIdCount> countList, final BaseWeakCallback<?, ResponseLiveGiveGift> responseCacallback, final BaseWeakCallback<?, Wallet> errorCallback) {
        // A fresh send uses type 1 with transaction 0; a hit send later uses type 2 with the
        // transaction id stored here.
        model.sendGift(countList, 1, 0).subscribe(new BaseSubscriber<ResponseLiveGiveGift>(this) {
            @Override
            public void onSuccess(ResponseLiveGiveGift response) {

                // 首次
                switch (response.getRcode()) {
                    // Success: the response becomes the combo base, effects are posted, the wallet
                    // is refreshed, the caller is notified and the send is reported.
                    case 0:
                        if (response.getGiftEffect() != null && response.getGiftEffect().getLiveGiftEffectResource() != null) {
                            LogUtils.debug("[live cgp] first send gift  getQuery:%s getImage:%s"
                                    , response.getGiftEffect().getLiveGiftEffectResource().getQuery(), response.getGiftEffect().getLiveGiftEffectResource().getImage());
                        } else {
                            LogUtils.debug("[live cgp] first send gift  getQuery is error");
                        }

                        // Storing the response here is what lets canSendHitGift and sendHitGift
                        // work until the next first send.
                        lastGiftResponse = response;
                        if (response.getGiftEffect() != null) {
                            transactionId = response.getGiftEffect().getTransactionId();
                        } else {
                            transactionId = 0;
                        }

                        // 发送礼物事件
                        ThreadUtils.MainHandler.post(new GiftEffectPoster(liveId, 1, response.getGiftEffect(), 0, isSpecialRepeat()));

                        // 不支持连击则延迟一定时间发送连击结束事件
                        if (!canSendHitGift()) {
                            // When no combo can follow, the end effect (type 3) is posted after
                            // 2000 ms so the effect display is closed without any hit input.
                            ThreadUtils.MainHandler.postDelayed(new GiftEffectPoster(liveId, 3, response.getGiftEffect(), 0), hitDelayMillis);
                        }

                        if (response.hasWallet()) {
                            // Updates the view, the stored coin count and any LiveRefreshEvent
                            // listeners from the wallet in the response.
                            handleWalletUpdate(response.getWallet());
                        }

                        if (responseCacallback != null) {
                            responseCacallback.onResponse(response);
                        }

                        if (response.hasGiftEffect()) {
                            // For reporting, sum falls back to 0 and the local receiverId (which
                            // hides the field) falls back to 0 when the effect lacks them;
                            // productId is the first entry of countList, or 0 if the list is
                            // empty.
                            int sum = 0;
                            if (response.getGiftEffect().hasLiveGiftRepeatEffect()) {
                                sum = response.getGiftEffect().getLiveGiftRepeatEffect().getSum();
                            }

                            long receiverId = 0;
                            if (response.getGiftEffect().hasReceiverId()) {
                                receiverId = response.getGiftEffect().getReceiverId();
                            }

                            long productId = 0;
                            if (countList.size() > 0) {
                                productId = countList.get(0).productId;
                            }
                            LiveEventReporter.reportGiftReceived(AppContext.getContext(), "EVENT_LIVE_GIFT_SUCCESS", sum, liveId, receiverId, productId, 1);
                        }

                        break;

                    // With rcode 1, errorCallback receives the response wallet wrapped in Wallet
                    // when one is present; any other rcode falls through with no callback at all.
                    case 1:
                        if (errorCallback != null) {
                            if (response.hasWallet() && response.getWallet() != null) {
                                errorCallback.onResponse(new Wallet(response.getWallet()));
                            }
                        }
                        break;

                    default:
                        break;
                }
            }

            @Override
            public void onError(@NonNull Throwable e) {
                // A failed request closes the panel and shows the network-busy toast.
                super.onError(e);
                if (view != null) {
                    view.onDismiss();
                }
                ToastUtils.showLongToast(AppContext.getContext(), R.string.network_busy);
            }

            @Override
            public void onComplete() {
                // The panel is also closed after a normal completion.
                super.onComplete();
                if (view != null) {
                    view.onDismiss();
                }
            }
        });
    }

    /**
     * The coin value is written to session setting 60, which fetchWallet reads back later, so both
     * paths report the same balance.
     */
    private void handleWalletUpdate(wallet pBwallet) {
        Wallet wallet = new Wallet(pBwallet);
        if (view != null) {
            view.onWalletUpdate(wallet);
        }
        SessionDbHolder.getSessionDb().setSetting60(wallet.coin);
        EventBus.getDefault().post(new LiveRefreshEvent());
    }

    /**
     * 请求礼物列表，先回调本地缓存，再请求网络
     */
    @Override
    public void requestGiftList(int scene, BaseWeakCallback<?, List<LiveGiftProduct>> requestCallback) {
        // The callback can fire twice: once with a non-empty cached list and again with the
        // network result. The cache read runs on the io scheduler and delivery on the main thread.
        Observable.just("")
                .subscribeOn(Schedulers.io())
                .map(new Function<String, ArrayList<LiveGiftProduct>>() {
                    @Override
                    public ArrayList<LiveGiftProduct> apply(String text) throws Exception {
                        // The cache is trusted only as a pair: a stored performance id and a
                        // non-empty list. Otherwise the id is cleared and an empty list is
                        // returned.
                        performanceId = LivePreferences.getString(performanceIdCacheKey);
                        String cacheJson = LivePreferences.getString(productsCacheKey);
                        Gson gson = LiveUtils.getGson();
                        // Gson returns null for a null input string, so a missing entry ends up in
                        // the empty-list branch below.
                        ArrayList<LiveGiftProduct> cacheList = gson.fromJson(cacheJson, new TypeToken<ArrayList<LiveGiftProduct>>() {
                        }.getType());
                        if (performanceId == null || cacheList == null || cacheList.isEmpty()) {
                            performanceId = null;
                            cacheList = new ArrayList<>();
                        }
                        return cacheList;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .doOnError(new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable err) throws Exception {
                        // If reading or parsing the cache throws, the network fetch still runs
                        // from this error hook.
                        fetchGiftProducts(scene, requestCallback);
                    }
                })
                .subscribe(new BaseSubscriber<ArrayList<LiveGiftProduct>>(this) {
                    @Override
                    public void onSuccess(ArrayList<LiveGiftProduct> cacheList) {
                        // An empty cache is not delivered, so the caller sees only the network
                        // result.
                        if (cacheList != null && !cacheList.isEmpty()) {
                            if (requestCallback != null) {
                                requestCallback.onResponse(cacheList);
                            }
                        }
                        fetchGiftProducts(scene, requestCallback);
                    }
                });
    }

    /**
     * Sends the current performanceId, converts the products and delivers them, then stores a
     * non-empty result for the next cache-first load.
     */
    private void fetchGiftProducts(int scene, BaseWeakCallback<?, List<LiveGiftProduct>> requestCallback) {
        model.requestGiftList(scene, performanceId).subscribe(new BaseSubscriber<ResponseLiveGiftProducts>(this) {
            @Override
            public void onSuccess(ResponseLiveGiftProducts response) {

                ArrayList<LiveGiftProduct> gifts = convertProducts(response.getProductsList(), response.getDefaultProductId());
                if (response.hasPerformanceId()) {
                    // The new id is saved by cacheGiftProducts in the same write, so the next
                    // cached load starts from it.
                    performanceId = response.getPerformanceId();
                }
                if (requestCallback != null) {
                    // gifts is null when the response carries no products, and the callback
                    // receives that null.
                    requestCallback.onResponse(gifts);
                }
                if (gifts != null && !gifts.isEmpty()) {
                    cacheGiftProducts(gifts);
                }
            }
        });
    }

    /**
     * Serialises on the io scheduler and writes there too; performanceId is read at write time,
     * not when this method was called.
     */
    private void cacheGiftProducts(ArrayList<LiveGiftProduct> gifts) {
        Observable.just(gifts)
                .subscribeOn(Schedulers.io())
                .map(new Function<ArrayList<LiveGiftProduct>, String>() {
                    @Override
                    public String apply(ArrayList<LiveGiftProduct> pojoList) throws Exception {
                        Gson gson = LiveUtils.getGson();
                        return gson.toJson(pojoList);
                    }
                })
                .observeOn(Schedulers.io())
                .subscribe(new BaseSubscriber<String>(this) {
                    @Override
                    public void onSuccess(String doc) {
                        // Both keys are written together so that the next requestGiftList sees a
                        // list that matches its performance id.
                        LivePreferences.putString(performanceIdCacheKey, performanceId);
                        LivePreferences.putString(productsCacheKey, doc);
                    }
                });
    }

    /**
     * 将礼物列表按规定的单页容量进行分页
     * @param products 即将被分页的礼物列表
     * @param pageSize 每页个数
     * @return 分页列表
     */
    @Override
    public List<List<LiveGiftProduct>> splitProducts(@NonNull List<LiveGiftProduct> products, @IntRange(from = 1) int pageSize) {
        // Example: 10 products with pageSize 4 give ceil(2.5) = 3 pages covering [0,4), [4,8) and
        // [8,10). An empty list gives no pages. pageSize must be at least 1.
        List<List<LiveGiftProduct>> pageList = new ArrayList<>();
        int itemsSize = products.size();
        int pagesCount = (int) Math.ceil(1.0 * itemsSize / pageSize);
        for (int i = 0, indexSize = 0; i < pagesCount; ++i) {
            int startInc = indexSize;
            int endExc = Math.min(indexSize + pageSize, itemsSize);
            // subList returns views backed by products, so the pages reflect later changes to that
            // list.
            pageList.add(products.subList(startInc, endExc));
            indexSize += pageSize;
        }
        return pageList;
    }

    /**
     * 连接点击发送消息
     */
    @Override
    public void sendHitGift(final int hitCount) {
        // Needs a stored first-send response with an effect, a positive transaction id and a
        // repeat product.
        if (!canSendHitGift()) {
            return;
        }
        // The receiver of the first send replaces whatever receiver the model holds, so every hit
        // goes to the same user.
        final long receiverId = lastGiftResponse.getGiftEffect().getReceiverId();
        List<ProductIdCount> ids = new ArrayList<>();
        ProductIdCount pidCount = new ProductIdCount();
        pidCount.productId = lastGiftResponse.getRepeatGiftProduct().getProductId();
        pidCount.rawData = lastGiftResponse.getRepeatGiftProduct().getRawData();
        // The hit uses the repeat product from the first send, with the caller's hitCount as its
        // count.
        pidCount.count = hitCount;

        ids.add(pidCount);

        model.updateReceiveid(receiverId);
        LogUtils.error("sendHitGift");
        // Type 2 links this send to the first send through transactionId.
        model.sendGift(ids, 2, transactionId).subscribe(new BaseSubscriber<ResponseLiveGiveGift>(this) {

            @Override
            public void onSuccess(ResponseLiveGiveGift responseLiveGiveGift) {
                if (responseLiveGiveGift.hasWallet()) {
                    handleWalletUpdate(responseLiveGiveGift.getWallet());
                }

                // Reports the step from the first send's repeat effect together with this hitCount
                // and the repeat product id.
                LiveEventReporter.reportTimeSizeId(AppContext.getContext(), "EVENT_LIVE_TRANSITION_SUCCESS", liveId,
                        lastGiftResponse.getGiftEffect().getLiveGiftRepeatEffect().getStep(), hitCount,
                        lastGiftResponse.getRepeatGiftProduct().getProductId(), 1, 1);

            }

            @Override
            public void onError(@NonNull Throwable e) {
                super.onError(e);
                // Unlike a first send, a failed hit closes the panel without showing a toast.
                if (view != null) {
                    view.onDismiss();
                }
            }
        });
    }

    /**
     * 特殊连击时以指定礼物再次发送一个礼物
     */
    public void sendHitGiftWithProduct(final int hitCount, LiveGiftProduct lastGiftProduct) {
        // Only after a first send flagged as a special repeat; it sends the given product once as
        // a fresh type-1 send with transaction 0.
        if (!isSpecialRepeat()) {
            return;
        }
        // lastGiftResponse is not replaced here, so repeated special sends keep the first send's
        // receiver and special flag.
        final long receiverId = lastGiftResponse.getGiftEffect().getReceiverId();
        List<ProductIdCount> ids = new ArrayList<>();
        ProductIdCount pidCount = new ProductIdCount();
        pidCount.productId = lastGiftProduct.productId;
        pidCount.rawData = lastGiftProduct.rawData;
        pidCount.count = 1;

        ids.add(pidCount);

        model.updateReceiveid(receiverId);
        LogUtils.error("sendHitGift hint count: %d", hitCount);
        model.sendGift(ids, 1, 0).subscribe(new BaseSubscriber<ResponseLiveGiveGift>(this) {

            @Override
            public void onSuccess(ResponseLiveGiveGift responseLiveGiveGift) {
                if (responseLiveGiveGift.getGiftEffect() != null && responseLiveGiveGift.getGiftEffect().getLiveGiftEffectResource() != null) {
                    LogUtils.debug("[live cgp] first send gift  getQuery:%s getImage:%s"
                            , responseLiveGiveGift.getGiftEffect().getLiveGiftEffectResource().getQuery(), responseLiveGiveGift.getGiftEffect().getLiveGiftEffectResource().getImage());
                } else {
                    LogUtils.debug("[live cgp] first send gift  getQuery is error");
                }
                // The special flag makes the poster publish a count of 1, whatever hitCount is.
                ThreadUtils.MainHandler.post(new GiftEffectPoster(liveId, 1, responseLiveGiveGift.getGiftEffect(), hitCount, isSpecialRepeat()));

                // Re-checked when the response arrives, so the delayed end effect (type 3) is
                // posted only if the stored response is still special then.
                if (isSpecialRepeat()) {
                    ThreadUtils.MainHandler.postDelayed(new GiftEffectPoster(liveId, 3, responseLiveGiveGift.getGiftEffect(), hitCount), hitDelayMillis);
                }

                if (responseLiveGiveGift.hasWallet()) {
                    handleWalletUpdate(responseLiveGiveGift.getWallet());
                }

                LiveEventReporter.reportTimeSizeId(AppContext.getContext(), "EVENT_LIVE_TRANSITION_SUCCESS", liveId,
                        lastGiftResponse.getGiftEffect().getLiveGiftRepeatEffect().getStep(), hitCount,
                        lastGiftResponse.getRepeatGiftProduct().getProductId(), 1, 1);

            }

            @Override
            public void onError(@NonNull Throwable e) {
                super.onError(e);
                if (view != null) {
                    view.onDismiss();
                }
            }
        });
    }

    @Override
    public boolean canSendHitGift() {
        // Every condition refers to the stored first-send response; a transaction id of 0 blocks
        // hits.
        return lastGiftResponse != null && lastGiftResponse.hasGiftEffect()
                && lastGiftResponse.getGiftEffect() != null && lastGiftResponse.getGiftEffect().getTransactionId() > 0
                && lastGiftResponse.hasRepeatGiftProduct() && lastGiftResponse.getRepeatGiftProduct() != null;
    }

    public boolean isSpecialRepeat() {
        // False when no response is stored or when the response does not set the flag.
        return lastGiftResponse != null && lastGiftResponse.hasIsSpecialRepeat()
                && lastGiftResponse.getIsSpecialRepeat();
    }

    @Nullable
    private ArrayList<LiveGiftProduct> convertProducts(List<liveGiftProduct> responseGifts, long defaultProductId) {
        ArrayList<LiveGiftProduct> gifts = null;
        if (responseGifts != null && !responseGifts.isEmpty()) {
            gifts = new ArrayList<>();
            for (liveGiftProduct gp : responseGifts) {
                LiveGiftProduct product = LiveGiftProduct.from(gp, scene);
                if (product != null) {
                    product.isDefault = (gp.getProductId() == defaultProductId);
                    gifts.add(product);
                }
            }
        }
        return gifts;
    }

    @Override
    public LiveGiftProduct getDefaultSelectProduct(List<LiveGiftProduct> products) {
        LiveGiftProduct defaultProduct = null;
        if (products != null && !products.isEmpty()) {
            for (LiveGiftProduct product : products) {
                if (product.isDefault) {
                    defaultProduct = product;
                    break;
                }
            }
        }
        return defaultProduct;
    }

    @Override
    public void setLastGiftResponse(ResponseLiveGiveGift responseLiveGiveGift) {
        this.lastGiftResponse = responseLiveGiveGift;
    }

    @Override
    public void onHitClick(liveGiftEffect effect, int hitCount) {
        // A null effect is ignored. Otherwise its transaction id replaces transactionId before the
        // type-2 effect is posted, so later hit sends use it.
        if (effect == null) {
            return;
        }
        transactionId = effect.getTransactionId();
        ThreadUtils.MainHandler.post(new GiftEffectPoster(liveId, 2, effect, hitCount));
    }

    @Override
    public void requestReceiver(BaseCallback<LiveUser> callback) {

    }

    @Override
    public void fetchWallet(final BaseCallback<Wallet> callback) {
        model.syncCoin().subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<Boolean>(this) {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                        super.onSubscribe(d);
                        refreshWallet();
                    }

                    @Override
                    public void onSuccess(Boolean success) {
                        refreshWallet();
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        super.onError(e);
                        refreshWallet();
                    }

                    private void refreshWallet() {
                        // Nothing is delivered without a callback or without a live session.
                        if (callback != null && LiveUtils.hasLiveSession()) {
                            Wallet wallet = new Wallet();
                            wallet.coin = SessionDbHolder.getSessionDb().getSetting60();
                            callback.onResponse(wallet);
                        }
                    }
                });
    }

    @Override
    public void onHitEnd(liveGiftEffect effect, int hitCount, int giftCount) {
        if (lastGiftResponse != null) {
            ThreadUtils.MainHandler.postDelayed(
                    new GiftHitEndSender(liveId, lastGiftResponse.getGiftEffect().getReceiverId(),
                            sceneId, lastGiftResponse.getGiftEffect().getTransactionId(), source, scene,
                            LiveGiftProduct.from(lastGiftResponse.getRepeatGiftProduct(), scene), giftCount, countString),
                    hitDelayMillis);
        }
        ThreadUtils.MainHandler.post(new GiftEffectPoster(liveId, 3, effect, hitCount));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSeatListUpdate(SeatListEvent event) {
        // Skipped when there is no receiver, the event is empty or it belongs to another live
        // room.
        if (receiverId <= 0 || event == null || event.value == null || event.value.size() <= 0 || liveId != event.liveId) {
            return;
        }
        boolean isReceiverOnSeat = false;
        for (FunSeat seat : event.value) {
            if (seat.userId == receiverId) {
                isReceiverOnSeat = true;
                break;
            }
        }
        // The view is told only when the current receiver is missing from every seat in the event.
        if (!isReceiverOnSeat && view != null) {
            view.onReceiverOffSeat();
        }
    }

    /**
     * Posted on the main handler. It turns a protocol effect plus a hit count into a
     * GiftEffectItem event, with the gift type passed in: 1 after a send, 2 on a hit click and 3
     * at an end.
     */
    private static class GiftEffectPoster implements Runnable {

        private int                 giftType;
        private long                liveId;
        private int                 hitCount;
        private liveGiftEffect      effect;
        /**
         * When true, the event count is fixed at 1 instead of the computed sum.
         */
        public  boolean             isSpecial;

        public GiftEffectPoster(long liveId,
                                int giftType,
                                liveGiftEffect giftEffect,
                                int hitCount) {
            // Non-special by default.
            this(liveId, giftType, giftEffect, hitCount, false);
        }

        public GiftEffectPoster(long liveId, int giftType, liveGiftEffect giftEffect, int hitCount, boolean isSpecial) {
            this.liveId = liveId;
            this.giftType = giftType;
            effect = giftEffect;
            this.hitCount = hitCount;
            this.isSpecial = isSpecial;
        }

        @Override
        public void run() {
            postGiftEvent();
        }

        private void postGiftEvent() {
            // A null effect publishes nothing.
            if (effect != null) {
                int base = 1;
                int step = 1;
                if (effect.getLiveGiftRepeatEffect() != null) {
                    base = effect.getLiveGiftRepeatEffect().getBase();
                    step = effect.getLiveGiftRepeatEffect().getStep();
                }
                // Example: base 1, step 10 and hitCount 3 give 1 + 10 × 3 = 31; without a repeat
                // effect, hitCount 0 gives 1.
                int sum = base + step * hitCount;
                LogUtils.warn("LiveHitLayout -> base = " + base + "  step = " + step + " totalHitCount = " + hitCount + "  sum = " + sum);
                LiveGiftEffect liveGiftEffect = LiveGiftEffect.from(effect);
                if (liveGiftEffect != null && liveGiftEffect.getLiveGiftRepeatEffect() != null) {
                    // The computed sum replaces the sum in the converted copy's repeat effect, so
                    // listeners see the running total.
                    liveGiftEffect.getLiveGiftRepeatEffect().setSum(sum);
                }
                LogUtils.debug("LiveHitLayout-postLocalGiftEvent() -> EventBus.getDefault().post = [" + giftType + "], sum = [" + sum + "], liveGiftEffect = [" + liveGiftEffect + "]");
                EventBus.getDefault().post(new GiftEffectItem(giftType, isSpecial ? 1 : sum, liveGiftEffect, isSpecial));
            }
        }
    }

    /**
     * Builds its own model from the values passed in, so the hit-end send does not depend on the
     * presenter's model or its later parameter changes.
     */
    private static class GiftHitEndSender extends WeakRunnable<String> {

        private int                         count;
        private long                        transactionId;
        private LiveGiftProduct             product;
        private LiveGiftComponent.IModel    model;

        GiftHitEndSender(long liveId, long receiveId, long sceneId, long transactionId, int source, int scene, LiveGiftProduct product, int giftCount, String countStr) {
            super("");
            model = new LiveGiftModel();
            // Receiver, transaction and product are the ones captured when onHitEnd scheduled this
            // sender, not the presenter's values at run time.
            model.setParams(liveId, receiveId, sceneId, countStr);
            model.setSource(source);
            model.setScene(scene);

            this.transactionId = transactionId;
            this.product = product;
            this.count = giftCount;
        }


        @Override
        public void onTarget(@NonNull String ref) {
            // 构建发礼物的数据
            ProductIdCount productIdCount = new ProductIdCount();
            // giftCount from onHitEnd becomes the quantity of the repeat product in the end
            // request.
            productIdCount.count = count;
            productIdCount.productId = product.productId;
            productIdCount.rawData = product.rawData;

            LogUtils.debug("LiveHitLayout-mGiftModel.sendGift(Collections.singletonList(productIdCount), LiveGiftRepeatType.CONTINUE_END, mTransitionId)");
            // Type 3 closes the combo for transactionId; the result and any error both go to no-op
            // consumers, so nothing reports failure.
            model.sendGift(Collections.singletonList(productIdCount), 3, transactionId)
                    .subscribe(NoOpConsumer.create(), NoOpConsumer.create());
        }
    }
}
