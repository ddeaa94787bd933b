/*
 * Drives the live-room gift popup, the sending of bought gifts and parcel items, and the combo
 * ("hit") animation that follows a send. EventBus events (GiftRepeatItem and BooleanSceneResult)
 * open or close the popup. showGiftPopup sets the popup up and attaches a click adapter whose send
 * callback builds a fresh GiftPresenter and sends one unit of the chosen product. Parcel clicks go
 * through LiveUseParcelPresenter, and a successful use is turned into a product id that is sent
 * the same way. Send results come back through GiftView, which dismisses the popup and starts the
 * hit layout supplied by the Listener. The constructor registers with EventBus, and release()
 * unregisters it and destroys the child presenters.
 */
package com.dorvinia.lizhifm.livebusiness.gift.presenters;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.KeyEvent;
import android.view.View;

import com.wbtech.ums.UmsAgent;
import com.dorvinia.lizhifm.common.base.listeners.live.OnSendGiftButtonClickListener;
import com.dorvinia.lizhifm.common.base.models.bean.BaseWeakCallback;
import com.dorvinia.lizhifm.common.base.models.bean.LiveGiftProduct;
import com.dorvinia.lizhifm.common.base.models.bean.LiveParcelProduct;
import com.dorvinia.lizhifm.common.base.models.bean.LiveUser;
import com.dorvinia.lizhifm.common.base.models.bean.Wallet;
import com.dorvinia.lizhifm.common.base.mvp.IBasePresenter;
import com.dorvinia.lizhifm.common.base.router.ServiceLocator;
import com.dorvinia.lizhifm.common.base.views.activitys.BaseActivity;
import com.dorvinia.lizhifm.commonbusiness.base.models.results.BooleanSceneResult;
import com.dorvinia.lizhifm.livebusiness.common.base.listeners.LiveHitListener;
import com.dorvinia.lizhifm.livebusiness.common.base.utils.LiveEventReporter;
import com.dorvinia.lizhifm.livebusiness.common.managers.LiveUserManager;
import com.dorvinia.lizhifm.livebusiness.common.models.cache.LiveCache;
import com.dorvinia.lizhifm.livebusiness.common.utils.LiveUtils;
import com.dorvinia.lizhifm.livebusiness.common.views.LizhiHandlePopu;
import com.dorvinia.lizhifm.livebusiness.common.views.widget.LiveHitLayout;
import com.dorvinia.lizhifm.livebusiness.gift.GiftRechargeHelper;
import com.dorvinia.lizhifm.livebusiness.gift.component.LiveGiftComponent;
import com.dorvinia.lizhifm.livebusiness.gift.component.LiveNewUserGiftComponent;
import com.dorvinia.lizhifm.livebusiness.gift.component.LiveUseParcelComponent;
import com.dorvinia.lizhifm.livebusiness.gift.model.GiftEffectsEvent;
import com.dorvinia.lizhifm.livebusiness.gift.model.GiftRepeatItem;
import com.dorvinia.lizhifm.livebusiness.liveplayer.LivePlayerHelper;
import com.dorvinia.lizhifm.common.base.models.bean.ProductIdCount;
import com.dorvinia.lizhifm.protocol.LZLiveBusinessPtlbuf;
import com.dorvinia.lizhifm.protocol.LZModelsPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.AppContext;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.sdk.platformtools.db.storage.session.SessionDbHolder;
import com.dorvinia.lizhifm.sdk.platformtools.db.util.RxDB;

