/*
 * Runs the coin recharge screen: it lists coin products, lets the user pick one and a payment
 * channel, and starts the payment through the inherited pay flow. onCreate reads the launch
 * extras, resolves the optional target product, fills the views from local storage, then sends a
 * product request whose completion in end() rebuilds the product grid. The shared fields
 * coinProduct and payType hold the current selection; the grid listener and
 * updatePayTypeVisibility keep them consistent, and the bottom button reads them to pay. A
 * successful payment in onPayCallBack triggers a sync, and end() redraws the balance once it
 * completes. Network listeners for commands 128 and 266 are added during the screen's life and
 * removed in onDestroy.
 */
package com.dorvinia.lizhifm.activities.wallet;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.luojilab.router.facade.annotation.RouteNode;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.mobileqq.openpay.api.IOpenApi;
import com.tencent.mobileqq.openpay.api.OpenApiFactory;
import com.dorvinia.lizhifm.R;
import com.dorvinia.lizhifm.StatsReporter;
import com.dorvinia.lizhifm.app.AppDbManager;
import com.dorvinia.lizhifm.app.NetworkManager;
import com.dorvinia.lizhifm.common.base.models.bean.CoinProduct;
import com.dorvinia.lizhifm.common.base.models.bean.Product;
import com.dorvinia.lizhifm.common.base.models.bean.RechargeSource;
import com.dorvinia.lizhifm.common.base.models.bean.User;
import com.dorvinia.lizhifm.common.base.utils.FragmentUtils;
import com.dorvinia.lizhifm.common.base.utils.ToastUtils;
import com.dorvinia.lizhifm.common.base.views.activitys.LZPayActivity;
import com.dorvinia.lizhifm.common.base.views.widget.Header;
import com.dorvinia.lizhifm.common.netwoker.scenes.ProductsScene;
import com.dorvinia.lizhifm.common.netwoker.scenes.SyncScene;
import com.dorvinia.lizhifm.commonbusiness.page.RechargePageFragment;
import com.dorvinia.lizhifm.network.basecore.NetScene;
import com.dorvinia.lizhifm.network.response.CoinProductsResponse;
import com.dorvinia.lizhifm.network.scene.CoinProductsScene;
import com.dorvinia.lizhifm.page.json.WebViewActivity;
import com.dorvinia.lizhifm.common.base.models.bean.ProductIdCount;
import com.dorvinia.lizhifm.pay.utils.PayEventTracker;
import com.dorvinia.lizhifm.protocol.LZPayPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.IntentBuilder;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.sdk.platformtools.StringUtils2;
import com.dorvinia.lizhifm.sdk.platformtools.db.storage.session.SessionDBHelper;
import com.dorvinia.lizhifm.sdk.platformtools.db.storage.session.SessionDbHolder;
import com.dorvinia.lizhifm.util.AppPreferences;
import com.dorvinia.lizhifm.views.RechargeView;
import com.dorvinia.lizhifm.views.RectangleContainerLayout;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Reachable through the router at this path, as well as through the intentFor builders below.
 */
@RouteNode(path = "/RechargeActivity")
@NBSInstrumented
public class RechargeActivity extends LZPayActivity {
    private Header          header;
    private View bottomLayout;
    private RelativeLayout wechatLayout;
    private RelativeLayout zhifubaoLayout;
    private TextView wechatName;
    private TextView zhifubaoName;
    private TextView qwalletName;
    private TextView paypalName;
    private RectangleContainerLayout container;
    private TextView balanceView;
    private TextView accountView;
    private TextView numberRechargeView;
    private TextView selectWechat;
    private TextView selectZhifubao;
    private TextView weifutongName;
    private TextView selectQwallet;
    private TextView selectPaypal;
    private TextView selectWeifutong;
    private RelativeLayout weifutongLayout;
    private RelativeLayout paypalLayout;
    private RelativeLayout qwalletLayout;
    /**
     * Logged-in user id read in onCreate; loadUserName uses it to fetch the account name shown at
     * the top.
     */
    private long            uid;
    /**
     * Key of the item the recharge is meant to cover; only values above zero make onCreate resolve
     * a Product for it.
     */
    private long            productKey;
    /**
     * Item the user is short of coins for, or null; when set, the lack-coin tip and the default
     * grid choice both depend on its price.
     */
    private Product         product;
    /**
     * Currently selected coin product; the bottom button pays for exactly this one and returns
     * early while it is null.
     */
    private CoinProduct coinProduct;
    private TextView agreeView;
    private TextView protocolView;
    private TextView moneyView;
    /**
     * Product type used to look up product; defaults to 3 when the caller does not pass one, and
     * 10000 switches the lookup to ProductsScene.product.
     */
    private int productType = 3;
    /**
     * Starts checked; the bottom button refuses to pay and shows a dialog while the agreement
     * toggle is off.
     */
    private boolean protocolSelected = true;
    /**
     * Display names keyed by pay-type bit; refreshed in onCreate and replaced by end() only when
     * the preference copy is non-empty.
     */
    private SparseArray<String> paymentTypeNames = AppPreferences.getPaymentTypeNames();
    /**
     * Single selected channel bit: 2, 4, 16, 64 or 128, matching the five channel rows; starts at
     * 2 and is corrected by updatePayTypeVisibility when the chosen product lacks it.
     */
    private int payType = 2;
    /**
     * Bit mask of channels sent with the product request; updatePaymentNames rebuilds it from what
     * the device can use before requestProducts sends it.
     */
    private int supportPay = CoinProduct.getSupportPay();
    /**
     * Caller kind that decides what onPayCallBack does after success (cases 0 to 3); 0 just shows
     * a toast.
     */
    private int fromWhere = 0;
    private String multipleRechargeTip;
    /**
     * 以下是接收Recharge得参数
     */
    private int targetCoin;//充值后的加币值个数
    /**
     * When fromWhere is 3, prepareTracking copies this value into PayEventTracker.pendingSource;
     * it is also passed to each stats report.
     */
    private int source;//充值来源

