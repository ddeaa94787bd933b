/*
 * Runs a paid tarot-card lottery screen: the user picks a price level, selects cards, pays, and
 * then watches an animated reveal of the drawn result. On creation it fetches card info, game info
 * and a list of scrolling winner messages through four presenters, whose callbacks fill shared
 * state kept in the TarotManager singleton and update the views. Opening the lottery snapshots the
 * chosen cards, starts a payment through the hosting activity and registers for the buy-scene
 * callback and the "pay_success" notification. The order id stored from the buy response must
 * match the notified one before the result is requested, and the result then drives the animation
 * delegate, whose start and done callbacks finish the flow.
 */
package com.dorvinia.lizhifm.livebusiness.common.views.fragments;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.google.gson.Gson;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.opensource.svgaplayer.SVGAImageView;
import com.wbtech.ums.UmsAgent;
import com.dorvinia.lizhifm.common.base.models.bean.CoinProduct;
import com.dorvinia.lizhifm.common.base.models.bean.action.Action;
import com.dorvinia.lizhifm.common.base.router.ServiceLocator;
import com.dorvinia.lizhifm.common.base.utils.SVGAUtil;
import com.dorvinia.lizhifm.common.base.utils.WeakRunnable;
import com.dorvinia.lizhifm.common.base.views.activitys.LZPayActivity;
import com.dorvinia.lizhifm.common.base.views.dialogs.CommonDialog;
import com.dorvinia.lizhifm.common.base.views.dialogs.CommonDialogBuilder;
import com.dorvinia.lizhifm.common.base.views.fragment.BaseFragment;
import com.dorvinia.lizhifm.common.base.views.widget.IconFontTextView;
import com.dorvinia.lizhifm.common.managers.notification.NotificationCenter;
import com.dorvinia.lizhifm.common.managers.notification.NotificationObserver;
import com.dorvinia.lizhifm.livebusiness.R;
import com.dorvinia.lizhifm.livebusiness.R2;
import com.dorvinia.lizhifm.livebusiness.common.component.LiveTarotCardsInfoComponent;
import com.dorvinia.lizhifm.livebusiness.common.component.LiveTarotGameInfoComponent;
import com.dorvinia.lizhifm.livebusiness.common.component.LiveTarotLotteryHornsComponent;
import com.dorvinia.lizhifm.livebusiness.common.component.LiveTarotLotteryResultComponent;
import com.dorvinia.lizhifm.livebusiness.common.managers.TarotManager;
import com.dorvinia.lizhifm.livebusiness.common.models.bean.LiveTarotCard;
import com.dorvinia.lizhifm.livebusiness.common.presenters.TarotCardsPresenter;
import com.dorvinia.lizhifm.livebusiness.common.presenters.TarotGameInfoPresenter;
import com.dorvinia.lizhifm.livebusiness.common.presenters.TarotHornsPresenter;
import com.dorvinia.lizhifm.livebusiness.common.presenters.TarotLotteryResultPresenter;
import com.dorvinia.lizhifm.livebusiness.common.report.LiveEventReporter;
import com.dorvinia.lizhifm.livebusiness.common.report.UserOptionRecorder;
import com.dorvinia.lizhifm.livebusiness.common.utils.LivePreferences;
import com.dorvinia.lizhifm.livebusiness.common.views.TarotCardPopupView;
import com.dorvinia.lizhifm.livebusiness.common.views.activity.TarotActivity;
import com.dorvinia.lizhifm.livebusiness.common.views.widget.ITarotItemView;
import com.dorvinia.lizhifm.livebusiness.common.views.widget.TarotAnimationDelegate;
import com.dorvinia.lizhifm.livebusiness.common.views.widget.TarotItemView;
import com.dorvinia.lizhifm.livebusiness.common.views.widget.VerticalAnimTextView;
import com.dorvinia.lizhifm.lzlogan.LzLogger;
import com.dorvinia.lizhifm.network.NetworkState;
import com.dorvinia.lizhifm.network.basecore.ITNetSceneEnd;
import com.dorvinia.lizhifm.network.basecore.NetScene;
import com.dorvinia.lizhifm.common.base.models.bean.ProductIdCount;
import com.dorvinia.lizhifm.model.ProductIdCountList;
import com.dorvinia.lizhifm.pay.order.scene.BuyRequestPacket;
import com.dorvinia.lizhifm.pay.order.scene.BuyResponseParser;
import com.dorvinia.lizhifm.pay.order.scene.RequestBuyScene;
import com.dorvinia.lizhifm.protocol.LZLiveBusinessPtlbuf;
import com.dorvinia.lizhifm.protocol.LZModelsPtlbuf;
import com.dorvinia.lizhifm.protocol.LZPayPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.AppContext;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.sdk.platformtools.NetworkUtils;
import com.dorvinia.lizhifm.sdk.platformtools.ThreadUtils;

import java.text.DecimalFormat;
import java.util.LinkedList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fragment that implements each presenter view interface, the notification observer and the
 * net-scene listener itself, so every asynchronous result for this screen arrives on this one
 * object and shares its fields.
 */