import java.lang.ref.WeakReference;
import java.util.Collections;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class LiveGiftShowPresenter implements LiveNewUserGiftComponent.IView, LiveUseParcelComponent.IView {

    /**
     * Created on the first successful showGiftPopup and reset on later shows; it stays null until
     * then, so every other use checks for null.
     */
    private LizhiHandlePopu popup;
    /**
     * Built once by initSendGiftListener and attached again on every popup show.
     */
    private OnSendGiftButtonClickListener sendGiftClickListener;

    /**
     * Both ids must be positive, and the live must be in LiveCache, before the popup can open.
     * They come from the setters or from the EventBus handlers.
     */
    private long liveId;
    private long userId;

    /**
     * Passed to GiftPresenter.setParams and to popup.setLiveUserId.
     */
    private long sourceId;

    private String liveSource;
    /**
     * Set only by a parcel click and read by handleParcelSuccess. A bought-gift send uses the
     * receiver id from its click arguments instead.
     */
    private long receiverId;
    private int popupMode;

    /**
     * Saved selection for group 0, written by savePosition and restored by showPopup.
     */
    private long normalPositionX;
    private long normalPositionY;

    /**
     * Saved selection for any other group, written by savePosition; showPopup restores it only for
     * group 1.
     */
    private long parcelPositionX;
    private long parcelPositionY;

    /**
     * Set by showGiftPopup. It picks giftType, the position slots and, for parcels, the
     * sourceType.
     */
    private int groupSource;//页面来源
    private int giftType;

    private Activity activity;
    private GiftPresenter giftPresenter;
    private LiveUseParcelComponent.IPresenter parcelPresenter;
    private LiveNewUserGiftPresenter newUserPresenter;

    /**
     * The last product whose send passed the login check. showWebAnimation divides by its price
     * when computing the hit count.
     */
    private LiveGiftProduct pendingProduct;
    /**
     * Set on every gift click, even when the login check then stops the send. It is used for the
     * recharge dialog and for special-repeat hits.
     */
    private LiveGiftProduct selectedProduct;
    private LiveHitListener hitListener;
    private Listener listener;
    private LiveHitLayout hitLayout;
    /**
     * Used as both multiplier and base in showWebAnimation, and in its hit-count divisor.
     */
    private int multiplier = 1;

    /**
     * The effect from the last successful send. The hit-layout callbacks pass it back to
     * giftPresenter on hit end and on hit click.
     */
    private LZModelsPtlbuf.liveGiftEffect giftEffect;
    /**
     * Created lazily and shared by every GiftPresenter this class builds.
     */
    private GiftView giftView;
    /**
     * Passed to each new GiftPresenter. showGiftPopup sets it, and handleParcelSuccess overwrites
     * it with 3 or 2.
     */
    private int sourceType;
    private View view;

    public LiveGiftShowPresenter(Activity activity, View view, int popupMode) {
        this.activity = activity;
        this.view = view;
        this.popupMode = popupMode;
        // EventBus rejects a second registration of the same subscriber, so registration happens
        // only once.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    private void initSendGiftListener() {
        if (sendGiftClickListener == null) {
            sendGiftClickListener = new LizhiHandlePopu.SendGiftClickAdapter() {
                @Override
                public void onSendGiftClicked(LiveGiftProduct product, long userId, long receiverId,
                                              String token, String toKen, int type, int sendGiftPoistion,
                                              String sendGiftTab, String tabPage) {
                    if (product != null) {
                        // Assigned before the session check, so even a send that stops at the
                        // login screen changes the selection.
                        selectedProduct = product;
                        String source = LiveEventReporter.buildSourceJson(sendGiftTab, type,
                                product.productId, sendGiftPoistion);
                        UmsAgent.a(AppContext.getContext(), "EVENT_RANK_PRESENT_LIZHI_PRESENT_BUTTON", source, 1);
                        // Without a live session the login screen opens and no gift is sent.
                        if (!LiveUtils.hasLiveSession()) {
                            ServiceLocator.HostServices.hostModule.loginEntranceUtilStartActivity(activity);
                            return;
                        }
                        pendingProduct = product;
                        ensureGiftView();

                        // The previous presenter is destroyed before it is replaced, so only one
                        // is alive. Each click gets a presenter built with the current sourceType
                        // and giftType.
                        if (giftPresenter != null) {
                            giftPresenter.onDestroy();
                        }
                        giftPresenter = new GiftPresenter(giftView, sourceType, giftType);
                        giftPresenter.init(activity);
                        // This receiverId is the click argument, which hides the field of the same
                        // name.
                        giftPresenter.setParams(liveId, receiverId, sourceId, tabPage);
                        // Each click sends exactly one unit of the product.
                        ProductIdCount count = new ProductIdCount();
                        count.count = 1;
                        count.productId = product.productId;
                        count.rawData = product.rawData;
                        // The progress dialog stays up until GiftView.onSendSuccess or onDismiss
                        // closes it.
                        showProgress();
                        if (groupSource == 1) {
                            //娱乐综合榜发送礼物点击
                            UmsAgent.b(AppContext.getContext(), "EVENT_LIVE_ENTERTAINMENT_SENDGIFT_SENDOUT");
                        }
                        // The two callbacks wrap giftView, so the result lands in onSendSuccess or
                        // onBalanceLack.
                        giftPresenter.sendGift(Collections.singletonList(count), new SendGiftCallback(giftView), new BalanceLackCallback(giftView));
                    }
                }

                //包裹礼物发送之后
                @Override
                public void onSendParcelClicked(LiveParcelProduct product, long userId, long receiverId, String type) {
                    super.onSendParcelClicked(product, userId, receiverId, type);
                    // Kept so handleParcelSuccess can address the converted gift once the parcel
                    // response arrives.
                    LiveGiftShowPresenter.this.receiverId = receiverId;
                    useParcelItem(product.itemId);
                }

                @Override
                public void onHomePageClick(long userId) {
                    if (listener != null) {
                        listener.onHomePageClick(userId);
                    }
                }

                @Override
                public void savePosition(long position1, long position2) {
                    //不同的页面，保存不同的位置
                    if (groupSource == 0) {
                        normalPositionX = position1;
                        normalPositionY = position2;
                    } else {
                        parcelPositionX = position1;
                        parcelPositionY = position2;
                    }
                }
            };
        }
    }

    /**
     * 使用包裹道具
     */
    private void useParcelItem(long itemId) {
        // The response arrives in onResponseResult, because this class is the parcel presenter's
        // view. The progress dialog stays up until then.
        if (LiveUtils.hasLiveSession()) {
            if (parcelPresenter == null) {
                parcelPresenter = new LiveUseParcelPresenter(this);
            }
            parcelPresenter.requestUseLiveParcelItem(liveId, itemId);
            showProgress();
        } else {
            ServiceLocator.HostServices.hostModule.loginEntranceUtilStartActivity(activity);
        }
    }

    private void ensureGiftView() {
        if (giftView == null) {
            giftView = new GiftView(activity);
        }
    }

    private void ensureNewUserPresenter() {
        if (newUserPresenter == null) {
            newUserPresenter = new LiveNewUserGiftPresenter(this);
        }
    }


    /**
     * GiftView，接收礼物发送结果
     */
    class GiftView implements LiveGiftComponent.IView {

        /**
         * Held only weakly, so the view does not keep the activity alive; each use reads it back
         * and may get null.
         */
        WeakReference<Activity> activityRef;

        @Override
        public IBasePresenter getPresenter() {
            return presenterOrNull();
        }

        @Override
        public void setPresenter(IBasePresenter presenter) {
            bindPresenter((LiveGiftComponent.IPresenter) presenter);
        }

        public GiftView(Activity activity) {
            activityRef = new WeakReference<>(activity);
        }

        public LiveGiftComponent.IPresenter presenterOrNull() {
            return null;
        }

        public void bindPresenter(LiveGiftComponent.IPresenter presenter) {

        }

        @Override
        public void setReceiver(@NonNull LiveUser receiver) {

        }

        @Override
        public void onWalletUpdate(Wallet wallet) {

        }

        @Override
        public void onBalanceLack(Wallet wallet) {
            // The selected product's id is passed only when the activity is still alive and a
            // product has been selected; otherwise 0 is passed.
            Activity activity = activityRef.get();
            GiftRechargeHelper.showRechargeDialog((BaseActivity) activity, (activity != null && selectedProduct != null) ?
                    selectedProduct.productId : 0L, 7);
        }

        @Override
        public void onReceiverOffSeat() {
        }


        @Override
        public void onSendSuccess(LZLiveBusinessPtlbuf.ResponseLiveGiveGift gift) {
            // Progress and the popup are closed before any hit animation starts.
            dismissProgress();
            Activity activity = activityRef.get();
            if (popup != null) {
                popup.dismissPopu(null);
            }
            if (giftPresenter.canSendHitGift() && activity != null) {
                // base and step come from the response's repeat effect and go straight to the hit
                // layout.
                int base = gift.getGiftEffect().getLiveGiftRepeatEffect().getBase();
                int step = gift.getGiftEffect().getLiveGiftRepeatEffect().getStep();
                LiveGiftProduct product;
                // If the repeat product is missing or free, hitCount stays at base and productId
                // stays at 0.
                int hitCount = base;
                long productId = 0;
                Wallet wallet = new Wallet(gift.getWallet());
                product = LiveGiftProduct.from(gift.getRepeatGiftProduct(), 0);
                // Integer division rounds down, and a zero base counts as 1. For example, 250
                // coins, price 20 and base 3 give 250 / 60 = 4.
                if (product != null && product.price > 0) {
                    //连击最大数量。  当前余额/最新礼物金额 = 连击最大倍率。例如 (10000分钱/（5分钱 * 1次挥舞）= 2000倍）
                    hitCount = wallet.coin / (product.price * (base == 0 ? 1 : base));
                    productId = product.productId;
                }
                giftEffect = gift.getGiftEffect();
                showHitProduct(productId, base, step, hitCount);
            } else if (giftPresenter.isSpecialRepeat() && activity != null) {
                // The special-repeat path uses the selected product's price and starts a simple
                // hit. When no priced product is selected, no animation starts.
                giftEffect = gift.getGiftEffect();
                LogUtils.debug("[live gift] special gift effect type:%d,effect name:%s",
                        giftEffect.getLiveGiftEffectResource().getType(),
                        giftEffect.getLiveGiftEffectResource().getGiftName());
                int base = gift.getGiftEffect().getLiveGiftRepeatEffect().getBase();
                Wallet wallet = new Wallet(gift.getWallet());
                if (selectedProduct != null && selectedProduct.price > 0) {
                    // For example, 100 coins, price 30 and base 0 give 100 / 30 = 3.
                    int hitCount = wallet.coin / (selectedProduct.price * (base == 0 ? 1 : base));
                    showHitProductSimple(selectedProduct.productId, hitCount);
                }
            }
        }

        @Override
        public void onDismiss() {
            dismissProgress();
        }
    }

    @Override
    public void onResponseResult(LZLiveBusinessPtlbuf.ResponseUseLiveParcelItem responseUseLiveParcelItem) {
        // The popup is closed for every response, including null.
        if (popup != null) {
            popup.dismissPopu(null);
        }
        if (responseUseLiveParcelItem != null && responseUseLiveParcelItem.hasNativeType()) {
            if (responseUseLiveParcelItem.hasNativeType()) {
                // Only native type 1 with extend data goes on to handleParcelSuccess, which leaves
                // the progress dialog up until the converted gift's send finishes. Every other
                // case closes it here.
                switch (responseUseLiveParcelItem.getNativeType()) {
                    case 1:
                        if (responseUseLiveParcelItem.hasExtendData()) {
                            handleParcelSuccess(responseUseLiveParcelItem);
                            break;
                        }
                        dismissProgress();
                        break;
                    default:
                        dismissProgress();
                        break;
                }
            } else {
                dismissProgress();
            }
        } else {
            dismissProgress();
        }

        //添加一个礼物效果处理
        if (responseUseLiveParcelItem != null && responseUseLiveParcelItem.hasGiftEffects() && responseUseLiveParcelItem.getGiftEffects().getEffectsCount() > 0) {
            // Gift effects are posted whenever the list is present and non-empty, whatever the
            // native type.
            EventBus.getDefault().post(new GiftEffectsEvent(responseUseLiveParcelItem.getGiftEffects().getEffectsList()));
        }
    }

    @Override
    public void onDismissPop() {
        dismissProgress();
    }

    @Override
    public boolean dismissNewUserAlert(String source) {
        // A null source returns false without calling the host service.
        if (source == null) {
            return false;
        }
        return ServiceLocator.HostServices.generalComment.dismissNewUserAlert(source);
    }

    @Override
    public Context getActivity() {
        // Returns the application context, not the stored activity.
        return AppContext.getContext();
    }


    private void showProgress() {
        // The dialog is shown only when the activity is a BaseActivity.
        if (activity instanceof BaseActivity) {
            ((BaseActivity) activity).showProgressDialog("", true, null);
        }
    }

    private void dismissProgress() {
        if (activity != null) {
            ((BaseActivity) activity).dismissProgressDialog();
        }
    }

    public void showHitProduct(long productId, int base, int step, int hitCount) {
        // When no Listener is set, getHitLayout returns the last fetched layout, which may be
        // null, and then nothing starts.
        LiveHitLayout hitLayout = getHitLayout();
        if (hitLayout != null) {
            hitLayout.setHitProductId(productId);
            hitLayout.startHit(base, step, hitCount, false);
        }
    }

    public void showHitProductSimple(long productId, int hitCount) {
        LiveHitLayout hitLayout = getHitLayout();
        if (hitLayout != null) {
            hitLayout.setHitProductId(productId);
            hitLayout.startSpecialHit(false, hitCount);
        }
    }

    /**
     * Each call fetches the layout from the Listener again and installs a new OnHitListener in
     * place of the old one. The callbacks read giftPresenter when they fire, so they reach the
     * newest presenter.
     */
    private LiveHitLayout getHitLayout() {
        if (listener != null) {
            hitLayout = listener.getLiveHitLayout();
            hitLayout.setOnHitListener(new LiveHitLayout.OnHitListener() {
                // 礼物连发结束
                @Override
                public void onHitEnd(int base, int hitCount) {
                    giftPresenter.onHitEnd(giftEffect, base, hitCount);
                }

                // 礼物连发回调，发送连击礼物
                @Override
                public void onHitLoop(int base, int hitCount) {
                    // Loop sends happen only for regular repeats; special repeats send on each
                    // click instead.
                    if (!giftPresenter.isSpecialRepeat()) {
                        giftPresenter.sendHitGift(hitCount);
                    }
                }

                // 礼物点击回调
                @Override
                public void onHitClick(int pressCount) {
                    if (!giftPresenter.isSpecialRepeat()) {
                        giftPresenter.onHitClick(giftEffect, pressCount);
                    } else {
                        giftPresenter.sendHitGiftWithProduct(pressCount, selectedProduct);
                    }
                }

                // 礼物余额不足回调
                @Override
                public void onNoEnoughMoney(long productId) {
                    // The dialog opens for the product id the hit layout reports.
                    GiftRechargeHelper.showRechargeDialog((BaseActivity) activity, productId, 7);
                }
            });
        }
        return hitLayout;
    }


    private void handleParcelSuccess(LZLiveBusinessPtlbuf.ResponseUseLiveParcelItem response) {
        // The extend data is read as JSON with a "productId" field. If parsing fails, productId
        // stays 0 and the send still goes out.
        String retData = response.getExtendData();
        ensureGiftView();
        // A parcel from group 1 gets sourceType 3 and any other group gets 2, replacing the value
        // set by showGiftPopup.
        if (groupSource == 1) {
            sourceType = 3;
        } else {
            sourceType = 2;
        }
        if (giftPresenter != null) {
            giftPresenter.onDestroy();
        }
        giftPresenter = new GiftPresenter(giftView, sourceType, giftType);
        giftPresenter.init(activity);
        // Uses the receiver stored by the parcel click and an empty tab page.
        giftPresenter.setParams(liveId, receiverId, sourceId, "");
        long productId = 0;
        try {
            productId = new JSONObject(retData).getLong("productId");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        LogUtils.debug("Parcel - 使用包裹成功 -> 转换到的礼物 extendData = %s", retData);
        ProductIdCount count = new ProductIdCount();
        count.count = 1;
        count.productId = productId;
        // A gift converted from a parcel carries no raw product data.
        count.rawData = null;
        giftPresenter.sendGift(Collections.singletonList(count), new SendGiftCallback(giftView), new BalanceLackCallback(giftView));
    }

    /**
     * 使用不同的group显示礼物弹框
     */
    public void showPopup(int groupSource, int sourceType) {
        // showGiftPopup returns true when the popup cannot be opened, and then nothing is shown.
        boolean b = showGiftPopup(groupSource, sourceType);
        if (b) return;
        // Group 1 restores the parcel positions; any other group restores the normal ones.
        if (groupSource == 1) {
            popup.setSelectedIds(parcelPositionX, parcelPositionY);
        } else {
            popup.setSelectedIds(normalPositionX, normalPositionY);
        }
        popup.showPopu();
    }

    /**
     * 显示礼物弹框并切换到指定分组
     */
    public void showPopupWithType(int groupSource, int sourceType, int popupGroup) {
        boolean b = showGiftPopup(groupSource, sourceType);
        if (b) return;
        if (groupSource == 1) {
            popup.setSelectedIds(parcelPositionX, parcelPositionY);
        } else {
            popup.setSelectedIds(normalPositionX, normalPositionY);
        }
        // Same as showPopup, except the popup opens on the given group.
        popup.showPopuForGroup(popupGroup);
    }


    private boolean showGiftPopup(int groupSource, int sourceType) {
        // Refuses when the live is not cached or either id is not positive. Otherwise the existing
        // popup is reset rather than rebuilt.
        if (LiveCache.getInstance().getLive(liveId) == null || liveId <= 0 || userId <= 0) {
            return true;
        }
        if (popup == null) {
            popup = new LizhiHandlePopu(activity, view, popupMode);
        } else {
            popup.resetPopu();
        }
        this.groupSource = groupSource;
        this.sourceType = sourceType;
        // Group 0 uses giftType 1 and any other group uses 3. The next GiftPresenter picks the
        // value up.
        if (this.groupSource == 0) {
            giftType = 1;
        } else {
            giftType = 3;
        }
        popup.setGroupSource(groupSource);
        // The source is the live id with "@live" appended, so liveId 42 gives "42@live".
        popup.setSource(liveId + "@live", null, 7, -1);
        popup.setUserIcon(userId);
        popup.setReceiverId(userId, userId, liveSource);
        popup.setUserId(liveId);

        // The adapter is built only once and attached to the popup on every show.
        initSendGiftListener();
        popup.setOnSendGiftButtonClickListener(sendGiftClickListener);
        popup.setLiveUserId(sourceId);
        return false;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void OnLiveSendGiftPopupEvent(GiftRepeatItem popupItem) {
        // A true value opens the popup. The event's transaction id becomes liveId, its timestamp
        // userId, its count the group and its step the sourceType.
        if (popupItem.value) {
            liveId = popupItem.getTransactionId();
            userId = popupItem.getTimestamp();
            showPopup(popupItem.getCount(), popupItem.getStep());
        } else {
            if (popup != null) {
                popup.dismissPopu(null);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLiveGiftDialogShowAndSelectedEvent(BooleanSceneResult result) {
        // Events for another live are ignored. A non-positive requestId is replaced with the
        // player's pause time, and that value is written back into the event object itself.
        if (result.timestamp != liveId) {
            return;
        }
        if (result.requestId <= 0) {
            result.requestId = LivePlayerHelper.getInstance().getPauseTime();
        }
        setUserId(result.requestId);
        if (result.value) {
            dismissNewUserAlert(LiveUserManager.getInstance().getFollowTabUrl());
            // Always opens group 0 with sourceType 0, on the popup group given by the event's
            // count.
            showPopupWithType(0, 0, result.count);
        } else {
            if (popup != null) {
                popup.dismissPopu(null);
            }
        }
    }

    public void renderMoney() {
        if (popup != null) {
            popup.renderMoneyTextView();
        }
    }

    public void handleWebGift(int eventType, JSONObject jsonData) {
        // Only event type 2 is handled, and only while a popup exists. The animation runs from the
        // runnable passed to dismissPopu, so with no popup nothing is shown.
        if (eventType == 2) {
            if (popup != null) {
                popup.dismissPopu(new Runnable() {
                    @Override
                    public void run() {
                        showWebAnimation(jsonData);
                    }
                });
            }
        }

    }

    public void showWebAnimation(JSONObject jsonData) {
        try {
            String webAnimUrl = null;
            // productUrl and webAnimEffect are optional. webAnimEffect must already be the
            // protobuf object, because a JSON value of another type fails the cast.
            webAnimUrl = jsonData.has("productUrl") ? jsonData.getString("productUrl") : null;
            LZModelsPtlbuf.webAnimEffect animEffect = null;
            animEffect = jsonData.has("webAnimEffect") ? (LZModelsPtlbuf.webAnimEffect) jsonData.get("webAnimEffect") : null;
            long transactionId = 0;
            int base = 1;
            long productId = 0;
            int hitCount = 0;
            long anchorId = 0;
            // Hit fields are read only when transactionId is present. hitCount is the coin value
            // last stored by renderCoin divided by price times multiplier, for example 500 / (25 *
            // 1) = 20. Without a priced pending product, hitMaxCount is used.
            if (jsonData.has("transactionId")) {
                transactionId = jsonData.getLong("transactionId");
                base = multiplier;
                hitCount = (pendingProduct != null && pendingProduct.price > 0) ?
                        SessionDbHolder.getSessionDb().getSetting60() / (pendingProduct.price * multiplier) :
                        jsonData.getInt("hitMaxCount");
                productId = jsonData.getLong("hitproductId");
                anchorId = jsonData.getLong("anchorId");
            }

            if (hitListener != null) {
                hitListener.show(multiplier, base, webAnimUrl, hitCount, transactionId, productId, anchorId, liveId, animEffect);
            }
            // The report is sent even when no hit listener is set. Any exception above is logged,
            // and then nothing is shown or reported.
            LiveEventReporter.reportGiftReceived(activity, "EVENT_LIVE_GIFT_SUCCESS", multiplier, liveId, anchorId, productId, 1);
        } catch (Exception e) {
            LogUtils.warn(e);
        }
    }

    public void renderCoin(final int coin) {
        if (popup != null) {
            popup.renderCoin(coin);
        }
        // The coin value is stored through RxDB so showWebAnimation can read it later.
        RxDB.fetchTask(new RxDB.RxDataTask() {
            @Override
            public Boolean loadData() {
                SessionDbHolder.getSessionDb().setSetting60(coin);
                return true;
            }
        });
    }


    /**
     * Returns false, meaning not handled, when no popup exists.
     */
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (popup != null) {
            return popup.dispatchKeyEvent(event);
        }
        return false;
    }

    public void dismissPopup() {
        if (popup != null) {
            popup.dismissPopu(null);
        }
    }

    /**
     * Unregisters from EventBus and destroys whichever child presenters were created; the popup
     * itself is not dismissed here.
     */
    public void release() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        if (newUserPresenter != null) {
            newUserPresenter.onDestroy();
        }
        if (giftPresenter != null) {
            giftPresenter.onDestroy();
        }

        if (parcelPresenter!=null){
            parcelPresenter.onDestroy();
        }
    }


    /**
     * getHitLayout calls getLiveHitLayout on every hit, and home-page clicks from the popup are
     * forwarded through onHomePageClick.
     */
    public interface Listener {

        LiveHitLayout getLiveHitLayout();

        void onHomePageClick(long uid);

    }


    public void setLiveSource(String source) {
        this.liveSource = source;
    }

    public void setLiveId(long liveId) {
        this.liveId = liveId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public void setSourceId(long sourceId) {
        this.sourceId = sourceId;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public void setHitListener(LiveHitListener listener) {
        this.hitListener = listener;
    }

    public void onShow() {
    }

    /**
     * A static nested class, so it holds no implicit reference to the outer presenter. onResponse
     * casts its arguments to GiftView and the give-gift response.
     */
    private static class SendGiftCallback extends BaseWeakCallback {
        SendGiftCallback(GiftView view) {
            super(view);
        }

        @Override
        public void onResponse(Object valuer, Object value) {
            notifySendSuccess((GiftView) valuer, (LZLiveBusinessPtlbuf.ResponseLiveGiveGift) value);
        }

        public void notifySendSuccess(GiftView valuer, LZLiveBusinessPtlbuf.ResponseLiveGiveGift value) {
            valuer.onSendSuccess(value);
        }
    }

    /**
     * The same pattern as SendGiftCallback, casting the value to Wallet and calling onBalanceLack.
     */
    private static class BalanceLackCallback extends BaseWeakCallback {
        BalanceLackCallback(GiftView view) {
            super(view);
        }

        @Override
        public void onResponse(Object valuer, Object value) {
            notifyBalanceLack((GiftView) valuer, (Wallet) value);
        }

        public void notifyBalanceLack(GiftView valuer, Wallet value) {
            valuer.onBalanceLack(value);
        }
    }

    public void requestNewUserGift(boolean force) {
        // The presenter is created on first use, and force is passed through unchanged.
        ensureNewUserPresenter();
        if (newUserPresenter != null) {
            newUserPresenter.getNewUserGift(force);
        }
    }

    public void checkNewGiftAlert() {
        // Uses the same lazily created new-user presenter as requestNewUserGift.
        ensureNewUserPresenter();
        if (newUserPresenter != null) {
            newUserPresenter.checkAndShouNewGiftAlert();
        }
    }
}
