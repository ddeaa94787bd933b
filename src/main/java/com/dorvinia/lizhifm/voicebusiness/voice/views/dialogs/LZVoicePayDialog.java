/*
 * Bottom dialog for buying a voice in a chosen quantity, acting as the view side of the pay
 * component. Attaching it to the window creates the presenter, which loads product and bought info
 * and preloads a trade token. The presenter's callbacks then bind the cover, price, balance and
 * the pay-or-recharge button. The edit box and the payType field of the current product stay
 * linked: each text change writes the count into payType and rebinds price, balance and button.
 * Pay goes to the presenter when the balance covers the total; otherwise a recharge screen opens.
 * Outcomes reach an optional listener and an optional web view, and then the dialog closes.
 */
package com.dorvinia.lizhifm.voicebusiness.voice.views.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.constraint.ConstraintLayout;
import android.text.Editable;
import android.text.InputType;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.style.StrikethroughSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dorvinia.lizhifm.activebusiness.common.models.bean.ActivityResultRequest;
import com.dorvinia.lizhifm.common.base.router.ServiceLocator;
import com.dorvinia.lizhifm.common.base.router.launcher.RouteLauncher;
import com.dorvinia.lizhifm.common.base.utils.ScreenUtils;
import com.dorvinia.lizhifm.common.base.utils.SoftKeyboardUtil;
import com.dorvinia.lizhifm.common.base.utils.ToastUtils;
import com.dorvinia.lizhifm.common.base.views.activitys.BaseActivity;
import com.dorvinia.lizhifm.common.base.views.widget.IconFontTextView;
import com.dorvinia.lizhifm.common.managers.ActivityTracker;
import com.dorvinia.lizhifm.lzlogan.LzLogger;
import com.dorvinia.lizhifm.sdk.platformtools.AppResources;
import com.dorvinia.lizhifm.sdk.platformtools.StringUtils2;
import com.dorvinia.lizhifm.sdk.platformtools.db.storage.session.SessionDbHolder;
import com.dorvinia.lizhifm.sdk.platformtools.ui.webview.LWebView;
import com.dorvinia.lizhifm.voicebusiness.R;
import com.dorvinia.lizhifm.voicebusiness.R2;
import com.dorvinia.lizhifm.voicebusiness.common.base.cobubs.VoiceCobubUtils;
import com.dorvinia.lizhifm.voicebusiness.common.managers.VoiceImageLoader;
import com.dorvinia.lizhifm.voicebusiness.common.models.bean.MyVoiceBoughtInfo;
import com.dorvinia.lizhifm.voicebusiness.common.utils.SystemUtils;
import com.dorvinia.lizhifm.voicebusiness.common.utils.ToastUtil;
import com.dorvinia.lizhifm.voicebusiness.player.base.audioengine.playlist.FreeTrialManager;
import com.dorvinia.lizhifm.voicebusiness.voice.base.beans.VoicePayInfo;
import com.dorvinia.lizhifm.voicebusiness.voice.base.listeners.VoicePayStateListener;
import com.dorvinia.lizhifm.voicebusiness.voice.views.component.IVoicePayComponent;
import com.dorvinia.lizhifm.voicebusiness.voice.views.presenter.VoicePayPresenter;

import org.json.JSONException;
import org.json.JSONObject;

public class LZVoicePayDialog extends Dialog implements IVoicePayComponent.IView {

    /**
     * Sent to every presenter call and analytics event. setVoiceId changes it but does not reload,
     * because data loads only on attach.
     */
    private long voiceId;
    /**
     * Created lazily in loadData, so it stays null until the dialog is attached; the handlers that
     * call it rely on that having happened.
     */
    private IVoicePayComponent.IPresenter presenter;

    /**
     * Kept so that onGiftClick can build the gift dialog.
     */
    private Context context;
    @BindView(R2.id.cl_root_view)
    ConstraintLayout clRootView;
    @BindView(R2.id.tv_voice_name)
    TextView tvVoiceName;
    @BindView(R2.id.iv_voice_cover)
    ImageView ivVoiceCover;

