/*
 * Sends a coin trade request for a parsed product list and turns the server's answer into dialogs,
 * toasts and TradeListener callbacks. startTradeWithAnchor, startTradeWithType and startTrade
 * store the trade fields in that chain, and sendTradeScene then sends a TradeSceneTask and shows a
 * cancelable progress dialog. The net core calls end for command 264, which was registered in the
 * constructor. end acts only on the scene held in tradeScene and clears it afterwards. cancel must
 * be called to remove the net-core registration.
 */
package com.dorvinia.lizhifm.pay.order.trade;

import android.app.Activity;

import com.dorvinia.lizhifm.OnPromptCallback;
import com.dorvinia.lizhifm.network.NetworkState;
import com.dorvinia.lizhifm.network.basecore.ITNetSceneEnd;
import com.dorvinia.lizhifm.network.basecore.NetScene;
import com.dorvinia.lizhifm.pay.HitsTransactionEvent;
import com.dorvinia.lizhifm.pay.R;
import com.dorvinia.lizhifm.common.base.models.bean.ProductIdCount;
import com.dorvinia.lizhifm.model.ProductIdCountList;
import com.dorvinia.lizhifm.pay.order.trade.scene.TradeResponseParser;
import com.dorvinia.lizhifm.pay.order.trade.scene.TradeSceneTask;
import com.dorvinia.lizhifm.pay.utils.PayMessageUtils;
import com.dorvinia.lizhifm.protocol.LZModelsPtlbuf;
import com.dorvinia.lizhifm.protocol.LZPayPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

/**
 * 任务管理器
 * <br> CoinTradeTask
 */
public class CoinTradeTask implements ITNetSceneEnd {
    //会话
    private TradeSceneTask tradeScene;

    /**
     * Extra listener that end forwards every ended scene to before any filtering by command or
     * scene identity.
     */
    private ITNetSceneEnd sceneEndListener;

    private Activity activity;
    //提示框回调
    private OnPromptCallback promptCallback;

    private long radioId;//电台id


    private long anchorId;//主播用户id
    /**
     * Defaults to an empty string so the success JSON always carries a string, even when
     * startTradeWithAnchor was not the entry point.
     */
    private String anchorName = "";//主播名
    /**
     * Set only through startTradeWithType and read back by getPayType; it is not copied into the
     * request.
     */
    protected int payType; //支付方式

    private long extraId;
    private TradeDialogHelper dialogHelper;

    private int tradeType;

    private String extraData;//透传数据
    private String extraInfo;//透传信息

    /**
     * Starts empty so sendTradeScene does nothing until startTrade replaces it; its first entry
     * supplies productId in the tradeType 2 success JSON.
     */
    private List<ProductIdCount> productList = new ArrayList<ProductIdCount>();

    private TradeListener tradeListener;

    /**
     * 创建一个Sender
     *
     * @param act 初始化依赖的Activity
     */
    public CoinTradeTask(final Activity act, TradeListener tradeListener) {
        // Registering here means this task receives command 264 results from creation until cancel
        // removes it under the same command id.
        registerListener(this);//挂回调
        activity = act;
        dialogHelper = new TradeDialogHelper(activity, this);
        // The helper gets the same listener so that rcode 4 handling in buyResponseCode can report
        // onTradeFail.
        dialogHelper.setTradeListener(tradeListener);
        this.tradeListener = tradeListener;
    }


    /**
     * 设置提示框回调
     *
     * @param callback
     */
    public void setPromptCallback(OnPromptCallback callback) {
        this.promptCallback = callback;
    }

    /**
     * 取消
     */
    public void cancel() {
        unregisterListener();//移除回调
    }


    // 264: 交易请求的命令号
    private void registerListener(ITNetSceneEnd sceneListener) {
        NetworkState.getNetCore().addNetSceneEndListener(264,
                sceneListener);
    }

    private void unregisterListener() {
        NetworkState.getNetCore().removeNetSceneEndListener(264, this);
    }

