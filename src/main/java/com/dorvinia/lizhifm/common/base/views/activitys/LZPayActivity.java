/*
 * Activity base that runs in-app purchases through a lazily created OrderPayController and reacts
 * to payment notifications. onCreate fetches a public key when none is cached and registers for
 * "pay_success". pay turns the product list into JSON and starts an order, passing a what code for
 * the purchase's purpose. onNotify forwards each notification to the controller and, after a
 * successful recharge, calls onPayCallBack so subclasses can react. onDestroy tears down the
 * controller and removes all observers.
 */
package com.dorvinia.lizhifm.common.base.views.activitys;

import android.content.Context;
import android.os.Bundle;

import com.dorvinia.lizhifm.OnPromptCallback;
import com.dorvinia.lizhifm.common.base.utils.PromptUtil;
import com.dorvinia.lizhifm.common.managers.notification.NotificationCenter;
import com.dorvinia.lizhifm.common.managers.notification.NotificationObserver;
import com.dorvinia.lizhifm.common.netwoker.scenes.SyncScene;
import com.dorvinia.lizhifm.network.NetworkState;
import com.dorvinia.lizhifm.network.basecore.ITNetSceneEnd;
import com.dorvinia.lizhifm.network.basecore.NetScene;
import com.dorvinia.lizhifm.common.base.models.bean.ProductIdCount;
import com.dorvinia.lizhifm.model.ProductIdCountList;
import com.dorvinia.lizhifm.pay.order.modle.PublicKey;
import com.dorvinia.lizhifm.pay.order.pay.OnMoneyPayListener;
import com.dorvinia.lizhifm.pay.order.pay.OrderPayController;
import com.dorvinia.lizhifm.pay.utils.PayHttpsUtil;
import com.dorvinia.lizhifm.protocol.LZModelsPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.sdk.platformtools.StringUtils2;

import java.util.List;

import org.json.JSONObject;

/**
 * 进行支付
 *
 */
public abstract class LZPayActivity extends BaseLiveAnimActivity implements NotificationObserver, ITNetSceneEnd, OnMoneyPayListener {
    /**
     * Values for the what argument of pay; the controller reports the current one through
     * getPayWhat.
     */
    public static final int WHAT_FOR_BARRAGE_EFFECT = 1;
    public static final int WHAT_FOR_LIZHI_COIN = 2;
    public static final int WHAT_FOR_RECHARGE = 3;

    /**
     * Created on first use by getMoneyPay; reach it only through that method.
     */
    private OrderPayController mMoneyPay;

    /**
     * Empty hook; in the code shown it is only invoked for WHAT_FOR_RECHARGE, with null JSON.
     */
    public void onPayCallBack(int what, JSONObject jsonObject) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The key is fetched only when the cached value is blank or null, so a key already cached
        // is reused.
        if (StringUtils2.isBlankOrNull(PublicKey.publicKey)) {
            PayHttpsUtil.fetchPublicKey();
        }
        NotificationCenter.getInstance().addObserver("pay_success", this);
    }

    private OrderPayController getMoneyPay() {
        if (mMoneyPay == null) {
            // This activity serves as both the context and the OnMoneyPayListener, so
            // onMoneyPaySuccess and onMoneyPayFail below receive the results.
            mMoneyPay = new OrderPayController(LZPayActivity.this, this);
            mMoneyPay.setPromptCallback(new OnPromptCallback() {
                @Override
                public void onPrompt(int operateId, LZModelsPtlbuf.Prompt prompt, Context context) {
                    // Prompts raised during payment are shown through the shared PromptUtil.
                    PromptUtil.getInstance().showPrompt(operateId, prompt, context);
                }
            });
        }
        return mMoneyPay;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // getMoneyPay creates a controller if none exists yet, so this call always has one to
        // destroy.
        getMoneyPay().onDestroy();
        // Unregisters this activity from all notifications, so the center no longer calls onNotify
        // after destroy.
        NotificationCenter.getInstance().removeObservers(this);
    }

    public void dismissWaitResultDialo() {
        LogUtils.debug("LZPayActivity dismissWaitResultDialo call ");
        getMoneyPay().dismissAlertDialog();
    }

    public void pay(int what, int bizType, List<ProductIdCount> productIdCounts) {
        LogUtils.debug("LZPayActivity pay what=%s,payment=%s", what, bizType);
        // The products are serialized to a JSON string before being passed to the controller.
        getMoneyPay().startPay(what, bizType,
                ProductIdCountList.getJsonStr(new ProductIdCountList(productIdCounts)));
    }

    public void pay(int what, int bizType, List<ProductIdCount> productIdCounts, long userId, String extra) {
        LogUtils.debug("LZPayActivity pay what=%s,payment=%s,receiverId=%s, extraData=%s", what, bizType, userId, extra);
        // Same as the shorter pay, plus a receiver user id and an extra string passed on to the
        // controller.
        getMoneyPay().startPayWithExtra(what, bizType,
                ProductIdCountList.getJsonStr(new ProductIdCountList(productIdCounts)), userId, extra);
    }

    @Override
    public void onMoneyPaySuccess() {
        NotificationCenter.getInstance().addObserver("pay_success", this);
        // Sends a SyncScene through the shared network core after a successful payment.
        NetworkState.getNetCore().send(new SyncScene(2));
    }

    @Override
    public void onMoneyPayFail() {
    }

    public int getLizhiCount() {
        // Returns the controller's status value as the count.
        return getMoneyPay().getStatus();
    }

    @Override
    public void end(int errType, int errCode, String errMsg, NetScene scene) {
        LogUtils.debug("LZPayActivity end errType=%s,errCode=%s,errMsg=%s,scene=%s", errType, errCode, errMsg, scene);
    }

    @Override
    public Context getObserverContext() {
        return this;
    }

    @Override
    public void onNotify(String action, Object data) {
        getMoneyPay().onPayEvent(action, data);
        // Every notification reaches the controller first; only a pay_success during a recharge
        // also triggers onPayCallBack.
        if (action.equals("pay_success")
                && getMoneyPay().getPayWhat() == WHAT_FOR_RECHARGE) {
            onPayCallBack(getMoneyPay().getPayWhat(), null);
        }
    }
}