    /**
     * Products loaded from storage, in the same order as the child views built for the non-null
     * entries of the grid.
     */
    private List<CoinProduct> coinProducts;
    /**
     * Kept so end() can tell its own products response apart from other scenes with the same
     * command id.
     */
    private CoinProductsScene coinProductsScene;
    public NBSTraceUnit _nbs_trace;

    /**
     * Plain launch with only a product key and caller kind; productType keeps its default of 3 and
     * no target coin is set.
     */
    public static Intent intentFor(Context context, long productKey, int fromWhere) {
        IntentBuilder builder = new IntentBuilder(context, RechargeActivity.class);
        builder.putExtra("product_key", productKey);
        builder.putExtra("from_where_key", fromWhere);
        return builder.getIntent();
    }

    /**
     * Launch that also carries a recharge source and a target coin count; with fromWhere 3, the
     * screen closes after payment once the stored balance reaches targetCoin.
     */
    public static Intent intentFor(Context context, long productKey, int fromWhere, @RechargeSource int source, int targetCoin) {
        IntentBuilder builder = new IntentBuilder(context, RechargeActivity.class);
        builder.putExtra("product_key", productKey);
        builder.putExtra("from_where_key", fromWhere);
        builder.putExtra("target_coin", targetCoin);
        builder.putExtra("source", source);
        return builder.getIntent();
    }

    /**
     * Launch with an explicit product type and a tip text that renderNumberRecharge shows when no
     * promotion text is stored.
     */
    public static Intent intentFor(Context context, long productKey, int productType, int fromWhere, String multipleRechargeTip) {
        IntentBuilder builder = new IntentBuilder(context, RechargeActivity.class);
        builder.putExtra("product_key", productKey);
        builder.putExtra("from_where_key", fromWhere);
        builder.putExtra("product_type_key", productType);
        builder.putExtra("multiple_recharge_tip", multipleRechargeTip);
        return builder.getIntent();
    }

    /**
     * Saves the launch values so a recreated activity can restore them in onCreate.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putLong("product_key", productKey);
        outState.putInt("from_where_key", fromWhere);
        outState.putInt("product_type_key", productType);
        outState.putString("multiple_recharge_tip", multipleRechargeTip);
        outState.putInt("target_coin", targetCoin);
        // The source is always stored as 0 here, whatever the current value.
        outState.putInt("source", 0);
    }

    /**
     * Handles the pay flow's result; only code 3 is handled here, and every other code goes to the
     * base class.
     */
    @Override
    public void onPayCallBack(int errameCode, JSONObject params) {
        if (errameCode == 3) {
            // Listens for command 128 before sending the sync, so end() can redraw the balance and
            // the tip when the sync completes.
            NetworkManager.getInstance().getNetworkClient().addNetSceneEndListener(128, this);
            NetworkManager.getInstance().getNetworkClient().send(new SyncScene(2));
            // The follow-up depends on the caller kind: 0 only shows a toast, 1 shows a dialog for
            // a plain coin recharge or returns RESULT_OK when a product was set, 2 always returns
            // RESULT_OK, and 3 may close the screen.
            switch (fromWhere) {
                case 0:
                    ToastUtils.showLongToast(this, getResources().getString(R.string.pay_success));
                    break;
                case 1:
                    if (product == null) {
                        // lizhi coin recharge success
                        showDialog(getResources().getString(R.string.pay_success), getResources().getString(R.string.recharge_success_content), getResources().getString(R.string.recharge_dialog_ok), null);
                    } else {
                        // lizhi store recharge success
                        ToastUtils.showLongToast(this, getResources().getString(R.string.pay_success));
                        setResult(RESULT_OK);
                        finish();
                    }
                    break;
                case 2:
                    ToastUtils.showLongToast(this, getResources().getString(R.string.pay_success));
                    setResult(RESULT_OK);
                    finish();
                    break;
                case 3:
                    ToastUtils.showLongToast(this, getResources().getString(R.string.pay_success));
                    // A targetCoin of 0 means no target, so the screen stays open; otherwise it
                    // closes only when the stored value read here is at least targetCoin, for
                    // example 120 against a target of 100.
                    if (targetCoin != 0) {
                        if (SessionDbHolder.getSessionDb().getSetting60() >= targetCoin) {
                            finish();
                        }
                    }
                    // The report runs for case 3 whether or not the screen is closing.
                    StatsReporter.reportRechargeCoinSuccess(coinProduct, source, payType);
                    break;
                default:
                    break;
            }

        } else {
            // Other result codes, such as failure or cancel, are left to the inherited handling.
            super.onPayCallBack(errameCode, params);
        }
    }