    /**
     * 开始一个交易请求<br>
     *
     * @param productIdCountsStr 商品列表
     * @param radioId            电台Id
     * @param anchorId           主播Id
     * @param extraData          透传数据
     */
    public void startTrade(int tradeType, String productIdCountsStr, long radioId, long anchorId, String extraData, String giftInfo) {
        // Every trade field set here is overwritten on each call, but payType, extraId and
        // anchorName keep values from earlier calls unless set again through the longer entry
        // points.
        this.tradeType = tradeType;
        productList = ProductIdCountList.getObject(productIdCountsStr).list;
        this.radioId = radioId;
        this.anchorId = anchorId;
        this.extraData = extraData;
        this.extraInfo = giftInfo;
        // Runs only after all fields are stored, because the new TradeSceneTask copies them at
        // construction.
        sendTradeScene();
    }

    /**
     * 开始一个交易请求
     *
     * @param productIdCountsStr 商品列表
     * @param radioId            电台Id
     * @param anchorId           主播Id
     */
    public void startTradeWithType(int tradeType, String productIdCountsStr, long radioId, long anchorId, int payType, String extraData, long extraId) {
        // Stores the extra values first, then delegates with a null giftInfo, so TradeRequest
        // leaves its extraData field unset.
        this.payType = payType;
        this.extraId = extraId;
        startTrade(tradeType, productIdCountsStr, radioId, anchorId, extraData, null);
    }


    /**
     * 开始一个购买请求
     *
     * @param productIdCountsStr 商品列表
     * @param radioId            所属电台
     * @param anchorId           主播userId
     * @param anchorName         主播名
     */
    public void startTradeWithAnchor(int tradeType, String productIdCountsStr, long radioId, long anchorId, String anchorName, int payType, String extraData) {
        this.anchorName = anchorName;
        // Passes 0 as extraId, so each anchor trade resets any extraId left from an earlier call.
        startTradeWithType(tradeType, productIdCountsStr, radioId, anchorId, payType, extraData, 0);
    }

    /**
     * 发送交易请求
     */
    private void sendTradeScene() {
        // An empty product list sends nothing, shows no dialog and produces no callback.
        if (!productList.isEmpty()) {
            // Replacing tradeScene means end ignores results from any earlier scene that is still
            // in flight.
            tradeScene = new TradeSceneTask(tradeType, productList, anchorId, extraData, extraInfo);
            NetworkState.getNetCore().send(tradeScene);
            // Only tradeType 1 shows a message; other types show an empty progress dialog. In both
            // cases, canceling the dialog cancels whatever tradeScene holds at that moment.
            if (tradeType == 1) {
                dialogHelper.showProgressDialog(activity.getString(R.string.barrage_skin_tradeing), true, new Runnable() {
                    @Override
                    public void run() {
                        NetworkState.getNetCore().cancel(tradeScene);
                    }
                });
            } else {
                dialogHelper.showProgressDialog("", true, new Runnable() {
                    @Override
                    public void run() {
                        NetworkState.getNetCore().cancel(tradeScene);
                    }
                });
            }
        }

    }

    /**
     * 支付渠道
     */
    public int getPayType() {
        return payType;
    }