@NBSInstrumented
public class TarotFragment extends BaseFragment implements NotificationObserver
        , LiveTarotCardsInfoComponent.IView, LiveTarotGameInfoComponent.IView
        , LiveTarotLotteryHornsComponent.IView, LiveTarotLotteryResultComponent.IView
        , ITNetSceneEnd {

    @BindView(R2.id.header_left_button_img)
    IconFontTextView headerLeftButtonImg;
    @BindView(R2.id.txt_header_title)
    TextView txtHeaderTitle;
    @BindView(R2.id.header_view)
    RelativeLayout headerView;
    @BindView(R2.id.scroller_wrapper)
    ScrollView scrollerWrapper;
    @BindView(R2.id.junior_container)
    LinearLayout juniorContainer;
    @BindView(R2.id.high_container)
    LinearLayout highContainer;
    @BindView(R2.id.top_container)
    LinearLayout topContainer;


    @BindView(R2.id.junior_container_layout)
    LinearLayout juniorContainerLayout;
    @BindView(R2.id.junior_text_title)
    TextView juniorTextTitle;
    @BindView(R2.id.junior_text_detail)
    TextView juniorTextDetail;

    @BindView(R2.id.high_text_title)
    TextView highTextTitle;
    @BindView(R2.id.high_text_detail)
    TextView highTextDetail;

    @BindView(R2.id.top_text_title)
    TextView topTextTitle;
    @BindView(R2.id.top_text_detail)
    TextView topTextDetail;

    @BindView(R2.id.text_protocol_view)
    TextView textProtocolView;

    @BindView(R2.id.icon_font_check_view)
    IconFontTextView iconFontCheckView;

    @BindView(R2.id.icon_font_check_view_layout)
    RelativeLayout iconFontCheckViewLayout;

    @BindView(R2.id.text_open_option_view)
    TextView textOpenOptionView;

    @BindView(R2.id.text_total_num)
    TextView textTotalNum;

    @BindView(R2.id.text_selected_num_tip)
    TextView textSelectedNumTip;

    @BindView(R2.id.icon_font_rate)
    IconFontTextView iconFontRate;
    @BindView(R2.id.text_result_show_tip_title)
    TextView textResultShowTipTitle;
    @BindView(R2.id.text_result_show_tip_detail)
    TextView textResultShowTipDetail;
    @BindView(R2.id.text_center_tip_wrapper)
    RelativeLayout textCenterTipWrapper;
    @BindView(R2.id.max_selected_tip_show_view)
    RelativeLayout maxSelectedTipShowView;
    @BindView(R2.id.text_winList_tip_show)
    VerticalAnimTextView textWinListTipShow;
    @BindView(R2.id.text_payment_type)
    TextView textPaymentType;

    @BindView(R2.id.icon_payment_icon)
    IconFontTextView iconPaymentIcon;
    @BindView(R2.id.text_changed_payment_type)
    TextView textChangedPaymentType;
    @BindView(R2.id.text_payment_type_show_tip)
    TextView textPaymentTypeShowTip;

    @BindView(R2.id.bottom_view_container)
    RelativeLayout bottomViewContainer;

    @BindView(R2.id.tarot_selected_layout)
    RelativeLayout tarotSelectedLayout;

    @BindView(R2.id.tarot_center)
    View tarotCenter;
    @BindView(R2.id.tarot_line_one)
    View tarotLineOne;
    @BindView(R2.id.tarot_line_two)
    View tarotLineTwo;
    @BindView(R2.id.tarot_line_three)
    View tarotLineThree;

    @BindView(R2.id.tarot_zero)
    TarotItemView tarotZero;
    @BindView(R2.id.tarot_first)
    TarotItemView tarotFirst;
    @BindView(R2.id.tarot_second)
    TarotItemView tarotSecond;
    @BindView(R2.id.tarot_third)
    TarotItemView tarotThird;
    @BindView(R2.id.tarot_fourth)
    TarotItemView tarotFourth;
    @BindView(R2.id.tarot_fifth)
    TarotItemView tarotFifth;
    @BindView(R2.id.tarot_sixth)
    TarotItemView tarotSixth;
    @BindView(R2.id.tarot_seventh)
    TarotItemView tarotSeventh;
    @BindView(R2.id.tarot_eighth)
    TarotItemView tarotEighth;
    @BindView(R2.id.tarot_nine)
    TarotItemView tarotNine;


    @BindView(R2.id.center_position_view)
    View centerPositionView;

    @BindView(R2.id.magic_back_group_view)
    FrameLayout magicBackGroupView;
    @BindView(R2.id.svga_shuffer)
    SVGAImageView mShufferSvgaView;
    @BindView(R2.id.svga_tarot_flip_full_screen)
    SVGAImageView mSvgaTarotFlipFullScreen;


    /**
     * Released in onDestroyView as the very last step, after every other view reference has been
     * used for cleanup.
     */
    private Unbinder unbinder;
    private View rootView;
    /**
     * Coordinates shuffle, spin, award and fade animations over the ten card views; created before
     * initViews runs because selectLevel needs it.
     */
    private TarotAnimationDelegate animationDelegate;

    private TarotCardPopupView cardPopupView;

    private PopupWindow cardPopupWindow;

    /**
     * Starts unchecked; the game-info response may overwrite it, and the check icon toggles it.
     * Opening the lottery is refused while it is false.
     */
    private boolean agreementChecked = false;

    private TarotCardsPresenter cardsPresenter;
    private TarotGameInfoPresenter gameInfoPresenter;
    private TarotHornsPresenter hornsPresenter;
    private TarotLotteryResultPresenter lotteryResultPresenter;

    /**
     * Rule text from game info; the rate icon shows a rule dialog only when this is non-null and
     * non-empty.
     */
    private String gameRule;
    /**
     * JSON text of an Action opened when the protocol link is tapped; parsed on each tap, not on
     * arrival.
     */
    private String agreementAction;
    private String payFailedMessage;
    private String paySucceededMessage;
    /**
     * Tip text from the lottery result, shown when the award animation ends; reset to empty
     * whenever order state is reset so an old tip is not reused.
     */
    private String resultTip = "";

    /**
     * Winner messages shown one at a time by the horn timer; replaced wholesale on each horns
     * response.
     */
    private List<String> horns = new LinkedList<>();
    /**
     * Position of the next message to show; wraps to zero once it reaches the list size, so it
     * also survives the list shrinking.
     */
    private int hornIndex;
    private Timer hornTimer;
    private TimerTask hornTimerTask;

    /**
     * Created on the first flip-animation start and reused for later flips, with only the
     * animation name changed.
     */
    private FlipSvgaTask flipSvgaTask;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Binding must follow inflation, and initAnimation must precede initViews because
        // selectLevel(1) inside initViews calls into the animation delegate.
        rootView = inflater.inflate(R.layout.fragment_tarot, container, false);
        unbinder = ButterKnife.bind(this, rootView);
        initAnimation();
        initViews();
        loadData();
        UmsAgent.b(getContext(), "EVENT_CHARGE_LOTTERY_EXPOSE");
        return rootView;
    }

    /**
     * Shows a progress dialog first, then either the network-error dialog or the three initial
     * requests; the lottery-result presenter is created later, only once a payment succeeds.
     */
    private void loadData() {
        if (getBaseActivity() != null && isAdded()) {
            // Cancelling this progress dialog closes the whole activity rather than leaving an
            // empty screen behind.
            showProgressDialog2("", true, new Runnable() {
                @Override
                public void run() {
                    if (getActivity() != null && isAdded()) {
                        getActivity().finish();
                    }
                }
            });
        }
        if (!NetworkUtils.isNetworkAvailable(AppContext.getContext())) {
            showNetError();
        } else {
            initCardsPresenter();
            requestGameInfo();
            requestLotteryHorns();
        }
    }

    /**
     * Dismisses any progress dialog before showing a non-cancelable alert whose button finishes
     * the activity, so the screen cannot be used without the initial data.
     */
    private void showNetError() {
        dismissProgressDialog();
        if (getBaseActivity() != null && isAdded()) {
            String title = getResources().getString(R.string.tarot_string_net_title);
            String msg = getResources().getString(R.string.tarot_string_net_msg);
            String okText = getResources().getString(R.string.tarot_string_net_ok);
            showAlertDialog(title, msg, okText, new Runnable() {
                @Override
                public void run() {
                    if (getActivity() != null) {
                        getActivity().finish();
                    }
                }
            }).setCancelable(false);
        }
    }

    private void initViews() {

        headerLeftButtonImg.setOnClickListener(onClickListener);
        juniorContainer.setOnClickListener(onClickListener);
        highContainer.setOnClickListener(onClickListener);
        topContainer.setOnClickListener(onClickListener);
        textOpenOptionView.setOnClickListener(onClickListener);
        iconFontCheckView.setOnClickListener(onClickListener);
        textProtocolView.setOnClickListener(onClickListener);
        textChangedPaymentType.setOnClickListener(onClickListener);
        iconFontRate.setOnClickListener(onClickListener);
        // Level 1 is the default selection; this clears chosen numbers, highlights the first level
        // and resets order state before any data arrives.
        selectLevel(1);
        setCardTags();
        refreshDetailText();
        initPaymentType();
        initHornTimer();
        configureFlipSvga();
    }

    private void configureFlipSvga() {
        // One loop only, so the full-screen flip animation plays once per reveal.
        mSvgaTarotFlipFullScreen.setLoops(1);
    }

    private void initCardsPresenter() {
        cardsPresenter = new TarotCardsPresenter(this);
        cardsPresenter.requestTarotCardsInfo();
    }

    private void requestGameInfo() {
        gameInfoPresenter = new TarotGameInfoPresenter(this);
        // The false argument is passed through to the presenter unchanged; its meaning is defined
        // there.
        gameInfoPresenter.requestTarotGameInfo(false);
    }

    private void requestLotteryHorns() {
        hornsPresenter = new TarotHornsPresenter(this);
        hornsPresenter.requestTarotLotteryHorns();
    }

    /**
     * Creates the result presenter lazily and reuses it for later orders so onDestroyView has a
     * single instance to release.
     */
    private void requestLotteryResult(long orderId) {
        if (lotteryResultPresenter == null) {
            lotteryResultPresenter = new TarotLotteryResultPresenter(this);
        }
        LzLogger.tag("Tarot").w("requestLotteryResult call  with orderId = %s", orderId);
        lotteryResultPresenter.requestTarotLotteryResult(orderId, false);
    }

    @Override
    public void onTarotGameInfoFailed() {
        LzLogger.tag("Tarot").e("onTarotGameInfoFailed ");
        showNetError();
    }

    @Override
    public void onRequestTarotLotteryResultTimeOutOrFailed() {
        paying = false;
        LzLogger.tag("Tarot").e("onRequestTarotLotteryResultTimeOutOrFailed ");
        dismissProgressDialog();
        if (getBaseActivity() != null && isAdded()) {
            String title = "";
            String msg = getResources().getString(R.string.tarot_string_timeout_tips);
            String okText = getResources().getString(R.string.tarot_string_net_ok);
            showAlertDialog(title, msg, okText, null).setCancelable(false);
        }
    }

    @Override
    public void onTarotLotteryResult(LZLiveBusinessPtlbuf.ResponseTarotLotteryResult tarotLotteryResult) {
        paying = false;
        if (orderId != 0) {
            dismissProgressDialog();
            int number;
            boolean isWon = false;
            if (tarotLotteryResult.hasResultNumber()) {
                number = tarotLotteryResult.getResultNumber();
                // Valid numbers map to the ten card positions; for example 7 selects the eighth
                // card view, and 10 or -1 falls to the error branch.
                if (number >= 0 && number <= 9) {
                    if (tarotLotteryResult.hasIsWon()) {
                        isWon = tarotLotteryResult.getIsWon();
                        LzLogger.tag("Tarot").w("onTarotLotteryResult -> isWon = %s", isWon);
                        TarotManager.getInstance().setWon(isWon);
                    }
                    if (tarotLotteryResult.hasSvgaAnimation()) {
                        // The result's SVGA animation name is kept through setFooterText; the flip
                        // animation later reads it back through getFooterText.
                        TarotManager.getInstance().setFooterText(tarotLotteryResult.getSvgaAnimation());
                        LzLogger.tag("Tarot").w("onTarotLotteryResult -> tarotLotteryResult.getSvgaAnimation() = %s", tarotLotteryResult.getSvgaAnimation());
                    }
                    if (tarotLotteryResult.hasTips()) {
                        resultTip = tarotLotteryResult.getTips();
                        LzLogger.tag("Tarot").w("onTarotLotteryResult -> onTarotLotteryResult -> resultTipString = %s", resultTip);
                    }
                    // Stored so that showCardPopup(-1) can later pick the drawn card for this
                    // number.
                    TarotManager.getInstance().setSelectedIndex(number);
                    LzLogger.tag("Tarot").w("onTarotLotteryResult -> 中奖的号码 number = %s", number);
                    showLotteryResult(isWon, number);
                } else {
                    showLotteryError();
                    TarotManager.getInstance().setOpenLotteryComplete(true);
                }
            }
            updateOpenButtonText(true);
        }
    }

    /**
     * Guards against a gone or finishing activity and against no pending order, then closes the
     * pay activity's wait dialog and clears orderId before the alert, so a second error for the
     * same order does nothing.
     */
    private void showLotteryError() {
        TarotActivity activity = (TarotActivity) getActivity();
        if (activity == null || !isAdded() || orderId == 0) return;
        if (!activity.isFinishing()) {
            if (activity instanceof LZPayActivity) {
                LZPayActivity payActivity = activity;
                payActivity.dismissWaitResultDialo();
            }
            orderId = 0;
            String title = getResources().getString(R.string.live_tarot_err_title);
            String msg = getResources().getString(R.string.live_tarot_err_msg);
            String okText = getResources().getString(R.string.live_tarot_err_ok);
            showAlertDialog(title, msg, okText, null).setCancelable(false);
        }
    }

    /**
     * Same guards as the error path; it restores the pre-payment card selection before clearing
     * orderId, and the award animation only starts once the user confirms the non-cancelable
     * alert.
     */
    private void showLotteryResult(final boolean isWon, final int resultNumber) {
        TarotActivity activity = (TarotActivity) getActivity();
        if (activity == null || !isAdded() || orderId == 0) return;
        if (!activity.isFinishing()) {
            if (activity instanceof LZPayActivity) {
                LZPayActivity payActivity = activity;
                payActivity.dismissWaitResultDialo();
            }
            restoreSelectedCards();
            orderId = 0;
            String title = getResources().getString(R.string.tarot_string_result_title_);
            String msg = getResources().getString(R.string.tarot_string_result_msg_);
            String okText = getResources().getString(R.string.tarot_string_result_ok_);
            showAlertDialog(title, msg, okText, new Runnable() {
                @Override
                public void run() {
                    startLocationAnimation(isWon, resultNumber);
                    // Recording and reporting happen in the dialog callback, so they run only when
                    // the user actually goes on to the reveal.
                    UserOptionRecorder.getInstance().recordPayment(getResources().getString(R.string.tarot_string_action_open_lottery), paymentType);
                    LiveEventReporter.reportOpenCardLottery(getContext());
                }
            }).setCancelable(false);
        }
    }

    /**
     * Brings the board back to the state snapshotted when payment began. If the level changed
     * since, the snapshot level is reapplied; if the chosen numbers differ, the chosen list is
     * rebuilt from the snapshot and each card view is marked selected again.
     */
    private void restoreSelectedCards() {
        int snapShotType = TarotManager.getInstance().getSnapshotType();
        if (snapShotType != TarotManager.getInstance().getTarotType()) {
            LzLogger.tag("Tarot").i("等级不同，复位！");
            setLevel(snapShotType);
        }
        if (TarotManager.getInstance().isNumbersMismatched()) {
            List<TarotManager.ChosenNumber> snapShotNumbers = TarotManager.getInstance().getSnapshotNumbers();
            // An empty or missing snapshot leaves the current selection as it is.
            if (snapShotNumbers != null && snapShotNumbers.size() > 0) {
                if (animationDelegate != null) {
                    animationDelegate.setGradeType(snapShotType);
                }
                TarotManager.getInstance().clearChosenNumbers();
                List<ITarotItemView> tarotItemViews = new LinkedList<>();
                if (animationDelegate != null) {
                    // Item views are looked up by card number, which relies on the delegate
                    // listing them in the same 0..9 order as the tags set in setCardTags.
                    tarotItemViews = animationDelegate.getTarotItems();
                }
                for (TarotManager.ChosenNumber number : snapShotNumbers) {
                    int index = number.number;
                    // Out-of-range numbers are skipped entirely and are not re-added to the chosen
                    // list; for example, a snapshot of [2, 12] restores only card 2.
                    if (index >= 0 && index < tarotItemViews.size()) {
                        ITarotItemView itemView = tarotItemViews.get(index);
                        if (itemView != null) {
                            TarotItemView view = (TarotItemView) itemView.getView();
                            if (view != null) {
                                view.setSelectedStatus();
                            }
                        }
                        TarotManager.getInstance().addChosenNumber(number);
                    }
                }
                refreshSelectionUi();
            }
        }
    }

    /**
     * Changes only the stored level and the level colors, without clearing chosen numbers or
     * resetting order state as selectLevel does.
     */
    private void setLevel(int snapShotType) {
        TarotManager.getInstance().setTarotType(snapShotType);
        updateLevelColors(snapShotType);
    }

    /**
     * True from the start of a payment until the buy response, its failure or the lottery result
     * clears it; while set, level changes, shuffles and card taps are refused. Volatile because it
     * is written both from network callbacks and from a delayed main-thread runnable.
     */
    private volatile boolean paying = false;

    @Override
    public void onTarotLotteryHorns(LZLiveBusinessPtlbuf.ResponseTarotLotteryHorns horns) {
        // The old list is cleared first, so an empty response leaves no messages and does not
        // start the timer.
        this.horns.clear();
        if (horns.getHornsCount() > 0) {
            List<String> hornList = horns.getHornsList();
            for (String text : hornList) {
                this.horns.add(text);
            }
            // Schedules the shared timer task; messages begin appearing after the first two-second
            // delay.
            startHornScroll();
        }
    }

    @Override
    public void onTarotGameInfo(LZLiveBusinessPtlbuf.ResponseTarotGameInfo tarotGameInfo) {
        // Returns once the fragment is detached, since the code below reads resources and touches
        // views.
        if (this == null || !isAdded()) return;
        dismissProgressDialog();
        if (tarotGameInfo.hasBizId()) {
            TarotManager.getInstance().setBizId(tarotGameInfo.getBizId());
        }

        if (tarotGameInfo.hasGameRule()) {
            gameRule = tarotGameInfo.getGameRule();
        }

        if (tarotGameInfo.hasAgreementsAction()) {
            agreementAction = tarotGameInfo.getAgreementsAction();
        }

        if (tarotGameInfo.hasShuffleSVGA()) {
            // The shuffle and flop SVGA names are stored in TarotManager through setTitleText and
            // setSubtitleText for later use by other code.
            TarotManager.getInstance().setTitleText(tarotGameInfo.getShuffleSVGA());
        }
        if (tarotGameInfo.hasFlopSVGA()) {
            TarotManager.getInstance().setSubtitleText(tarotGameInfo.getFlopSVGA());
        }
        // The shuffle SVGA view has to be handed to the delegate before any of the
        // startShuffleIfIdle calls below begin the first shuffle.
        animationDelegate.setSvgaView(mShufferSvgaView);
        if (tarotGameInfo.hasSafetyIssues()) {
            String msg = tarotGameInfo.getSafetyIssues();
            // The safety notice appears until its first button is pressed; that button stores the
            // preference flag so the dialog is skipped next time, while the second button only
            // proceeds.
            if (!LivePreferences.getBoolean("LIVE_HAS_SHOW_GAME_RULE_KEY", false)) {
                String title = getResources().getString(R.string.tarot_safe_title);
                String okText = getResources().getString(R.string.tarot_safe_i_know);
                String cancelText = getResources().getString(R.string.tarot_safe_no_ti);
                // Every branch here ends in startShuffleIfIdle, so the first shuffle always runs
                // once game info arrives, delayed only by the dialog when it is shown.
                showTwoButtonDialogWithFlag(title, msg, okText, cancelText, new Runnable() {
                    @Override
                    public void run() {
                        LivePreferences.putBoolean("LIVE_HAS_SHOW_GAME_RULE_KEY", true);
                        startShuffleIfIdle();
                    }
                }, new Runnable() {
                    @Override
                    public void run() {
                        startShuffleIfIdle();
                    }
                }, false);
            } else {
                startShuffleIfIdle();
            }
        } else {
            startShuffleIfIdle();
        }
        if (tarotGameInfo.hasPayFailed()) {
            payFailedMessage = tarotGameInfo.getPayFailed();
        }
        if (tarotGameInfo.hasPaySucceeded()) {
            paySucceededMessage = tarotGameInfo.getPaySucceeded();
        }
        if (tarotGameInfo.hasEnableAgreement()) {
            // The server can preset the agreement checkbox; the icon color is refreshed right away
            // to match.
            agreementChecked = tarotGameInfo.getEnableAgreement();
            refreshAgreementCheck();
        }
        if (tarotGameInfo.getTarotProductsCount() > 0) {
            List<LZModelsPtlbuf.tarotProduct> tarotProducts = tarotGameInfo.getTarotProductsList();
            TarotManager.getInstance().setTarotProducts(tarotProducts);
        }
        if (tarotGameInfo.hasPtype()) {
            // Only a response carrying a payment type changes the payment choice; otherwise the
            // WeChat default from initPaymentType stays in effect.
            applyPaymentType(tarotGameInfo);
        }
        // Run again after the products are stored, since the level descriptions read their prices
        // from TarotManager.
        refreshDetailText();
    }

    private void refreshDetailText() {
        String juniorTip = getResources().getString(R.string.tarot_junior_detail);
        String highTip = getResources().getString(R.string.tarot_high_detail);
        String topTip = getResources().getString(R.string.tarot_top_detail);

        // Unit prices are truncated to int before formatting; for example a price of 2.9 is shown
        // as 2. The second argument of each level is a fixed number.
        juniorTextDetail.setText(String.format(juniorTip, String.valueOf((int) TarotManager.unitPriceOne), String.valueOf(100)));
        highTextDetail.setText(String.format(highTip, String.valueOf((int) TarotManager.unitPriceTwo), String.valueOf(1000)));
        topTextDetail.setText(String.format(topTip, String.valueOf((int) TarotManager.unitPriceThree), String.valueOf(10000)));
    }

    private CoinProduct coinProduct;
    private int paymentType;

    /**
     * Default payment setup: CoinProduct with type 2 and payment type 2, shown with the WeChat
     * icon and label until game info or the user changes it.
     */
    private void initPaymentType() {
        coinProduct = new CoinProduct(2);
        paymentType = 2;
        iconPaymentIcon.setText(getResources().getString(R.string.payment_type_wechat));
        textPaymentTypeShowTip.setText(getResources().getString(R.string.tarot_payment_wechat));
    }

    /**
     * The task runs on the Timer thread and hops to the UI thread to change the text view; it does
     * nothing once the fragment has no activity. With three messages it shows indices 0, 1, 2, 0,
     * and so on.
     */
    private void initHornTimer() {
        hornTimer = new Timer();
        hornTimerTask = new TimerTask() {
            @Override
            public void run() {
                if (getActivity() != null) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (horns.size() > 0) {
                                if (hornIndex >= horns.size()) {
                                    hornIndex = 0;
                                }
                                String text = horns.get(hornIndex);
                                // The view may be unbound after onDestroyView, so it is checked
                                // before use.
                                if (textWinListTipShow != null) {
                                    textWinListTipShow.setText(text);
                                    if (textWinListTipShow.getVisibility() != View.VISIBLE) {
                                        textWinListTipShow.setVisibility(View.VISIBLE);
                                    }
                                }
                                hornIndex++;
                            }
                        }
                    });
                }
            }
        };
    }

    private void startHornScroll() {
        if (hornTimer != null) {
            // Two-second initial delay and two-second period.
            hornTimer.schedule(hornTimerTask, 2000L, 2000L);
        }
    }

    /**
     * Cancels and nulls both the timer and the task so no UI update is posted after the view is
     * destroyed.
     */
    private void stopHornTimer() {
        if (hornTimer != null) {
            hornTimer.cancel();
            hornTimer = null;
        }
        if (hornTimerTask != null) {
            hornTimerTask.cancel();
            hornTimerTask = null;
        }
    }

    /**
     * Derives the payment choice from the server's type flags. The change-payment link is shown
     * only when QQ wallet is available together with WeChat or Weifutong. Weifutong sets type 16
     * while keeping the WeChat icon and label; QQ wallet alone switches to type 64 and the QQ
     * icon. With only WeChat the type stays 2 from the default.
     */
    private void applyPaymentType(LZLiveBusinessPtlbuf.ResponseTarotGameInfo result) {
        int ptype = result.getPtype();
        coinProduct = new CoinProduct(ptype);
        if(coinProduct.canWeChatPay() || coinProduct.canWeifutong()){
            if(coinProduct.canQWallet()){
                textChangedPaymentType.setVisibility(View.VISIBLE);
            }else{
                textChangedPaymentType.setVisibility(View.GONE);
            }
        }else{
            textChangedPaymentType.setVisibility(View.GONE);
        }
        if(coinProduct.canWeifutong()){
            paymentType = 16;
        }
        if(!coinProduct.canWeChatPay() && !coinProduct.canWeifutong() && coinProduct.canQWallet()){
            paymentType = 64;
            iconPaymentIcon.setText(getResources().getString(R.string.payment_type_qq));
            textPaymentTypeShowTip.setText(getResources().getString(R.string.tarot_payment_qqwallet));
        }
        LzLogger.tag("Tarot").i("setSupportTarotPaymentType result paymentType = %d"
                , paymentType);
    }

    /**
     * Lists WeChat when WeChat or Weifutong is supported and QQ when QQ wallet is, then maps the
     * tapped label back to a payment type. The mapping compares label strings, so both labels must
     * differ.
     */
    private void showPaymentTypeDialog() {
        if (coinProduct == null) {
            initPaymentType();
        }
        List<String> payments = new LinkedList<>();
        final String wechat = getResources().getString(R.string.tarot_payment_wechat);
        final String qq = getResources().getString(R.string.tarot_payment_qqwallet);
        if (coinProduct.canWeChatPay() || coinProduct.canWeifutong()) {
            payments.add(wechat);
        }
        if (coinProduct.canQWallet()) {
            payments.add(qq);
        }
        final String[] items = new String[payments.size()];
        for (int index = 0; index < payments.size(); index++) {
            String payment = payments.get(index);
            items[index] = payment;
        }
        Dialog dialog = CommonDialog.showListDialog(getContext(), getResources().getString(R.string.tarot_payment_title), items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                String currentValue = items[which];
                // The WeChat label covers two payment types: 2 if direct WeChat pay is supported,
                // otherwise 16 for Weifutong.
                if (currentValue.equals(wechat)) {
                    if (coinProduct.canWeChatPay()) {
                        paymentType = 2;
                    } else {
                        paymentType = 16;
                    }
                    iconPaymentIcon.setText(getResources().getString(R.string.payment_type_wechat));
                } else if (currentValue.equals(qq)) {
                    paymentType = 64;
                    iconPaymentIcon.setText(getResources().getString(R.string.payment_type_qq));
                }
                textPaymentTypeShowTip.setText(currentValue);
            }
        });
        CommonDialogBuilder builder = new CommonDialogBuilder(getBaseActivity(), dialog);
        // Not cancelable: the user must pick one of the listed options to close the dialog.
        builder.setCancelable(false);
        builder.show();
    }

    @Override
    public void onTarotCardsInfo(List<LiveTarotCard> tarotCardsInfo) {
        LzLogger.tag("Tarot").w("onTarotCardsInfo call with tarotCardsInfo");
        // Stores the full card set in TarotManager, from which the drawn cards shown in the popup
        // are later taken.
        TarotManager.getInstance().setAllTarots(tarotCardsInfo);
    }

    private void initAnimation() {
        // Views are passed in 0..9 order to match the number tags set in setCardTags.
        animationDelegate = TarotAnimationDelegate.create(getContext(),
                tarotZero, tarotFirst, tarotSecond
                , tarotThird, tarotFourth, tarotFifth, tarotSixth
                , tarotSeventh, tarotEighth, tarotNine);
        // Posted so the location is read after layout; before layout getLocationOnScreen would
        // give unplaced coordinates for the deck center.
        centerPositionView.post(new Runnable() {
            @Override
            public void run() {
                int[] location = new int[2];
                centerPositionView.getLocationOnScreen(location);
                if (animationDelegate != null) {
                    animationDelegate.setDeckPosition(new TarotAnimationDelegate.ScreenPoint(location));
                }
            }
        });
        animationDelegate.setAnimationListener(new TarotAnimationDelegate.TarotAnimationListener() {
            @Override
            public void onStart(int animationIndex) {
                // Start of animation 1 begins the background spin; start of animation 2 plays the
                // full-screen flip SVGA named by the last lottery result.
                switch (animationIndex) {
                    case 1:
                        animationDelegate.startSpin(magicBackGroupView);
                        break;
                    case 2:
                        if (flipSvgaTask == null) {
                            flipSvgaTask = new FlipSvgaTask(mSvgaTarotFlipFullScreen);
                        }
                        flipSvgaTask.setSvgaName(TarotManager.getInstance().getFooterText());
                        flipSvgaTask.run();
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onDone(int animationIndex) {
                // When animation 0 ends, new random cards are generated. When animation 1 ends,
                // the round is marked complete, the result tip is shown, and on a win the popup
                // opens on the result card (-1 means "use the selected tarot").
                switch (animationIndex) {
                    case 0:
                        TarotManager.getInstance().generateRandomTarots();
                        break;
                    case 1:
                        TarotManager.getInstance().setOpenLotteryComplete(true);
                        showResultTip(resultTip, TarotManager.getInstance().isWon());
                        if (TarotManager.getInstance().isWon()) {
                            showCardPopup(-1);
                        }
                        break;
                    default:
                        break;
                }
            }
        });
    }

    /**
     * Each card view carries its number as a ChosenNumber tag; the click handler reads it back to
     * know which card was tapped.
     */
    private void setCardTags() {
        tarotZero.setTag(new TarotManager.ChosenNumber(0));
        tarotFirst.setTag(new TarotManager.ChosenNumber(1));
        tarotSecond.setTag(new TarotManager.ChosenNumber(2));
        tarotThird.setTag(new TarotManager.ChosenNumber(3));
        tarotFourth.setTag(new TarotManager.ChosenNumber(4));
        tarotFifth.setTag(new TarotManager.ChosenNumber(5));
        tarotSixth.setTag(new TarotManager.ChosenNumber(6));
        tarotSeventh.setTag(new TarotManager.ChosenNumber(7));
        tarotEighth.setTag(new TarotManager.ChosenNumber(8));
        tarotNine.setTag(new TarotManager.ChosenNumber(9));
    }

    /**
     * Single listener shared by the header, level, agreement, rate, protocol, open and payment
     * views, dispatched by view id.
     */
    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int i = v.getId();
            if (i == R.id.header_left_button_img) {
                getBaseActivity().finish();
            } else if (i == R.id.junior_container) {
                // The level changes only if a shuffle could start, so a tap during payment or an
                // award animation leaves the level unchanged.
                if (startShuffleIfIdle()) {
                    selectLevel(1);
                    UserOptionRecorder.getInstance().recordSelectCard(getResources().getString(R.string.tarot_string_action_changed_type), 1);
                }
            } else if (i == R.id.high_container) {
                if (startShuffleIfIdle()) {
                    selectLevel(2);
                    UserOptionRecorder.getInstance().recordSelectCard(getResources().getString(R.string.tarot_string_action_changed_type), 2);
                }
            } else if (i == R.id.top_container) {
                if (startShuffleIfIdle()) {
                    selectLevel(3);
                    UserOptionRecorder.getInstance().recordSelectCard(getResources().getString(R.string.tarot_string_action_changed_type), 3);
                }
            } else if (i == R.id.icon_font_check_view) {
                agreementChecked = !agreementChecked;
                refreshAgreementCheck();
            } else if (i == R.id.icon_font_rate) {
                if (getBaseActivity() == null || !isAdded()) return;
                if (gameRule != null && !gameRule.isEmpty()) {
                    String gameRuleTitle = getResources().getString(R.string.tarot_string_game_rule);
                    showOptionDialog(gameRuleTitle, gameRule).setCancelable(false);
                }
            } else if (i == R.id.text_protocol_view) {
                if (agreementAction != null && !agreementAction.isEmpty()) {
                    try {
                        // The stored action JSON is parsed on each tap; a malformed string is
                        // logged and the tap does nothing.
                        Action action = Action.parseJson(NBSJSONObjectInstrumentation.init(agreementAction), "");
                        if (action != null) {
                            ServiceLocator.HostServices.actionService.action(action, getContext(), "");
                        }
                    } catch (JSONException e) {
                        LogUtils.error(e);
                    }
                }
            } else if (i == R.id.text_open_option_view) {
                final String goAgainTip = getResources().getString(R.string.tarot_string_go_again);
                // The button's role is read from its current text: "go again" reshuffles at the
                // current level and clears the selection, anything else tries to open the lottery.
                if (textOpenOptionView.getText().toString().equals(goAgainTip)) {
                    if (startShuffleIfIdle()) {
                        selectLevel(TarotManager.getInstance().getTarotType());
                        UserOptionRecorder.getInstance().recordAction(getResources().getString(R.string.tarot_string_action_try_again));
                    }
                } else {
                    // At least one card must be chosen before opening; otherwise only a toast is
                    // shown.
                    if (TarotManager.getInstance().hasChosenNumbers()) {
                        tryOpenLottery();
                    } else {
                        String tip = getContext().getResources().getString(R.string.string_empty_selected_tip);
                        Toast.makeText(getContext(), tip, Toast.LENGTH_SHORT).show();
                    }
                }
            } else if (i == R.id.text_changed_payment_type) {
                showPaymentTypeDialog();
                UserOptionRecorder.getInstance().recordAction(getResources().getString(R.string.tarot_string_action_change_pay_type));
            }
        }
    };

    /**
     * Starts a shuffle when no payment is in progress and no award animation is running, and tells
     * the caller whether it did. Returns false when there is no animation delegate, so callers
     * also skip their level change then.
     */
    private boolean startShuffleIfIdle() {
        boolean success = false;
        if (paying) {
            LzLogger.tag("Tarot").i("支付中,不能操作UI...,return");
            return false;
        }
        if (animationDelegate != null) {
            if (animationDelegate.isAwarding()) {
                LzLogger.tag("Tarot").i("startShuffle call 开奖中，return");
            } else {
                animationDelegate.startShuffle();
                success = true;
            }
        }
        return success;
    }

    /**
     * 开奖
     */
    private void tryOpenLottery() {
        // Opening is refused once the round is complete and while shuffling or awarding; the user
        // has to start a new round with "go again".
        if (TarotManager.getInstance().isOpenLotteryComplete()) {
            LzLogger.tag("Tarot").i("lotteryWithCard call 开奖完成，return");
            return;
        }
        if (animationDelegate.isShuffling()) {
            LzLogger.tag("Tarot").i("lotteryWithCard call 洗牌中，return");
            return;
        }
        if (animationDelegate.isAwarding()) {
            LzLogger.tag("Tarot").i("lotteryWithCard call 开奖中，return");
            return;
        }
        if (!agreementChecked) {
            String tip = getResources().getString(R.string.tarot_string_please_check_protocol);
            Toast.makeText(getContext(), tip, Toast.LENGTH_SHORT).show();
            // Scrolls down so the user can see the agreement checkbox.
            scrollerWrapper.smoothScrollTo(0, 1000);
        } else {
            payForLottery();
            UserOptionRecorder.getInstance().recordAction(getResources().getString(R.string.tarot_string_action_open_card));
        }
    }

    /**
     *
     * @param isWon 是否中奖
     * @param resultNumber 中奖号码
     */
    private void startLocationAnimation(boolean isWon , int resultNumber) {
        // Scrolls to the top first so the card area is on screen during the award animation.
        if (scrollerWrapper != null) {
            scrollerWrapper.smoothScrollTo(0, 0);
        }
        List<TarotManager.ChosenNumber> cards = new LinkedList<>();
        // A copy is used so removing the winning card does not change the chosen list held by
        // TarotManager.
        cards.addAll(TarotManager.getInstance().getChosenNumbers());
        LzLogger.tag("Tarot").i("startLocationAnimation call with  isWon = %s ,awardPosition = %s, cards = %s", isWon, resultNumber, cards.size());
        // On a win, the first chosen card matching the result number is taken out; for example
        // chosen [3, 5, 7] with result 5 leaves [3, 7] as the other award positions. On a loss
        // every chosen card is passed on.
        if (isWon) {
            int removePosition = -1;
            for (int i = 0; i < cards.size(); i++) {
                TarotManager.ChosenNumber number = cards.get(i);
                if (number.number == resultNumber) {
                    removePosition = i;
                    break;
                }
            }
            if (removePosition != -1 && removePosition < cards.size()) {
                cards.remove(removePosition);
            }
        }
        animationDelegate.startAward(isWon, resultNumber, TarotAnimationDelegate.AwardPosition.fromSelections(cards));
    }

    /**
     * Id of the pending order from the buy response; 0 means no order is pending, and every result
     * and notification path checks it.
     */
    private long orderId;
    /**
     * Products of the current purchase, kept so end() can match the buy response to this order.
     */
    private List<ProductIdCount> productIdCounts;

    private void payForLottery() {
        // Set before anything else so card taps and level changes are blocked as soon as payment
        // begins.
        paying = true;
        TarotActivity payActivity = (TarotActivity) getActivity();
        if (payActivity instanceof LZPayActivity) {
            // Records the current level and chosen numbers so restoreSelectedCards can bring them
            // back when the result arrives.
            TarotManager.getInstance().snapshotChosenNumbers();
            JSONObject extendData = new JSONObject();
            try {
                // If building the business JSON fails, an empty JSON object is sent as the extra
                // data.
                extendData = TarotManager.getInstance().toBizJson();
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Clears any earlier order id, tip and observers before the new order, so responses
            // from an older purchase are not mistaken for this one.
            resetOrderState();
            productIdCounts = TarotManager.getInstance().buildProductIdCounts();
            for (ProductIdCount productIdCount : productIdCounts) {
                long productId = productIdCount.productId;
                int count = productIdCount.count;
                String bizJson = productIdCount.rawData;
                LzLogger.tag("Tarot").w("productId=%s,count=%s, rawData=%s", productId, count, bizJson);
            }
            LzLogger.tag("Tarot").w("TarotActivity call pay what=%s,paymentType=%s, extraData=%s"
                    , 3, paymentType, extendData.toString());
            // The first argument 3 and the 0L amount are passed as they are; the pay activity
            // interprets them.
            payActivity.pay(3, paymentType, productIdCounts, 0L, extendData.toString());
            // Registration comes after pay() is called; the buy-scene result and the payment
            // notification are only received from here on.
            registerObservers();
        }
    }

    /**
     * Clears the pending order and the last result tip and stops listening for payment events;
     * also called on every level change, which drops any pending order.
     */
    private void resetOrderState() {
        orderId = 0L;
        unregisterObservers();
        resultTip = "";
    }

    @Override
    public void end(int errType, int errCode, String errMsg, NetScene netScene) {
        LzLogger.tag("Tarot").i("end call errType = %s errCode = %s errMsg = %s ", errType, errCode, errMsg);
        if (netScene instanceof RequestBuyScene) {
            LzLogger.tag("Tarot").i("end call ");
            if ((errType == 0 || errType == 4) && errCode < 246) {
                RequestBuyScene scene = (RequestBuyScene) netScene;
                BuyResponseParser parser = (BuyResponseParser) scene.packet.buildResponse();
                LZPayPtlbuf.ResponseBuy responseBuy = parser.response181;
                BuyRequestPacket request = (BuyRequestPacket) scene.packet.getRequest();
                // Both lists are serialized with Gson and compared as text; the check is a
                // substring match, not an exact equality.
                String readyData = new Gson().toJson(new ProductIdCountList(productIdCounts).list);
                String orderData = new Gson().toJson(request.productIds);
                if (responseBuy != null && responseBuy.hasRcode() && orderData.contains(readyData)) {
                    switch (responseBuy.getRcode()) {
                        case 0:
                            if (responseBuy.getOrder() != null && responseBuy.getOrder().hasId()) {
                                orderId = responseBuy.getOrder().getId();
                                // Paying is cleared two seconds later rather than at once, keeping
                                // the UI locked briefly after the order is created.
                                ThreadUtils.MainHandler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        paying = false;
                                    }
                                }, 2000L);
                                LzLogger.tag("Tarot").w("ITRequestBuyScene end => mOrderId = %s", orderId);
                            }
                            break;
                        default:
                            orderId = 0L;
                            paying = false;
                            break;
                    }
                }
            } else {
                paying = false;
            }
        }
    }

    @Override
    public Context getObserverContext() {
        return getContext();
    }

    @Override
    public void onNotify(String action, Object longOrderId) {
        if ("pay_success".equals(action) && longOrderId instanceof Long) {
            long orderId = (Long) longOrderId;
            LzLogger.tag("Tarot").w("onNotify call with orderId = %s,mOrderId=%s ", orderId, this.orderId);
            // A notification for another order, or one arriving when no order is pending, is
            // ignored and the observers stay registered.
            if (orderId == this.orderId && this.orderId != 0L) {
                unregisterObservers();
                dismissProgressDialog();
                TarotActivity payActivity = (TarotActivity) getActivity();
                if (payActivity != null && isAdded() && !payActivity.isFinishing()) {
                    if (payActivity instanceof LZPayActivity) {
                        payActivity.dismissWaitResultDialo();
                    }
                    LzLogger.tag("Tarot").w("onNotify -> showProgressDialog...");
                    showProgressDialog2(getResources().getString(R.string.tarot_string_loading_result_tips), false, null);
                }
                requestLotteryResult(orderId);
                UmsAgent.b(getContext(), "EVENT_CHARGE_LOTTERY_PAY_SUCCESS");
            }
        }
    }

    /**
     * Must be paired with unregisterObservers; resetOrderState, onNotify and onDestroyView each
     * remove both registrations.
     */
    private void registerObservers() {
        NotificationCenter.getInstance().addObserver("pay_success", this);
        NetworkState.getNetCore().addNetSceneEndListener(257, this);
    }

    private void unregisterObservers() {
        NotificationCenter.getInstance().removeObserver("pay_success", this);
        NetworkState.getNetCore().removeNetSceneEndListener(257, this);
    }

    /**
     * Only the check icon's color shows the agreement state: a highlight color when checked, a
     * translucent white when not.
     */
    private void refreshAgreementCheck() {
        int checkedColor = getResources().getColor(R.color.color_10bfaf);
        int unCheckedColor = getResources().getColor(R.color.color_80ffffff);
        iconFontCheckView.setTextColor(agreementChecked ? checkedColor : unCheckedColor);
    }

    /**
     * Starts a fresh round at the given level: clears chosen numbers, refreshes totals and button
     * background, highlights the level, tells the delegate the grade, restores the "open" button
     * text and drops any pending order.
     */
    private void selectLevel(int level) {
        TarotManager.getInstance().clearChosenNumbers();
        TarotManager.getInstance().setTarotType(level);
        refreshSelectionUi();
        updateLevelColors(level);
        animationDelegate.setGradeType(level);
        updateOpenButtonText(false);
        resetOrderState();
    }

    /**
     * Highlights the selected level's title with a glow of radius 12 and dims the other two; a
     * level outside 1..3 leaves all colors unchanged.
     */
    private void updateLevelColors(int level) {
        int mainLightColor = getResources().getColor(R.color.color_50e3c2);
        int mainDarkColor = getResources().getColor(R.color.color_80ffffff);
        int transPrentColor = getResources().getColor(R.color.transparent);
        switch (level) {
            case 1:
                juniorTextTitle.setTextColor(mainLightColor);
                juniorTextTitle.setShadowLayer(12, 0, 0, mainLightColor);
                juniorTextDetail.setTextColor(mainLightColor);

                highTextTitle.setTextColor(mainDarkColor);
                highTextTitle.setShadowLayer(0, 0, 0, transPrentColor);
                highTextDetail.setTextColor(mainDarkColor);

                topTextTitle.setTextColor(mainDarkColor);
                topTextTitle.setShadowLayer(0, 0, 0, transPrentColor);
                topTextDetail.setTextColor(mainDarkColor);
                break;
            case 2:
                juniorTextTitle.setTextColor(mainDarkColor);
                juniorTextTitle.setShadowLayer(0, 0, 0, transPrentColor);
                juniorTextDetail.setTextColor(mainDarkColor);

                highTextTitle.setTextColor(mainLightColor);
                highTextTitle.setShadowLayer(12, 0, 0, mainLightColor);
                highTextDetail.setTextColor(mainLightColor);

                topTextTitle.setTextColor(mainDarkColor);
                topTextTitle.setShadowLayer(0, 0, 0, transPrentColor);
                topTextDetail.setTextColor(mainDarkColor);
                break;
            case 3:
                juniorTextTitle.setTextColor(mainDarkColor);
                juniorTextTitle.setShadowLayer(0, 0, 0, transPrentColor);
                juniorTextDetail.setTextColor(mainDarkColor);

                highTextTitle.setTextColor(mainDarkColor);
                highTextTitle.setShadowLayer(0, 0, 0, transPrentColor);
                highTextDetail.setTextColor(mainDarkColor);

                topTextTitle.setTextColor(mainLightColor);
                topTextTitle.setShadowLayer(12, 0, 0, mainLightColor);
                topTextDetail.setTextColor(mainLightColor);
                break;
            default:
                break;
        }
    }

    /**
     * One handler for all ten card views. Taps are ignored while paying. After a completed round
     * only cards in status 2 open the popup. Before that, taps are ignored during shuffle or
     * award, status 0 selects the card if the limit allows, and status 1 deselects it.
     */
    @OnClick({R2.id.tarot_zero, R2.id.tarot_first, R2.id.tarot_second
            , R2.id.tarot_third, R2.id.tarot_fourth, R2.id.tarot_fifth
            , R2.id.tarot_sixth, R2.id.tarot_seventh, R2.id.tarot_eighth
            , R2.id.tarot_nine})
    public void onTarotCardViewClick(View tarotItemView) {
        if (paying) {
            LzLogger.tag("Tarot").i("支付中,不能操作UI...,return");
            return;
        }
        TarotItemView itemView = (TarotItemView) tarotItemView;
        TarotManager.ChosenNumber card = (TarotManager.ChosenNumber) itemView.getTag();
        if (TarotManager.getInstance().isOpenLotteryComplete()) {
            switch (itemView.getmTarotStatus()) {
                case 2:
                    showCardPopup(card.number);
                    break;
                default:
                    break;
            }
        } else {
            if (animationDelegate != null && animationDelegate.isShuffling()) {
                LzLogger.tag("Tarot").i("onTarotCardViewClick call 洗牌中，return");
                return;
            }
            if (animationDelegate != null && animationDelegate.isAwarding()) {
                LzLogger.tag("Tarot").i("onTarotCardViewClick call 开奖中，return");
                return;
            }
            switch (itemView.getmTarotStatus()) {
                case 0:
                    // At the selection limit the card stays unselected and a tip fades in and out
                    // instead.
                    if (!TarotManager.getInstance().canAddChosenNumber()) {
                        animationDelegate.fadeInAndOut(maxSelectedTipShowView);
                    } else {
                        itemView.setSelectedStatus();
                        TarotManager.getInstance().addChosenNumber(card);
                        refreshSelectionUi();
                        UserOptionRecorder.getInstance().recordCardIndex(getResources().getString(R.string.tarot_string_action_selected_card), TarotManager.getInstance().getTarotType(), card.number);
                    }
                    break;
                case 1:
                    itemView.resetDefaultStatus();
                    TarotManager.getInstance().removeChosenNumber(card);
                    refreshSelectionUi();
                    UserOptionRecorder.getInstance().recordCardIndex(getResources().getString(R.string.tarot_string_action_cancel_selected_card), TarotManager.getInstance().getTarotType(), card.number);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Called after any change to the chosen numbers so the probability tip, count, price and
     * open-button state stay in step.
     */
    private void refreshSelectionUi() {
        showResultTip(null, false);
        updateSelectionSummary();
        updateOpenButtonBackground();
    }

    /**
     * A non-null title shows the lottery result tip in a smaller font with the rate icon hidden. A
     * null title shows the total and base probability for the current selection in a larger font,
     * or blank text when nothing is chosen. The second parameter is not read.
     */
    private void showResultTip(String resultTipTitle, boolean isAllSelected) {
        int textColor;
        if (resultTipTitle != null) {
            textResultShowTipTitle.setText(resultTipTitle);
            iconFontRate.setVisibility(View.INVISIBLE);
            textResultShowTipDetail.setText("");
            textResultShowTipTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.general_font_size_13));
            textColor = getResources().getColor(R.color.color_f8e71c);
            textResultShowTipTitle.setTextColor(textColor);
        } else {
            textColor = getResources().getColor(R.color.color_f8e71c);
            textResultShowTipTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.general_font_size_20));
            textResultShowTipTitle.setTextColor(textColor);

            if (TarotManager.getInstance().hasChosenNumbers()) {
                if (textResultShowTipTitle != null) {
                    int total = TarotManager.getInstance().getTotalAmount();
                    String tip = String.format(getResources().getString(R.string.string_total_probability), String.valueOf(total));
                    textResultShowTipTitle.setText(tip);
                    iconFontRate.setVisibility(View.VISIBLE);
                }

                if (textResultShowTipDetail != null) {
                    int detail = TarotManager.getInstance().getBaseAmount();
                    String detailTip = String.format(getResources().getString(R.string.string_total_probability_detail), String.valueOf(detail));
                    textResultShowTipDetail.setText(detailTip);
                }
            } else {
                if (textResultShowTipTitle != null) {
                    textResultShowTipTitle.setText("");
                    iconFontRate.setVisibility(View.INVISIBLE);
                }
                if (textResultShowTipDetail != null) {
                    textResultShowTipDetail.setText("");
                }
            }
        }
    }

    /**
     * Switches the open button between "go again" and "open"; onClick relies on this text to
     * decide what a tap does.
     */
    private void updateOpenButtonText(boolean again) {
        if (textOpenOptionView != null) {
            String text = getContext().getResources().getString(again ? R.string.tarot_string_go_again : R.string.tarot_string_open);
            textOpenOptionView.setText(text);
        }
    }

    /**
     * The button background looks enabled only while at least one card is chosen; the button still
     * takes taps and shows a toast when nothing is chosen.
     */
    private void updateOpenButtonBackground() {
        if (textOpenOptionView != null) {
            if (TarotManager.getInstance().hasChosenNumbers()) {
                Drawable drawable = getContext().getResources().getDrawable(R.drawable.btn_lottery_bg_enable);
                textOpenOptionView.setBackground(drawable);
            } else {
                Drawable drawable = getContext().getResources().getDrawable(R.drawable.btn_lottery_bg_unable);
                textOpenOptionView.setBackground(drawable);
            }
        }
    }

    /**
     * Builds the count and price lines with colored spans. The count span covers only the
     * character at offset 4 of the formatted text. The price is formatted with two decimals, so
     * 12.5 becomes "12.50", and is colored from offset 3 to the end.
     */
    private void updateSelectionSummary() {
        int mainLightColor = getResources().getColor(R.color.color_50e3c2);
        ForegroundColorSpan spangeColor = new ForegroundColorSpan(mainLightColor);
        if (textSelectedNumTip != null) {
            String tipText = getResources().getString(R.string.string_total_selected_num);
            tipText = String.format(tipText, String.valueOf(TarotManager.getInstance().getChosenCount()));
            SpannableStringBuilder builder = new SpannableStringBuilder(tipText);
            builder.setSpan(spangeColor, 4, 5, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            textSelectedNumTip.setText(builder);
        }
        if (textTotalNum != null) {
            String priceText = getResources().getString(R.string.string_total_price);
            priceText = String.format(priceText, new DecimalFormat("0.00")
                    .format(TarotManager.getInstance().getPrice()));
            SpannableStringBuilder builder = new SpannableStringBuilder(priceText);
            builder.setSpan(spangeColor, 3, priceText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            textTotalNum.setText(builder);
        }
    }

    /**
     * Created once and reused; its "go on" callback dismisses the popup window if that window
     * exists.
     */
    private TarotCardPopupView getCardPopupView() {
        if (cardPopupView == null) {
            cardPopupView = new TarotCardPopupView(getContext(), new TarotCardPopupView.onGoOnClickListener() {
                @Override
                public void onGoOn() {
                    if (cardPopupWindow != null) {
                        cardPopupWindow.dismiss();
                    }
                }
            });
        }
        return cardPopupView;
    }

    /**
     * Creates a full-screen popup on first use, whose dismissal stops the card glow. It returns
     * without showing anything when no cards were drawn. Index -1 picks the tarot selected by the
     * last result; a missing card falls back to the first drawn card.
     */
    private void showCardPopup(int selectIndex) {
        if (cardPopupWindow == null) {
            cardPopupWindow = new PopupWindow(getCardPopupView(), LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
            cardPopupWindow.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.color_80000)));
            cardPopupWindow.setOutsideTouchable(true);
            cardPopupWindow.setAnimationStyle(R.style.mypopwindow_anim_style);
            cardPopupWindow.setTouchable(true);
            cardPopupWindow.setFocusable(true);
            cardPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    if (cardPopupView != null) {
                        cardPopupView.cancelGlow();
                    }
                }
            });
        }
        List<LiveTarotCard> drawnTarots = TarotManager.getInstance().getDrawnTarots();
        if (drawnTarots == null || drawnTarots.isEmpty()) return;
        LiveTarotCard selectedTarot;
        if (selectIndex == -1) {
            selectedTarot = TarotManager.getInstance().getSelectedTarot();
        } else {
            selectedTarot = TarotManager.getInstance().getDrawnTarot(selectIndex);
        }
        if (selectedTarot == null) {
            selectedTarot = drawnTarots.get(0);
        }
        if (cardPopupView != null) {
            cardPopupView.setData(TarotManager.getInstance().isWon(), drawnTarots, selectedTarot);
        }
        // Skips showAtLocation when the popup is already visible, so only its data is refreshed.
        if (!cardPopupWindow.isShowing()) {
            cardPopupWindow.showAtLocation(getView(), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (gameInfoPresenter != null) {
            gameInfoPresenter.onDestroy();
        }
        if (cardsPresenter != null) {
            cardsPresenter.onDestroy();
        }
        if (hornsPresenter != null) {
            hornsPresenter.onDestroy();
        }
        if (lotteryResultPresenter != null) {
            lotteryResultPresenter.onDestroy();
        }
        unregisterObservers();
        if (animationDelegate != null) {
            animationDelegate.release();
        }
        if (mSvgaTarotFlipFullScreen != null) {
            mSvgaTarotFlipFullScreen.a(true);
        }
        stopHornTimer();
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    /**
     * Holds the flip SVGA view for the reveal animation and loads the stored animation name into
     * it when run.
     */
    private static class FlipSvgaTask extends WeakRunnable<SVGAImageView> {

        private String svgaName;

        public FlipSvgaTask(final SVGAImageView animView) {
            super(animView);
        }

        public void setSvgaName(String svgaName) {
            this.svgaName = svgaName;
        }

        @Override
        public void onTarget(@NonNull SVGAImageView view) {
            if (svgaName != null) {
                SVGAUtil.loadAnimation(view, svgaName, true);
            }
        }
    }

    /**
     * Static factory: stores the given value in TarotManager through setSource before returning a
     * new fragment, so it must be used instead of the constructor for that value to be set.
     */
    public static TarotFragment trackLifecycle(int paymentType) {
        TarotManager.getInstance().setSource(paymentType);
        return new TarotFragment();
    }
}