    @BindView(R2.id.tv_author_name)
    TextView tvAuthorName;
    @BindView(R2.id.v_audition_layout)
    View vAuditionLayout;
    @BindView(R2.id.et_buy_count)
    EditText etBuyCount;
    @BindView(R2.id.tv_buy_tips)
    TextView tvBuyTips;
    @BindView(R2.id.iv_tips_arrow)
    ImageView ivTipsArrow;
    @BindView(R2.id.tv_title_price)
    TextView tvTitlePrice;
    @BindView(R2.id.tv_origin_price)
    TextView tvOriginPrice;
    @BindView(R2.id.tv_price)
    TextView tvPrice;
    @BindView(R2.id.ic_balance_warn)
    IconFontTextView icBalanceWarn;
    @BindView(R2.id.tv_balance)
    TextView tvBalance;
    @BindView(R2.id.tv_has_see_agreement)
    TextView tvHasSeeAgreement;
    @BindView(R2.id.ic_check)
    IconFontTextView icCheck;
    @BindView(R2.id.bt_pay_or_recharge)
    TextView btPayOrRecharge;
    @BindView(R2.id.rl_title_rank_layout)
    RelativeLayout rlTitleRankLayout;
    @BindView(R2.id.ic_play)
    IconFontTextView icPlay;
    @BindView(R2.id.tv_play)
    TextView tvPlay;
    @BindView(R2.id.iv_user_cover)
    ImageView ivUserCover;
    @BindView(R2.id.tv_has_not_buy)
    TextView tvHasNotBuy;
    @BindView(R2.id.tv_gift)
    TextView tvGift;
    @BindView(R2.id.tv_has_buy_x_count)
    TextView tvHasBuyXCount;
    @BindView(R2.id.tv_my_rank)
    TextView tvMyRank;
    @BindView(R2.id.tv_rank_name)
    TextView tvRankName;

    @BindView(R2.id.tv_add)
    TextView tvAdd;
    @BindView(R2.id.tv_reduce)
    TextView tvReduce;

    /**
     * Last product passed to showPayProductInfo. Its payType is overwritten with the buy count and
     * its userId with the refreshed balance, so it holds both server data and local edits.
     */
    private VoicePayInfo productInfo;
    /**
     * Stays null until bought info arrives; onPaySuccess then counts from zero.
     */
    private MyVoiceBoughtInfo boughtInfo;
    private VoicePayStateListener payStateListener;
    /**
     * Set only by the second constructor; when present, pay results are pushed to it as a JS
     * event.
     */
    private LWebView webView;
    private String source;
    /**
     * When false, the plus and minus buttons and the count field stop taking input.
     */
    private boolean editable = true;
    /**
     * Set when pay starts straight after a recharge, so the success event reports "recharge"
     * instead of "buy"; it is cleared once that event is posted.
     */
    private boolean rechargePending;

    /**
     * The window is set up before setContentView. ButterKnife.bind must run before init, because
     * init touches the bound views.
     */
    public LZVoicePayDialog(@NonNull Context context, long voiceId, String source) {
        super(context, R.style.BottomDialogTheme);
        this.context = context;
        initWindow(context);
        setContentView(R.layout.voice_main_pay_voice_dialog);
        ButterKnife.bind(this);
        this.voiceId = voiceId;
        this.source = source;
        init();
    }

    /**
     * Variant that also reports results to the given web view; with editable false the quantity
     * controls are locked.
     */
    public LZVoicePayDialog(@NonNull Context context, LWebView webView, long voiceId, String source, boolean editable) {
        super(context, R.style.BottomDialogTheme);
        initWindow(context);
        setContentView(R.layout.voice_main_pay_voice_dialog);
        ButterKnife.bind(this);
        this.context = context;
        this.voiceId = voiceId;
        this.webView = webView;
        this.source = source;
        this.editable = editable;
        init();
    }

    /**
     * 设置支付的状态监听
     */
    public void setPayStateListener(VoicePayStateListener payStateListener) {
        this.payStateListener = payStateListener;
    }

    /**
     * 更新声音ID
     */
    public void setVoiceId(long voiceId) {
        this.voiceId = voiceId;
    }

    public long getVoiceId() {
        return voiceId;
    }

    private void init() {
        initBuyCount();
        bindListeners();
    }