    /**
     * Builds the screen; the call order matters because the later render steps read the fields
     * that the intent handling and product lookup set.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Starts a trace that has to be closed with exitMethod on every return path, including the
        // early login exit.
        NBSTraceEngine.startTracing(this.getClass().getName());
        super.onCreate(savedInstanceState);
        // The second argument is passed on to the base class's setContentView overload; its
        // meaning is defined there.
        setContentView(R.layout.activity_recharge, false);
        SessionDBHelper helper = AppDbManager.getInstance().getDatabase().getSessionDBHelper();
        // 校验用户是否登录
        if (!helper.isLoggedIn()) {
            // Without a login there is no uid or balance to show, so the login screen is opened
            // and this one closes before any view is touched.
            intentForLogin();
            finish();
            NBSTraceEngine.exitMethod();
            return;
        }

        // 处理Activity传参
        Intent intent = getIntent();
        // Intent extras fall back to the current field values when absent, so productKey stays 0,
        // fromWhere 0 and productType 3 by default.
        if (null != intent) {
            productKey = intent.getLongExtra("product_key", productKey);
            fromWhere = intent.getIntExtra("from_where_key", fromWhere);
            productType = intent.getIntExtra("product_type_key", productType);
            multipleRechargeTip = intent.getStringExtra("multiple_recharge_tip");
            targetCoin = intent.getIntExtra("target_coin", 0);
            source = intent.getIntExtra("source", 0);
        }
        // On recreation, the saved key, caller kind and type override the intent values; the tip,
        // target coin and source are read from the launching intent again.
        if (null != savedInstanceState) {
            productKey = savedInstanceState.getLong("product_key", productKey);
            fromWhere = savedInstanceState.getInt("from_where_key", fromWhere);
            productType = savedInstanceState.getInt("product_type_key", productType);
            multipleRechargeTip = intent.getStringExtra("multiple_recharge_tip");
            targetCoin = intent.getIntExtra("target_coin", 0);
            source = intent.getIntExtra("source", 0);
        }
        // A productKey of 0 or less leaves product null, which makes the grid default to the
        // tagged item or the first item.
        if (productKey > 0) {
            // Type 10000 takes the product held statically by ProductsScene instead of querying
            // storage by type and key.
            if (productType == 10000) {
                product = ProductsScene.product;
            } else {
                product = AppDbManager.getInstance().getDatabase().getRadioStorage().getProductOfProp(0L, productType, productKey);
            }
        }
        // Read before loadUserName, which looks up the user by this id.
        uid = helper.getUid();
        // Reloaded here so renderPaymentNames, called from updatePaymentNames below, sees the
        // current stored names.
        paymentTypeNames = AppPreferences.getPaymentTypeNames();

        // 初始化UI
        initViews();
        // 注册回调
        bindListeners();
        // 加载数据显示UI
        loadUserName();
        // Must come after the product lookup because the fallback tip is computed from
        // product.price.
        renderNumberRecharge();
        renderBalance();
        updatePaymentNames();
        // Builds the grid from whatever products are already stored, so the user sees choices
        // before the network answer arrives.
        loadProducts();
        renderProtocol();

        // Registered before requestProducts sends the scene so the completion reaches end();
        // onDestroy removes it.
        NetworkManager.getInstance().getNetworkClient().addNetSceneEndListener(266, this);
        // 请求购买产品市场列表
        requestProducts();
        // PayEventTracker.enabled stays true until onDestroy turns it off.
        StatsReporter.reportRechargeExposure(source);
        PayEventTracker.enabled = true;
        NBSTraceEngine.exitMethod();
    }

    /**
     * Looks up every view used by the render and listener methods, so it must run before
     * bindListeners and any render call.
     */
    private void initViews() {
        header = findViewById(R.id.header);
        // Reuses the fragment found by its tag after recreation, so a second copy is not added to
        // page_fragment_layout.
        RechargePageFragment fragment = (RechargePageFragment) getSupportFragmentManager().findFragmentByTag(RechargePageFragment.class.getSimpleName());
        if (fragment == null) {
            fragment = RechargePageFragment.newInstance();
            FragmentUtils.addFragment(R.id.page_fragment_layout, getSupportFragmentManager(), fragment, RechargePageFragment.class.getSimpleName());
        }
        bottomLayout = findViewById(R.id.bottom_layout);
        accountView = findViewById(R.id.recharge_account);
        balanceView = findViewById(R.id.recharge_balance);
        numberRechargeView = findViewById(R.id.recharge_number_recharge);

        wechatLayout = findViewById(R.id.recharge_wechat_layout);
        weifutongLayout = findViewById(R.id.recharge_weifutong_layout);
        zhifubaoLayout = findViewById(R.id.recharge_zhifubao_layout);
        qwalletLayout = findViewById(R.id.recharge_qwallet_layout);
        paypalLayout = findViewById(R.id.recharge_paypal_layout);

        selectWechat = findViewById(R.id.recharge_select_wechat);
        selectWeifutong = findViewById(R.id.recharge_select_weifutong);
        selectZhifubao = findViewById(R.id.recharge_select_zhifubao);
        selectQwallet = findViewById(R.id.recharge_select_qwallet);
        selectPaypal = findViewById(R.id.recharge_select_paypal);

        wechatName = findViewById(R.id.recharge_wechat_name);
        weifutongName = findViewById(R.id.recharge_weifutong_name);
        zhifubaoName = findViewById(R.id.recharge_zhifubao_name);
        qwalletName = findViewById(R.id.recharge_qwallet_name);
        paypalName = findViewById(R.id.recharge_paypal_name);

        agreeView = findViewById(R.id.recharge_agree);
        protocolView = findViewById(R.id.recharge_protocol);
        moneyView = findViewById(R.id.recharge_money);
        container = findViewById(R.id.recharge_container);
        // Starts empty; renderNumberRecharge sets the text and visibility right after.
        numberRechargeView.setText("");
    }

