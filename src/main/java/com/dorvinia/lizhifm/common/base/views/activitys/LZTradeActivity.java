/*
 * Turns gift and product purchases into coin trades and reacts to how they end. Each pay overload
 * wraps one product, or a given list, into ProductIdCountList JSON and passes it to a
 * CoinTradeTask that is created on first use. The task reports back through onTradeSuc and
 * onTradeFail, which this class implements. On success, inflateProductInfo first fills in a
 * productUrl off the main thread, then onPaySuccess runs on the main thread and, for opt 2, plays
 * a web animation or opens the product page. Error code 4 shows a recharge dialog, and its
 * analytics labels come from whichever setParams ran last.
 */
package com.dorvinia.lizhifm.common.base.views.activitys;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.wbtech.ums.UmsAgent;
import com.dorvinia.lizhifm.OnPromptCallback;
import com.dorvinia.lizhifm.common.R;
import com.dorvinia.lizhifm.common.base.models.bean.LiveGiftProduct;
import com.dorvinia.lizhifm.common.base.models.bean.Product;
import com.dorvinia.lizhifm.common.base.models.bean.live.LiveWebAnimEffect;
import com.dorvinia.lizhifm.common.base.router.ServiceLocator;
import com.dorvinia.lizhifm.common.base.router.launcher.RouteLauncher;
import com.dorvinia.lizhifm.common.base.router.provider.host.IHostModuleService;
import com.dorvinia.lizhifm.common.base.router.provider.live.ILiveCommonModuleService;
import com.dorvinia.lizhifm.common.base.utils.PromptUtil;
import com.dorvinia.lizhifm.common.base.analytics.AnalyticsReporter;
import com.dorvinia.lizhifm.common.managers.notification.NotificationCenter;
import com.dorvinia.lizhifm.common.netwoker.scenes.SyncScene;
import com.dorvinia.lizhifm.common.netwoker.scenes.ProductsScene;
import com.dorvinia.lizhifm.network.basecore.ITNetSceneEnd;
import com.dorvinia.lizhifm.network.basecore.NetScene;
import com.dorvinia.lizhifm.network.NetworkState;
import com.dorvinia.lizhifm.pay.HitsTransactionEvent;
import com.dorvinia.lizhifm.common.base.models.bean.ProductIdCount;
import com.dorvinia.lizhifm.model.ProductIdCountList;
import com.dorvinia.lizhifm.pay.order.trade.TradeListener;
import com.dorvinia.lizhifm.pay.order.trade.CoinTradeTask;
import com.dorvinia.lizhifm.protocol.LZModelsPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.StringUtils2;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public abstract class LZTradeActivity extends LZPayActivity implements TradeListener, ITNetSceneEnd {
    /**
     * Request code that onActivityResult answers with onRechargeResult when the result is
     * RESULT_OK.
     */
    public static final int RECHARGE_BACK_RESULT = 8888;
    /**
     * Null until getCoinTrade first runs; after that every pay overload reuses this one task.
     */
    private CoinTradeTask mLizhiCoinTrade;
    /**
     * Set in onCreate and given to the task when it is built, so getCoinTrade must not run before
     * onCreate or the task gets a null listener.
     */
    private TradeListener mTradeListener;

    /**
     * Request code for the product page opened after a payment; a RESULT_OK under it ends the
     * animation through onAnimationFinish.
     */
    private static final int LOVE_ACTIVITY_REQUSET_CODE = 888;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.mTradeListener = this;
    }

    /**
     * Builds the task on first call and returns the same instance afterwards, so it never returns
     * null. Prompts from the server are forwarded to PromptUtil with the context the task
     * supplies.
     */
    private CoinTradeTask getCoinTrade() {
        if (this.mLizhiCoinTrade == null) {
            this.mLizhiCoinTrade = new CoinTradeTask(this, this.mTradeListener);
            this.mLizhiCoinTrade.setPromptCallback(new OnPromptCallback() {
                public void onPrompt(int type, LZModelsPtlbuf.Prompt prompt, Context context) {
                    PromptUtil.getInstance().showPrompt(type, prompt, context);
                }
            });
        }

        return this.mLizhiCoinTrade;
    }

    protected void onDestroy() {
        super.onDestroy();
        // getCoinTrade builds a task here if none existed yet, so cancel always has a target even
        // when no trade was made.
        this.getCoinTrade().cancel();
        NotificationCenter.getInstance().removeObservers(this);
    }

    /**
     * The fields below are written by setParams and read by getEventLabel and onPayFail; isFromWeb
     * decides whether labels come from the three event fields or from mReportJson.
     */
    private String mEventExId;
    private int mEventSource;
    private int mEventType;
    private long mSelectProductId;
    private boolean isFromWeb;
    private JSONObject mReportJson;

    /**
     * Native entry point: clears isFromWeb so labels are built from exId, source and type. An
     * mReportJson left by an earlier web call stays set but is ignored.
     */
    public void setParams(String exId, int source, int type, long productId) {
        this.mEventExId = exId;
        this.mEventSource = source;
        this.mEventType = type;
        this.mSelectProductId = productId;

        this.isFromWeb = false;
    }

    /**
     * Web entry point: only the product id and the report JSON are set, so every label becomes
     * json.toString(), or null when json is null.
     */
    public void setParams(JSONObject json, long productId) {
        this.mSelectProductId = productId;

        this.mReportJson = json;
        this.isFromWeb = true;
    }

    /**
     * Sends a single entry with count fixed at 1, while productCount travels as its own argument.
     * A null product does nothing and no trade callback follows.
     */
    public void pay(int opt, Product product, long productCount,
                    long receiverId, String scene, long bulletScreenId) {
        LogUtils.debug("LZTradeActivity pay what=%s,receiverId=%s,source=%s,barrageEffectId=%s",
                opt, receiverId, scene, bulletScreenId);

        if (product != null) {
            ArrayList<ProductIdCount> productIdCounts = new ArrayList<ProductIdCount>();
            ProductIdCount productIdCount = new ProductIdCount();
            productIdCount.count = 1;
            productIdCount.productId = product.id;
            productIdCount.rawData = product.rawData;
            productIdCounts.add(productIdCount);
            // The 0 sits in the slot where the LiveGiftProduct overload passes product.value, and
            // bulletScreenId is passed only from this overload.
            getCoinTrade().startTradeWithType(opt,
                    ProductIdCountList.getJsonStr(new ProductIdCountList(productIdCounts)),
                    productCount, receiverId, 0, scene, bulletScreenId);
        }
    }

    /**
     * Same as the overload below with an entry count of 1.
     */
    public void pay(int opt, LiveGiftProduct product,
                    long productCount, long receiverId, String scene) {
        pay(opt, product, 1, productCount, receiverId, scene);
    }

    /**
     * count goes into the ProductIdCount entry, while productCount and product.value go to the
     * task. The bullet screen id is always 0 here.
     */
    public void pay(int opt, LiveGiftProduct product,
                    int count, long productCount, long receiverId, String scene) {
        LogUtils.debug("LZTradeActivity pay what=%s,receiverId=%s,source=%s",
                opt, receiverId, scene);

        if (product != null) {
            ArrayList<ProductIdCount> productIdCounts = new ArrayList<ProductIdCount>();
            ProductIdCount productIdCount = new ProductIdCount();
            productIdCount.count = count;
            productIdCount.productId = product.productId;
            productIdCount.rawData = product.rawData;
            productIdCounts.add(productIdCount);
            getCoinTrade().startTradeWithType(opt,
                    ProductIdCountList.getJsonStr(new ProductIdCountList(productIdCounts)),
                    productCount, receiverId, product.value, scene, 0);
        }
    }

    public void pay(int opt, LiveGiftProduct product,
                    long productCount, long receiverId, String scene, String liveId) {
        // The value logged after "source=" is liveId, not scene.
        LogUtils.debug("LZTradeActivity pay what=%s,receiverId=%s,source=%s", opt, receiverId, liveId);
        pay(opt, product, 1, productCount, receiverId, scene, liveId);
    }

    /**
     * Anchor variant: the task's argument order is scene, then value, then liveId, which differs
     * from startTradeWithType. A null product returns early.
     */
    public void pay(int opt, LiveGiftProduct product,
                    int count, long productCount, long receiverId, String scene, String liveId) {
        if (product == null) {
            return;
        }
        ArrayList<ProductIdCount> productIdCounts = new ArrayList<>();
        ProductIdCount productIdCount = new ProductIdCount();
        productIdCount.count = count;
        productIdCount.productId = product.productId;
        productIdCount.rawData = product.rawData;
        productIdCounts.add(productIdCount);
        getCoinTrade().startTradeWithAnchor(opt,
                ProductIdCountList.getJsonStr(new ProductIdCountList(productIdCounts)),
                productCount, receiverId, scene, product.value, liveId);
    }

    /**
     * The caller's list is serialized as given; there is no null or empty check here.
     */
    public void pay(int opt, List<ProductIdCount> productIdCountList, long productCount,
                    long receiverId, String scene, String liveId) {
        this.getCoinTrade().startTrade(opt,
                ProductIdCountList.getJsonStr(new ProductIdCountList(productIdCountList)),
                productCount, receiverId, scene, liveId);

    }

    /**
     * Returns the task's pay type, building the task if needed.
     */
    public int getLizhiCount() {
        return this.getCoinTrade() != null ? this.getCoinTrade().getPayType() : 0;
    }

    public void setWalletCoin(int count) {
    }

    /**
     * The base class handles the scene first; this override only adds a log line.
     */
    public void end(int errType, int errCode, String errMsg, NetScene scene) {
        super.end(errType, errCode, errMsg, scene);
        LogUtils.debug("LZTradeActivity end errType=%s,errCode=%s,errMsg=%s,scene=%s", errType, errCode, errMsg, scene);
    }

    /**
     * Only opt 2 acts: it sends a SyncScene(2) and then reads the animation effect and page URL
     * that inflateProductInfo may have added to data.
     */
    public void onPaySuccess(int opt, JSONObject data) {
        if (opt == 2) {
            NetworkState.getNetCore().send(new SyncScene(2));
        }
        if (opt == 2) {
            LZModelsPtlbuf.webAnimEffect webEffect = null;
            String productUrl = null;
            try {
                if (data.has("webAnimEffect")) {
                    // The stored value is cast to the protobuf type. Any other type throws, is
                    // caught below, and leads to the page branch.
                    webEffect = (LZModelsPtlbuf.webAnimEffect) data.get("webAnimEffect");
                }
                if (data.has("productUrl")) {
                    productUrl = data.getString("productUrl");
                }
            } catch (Exception e) {
                webEffect = null;
            }
            if (webEffect != null) {
                onAnimationStart(true);
                LiveWebAnimEffect selfLiveWebAnimEffect = LiveWebAnimEffect.createSelfLiveWebAnimEffect(webEffect, 0, 0, 0);
                // Example: an effect whose built url is empty calls onAnimationStart(true), then
                // onAnimationStart(false), then opens the page.
                if (selfLiveWebAnimEffect == null || StringUtils2.isEmpty(selfLiveWebAnimEffect.url)) {
                    onAnimationStart(false);
                    RouteLauncher.openPageByStringInt(this, productUrl, LOVE_ACTIVITY_REQUSET_CODE);
                } else {
                    addWebView(selfLiveWebAnimEffect);
                }
            } else {
                onAnimationStart(false);
                RouteLauncher.openPageByStringInt(this, productUrl, LOVE_ACTIVITY_REQUSET_CODE);
            }
        }
    }

    /**
     * Acts only for opt 2 with error code 4. It logs label 0 when the dialog shows and label 1
     * when the button is tapped, and recharges with the given productId and from=10000.
     */
    public void onHitTradeLizhiFail(int opt, int errCode, long productId) {
        if (opt == 2 && errCode == 4) {
            UmsAgent.a(this, "EVENT_RANK_PRESENT_LIZHI_RECHARGE_SHOW", getEventLabel(0), 1);
            this.showPosiNaviDialog(this.getResources().getString(R.string.recharge_pay_title), this.getResources().getString(R.string.recharge_pay_content), this.getResources().getString(R.string.cancel), this.getResources().getString(R.string.recharge_pay_confirm), new Runnable() {
                public void run() {
                    UmsAgent.a(LZTradeActivity.this, "EVENT_RANK_PRESENT_LIZHI_RECHARGE_BUTTON", getEventLabel(1), 1);
                    LZTradeActivity.this.startRechargeForResult(productId, 10000, 1, 3);
                }
            });
        }
    }

    public void onPayFail(int opt, int errCode) {
        // opt 1 uses the skin wording and recharges with product 0, mode 2 and tab 8, with no
        // analytics event.
        if (opt == 1 && errCode == 4) {
            this.showPosiNaviDialog(this.getResources().getString(R.string.recharge_pay_title), this.getResources().getString(R.string.recharge_pay_content_skin), this.getResources().getString(R.string.cancel), this.getResources().getString(R.string.recharge_pay_confirm), new Runnable() {
                public void run() {
                    LZTradeActivity.this.startRechargeForResult(0L, 0, 2, 8);
                }
            });
        }

        // opt 2 recharges for mSelectProductId, which is 0 unless setParams ran, using labels 2
        // and 3.
        if (opt == 2 && errCode == 4) {
            UmsAgent.a(this, "EVENT_RANK_PRESENT_LIZHI_RECHARGE_SHOW", getEventLabel(2), 1);
            this.showPosiNaviDialog(this.getResources().getString(R.string.recharge_pay_title), this.getResources().getString(R.string.recharge_pay_content), this.getResources().getString(R.string.cancel), this.getResources().getString(R.string.recharge_pay_confirm), new Runnable() {
                public void run() {
                    UmsAgent.a(LZTradeActivity.this, "EVENT_RANK_PRESENT_LIZHI_RECHARGE_BUTTON", getEventLabel(3), 1);
                    LZTradeActivity.this.startRechargeForResult(LZTradeActivity.this.mSelectProductId, 3, 1, 3);
                }
            });
        }
    }

    public void startRechargeForResult(long productId, int from, int rechargeMode, int mainTab) {
        // Forwards productId, from and rechargeMode to the host module's charge screen, with 0 as
        // the last argument.
        ServiceLocator.HostServices.hostModule.startChargeActivity(this, productId, from, rechargeMode, 0);
    }

    public void onTradeSuc(int type, final JSONObject object) {
        // productUrl is filled in first, so onPaySuccess sees the enriched object only after the
        // background step ends.
        inflateProductInfo(object, new Runnable() {
            @Override
            public void run() {
                LZTradeActivity.this.onPaySuccess(type, object);
            }
        });
    }

    /**
     * Every trade failure goes through onPayFail; onHitTradeLizhiFail is not reached from here.
     */
    public void onTradeFail(int opt, int trueErroCode) {
        onPayFail(opt, trueErroCode);
    }

    /**
     * Web mode returns the report JSON string for every index. Native mode returns source JSON for
     * indexes 0 and 2, source-type JSON for 1 and 3, and null for any other index.
     */
    private String getEventLabel(int index) {
        String label = null;
        if (this.isFromWeb) {
            if (mReportJson != null) {
                label = mReportJson.toString();
            }
        } else {
            switch (index) {
                case 0:
                    label = AnalyticsReporter.buildSourceJson(this.mEventExId, this.mEventSource, this.mEventType);
                    break;
                case 1:
                    label = AnalyticsReporter.buildSourceTypeJson(this.mEventExId, this.mEventSource, this.mEventType);
                    break;
                case 2:
                    label = AnalyticsReporter.buildSourceJson(this.mEventExId, this.mEventSource, this.mEventType);
                    break;
                case 3:
                    label = AnalyticsReporter.buildSourceTypeJson(this.mEventExId, this.mEventSource, this.mEventType);
                    break;
                default:
                    break;
            }
        }
        return label;
    }

    public void onRechargeResult() {

    }

    public void onEvent(HitsTransactionEvent hitsTransactionEvent) {
        // Writes into a static field on ProductsScene, so the copied product is visible to all
        // users of that class, not only this activity.
        ProductsScene.product = Product.copyFrom(0, hitsTransactionEvent.data.getProduct());
    }

    /**
     * Only RESULT_OK is handled for the two known request codes; every other result falls through
     * with no action.
     */
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            case LOVE_ACTIVITY_REQUSET_CODE:
                switch (resultCode) {
                    case Activity.RESULT_OK:
                        onAnimationFinish(false);
                        break;
                }
                break;
            case RECHARGE_BACK_RESULT:
                switch (resultCode) {
                    case Activity.RESULT_OK:
                        onRechargeResult();
                        break;
                }
                break;
        }
    }

    /**
     * isLive is not consulted; the host animator activity is released only when the host module is
     * present.
     */
    public void onAnimationFinish(boolean isLive) {
        IHostModuleService hostModuleService = ServiceLocator.HostServices.hostModule;
        if (hostModuleService != null) {
            hostModuleService.releaseLoveAnimatorActivity();
        }
    }

    /**
     * Hook with no body here. It receives true before a web animation is added and false when the
     * product page is opened instead.
     */
    public void onAnimationStart(boolean isLive) {

    }

    /**
     * Mutates the given JSON in place on an io thread, then runs onComplete on the main thread, so
     * readers must wait for onComplete before using productUrl.
     */
    public void inflateProductInfo(final JSONObject object, final Runnable onComplete) {
        Observable.just(object)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .map(new Function<JSONObject, String>() {
                    @Override
                    public String apply(JSONObject object) throws Exception {
                        // Only fills the URL when productId is present and productUrl is absent,
                        // so a URL already supplied is never overwritten.
                        if (object.has("productId") && !object.has("productUrl")) {
                            long id = 0L;
                            try {
                                // productId is read as a string. If it cannot be parsed, id stays
                                // 0 and the lookup still runs with 0.
                                id = Long.parseLong(object.getString("productId"));
                            } catch (Exception e) {
                                e.printStackTrace();
                                LogUtils.error(e);
                            }

                            ILiveCommonModuleService liveCommonModuleService = ServiceLocator.LiveServices.liveCommonModule;
                            LiveGiftProduct liveGiftProductStorageProduct = null;
                            if (liveCommonModuleService != null) {
                                liveGiftProductStorageProduct = liveCommonModuleService.getLiveGiftProductStorageProduct(id);
                            }

                            try {
                                if (liveGiftProductStorageProduct != null) {
                                    // An empty string is written even when nothing is found, so
                                    // onPaySuccess later passes "" rather than null to the page
                                    // opener.
                                    object.put("productUrl", liveGiftProductStorageProduct.cover == null ? "" : liveGiftProductStorageProduct.cover);
                                } else {
                                    object.put("productUrl", "");
                                }
                            } catch (Exception e) {
                                LogUtils.error(e);
                            }
                        }
                        // The mapped value is only a placeholder, since RxJava 2 does not allow
                        // null from map; only the completion matters downstream.
                        return "";

                    }
                })
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Consumer() {
                    @Override
                    public void accept(Object unit) throws Exception {
                        // A null onComplete is allowed; the work above still runs.
                        if (onComplete != null) {
                            onComplete.run();
                        }
                    }
                });
    }

}