    /**
     * Starts the count at 1 with digit-only input and the agreement box selected.
     */
    private void initBuyCount() {
        etBuyCount.setText(String.valueOf(1));
        etBuyCount.setInputType(InputType.TYPE_CLASS_NUMBER);
        setCursorToEnd(etBuyCount);
        icCheck.setSelected(true);
        if (!editable) {
            tvReduce.setClickable(false);
            tvAdd.setClickable(false);
            etBuyCount.setEnabled(false);
        }
    }

    private void bindListeners() {
        // When focus leaves the field, an empty or "0" value is reset to 1 with the minimum toast;
        // any other value is kept.
        etBuyCount.setOnFocusChangeListener((view, hasFocus) -> {
            if (!hasFocus && (StringUtils2.isBlankOrNull(etBuyCount.getText().toString()) || etBuyCount.getText().toString().equals("0"))) {
                setBuyCount(1);
                ToastUtil.showShortToast(getContext(), AppResources.getString(R.string.pay_dialog_min_count_toast));
            }
        });
        etBuyCount.setOnClickListener(new PayDialogClickListener(this));
        etBuyCount.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Above 99999 (more than five digits after leading zeros, so a pasted run past the
                // int range too) the text is rewritten to the cap. That rewrite re-enters this
                // watcher with a valid value, and the values are rebound there.
                if (!StringUtils2.isBlankOrNull(editable.toString()) && editable.toString().replaceFirst("^0+", "").length() > 5) {
                    ToastUtil.showShortToast(getContext(), AppResources.getString(R.string.pay_dialog_max_count_toast));
                    etBuyCount.setText(String.valueOf(99999));
                    setCursorToEnd(etBuyCount);
                } else if (!StringUtils2.isBlankOrNull(editable.toString())) {
                    // The count lives in payType, and every later price, balance and button check
                    // multiplies price by it; for example, price 30 and text "4" give a total of
                    // 120.
                    productInfo.payType = Integer.valueOf(editable.toString());
                    bindPrice(productInfo);
                    bindBalance(productInfo);
                    updatePayButton(productInfo);
                }
            }
        });
    }

    /**
     * Posts only the quantity click event for the current voice.
     */
    final void onBuyCountClick(View view) {
        VoiceCobubUtils.postVoicePayDialogQuantityClickEvent(voiceId);
    }

    /**
     * Both requests go out together and may return in either order; each result binds its own
     * views.
     */
    private void loadData() {
        if (presenter == null) {
            presenter = new VoicePayPresenter(this);
        }
        presenter.loadPayProductInfo(voiceId);
        presenter.getMyVoiceBoughtInfo(voiceId);
    }

    /**
     * Makes the dialog the full screen width with wrap-content height, pinned to the bottom. The
     * decor padding is removed so the dialog spans edge to edge.
     */
    private void initWindow(Context context) {
        int screenWidth = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getWidth();
        Window window = getWindow();
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = screenWidth;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);
        window.setGravity(Gravity.BOTTOM);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Clearing the label makes the first updatePayButton see it blank, so that call posts its
        // exposure event.
        btPayOrRecharge.setText("");
        loadData();
        // loadData must come first because it creates the presenter; the token is preloaded with
        // no product yet.
        presenter.preLoadTradeToken(voiceId, null);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    /**
     * Order matters: the count is reset to 1 before price, balance and button are bound, so each
     * new product starts from one unit.
     */
    private void bindProduct(final VoicePayInfo product) {
        bindProductBasics(product);
        setupPlaceholder();
        setDefaultCount();
        bindPrice(product);
        bindBalance(product);
        updatePayButton(product);
        bindAgreementClick(product);
    }

    private void bindProductBasics(final VoicePayInfo product) {
        tvVoiceName.setText(product.voiceName);
        tvAuthorName.setText(product.jockeyName);
        VoiceImageLoader.newBuilder()
                .setUrl(product.imageUrl)
                .setLoadingResId(R.drawable.voice_main_default_voice_bg)
                .setRoundCorners(ScreenUtils.dpToPx(8f))
                .display(ivVoiceCover);
    }

    private void setupPlaceholder() {
    }

    private void setDefaultCount() {
        setBuyCount(1);
    }

    /**
     * Totals are the unit price times the count in payType. For example, on sale with price 30,
     * original 50 and count 2, it shows 60 and a struck-through 100. The original total is
     * computed in long.
     */
    private void bindPrice(final VoicePayInfo product) {
        if (product.isSale) {
            tvTitlePrice.setText(AppResources.getString(R.string.pay_dialog_sale_price));
            tvOriginPrice.setVisibility(View.VISIBLE);
            String originPrice = AppResources.getString(R.string.pay_dialog_coin, (long) product.originalPrice * product.payType);
            SpannableString spannableString = new SpannableString(originPrice);
            spannableString.setSpan(new StrikethroughSpan(), 0, originPrice.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            tvOriginPrice.setText(spannableString);
            tvPrice.setText(AppResources.getString(R.string.pay_dialog_coin, product.price * product.payType));
        } else {
            tvTitlePrice.setText(AppResources.getString(R.string.pay_dialog_price));
            tvOriginPrice.setVisibility(View.GONE);
            tvPrice.setText(AppResources.getString(R.string.pay_dialog_coin, product.price * product.payType));
        }
        updateBuyTips();
    }

    /**
     * The warning icon shows when the total exceeds the balance held in userId. The balance text
     * shows userId itself, whatever the count.
     */
    private void bindBalance(final VoicePayInfo product) {
        if (hasEnoughBalance(product)) {
            icBalanceWarn.setVisibility(View.GONE);
        } else {
            icBalanceWarn.setVisibility(View.VISIBLE);
        }
        tvBalance.setText(AppResources.getString(R.string.pay_dialog_coin, product.userId));
    }

    /**
     * The button is highlighted when the agreement is selected or the balance is short, because
     * recharge does not need the box. It is greyed only when the balance suffices but the box is
     * unselected.
     */
    private void updatePayButton(VoicePayInfo product) {
        if (icCheck.isSelected() || !hasEnoughBalance(product)) {
            btPayOrRecharge.setBackground(AppResources.getDrawable(R.drawable.bg_25dp_solid_fe5353_selector));
        } else {
            btPayOrRecharge.setBackground(AppResources.getDrawable(R.drawable.bg_25dp_solid_1a000000));
        }
        if (hasEnoughBalance(product)) {
            // The exposure event fires only when the label is blank or changes to this action, so
            // repeated rebinds while typing do not repost it.
            if (StringUtils2.isBlankOrNull(btPayOrRecharge.getText().toString()) ||
                    !AppResources.getString(R.string.pay_dialog_pay).equals(btPayOrRecharge.getText().toString()))
                VoiceCobubUtils.postVoicePayDialogExposureEvent(voiceId, source, "buy");
            btPayOrRecharge.setText(AppResources.getString(R.string.pay_dialog_pay));
        } else {
            if (StringUtils2.isBlankOrNull(btPayOrRecharge.getText().toString()) ||
                    !AppResources.getString(R.string.pay_dialog_recharge).equals(btPayOrRecharge.getText().toString()))
                VoiceCobubUtils.postVoicePayDialogExposureEvent(voiceId, source, "recharge");
            btPayOrRecharge.setText(AppResources.getString(R.string.pay_dialog_recharge));
        }
    }

    private void bindAgreementClick(final VoicePayInfo product) {
        tvHasSeeAgreement.setOnClickListener(new PayOptionClickListener(this, product));
    }

    /**
     * Opens the product's help URL; it is reached through the listener bound on the agreement
     * text.
     */
    final void onProductLinkClick(VoicePayInfo product, View view) {
        RouteLauncher.openPageByTwoStrings(getContext(), product.helpUrl, "");
    }

    /**
     * Saves the info for the count in onPaySuccess. It then shows either the bought count and the
     * user's rank, or, when myRankText is blank, only the bought text.
     */
    private void bindBoughtInfo(MyVoiceBoughtInfo boughtInfo) {
        this.boughtInfo = boughtInfo;
        rlTitleRankLayout.setVisibility(View.VISIBLE);
        if (boughtInfo.showGive) {
            VoiceCobubUtils.postPlayerRelatedEvent("EVENT_PUBLIC_BUY_TOAST_SEND_EXPOSURE", voiceId);
        }
        tvGift.setVisibility(boughtInfo.showGive ? View.VISIBLE : View.GONE);
        VoiceImageLoader.newBuilder()
                .setLoadingResId(R.drawable.default_user_cover)
                .setUrl(boughtInfo.headUrl)
                .setCircle()
                .display(ivUserCover);
        tvRankName.setText(boughtInfo.actionText);
        rlTitleRankLayout.setOnClickListener(new BoughtVoiceClickListener(this, boughtInfo));
        if (StringUtils2.isBlankOrNull(boughtInfo.myRankText)) {
            tvHasBuyXCount.setVisibility(View.GONE);
            tvMyRank.setVisibility(View.GONE);
            tvHasNotBuy.setVisibility(View.VISIBLE);
            tvHasNotBuy.setText(boughtInfo.boughtText);
        } else {
            tvHasBuyXCount.setVisibility(View.VISIBLE);
            tvMyRank.setVisibility(View.VISIBLE);
            tvHasNotBuy.setVisibility(View.GONE);
            tvHasBuyXCount.setText(boughtInfo.boughtText);
            tvMyRank.setText(AppResources.getString(R.string.pay_dialog_my_rank, boughtInfo.myRankText));
        }
    }

    /**
     * Runs the action JSON and reports which rank text was shown.
     */
    final void onRankClick(MyVoiceBoughtInfo boughtInfo, View view) {
        SystemUtils.handleActionJson(getContext(), boughtInfo.action);
        VoiceCobubUtils.postVoicePayDialogRankClickEvent(voiceId, boughtInfo.myRankText);
    }

    /**
     * Reads productInfo rather than bindPrice's argument, so productInfo must be set first. The
     * tip shows once the total reaches tipsThreshold; for example, price 30 times 4 with a
     * threshold of 100 shows it.
     */
    private void updateBuyTips() {
        if (productInfo.price * productInfo.payType >= productInfo.tipsThreshold) {
            tvBuyTips.setVisibility(View.VISIBLE);
            ivTipsArrow.setVisibility(View.VISIBLE);
            tvBuyTips.setText(productInfo.tipsText);
        } else {
            tvBuyTips.setVisibility(View.GONE);
            ivTipsArrow.setVisibility(View.GONE);
        }
    }

    @Override
    public void showPayProductInfo(final VoicePayInfo product) {
        LzLogger.log("showPayProductInfo product = %s", product);
        // A null product leaves the current state as it is.
        if (product != null) {
            this.productInfo = product;
            bindProduct(product);
        }
    }

    @Override
    public void showMyVoiceBoughtInfo(MyVoiceBoughtInfo content) {
        if (content != null) {
            bindBoughtInfo(content);
        }
    }

    @Override
    public void onPayStart() {
        // The progress dialog goes on whichever BaseActivity is resumed, not on this dialog; the
        // success, fail and balance callbacks dismiss it.
        if (ActivityTracker.getInstance().getResumedActivity() instanceof BaseActivity) {
            ((BaseActivity) ActivityTracker.getInstance().getResumedActivity()).showProgressDialog("", true, null);
        }
        if (payStateListener != null) {
            payStateListener.onStartPay(voiceId);
        }
    }

    @Override
    public void onPaySuccess(String message) {
        if (ActivityTracker.getInstance().getResumedActivity() instanceof BaseActivity) {
            ((BaseActivity) ActivityTracker.getInstance().getResumedActivity()).dismissProgressDialog();
        }
        showPaySuccessToast(message);
        FreeTrialManager.getInstance().restartTrial();
        // Total owned after this purchase is the previous bought count plus this quantity; for
        // example, 3 owned and 2 bought give 5.
        int curBoughtCount = (boughtInfo != null ? boughtInfo.boughtCount : 0) + productInfo.payType;
        LzLogger.log("onPaySuccess,current buy count:" + curBoughtCount);
        if (payStateListener != null)
            payStateListener.onSucceed(voiceId, curBoughtCount);
        notifyPayResult(1);
        dismiss();
        // Read after dismiss, while productInfo still holds the count; for example, price 30 and
        // count 2 report 60.
        int buyCount = productInfo.payType;
        int price = productInfo.price * buyCount;
        VoiceCobubUtils.postBuyResultToastEvent(price, voiceId, productInfo.payType, source, rechargePending ? "recharge" : "buy");
        // Reset so that the next purchase reports "buy" unless a recharge starts it again.
        rechargePending = false;
    }

    @Override
    public void onPayFail() {
        if (ActivityTracker.getInstance().getResumedActivity() instanceof BaseActivity) {
            ((BaseActivity) ActivityTracker.getInstance().getResumedActivity()).dismissProgressDialog();
        }
        if (payStateListener != null)
            payStateListener.onFailed(voiceId);
        // 0 marks failure for the web view, against 1 on success.
        notifyPayResult(0);
        dismiss();
    }

    @Override
    public void showToast(String message) {
        ToastUtils.showShortToast(getContext(), message);
    }

    /**
     * Reloading the product rebinds a fresh balance and price, which turns the button to recharge
     * when the balance is short. That rebind also resets the count to 1.
     */
    @Override
    public void onBalanceNotEnough() {
        if (ActivityTracker.getInstance().getResumedActivity() instanceof BaseActivity) {
            ((BaseActivity) ActivityTracker.getInstance().getResumedActivity()).dismissProgressDialog();
        }
        presenter.loadPayProductInfo(voiceId);
    }

    /**
     * A blank count or one of at most 1 snaps to 1 with the minimum toast. Otherwise the count
     * steps down by one, and the text change rebinds the price.
     */
    @OnClick(R2.id.tv_reduce)
    void onBuyReduceClick() {
        String preCountStr = etBuyCount.getText().toString();
        if (StringUtils2.isBlankOrNull(preCountStr) || Integer.valueOf(preCountStr) <= 1) {
            setBuyCount(1);
            ToastUtil.showShortToast(getContext(), AppResources.getString(R.string.pay_dialog_min_count_toast));
        } else {
            int preCount = Integer.valueOf(preCountStr);
            setBuyCount(preCount - 1);
            VoiceCobubUtils.postVoicePayDialogQuantityClickEvent(voiceId);
        }
    }

    /**
     * At exactly 99999 only the maximum toast shows. A blank field counts as 0, so the first press
     * gives 1.
     */
    @OnClick(R2.id.tv_add)
    void onBuyAddClick() {
        String preCountStr = etBuyCount.getText().toString();
        if (!StringUtils2.isBlankOrNull(preCountStr) && Integer.valueOf(preCountStr) == 99999) {
            ToastUtil.showShortToast(getContext(), AppResources.getString(R.string.pay_dialog_max_count_toast));
        } else {
            int preCount = Integer.valueOf(StringUtils2.isBlankOrNull(preCountStr) ? "0" : preCountStr);
            setBuyCount(preCount + 1);
            VoiceCobubUtils.postVoicePayDialogQuantityClickEvent(voiceId);
        }
    }

    @OnClick(R2.id.bt_pay_or_recharge)
    void onPayOrRechargeClick() {
        // Fast repeated taps are dropped before any validation.
        if (SystemUtils.isFastClick()) {
            return;
        }
        String buyCountStr = etBuyCount.getText().toString();
        // A blank or zero quantity resets to 1 and stops here, so neither pay nor recharge starts.
        if (StringUtils2.isBlankOrNull(buyCountStr) || Integer.valueOf(etBuyCount.getText().toString()) == 0) {
            setBuyCount(1);
            ToastUtil.showShortToast(getContext(), AppResources.getString(R.string.pay_dialog_min_count_toast));
            return;
        }
        if (hasEnoughBalance(productInfo)) {
            if (!icCheck.isSelected()) {
                ToastUtil.showShortToast(getContext(), AppResources.getString(R.string.voice_pay_please_check_agreement));
            } else {
                presenter.pay(voiceId, productInfo);
                VoiceCobubUtils.postVoicePayDialogClickEvent(voiceId, source, "buy", productInfo.payType);
            }
        } else {
            ActivityResultRequest request = new ActivityResultRequest(ActivityTracker.getInstance().getResumedActivity());
            // The recharge screen gets the scene code derived from source and the full order
            // total; for example, price 30 times 2 asks for 60.
            Intent intent = ServiceLocator.HostServices.hostModule.getRechargeActivityIntent(getContext(), 3, getSceneCode(),
                    0L, productInfo.payType * productInfo.price);
            request.startActivityForResult(intent, (requestCode, intent1) -> {
                // Runs whenever the recharge screen returns. The balance is re-read from the
                // session store into userId before balance and button are rebound.
                productInfo.userId = SessionDbHolder.getSessionDb().getSetting60();
                bindBalance(productInfo);
                updatePayButton(productInfo);
                if (hasEnoughBalance(productInfo) && icCheck.isSelected()) {//如果剩余值足够 并且支付选项按钮被选时 直接提起支付
                    rechargePending = true;
                    presenter.pay(voiceId, productInfo);
                }
            });
            VoiceCobubUtils.postVoicePayDialogClickEvent(voiceId, source, "recharge", productInfo.payType);
        }
    }

    /**
     * Selection state is what pay checks; the icon text and color only mirror it.
     */
    @OnClick(R2.id.ic_check)
    void onSeeAgreementClick() {
        if (icCheck.isSelected()) {
            icCheck.setText(AppResources.getString(R.string.lz_ic_checkbox_round_uncheck));
            icCheck.setTextColor(AppResources.getColor(R.color.color_000000_30));
            icCheck.setSelected(false);
        } else {
            icCheck.setText(AppResources.getString(R.string.lz_ic_checkbox_round_checked));
            icCheck.setTextColor(AppResources.getColor(R.color.color_fe5353));
            icCheck.setSelected(true);
        }
        updatePayButton(productInfo);
    }

    /**
     * Tapping outside the field hides the keyboard, which also makes the field lose focus and run
     * its empty-or-zero check.
     */
    @OnClick(R2.id.v_root)
    void onRootViewClick() {
        SoftKeyboardUtil.hideKeyboard(etBuyCount, true);
    }

    /**
     * Opens the gift dialog with the stored context, then closes this one.
     */
    @OnClick(R2.id.tv_gift)
    void onGiftClick() {
        new VoiceGiftDialog(context, voiceId).show();
        VoiceCobubUtils.postPlayerRelatedEvent("EVENT_PUBLIC_BUY_TOAST_SEND_CLICK", voiceId);
        dismiss();
    }

    /**
     * Setting the text fires the watcher, which updates payType and rebinds price, balance and
     * button; the cursor then moves to the end.
     */
    private void setBuyCount(int count) {
        etBuyCount.setText(String.valueOf(count));
        etBuyCount.setSelection(etBuyCount.getText().toString().length());
    }

    private void setCursorToEnd(EditText editText) {
        editText.setSelection(editText.getText().toString().length());
    }

    /**
     * Total is price times the count in payType, compared with userId, and an equal amount counts
     * as enough; for example, 30 times 2 is 60 against a balance of 60.
     */
    private boolean hasEnoughBalance(VoicePayInfo product) {
        return product.price * product.payType <= product.userId;
    }

    /**
     * Only web-hosted dialogs receive this: the status object goes out as the onKlmMakeOrderResult
     * event, and a JSON error is only logged.
     */
    private void notifyPayResult(int status) {
        if (webView != null) {
            JSONObject resultJson = new JSONObject();
            try {
                resultJson.put("status", status);
            } catch (JSONException e) {
                LzLogger.error(e);
            }
            webView.triggerJsEvent("onKlmMakeOrderResult", resultJson.toString());
        }
    }

    /**
     * Maps source to the recharge scene code: player gives 10, bubble 11 and download 13, while
     * any other value, null included, gives 12.
     */
    private int getSceneCode() {
        return "player".equals(source) ? 10 :
                "bubble".equals(source) ? 11 :
                        "download".equals(source) ? 13 : 12;
    }

    /**
     * The parameter is the presenter's message. It is formatted into the success string and shown
     * as a long, centered custom toast.
     */
    private void showPaySuccessToast(String buyType) {
        Toast toast = new Toast(getContext());
        View view = LayoutInflater.from(getContext()).inflate(R.layout.player_rank_toast, null);
        toast.setView(view);
        toast.setGravity(Gravity.CENTER, 0, 0);
        TextView tvText = view.findViewById(R.id.tv_toast);
        tvText.setText(AppResources.getString(R.string.pay_dialog_pay_success, buyType));
        toast.setDuration(Toast.LENGTH_LONG);
        toast.show();
    }

}