    /**
     * Wires every click handler; each handler's body is wrapped in the instrumentation enter and
     * exit calls, which must stay paired.
     */
    private void bindListeners() {
        header.setLeftButtonOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                finish();
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        // Each channel row sets payType to its own bit, and updatePaymentNames then redraws all
        // five check marks so only one shows as selected.
        wechatLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                payType = 2;
                updatePaymentNames();
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        weifutongLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                payType = 16;
                updatePaymentNames();
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        zhifubaoLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                payType = 4;
                updatePaymentNames();
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        qwalletLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                payType = 64;
                updatePaymentNames();
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        paypalLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                payType = 128;
                updatePaymentNames();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        // Pay button; it checks the agreement, a selected product and, for channel 64, device
        // support before it starts a payment.
        bottomLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // With the agreement unchecked, only an informational dialog appears; its action
                // does nothing and no payment starts.
                if (!protocolSelected) {
                    showDialog(getString(R.string.recharge_tip),
                            getString(R.string.recharge_protocol_selected),
                            getString(R.string.recharge_dialog_ok), new Runnable() {
                        @Override
                        public void run() {
                        }
                    });
                } else {
                    // Exit is called before the early return so the instrumentation enter and exit
                    // stay paired.
                    if (coinProduct == null) {
                        NBSActionInstrumentation.onClickEventExit();
                        return;
                    }
                    // The order always holds one line: the selected product with count 1 and its
                    // raw data.
                    List<ProductIdCount> productIdCounts = new ArrayList<ProductIdCount>();
                    if (coinProduct != null) {
                        ProductIdCount productIdCount = new ProductIdCount();
                        productIdCount.count = 1;
                        productIdCount.productId = coinProduct.id;
                        productIdCount.rawData = coinProduct.rawData;
                        productIdCounts.add(productIdCount);
                    }

                    // Channel 64 needs the QQ payment API, so an unsupported device gets a dialog
                    // instead of a payment.
                    if (payType == 64 && !isQQSupported(RechargeActivity.this)) {
                        showDialog(getResources().getString(R.string.dialog_qwallet_unsupport_header),
                                getResources().getString(R.string.dialog_qwallet_unsupport_content),
                                getResources().getString(R.string.dialog_qwallet_unsupport_btn), new Runnable() {
                            @Override
                            public void run() {

                            }
                        });
                    } else {
                        // Tracking is prepared before pay so the pending source is already set
                        // when the pay flow starts.
                        prepareTracking();
                        pay(3, payType, productIdCounts);
                        StatsReporter.reportRechargePay(payType, coinProduct, source);
                    }
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        // Grid selection: every child's highlight is reset, and the child at index also becomes
        // coinProduct.
        container.setOnItemSelectListener(new RectangleContainerLayout.OnItemSelectListener() {
            @Override
            public void onItemSelect(int index) {
                // Children and coinProducts line up by position here, so child i maps to
                // coinProducts.get(i).
                int size = container.getChildCount();
                for (int i = 0; i < size; ++i) {
                    RechargeView rechargeView = (RechargeView) container.getChildAt(i);
                    rechargeView.setSelect((index == i));
                    if (coinProducts != null) {
                        if (index == i) {
                            // Changing the product updates the price label and hides the channels
                            // it does not offer, which may move payType.
                            coinProduct = coinProducts.get(i);
                            renderMoney();
                            updatePayTypeVisibility(coinProduct);
                        }
                    }
                }
            }
        });
        // Opens the service agreement page in a web view, titled with the protocol string.
        protocolView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                startActivity(WebViewActivity.intentFor(RechargeActivity.this, "https://short.recharge.example/payment/coin-service.html", RechargeActivity.this.getString(R.string.recharge_protocol)));
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        // Toggles the agreement flag that the pay button checks, then redraws the check icon.
        agreeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                protocolSelected = !protocolSelected;
                renderProtocol();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    /**
     * Asks the server for coin products for the channels in supportPay; the answer is handled in
     * end() under command 266.
     */
    private void requestProducts() {
        coinProductsScene = new CoinProductsScene(supportPay);
        NetworkManager.getInstance().getNetworkClient().send(coinProductsScene);
    }

    /**
     * Shows the coin balance, stored in the session under key 60 with a default of 0; nothing
     * changes when logged out or when the view does not exist yet.
     */
    private void renderBalance() {
        if (balanceView != null) {
            SessionDBHelper helper = AppDbManager.getInstance().getDatabase().getSessionDBHelper();
            if (helper.isLoggedIn()) {
                int coin = helper.getValueOrDefault(60, Integer.valueOf(0));
                LogUtils.debug("renderBalanceView coin=%s", coin);
                balanceView.setText(getString(R.string.recharge_coin, String.valueOf(coin)));
            }
        }
    }

    /**
     * Hides the price when no product is selected; otherwise it shows the fee divided by 100 with
     * two decimals.
     */
    private void renderMoney() {
        if (coinProduct == null) {
            moneyView.setVisibility(View.GONE);
        } else {
            DecimalFormat df = new DecimalFormat("0.00");
            // For example, a fee of 1234 gives 12.34 and a fee of 600 gives 6.00.
            float f = (float) coinProduct.fee / 100.0f;
            moneyView.setText(getString(R.string.dialog_pay_money, df.format(f)));
            moneyView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Tip priority: the stored promotion text, then the caller's multiple-recharge tip, then the
     * coin shortfall for product; with none of these the line is hidden.
     */
    private void renderNumberRecharge() {
        String rechargPromoteText = AppPreferences.getRechargePromoteText();
        if (!StringUtils2.isBlankOrNull(rechargPromoteText)) {
            numberRechargeView.setText(rechargPromoteText);
            numberRechargeView.setVisibility(View.VISIBLE);
        } else if (!StringUtils2.isBlankOrNull(multipleRechargeTip)) {
            numberRechargeView.setText(multipleRechargeTip);
            numberRechargeView.setVisibility(View.VISIBLE);
        } else {
            // For example, a product priced 100 against a balance of 30 gives a lack of 70 and
            // shows the tip; a balance of 100 or more gives 0 or less and hides it.
            int lackCoin = getLackCoin();
            if (product != null && lackCoin > 0) {
                numberRechargeView.setText(getResources().getString(R.string.recharge_coin_tips, String.valueOf(lackCoin)));
                numberRechargeView.setVisibility(View.VISIBLE);
            } else {
                numberRechargeView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Draws the agreement check as an icon-font glyph, in the highlight color when checked and
     * gray when not.
     */
    private void renderProtocol() {
        if (protocolSelected) {
            agreeView.setText(getString(R.string.ic_rect_selected));
            agreeView.setTextColor(getResources().getColor(R.color.color_ffc341));
        } else {
            agreeView.setText(getString(R.string.ic_rect_unselected));
            agreeView.setTextColor(getResources().getColor(R.color.color_8066625b));
        }
    }

    /**
     * Leaves the account text unchanged when no stored user matches uid.
     */
    private void loadUserName() {
        User user = AppDbManager.getInstance().getDatabase().getUserInfoStorage().getUser(uid);
        if (user != null) {
            accountView.setText(user.name);
        }
    }

    /**
     * Rebuilds the product grid from storage and chooses the default item; it runs in onCreate and
     * again after a successful products response.
     */
    private void loadProducts() {
        // With no stored list, only the price label is updated (hidden when no product is
        // selected) and the grid is left as it was.
        coinProducts = AppDbManager.getInstance().getDatabase().getRadioStorage().getCoinProducts(4);
        if (coinProducts == null) {
            renderMoney();
            return;
        }
        // Clears the old children so a reload after the network answer does not append a second
        // set.
        if (container.getChildCount() > 0) {
            container.removeAllViews();
        }
        // Without a target product, the default is the first entry whose tags mark it as selected,
        // or index 0 when none matches.
        int defaultIndex = 0;
        // 默认选中绑定tag(exTags)的那一项
        if (product == null) {
            for (int i = 0, size = coinProducts.size(); i < size; i++) {
                CoinProduct coinProduct = coinProducts.get(i);
                if (null != coinProduct && coinProduct.isSelected(coinProduct.exTags)) {
                    this.coinProduct = coinProduct;
                    defaultIndex = i;
                    break;
                }
            }
        }
        // 已有满足差额的产品后，只在满足差额的产品中取差值最小的
        boolean fitFound = false;
        // With a target product, d1 tracks the best price minus shortfall: the smallest
        // non-negative difference once one exists, otherwise the largest one seen.
        for (int i = 0, count = coinProducts.size(), d1 = 0; i < count; i++) {
            CoinProduct coinProduct = coinProducts.get(i);
            if (coinProduct == null) {
                continue;
            }
            RechargeView rechargeView = new RechargeView(this);
            // 什么产品也没选自动帮用户选中通知标记，没有默认第一条
            if (product == null) {
                // With no target product, the highlight goes to defaultIndex and that entry
                // becomes coinProduct while the views are built.
                if (i == defaultIndex) {
                    rechargeView.setSelect(true);
                    this.coinProduct = coinProduct;
                } else {
                    rechargeView.setSelect(false);
                }
            } else {
                // d1 starts from the first product, so the comparison below has a base value.
                if (i == 0) {
                    d1 = coinProduct.price - getLackCoin();
                }
                int d2 = coinProduct.price - getLackCoin();
                // For example, a shortfall of 50 and prices 30, 60, 100 give differences -20, 10,
                // 50; index 0 is taken first, 60 then replaces it as the first covering price, and
                // 100 is skipped because 50 is not below 10.
                if (d2 >= 0 && (d2 <= d1 || d1 < 0)) {
                    fitFound = true;
                    d1 = d2;
                    defaultIndex = i;
                } else if (!fitFound && d2 >= d1) {
                    d1 = d2;
                    defaultIndex = i;
                }
            }
            rechargeView.setText(coinProduct.descrition);
            rechargeView.setActivityText(coinProduct.getTag(coinProduct.exTags));
            if (i == 0) {
                container.setChildSize(rechargeView.getMWidth(), rechargeView.getMHeight());
            }
            container.addView(rechargeView);
        }
        // The highlight for a target product is set after the loop, because the best index is only
        // known once every price has been compared.
        if ((product != null) && (coinProducts.size() > 0)) {
            RechargeView rechargeView = (RechargeView) container.getChildAt(defaultIndex);
            if (rechargeView != null) {
                rechargeView.setSelect(true);
            }
            this.coinProduct = coinProducts.get(defaultIndex);
        }
        if (this.coinProduct != null) {
            updatePayTypeVisibility(this.coinProduct);
        }
        renderMoney();
    }

    /**
     * 确保对应的支付方式有效
     */
    private void updatePayTypeVisibility(CoinProduct coinProduct) {
        // Bit mask of the channels this product offers; it is tested against the current payType
        // below.
        int payType = coinProduct.mPayType;
        zhifubaoLayout.setVisibility(coinProduct.canAliPay() ? View.VISIBLE : View.GONE);
        wechatLayout.setVisibility(coinProduct.canWeChatPay() ? View.VISIBLE : View.GONE);
        weifutongLayout.setVisibility(coinProduct.canWeifutong() ? View.VISIBLE : View.GONE);
        qwalletLayout.setVisibility(coinProduct.canQWallet() ? View.VISIBLE : View.GONE);
        paypalLayout.setVisibility(coinProduct.canPayPal() ? View.VISIBLE : View.GONE);

        // When the selected channel's bit is missing from the product's mask, for example payType
        // 2 against a mask of 20, a fallback is chosen in the order 16, 2, 4, and 64 is used when
        // none of these is offered.
        if ((this.payType & payType) == 0) {
            if (coinProduct.canWeifutong()) {
                this.payType = 16;
            } else if (coinProduct.canWeChatPay()) {
                this.payType = 2;
            } else if (coinProduct.canAliPay()) {
                this.payType = 4;
            } else {
                this.payType = 64;
            }
            updatePaymentNames();
        }
    }

    /**
     * Recomputes supportPay from the channels the device can use, then redraws the check marks and
     * names.
     */
    private void updatePaymentNames() {
        boolean weChatSupported = isWeChatSupported(this);
        boolean qqSupported = isQQSupported(this);
        // When both checks pass, the mask from CoinProduct.getSupportPay() is used as it is.
        if (weChatSupported && qqSupported) {
            supportPay = CoinProduct.getSupportPay();
        } else {
            // Otherwise the mask starts from 4 and 128 (132), adds 2 and 16 when WeChat passes
            // (150), and adds 64 when QQ passes.
            supportPay = 0;
            supportPay = supportPay | 4;
            supportPay = supportPay | 128;

            if (weChatSupported) {
                supportPay = supportPay | 2;
                supportPay = supportPay | 16;
            }

            if (qqSupported) {
                supportPay = supportPay | 64;
            }
        }
        // The selected channel is drawn red with a checked glyph; every other channel is gray and
        // unchecked.
        int red = getResources().getColor(R.color.color_fe5353);
        int gray = getResources().getColor(R.color.color_8066625b);
        selectWechat.setText(payType == 2 ? R.string.ic_select_check_box : R.string.ic_unselected_check_box);
        selectWechat.setTextColor(payType == 2 ? red : gray);
        selectZhifubao.setText(payType == 4 ? R.string.ic_select_check_box : R.string.ic_unselected_check_box);
        selectZhifubao.setTextColor(payType == 4 ? red : gray);
        selectWeifutong.setText(payType == 16 ? R.string.ic_select_check_box : R.string.ic_unselected_check_box);
        selectWeifutong.setTextColor(payType == 16 ? red : gray);
        selectQwallet.setText(payType == 64 ? R.string.ic_select_check_box : R.string.ic_unselected_check_box);
        selectQwallet.setTextColor(payType == 64 ? red : gray);
        selectPaypal.setText(payType == 128 ? R.string.ic_select_check_box : R.string.ic_unselected_check_box);
        selectPaypal.setTextColor(payType == 128 ? red : gray);
        renderPaymentNames();
    }

    /**
     * Uses the configured name for each channel bit and falls back to a string resource when it is
     * blank or missing; nothing changes when the name map is null.
     */
    private void renderPaymentNames() {
        if (paymentTypeNames != null) {
            String wechatPayName = paymentTypeNames.get(2);
            String weifutongPayName = paymentTypeNames.get(16);
            String zhifubaoPayName = paymentTypeNames.get(4);
            String qwalletPayName = paymentTypeNames.get(64);
            String paypalPayName = paymentTypeNames.get(128);
            wechatName.setText(StringUtils2.isBlankOrNull(wechatPayName) ? getResources()
                    .getString(R.string.dialog_we_chat_pay) : wechatPayName);
            weifutongName.setText(StringUtils2.isBlankOrNull(weifutongPayName) ? getResources()
                    .getString(R.string.dialog_we_chat_pay) : weifutongPayName);
            zhifubaoName.setText(StringUtils2.isBlankOrNull(zhifubaoPayName) ? getResources()
                    .getString(R.string.dialog_zhifubao_pay) : zhifubaoPayName);
            qwalletName.setText(StringUtils2.isBlankOrNull(qwalletPayName) ? getResources()
                    .getString(R.string.dialog_qwallet_pay) : qwalletPayName);
            paypalName.setText(StringUtils2.isBlankOrNull(paypalPayName) ? getResources()
                    .getString(R.string.dialog_paypal_pay) : paypalPayName);
        }
    }

    /**
     * Delegates to the base class with no extra handling here.
     */
    @Override
    public void onMoneyPaySuccess() {
        super.onMoneyPaySuccess();
    }

    @Override
    public void onMoneyPayFail() {
        super.onMoneyPayFail();
    }

    /**
     * Reports support only when WeChat is installed and its API level is above the fixed threshold
     * in the code.
     */
    private boolean isWeChatSupported(Context context) {
        IWXAPI api = WXAPIFactory.createWXAPI(context, null);
        //检测手机是否安装微信
        boolean isInstalled = api.isWXAppInstalled();
        //检测微信版本是否支持支付功能。
        //判断支付API是否支持 api.pay
        boolean isPaySupported = api.getWXAppSupportAPI() > 0x22000001;
        // Both checks must pass; an installed app with too old an API still counts as unsupported.
        return isInstalled && isPaySupported;
    }

    /**
     * Reports support only when mobile QQ is installed and its API answers yes to the pay
     * capability.
     */
    private boolean isQQSupported(Context context) {
        IOpenApi api = OpenApiFactory.getInstance(this, "YOUR_QQ_APP_ID");
        //检测手机是否安装QQ
        boolean isInstalled = api.isMobileQQInstalled();
        //检测QQ版本是否支持支付功能。
        boolean isPaySupported = api.isMobileQQSupportApi("pay");
        return isInstalled && isPaySupported;
    }

    /**
     * Removes both listeners this screen registered and turns off the payment tracker flag that
     * onCreate turned on.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        NetworkManager.getInstance().getNetworkClient().removeNetSceneEndListener(266, this);
        NetworkManager.getInstance().getNetworkClient().removeNetSceneEndListener(128, this);
        PayEventTracker.enabled = false;
    }

    @Override
    public void end(int errType, int errCode, String errMsg, NetScene scene) {
        // The base class handles the scene first; the cases below only add work for sync and
        // product responses.
        LogUtils.debug("RechargeActivity end errType=%s,errCode=%s,errMsg=%s", errType, errCode, errMsg);
        super.end(errType, errCode, errMsg, scene);
        if (scene != null) {
            switch (scene.getCmdId()) {
                // A completed sync refreshes the balance and the shortfall tip, because both read
                // the stored coin value.
                case 128:
                    if (scene instanceof SyncScene) {
                        // errType 0 or 4 together with errCode below 246 is treated as a usable
                        // result; anything else leaves the screen unchanged.
                        if ((errType == 0 || errType == 4)) {
                            if (errCode < 246) {
                                renderBalance();
                                renderNumberRecharge();
                            }
                        }
                    }
                    break;
                case 266:
                    // The identity check ignores command 266 results from scenes this activity did
                    // not send.
                    if (coinProductsScene == scene) {
                        if ((errType == 0 || errType == 4)) {
                            if (errCode < 246) {
                                // The response must be a CoinProductsResponse, since the cast is
                                // not checked.
                                CoinProductsResponse response = (CoinProductsResponse) coinProductsScene.request.getResponse();
                                LZPayPtlbuf.ResponseCoinProducts responseCoinProducts = response.responseCoinProducts;
                                // Only rcode 0 updates the screen; a missing rcode or any other
                                // value is ignored.
                                if (null != responseCoinProducts && responseCoinProducts.hasRcode()) {
                                    switch (responseCoinProducts.getRcode()) {
                                        case 0:
                                            // Keeps the current names when the stored map is null
                                            // or empty, so the labels never go blank.
                                            SparseArray<String> prefsPayNames = AppPreferences.getPaymentTypeNames();
                                            if (prefsPayNames != null && prefsPayNames.size() > 0) {
                                                paymentTypeNames = prefsPayNames;
                                            }
                                            // Rebuilds the grid and the texts that depend on the
                                            // selected product.
                                            loadProducts();
                                            renderNumberRecharge();
                                            renderPaymentNames();
                                            break;
                                        default:
                                            break;
                                    }
                                }
                            }
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 离充值得到币数量
     */
    public int getLackCoin() {
        // Shortfall is the product price minus the stored coin value; it is 0 when logged out or
        // without a product and can be negative, for example price 100 with 130 coins gives -30.
        SessionDBHelper helper = AppDbManager.getInstance().getDatabase().getSessionDBHelper();
        int lackCoin = 0;
        if (helper.isLoggedIn() && product != null) {
            lackCoin = product.price - helper.getValueOrDefault(60, Integer.valueOf(0));
        }
        return lackCoin;
    }

    /**
     * Only caller kind 3 hands its source to the payment tracker; other callers leave
     * pendingSource unchanged.
     */
    private void prepareTracking() {
        if (fromWhere == 3) {
            PayEventTracker.pendingSource = String.valueOf(source);
        }
    }

    /**
     * This and the lifecycle overrides below only add instrumentation calls around the base class
     * behavior.
     */
    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        NBSAppInstrumentation.onPostCreateEvent(getClass().getName());
        super.onPostCreate(savedInstanceState);
    }

    @Override
    protected void onPostResume() {
        NBSAppInstrumentation.onPostResumeEvent(getClass().getName());
        super.onPostResume();
    }

    /**
     * Restart is timed by begin and end calls placed around super.onRestart().
     */
    @Override
    protected void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(getClass().getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(getClass().getName());
        super.onResume();
    }

    /**
     * Start and stop are reported to the application state monitor before the base class runs.
     */
    @Override
    protected void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(getClass().getName());
        super.onStart();
    }

    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(getClass().getName());
        super.onStop();
    }
}