    @Override
    public void end(int errType, int errCode, String errMsg, NetScene scene) {
        LogUtils.debug("LizhiCoinTrade end errType=%s,errCode=%s,errMsg=%s,scene=%s",
                errType, errCode, errMsg, scene);


        // Forwarding happens before the cmd and identity checks, so the extra listener also sees
        // stale or foreign scenes.
        if (sceneEndListener != null) {
            sceneEndListener.end(errType, errCode, errMsg, scene);
        }
        switch (scene.getCmdId()) {
            case 264:
                // A null tradeScene means no trade is pending or its result was already handled,
                // so the call is ignored.
                if (tradeScene != null) {
                    if (tradeScene != scene) {
                        return;
                    }
                    // The dialog is dismissed before any prompt, toast or callback so none of them
                    // appear behind it.
                    dialogHelper.dismissProgressDialog();
                    if (scene != null) {
                        LZPayPtlbuf.ResponseTrade response = ((TradeResponseParser) tradeScene.request.getResponse()).response183;
                        if (response != null) {
                            if (promptCallback != null) {
                                // The prompt callback runs whenever a parsed response exists, even
                                // when the error branch below also shows a network error.
                                promptCallback.onPrompt(response.getRcode(), response.getPrompt(), activity);
                            }
                        }
                    }
                    // The && binds first, so this is (errType not 0 and not 4) or errCode at least
                    // 246. For example, errType 4 with errCode 0 reads the response, while errType
                    // 0 with errCode 246 shows the network error.
                    if (errType != 0 && errType != 4 || errCode >= 246) {
                        PayMessageUtils.showNetworkError(activity, errType, errCode, errMsg, scene);
                    } else {
                        LZPayPtlbuf.ResponseTrade response = ((TradeResponseParser) tradeScene.request.getResponse()).response183;
                        if (response != null && response.hasRcode()) {
                            switch (response.getRcode()) {
                                case 0://成功
                                    try {
                                        int tradeType = tradeScene.getTradeType();
                                        JSONObject jsObj = new JSONObject();
                                        // Only tradeType 2 fills the JSON; every other type
                                        // reports success with an empty object.
                                        if (tradeType == 2) {
                                            long productId = 0;
                                            if (productList != null && !productList.isEmpty()) {
                                                productId = productList.get(0).productId;
                                            }
                                            jsObj.put("radioId", radioId);
                                            jsObj.put("productId", productId);
                                            jsObj.put("anchorId", anchorId);
                                            jsObj.put("anchorName", anchorName);

                                            if (response.hasAnimEffect()) {
                                                jsObj.put("webAnimEffect", response.getAnimEffect());
                                            }
                                            // A hits transaction adds its id, product and base to
                                            // the JSON, posts a HitsTransactionEvent and pushes
                                            // the wallet coin to the listener.
                                            if (response.hasHitsTransaction()) {
                                                LZModelsPtlbuf.hitsTransaction hitsTransaction = response.getHitsTransaction();
                                                jsObj.put("transactionId", hitsTransaction.getTransactionId());
                                                jsObj.put("hitproductId", hitsTransaction.getProduct().getId());
                                                jsObj.put("base", hitsTransaction.getBase());
                                                if (hitsTransaction.getProduct() != null) {
                                                    EventBus.getDefault().post(new HitsTransactionEvent(hitsTransaction));
                                                }
                                                jsObj.put("hitLizhiCount", com.dorvinia.lizhifm.pay.order.modle.Product.getLizhiCount(hitsTransaction.getProduct().getExTags()));
                                                LZModelsPtlbuf.wallet wallet = response.getWallet();
                                                // hitMaxCount is the wallet's coin divided by the
                                                // hit product's price.
                                                jsObj.put("hitMaxCount", wallet.getCoin() / hitsTransaction.getProduct().getPrice());
                                                tradeListener.setWalletCoin(wallet.getCoin());
                                            }
                                        }
                                        tradeListener.onTradeSuc(this.tradeType, jsObj);
                                    } catch (Exception e) {
                                        // Any exception while building the JSON is logged, and
                                        // onTradeSuc is then not called for this trade.
                                        LogUtils.error(e);
                                    }
                                    break;

                                case 4://礼金不足

                                    // The wallet balance is updated before buyResponseCode, which
                                    // shows the insufficient-funds toast and calls onTradeFail.
                                    if (response.hasWallet()) {
                                        LZModelsPtlbuf.wallet wallet = response.getWallet();
                                        if (wallet != null) {
                                            tradeListener.setWalletCoin(wallet.getCoin());
                                        }
                                    }

                                    dialogHelper.buyResponseCode(tradeType, response.getRcode(), response.getText());
                                    break;
                                default:
                                    dialogHelper.buyResponseCode(tradeType, response.getRcode(), response.getText());
                                    break;
                            }
                        }
                    }
                    // Clearing tradeScene makes later command 264 results ignored until
                    // sendTradeScene starts a new trade.
                    tradeScene = null;
                }
                break;
            default:
                break;
        }


    }


}
