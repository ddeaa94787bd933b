/*
 * Shows a bottom-sheet dialog that lets the user give copies of a bought voice item to others
 * through share channels, or sends them to buy more. The first show() does not display anything;
 * it asks VoiceGiftPresenter to load the gift info. The presenter then calls back showGiftInfoView
 * or showBuyMoreView, which store giveInfo, pick giftMode, lay out the views and call show()
 * again, and this time the dialog appears. When a share option is clicked and gifts remain, the
 * presenter is asked for a per-gift link, which comes back through shareVoiceLink. When none
 * remain, the trend share URL is shared at once. giveInfo, giftMode, hintExpanded and infoLoaded
 * are shared by all handlers and decide what each click does.
 */
package com.dorvinia.lizhifm.voicebusiness.voice.views.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.ClipboardManager;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.dorvinia.lizhifm.common.base.router.ServiceLocator;
import com.dorvinia.lizhifm.common.base.utils.ScreenUtils;
import com.dorvinia.lizhifm.common.managers.share.ThirdPlatformHelper;
import com.dorvinia.lizhifm.common.managers.share.adapter.ShareOptionsAdapter;
import com.dorvinia.lizhifm.common.managers.share.editor.VoiceGiftShareProvider;
import com.dorvinia.lizhifm.lzlogan.LzLogger;
import com.dorvinia.lizhifm.protocol.LZModelsPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.AppResources;
import com.dorvinia.lizhifm.sdk.platformtools.StringUtils2;
import com.dorvinia.lizhifm.share.base.utils.ToastUtils;
import com.dorvinia.lizhifm.share.base.platforms.interfs.IThirdPlatformManager;
import com.dorvinia.lizhifm.share.base.platforms.interfs.ThirdPlatform;
import com.dorvinia.lizhifm.share.base.providers.ShareViewAndDataProvider;
import com.dorvinia.lizhifm.share.base.views.ShareMoreOptionsPopWindow;
import com.dorvinia.lizhifm.voicebusiness.R;
import com.dorvinia.lizhifm.voicebusiness.R2;
import com.dorvinia.lizhifm.voicebusiness.common.base.cobubs.VoiceCobubUtils;
import com.dorvinia.lizhifm.common.base.utils.live.ImageLoaderHelper;
import com.dorvinia.lizhifm.voicebusiness.common.utils.SystemUtils;
import com.dorvinia.lizhifm.voicebusiness.common.utils.ToastUtil;
import com.dorvinia.lizhifm.voicebusiness.voice.views.component.IVoiceGiftComponent;
import com.dorvinia.lizhifm.voicebusiness.voice.views.presenter.VoiceGiftPresenter;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 语音赠送对话框
 */
@NBSInstrumented
public class VoiceGiftDialog extends Dialog implements IVoiceGiftComponent.IView{

    @BindView(R2.id.tv_voice_conut)
    TextView tvVoiceConut;
    @BindView(R2.id.tv_ic_right_arrow)
    TextView tvIcRightArrow;
    @BindView(R2.id.tv_show_gift_stats)
    TextView tvShowGiftStats;
    @BindView(R2.id.tv_buy_more)
    TextView tvBuyMore;
    @BindView(R2.id.v_gift_count)
    View vGiftCount;
    @BindView(R2.id.tv_add)
    TextView tvAdd;
    @BindView(R2.id.et_gift_count)
    EditText etGiftCount;
    @BindView(R2.id.tv_reduce)
    TextView tvReduce;
    @BindView(R2.id.tv_gift_count)
    TextView tvGiftCount;
    @BindView(R2.id.tv_share_hint)
    TextView tvShareHint;
    @BindView(R2.id.v_bottom_place_holder)
    View vBottomPlaceHolder;
    @BindView(R2.id.rv_share_option)
    RecyclerView rvShareOption;
    @BindView(R2.id.iv_cover)
    ImageView ivCover;
    @BindView(R2.id.iv_left_tag)
    ImageView ivLeftTag;
    @BindView(R2.id.iv_right_pic)
    ImageView ivRightPic;
    @BindView(R2.id.tv_go_back)
    TextView tvGoBack;
    @BindView(R2.id.tv_back_right_arrow)
    TextView tvBackRightArrow;
    @BindView(R2.id.tv_gift_title)
    TextView tvGiftTitle;
    @BindView(R2.id.tv_gift_tip_desc)
    TextView tvGiftTipDesc;
    @BindView(R2.id.tv_gift_tip_title)
    TextView tvGiftTipTitle;


    /**
     * Set true by both presenter callbacks; show() reads it to decide between loading and
     * displaying.
     */
    private boolean infoLoaded;
    private VoiceGiftPresenter giftPresenter;
    /**
     * Null until a presenter callback stores it. The share click, the add button and the stats
     * click test it before use.
     */
    private LZModelsPtlbuf.voiceGiveInfo giveInfo;
    /**
     * 布局模式 0，引导购买更多 1，可赠送（最大赠送数不为0） 2，最大赠送数为0
     */
    private int giftMode = 0;
    /**
     * Assigned in initShareManager and used by every share path to resolve platform ids into
     * platforms.
     */
    private IThirdPlatformManager shareManager;
    private ShareViewAndDataProvider shareProvider;
    private ShareOptionsAdapter shareOptionsAdapter;
    /**
     * Filled once by loadShareOptions, which only appends to it, and then handed to the adapter as
     * the full list of options.
     */
    private List<ShareMoreOptionsPopWindow.ShareOption> shareOptions = new ArrayList<>();
    private long voiceId;
    /**
     * Toggled by onHintClick. When true, the cover, tag, title and counts are hidden and the tip
     * title, tip text and go-back row are shown.
     */
    private boolean hintExpanded;
    private Context context;

    /**
     * Order matters here. The window is set up before the content view. ButterKnife binds only
     * after setContentView has created the views. context is stored before initViews, because the
     * adapter and the share options read it.
     */
    public VoiceGiftDialog(@NonNull Context context, long voiceId) {
        super(context, R.style.BottomDialogTheme);
        applyWindowLayout(context);
        setContentView(R.layout.voice_player_gift_dialog);
        this.voiceId = voiceId;
        this.context = context;
        ButterKnife.bind(this);
        initViews();
    }

    /**
     * The width comes from the default display, so the bottom sheet spans the whole screen width.
     */
    private void applyWindowLayout(Context context) {
        // 获取屏幕宽度
        int screenWidth = ((WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay()
                .getWidth();
        Window dlgWindow = getWindow();

        // 允许整个窗口输入区域可向上移动
        dlgWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        // 窗口初始化前把它设为0，这样可避免出现空白边框
        dlgWindow.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams attributes = dlgWindow.getAttributes();

        // 设置窗口的大小
        attributes.width = screenWidth;
        attributes.height = -2;

        dlgWindow.setAttributes(attributes);

        // 底对齐
        dlgWindow.setGravity(Gravity.BOTTOM);
    }

    private void initViews() {
        // The presenter is handed this dialog as its view; its results come back through the IView
        // callbacks below.
        giftPresenter = new VoiceGiftPresenter(this);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rvShareOption.setLayoutManager(layoutManager);
        shareOptionsAdapter = new ShareOptionsAdapter(context);
        // An empty count field is reset to 1 with a minimum-count toast, and nothing is shared.
        // Otherwise the chosen share type is logged first, and the path then splits on whether any
        // gifts may still be given.
        shareOptionsAdapter.setOnItemClickListener(new ShareOptionsAdapter.OnItemClickListener() {
            @Override
            public void onClick(ShareMoreOptionsPopWindow.ShareOption option) {
                if (giveInfo != null) {
                    if (TextUtils.isEmpty(etGiftCount.getText())) {
                        setGiftCount(1);
                        ToastUtil.showShortToast(getContext(), AppResources.getString(R.string.voice_player_gift_dialog_gift_min_count));
                    } else {
                        postShareTypeEvent(option.platformId);
                        if (giveInfo.getBoughtInfo().getMaxgiftCount() > 0) {
                            // The link loads asynchronously. The same platformId comes back in
                            // shareVoiceLink, which does the actual share and the dismiss.
                            giftPresenter.loadGiftVoiceLink(voiceId, Integer.parseInt(etGiftCount.getText().toString()), giveInfo.getToken(), option.platformId);
                        } else {
                            // 添加分享信息
                            LZModelsPtlbuf.trendVoiceGiftInfo trendVoiceGiftInfo = giveInfo.getTrendShareInfo();
                            // With nothing left to give, the provider uses the fixed share URL
                            // from giveInfo instead of a link made for this gift.
                            shareProvider = new VoiceGiftShareProvider(context, voiceId, trendVoiceGiftInfo.getIconUrl(), trendVoiceGiftInfo.getTitle(), trendVoiceGiftInfo.getSubTitle(), giveInfo.getShareUrl());
                            int id = option.viewId;
                            // Each known platform id is passed unchanged to getPlatforms. Any
                            // other id falls through to the check on the custom view id below.
                            if (option.platformId == 0) {
                                shareToPlatforms(shareManager.getPlatforms(0), shareProvider);
                            } else if (option.platformId == 29) {
                                shareToPlatforms(shareManager.getPlatforms(29), shareProvider);
                            } else if (option.platformId == 23) {
                                shareToPlatforms(shareManager.getPlatforms(23), shareProvider);
                            } else if (option.platformId == 22) {
                                shareToPlatforms(shareManager.getPlatforms(22), shareProvider);
                            } else if (option.platformId == 1) {
                                shareToPlatforms(shareManager.getPlatforms(1), shareProvider);
                            } else if (option.platformId == 24) {
                                shareToPlatforms(shareManager.getPlatforms(24), shareProvider);
                            } else if (option.platformId == 6){
                                shareToPlatforms(shareManager.getPlatforms(6), shareProvider);
                            } else {
                                // 自定义id
                                if (id == com.dorvinia.lizhifm.common.R.id.btn_url) {
                                    ClipboardManager clipboard = (ClipboardManager) context
                                            .getSystemService(Context.CLIPBOARD_SERVICE);
                                    // Copies the "url" entry of the provider's share data, which
                                    // here is giveInfo's share URL.
                                    clipboard.setText((CharSequence) shareProvider.getShareData(0).get("url"));
                                    ToastUtils.showToast(context,
                                            context.getString(com.dorvinia.lizhifm.common.R.string.has_copy_url));
                                }
                            }
                            // Reached after every branch in the no-gift path, including ids that
                            // match nothing, so the dialog always closes there.
                            dismiss();
                        }
                    }
                }
            }
        });
        rvShareOption.setAdapter(shareOptionsAdapter);

        etGiftCount.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // 判断是否需要矫正
                if (!TextUtils.isEmpty(s)) {
                    int maxgiftCount = giveInfo.getBoughtInfo().getMaxgiftCount();
                    // 矫正异常值
                    int count;
                    try {
                        count = Integer.parseInt(String.valueOf(s));
                    } catch (NumberFormatException e) {
                        // Text too long to parse is treated as Integer.MAX_VALUE so it clamps to
                        // the maximum. For example, with a maximum of 5, typing "99999999999"
                        // fails to parse, counts as MAX_VALUE, and the field becomes 5 with a
                        // maximum-count toast.
                        count = Integer.MAX_VALUE;
                    }
                    if (count <= 0) {
                        // setGiftCount edits the text, which runs this watcher again. When the
                        // maximum is at least 1 the new value is in range, so the nested pass
                        // changes nothing. For example, typing "0" with a maximum of 3 becomes
                        // "1".
                        setGiftCount(1);
                        ToastUtil.showShortToast(getContext(), AppResources.getString(R.string.voice_player_gift_dialog_gift_min_count));
                    } else if (count > maxgiftCount) {
                        setGiftCount(maxgiftCount);
                        ToastUtil.showShortToast(getContext(), AppResources.getString(R.string.voice_player_gift_dialog_gift_max_count, maxgiftCount));
                    }
                }
            }
        });

        // The numeric input type and the Done action below are what trigger onEditorAction with
        // IME_ACTION_DONE.
        etGiftCount.setInputType(InputType.TYPE_CLASS_NUMBER);
        etGiftCount.setImeOptions(EditorInfo.IME_ACTION_DONE);
        etGiftCount.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    // Done validates the text through checkGiftCount, then hides the keyboard.
                    // Returning true stops the editor's default Done handling.
                    checkGiftCount(etGiftCount.getText().toString());
                    handled = true;
                    InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (imm != null) {
                        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                    }
                }
                return handled;
            }
        });

        // Must run after the adapter exists, because loadShareOptions ends by passing the options
        // to shareOptionsAdapter.
        initShareManager();
    }


    /**
     * Builds the options in display order. The platform with id 29 goes first when it is last in
     * the input, then the rest in input order, then copy-link. For example, ids [22, 23, 29] give
     * options [29, 22, 23, copy].
     */
    private void loadShareOptions(final ThirdPlatform[] platforms) {
        // id为29的平台若排在最后，则移到最前
        if (platforms != null && platforms.length > 0 && platforms[platforms.length - 1].getId() == 29) {
            shareOptions.add(buildShareOption(platforms[platforms.length - 1]));
        }

        for (ThirdPlatform plat : platforms) {
            LzLogger.log("id = " + plat.getId() + ", name = "
                    + plat.getName() + ", iconfontResId = " + plat.iconfontResId()
                    + ", plat.getShowText() = " + plat.getShowText()
                    + ", plat.drawableResId() = " + plat.drawableResId());

            ShareMoreOptionsPopWindow.ShareOption option = buildShareOption(plat);
            // Skips id 29 inside the loop because it was already placed at the front.
            if (option.platformId != 29) {
                shareOptions.add(option);
            }
        }

        // 添加复制链接plat
        ShareMoreOptionsPopWindow.ShareOption copyUrlPlat = new ShareMoreOptionsPopWindow.ShareOption(
                -1,
                com.dorvinia.lizhifm.common.R.id.btn_url,
                getContext().getString(com.dorvinia.lizhifm.common.R.string.ic_dialog_copy_url),
                getContext().getString(com.dorvinia.lizhifm.common.R.string.copy_url),
                getContext().getResources().getColor(com.dorvinia.lizhifm.common.R.color.color_80000000),
                com.dorvinia.lizhifm.common.R.drawable.lz_common_shape_80000000_stroke_circle);
        shareOptions.add(copyUrlPlat);

        shareOptionsAdapter.setOptions(shareOptions);
    }

    /**
     * Looks up the view id by the resource name "btn_" plus the lowercased platform name in the
     * app package; getIdentifier returns 0 when no such id exists. Platform 29 gets a fixed icon
     * text, white color and a circle background. Every other platform uses its own icon font,
     * color and drawable.
     */
    private ShareMoreOptionsPopWindow.ShareOption buildShareOption(ThirdPlatform plat) {
        Resources res = context.getResources();
        String name = plat.getName();
        int id = res.getIdentifier("btn_" + name.toLowerCase(), "id", context.getPackageName());
        String tag;
        if (plat.getId() == 29) {
            tag = res.getString(com.dorvinia.lizhifm.common.R.string.ic_common_share_lizhi_trend);
            // id为29的平台单独设置样式
            return new ShareMoreOptionsPopWindow.ShareOption(plat.getId(), id, tag, plat.getShowText(), res.getColor(com.dorvinia.lizhifm.common.R.color.color_ffffff),
                    com.dorvinia.lizhifm.common.R.drawable.lz_common_shape_fe5353_circle);
        } else {
            tag = res.getString(plat.iconfontResId());
            return new ShareMoreOptionsPopWindow.ShareOption(plat.getId(), id, tag, plat.getShowText(), res.getColor(plat.icColorResId()), plat.drawableResId());

        }
    }

    /**
     * Presenter callback used when gifts can be given or the maximum is zero. A nonzero maximum
     * gives mode 1 (count controls shown); zero gives mode 2 (count controls hidden).
     */
    @Override
    public void showGiftInfoView(LZModelsPtlbuf.voiceGiveInfo voice) {
        infoLoaded = true;
        giveInfo = voice;
        // 显示信息布局
        LZModelsPtlbuf.userBoughtVoiceInfo boughtVoiceInfo = voice.getBoughtInfo();
        tvGiftTitle.setText(voice.getTitle());
        // Fills the count label with the number bought and the number already gifted.
        String voiceCountMsg = context.getString(R.string.voice_player_gift_dialog_buy_count,
                boughtVoiceInfo.getBoughtCount(),
                boughtVoiceInfo.getGiftedCount());
        tvVoiceConut.setText(voiceCountMsg);
        String msg = voice.getGiveDetails();
        // The server text holds literal backslash-n pairs; replacing them with real newlines makes
        // the tip show on separate lines.
        msg = msg.replace("\\n", "\n");
        tvGiftTipDesc.setText(msg);
        ImageLoaderHelper.builder().load(boughtVoiceInfo.getIconUrl())
                .placeholder(R.drawable.voice_main_default_voice_bg)
                .roundCorner(ScreenUtils.dpToPx(2.0F))
                .into(ivCover);
        if (boughtVoiceInfo.getMaxgiftCount() != 0) {
            giftMode = 1;
        } else {
            giftMode = 2;
        }
        updateViewVisibility();
        VoiceCobubUtils.postPlayerRelatedEvent("EVENT_VOICE_PLAYER_SEND_TOAST_EXPOSURE", voiceId);
        // infoLoaded is already true, so this call displays the dialog instead of asking for
        // another load.
        show();
    }

    @Override
    public void showError() {
        ToastUtil.showShortToast(getContext(), AppResources.getString(R.string.voice_player_gift_dialog_network_error));
    }

    /**
     * 根据信息布局显示模式更新视图显示状态
     */
    private void updateViewVisibility() {
        // The views above the switch depend only on hintExpanded: the item info and the tip text
        // take turns, INVISIBLE keeping their space so the sheet height stays stable.
        ivCover.setVisibility(hintExpanded ? View.INVISIBLE : View.VISIBLE);
        ivLeftTag.setVisibility(hintExpanded ? View.INVISIBLE : View.VISIBLE);
        ivRightPic.setVisibility(hintExpanded ? View.INVISIBLE : View.VISIBLE);
        tvGiftTitle.setVisibility(hintExpanded ? View.INVISIBLE : View.VISIBLE);
        tvGiftTipDesc.setVisibility(hintExpanded ? View.VISIBLE : View.INVISIBLE);
        tvGiftTipTitle.setVisibility(hintExpanded ? View.VISIBLE : View.INVISIBLE);
        tvGoBack.setVisibility(hintExpanded ? View.VISIBLE : View.INVISIBLE);
        tvBackRightArrow.setVisibility(hintExpanded ? View.VISIBLE : View.INVISIBLE);
        // Mode 0 hides every count control and the share list and shows buy-more. Mode 1 shows the
        // count controls. Mode 2 hides them. Modes 1 and 2 leave the share list and buy-more views
        // as the layout sets them.
        switch (giftMode) {
            case 0:
                tvVoiceConut.setVisibility(View.GONE);
                tvGiftCount.setVisibility(View.GONE);
                vGiftCount.setVisibility(View.VISIBLE);
                tvAdd.setVisibility(View.GONE);
                tvReduce.setVisibility(View.GONE);
                etGiftCount.setVisibility(View.GONE);
                rvShareOption.setVisibility(View.GONE);
                tvShareHint.setVisibility(View.GONE);
                tvShowGiftStats.setVisibility(hintExpanded? View.INVISIBLE : View.VISIBLE);
                tvIcRightArrow.setVisibility(hintExpanded ? View.INVISIBLE : View.VISIBLE);
                tvBuyMore.setVisibility(View.VISIBLE);
                vBottomPlaceHolder.setVisibility(View.VISIBLE);
                break;
            case 1:
                tvVoiceConut.setVisibility(hintExpanded ? View.INVISIBLE : View.VISIBLE);
                tvGiftCount.setVisibility(View.VISIBLE);
                vGiftCount.setVisibility(View.VISIBLE);
                tvAdd.setVisibility(View.VISIBLE);
                tvReduce.setVisibility(View.VISIBLE);
                etGiftCount.setVisibility(View.VISIBLE);
                tvShowGiftStats.setVisibility(hintExpanded? View.INVISIBLE : View.VISIBLE);
                tvIcRightArrow.setVisibility(hintExpanded ? View.INVISIBLE : View.VISIBLE);
                break;
            case 2:
                tvVoiceConut.setVisibility(hintExpanded ? View.INVISIBLE : View.VISIBLE);
                vGiftCount.setVisibility(View.GONE);
                tvGiftCount.setVisibility(View.GONE);
                tvAdd.setVisibility(View.GONE);
                tvReduce.setVisibility(View.GONE);
                etGiftCount.setVisibility(View.GONE);
                tvShowGiftStats.setVisibility(hintExpanded? View.INVISIBLE : View.VISIBLE);
                tvIcRightArrow.setVisibility(hintExpanded ? View.INVISIBLE : View.VISIBLE);
                break;
            default:
                break;
        }
    }

    /**
     * Same filling as showGiftInfoView, but always forces mode 0 and posts the guide exposure
     * event instead of the send event.
     */
    @Override
    public void showBuyMoreView(LZModelsPtlbuf.voiceGiveInfo voice) {
        giveInfo = voice;
        infoLoaded = true;
        // 显示布局0
        giftMode = 0;
        LZModelsPtlbuf.userBoughtVoiceInfo boughtVoiceInfo = voice.getBoughtInfo();
        tvGiftTitle.setText(voice.getTitle());
        String voiceCountMsg = context.getString(R.string.voice_player_gift_dialog_buy_count,
                boughtVoiceInfo.getBoughtCount(),
                boughtVoiceInfo.getGiftedCount());
        tvVoiceConut.setText(voiceCountMsg);
        String msg = voice.getGiveDetails();
        msg = msg.replace("\\n", "\n");
        tvGiftTipDesc.setText(msg);
        ImageLoaderHelper.builder().load(boughtVoiceInfo.getIconUrl())
                .placeholder(R.drawable.voice_main_default_voice_bg)
                .roundCorner(ScreenUtils.dpToPx(2.0F))
                .into(ivCover);
        updateViewVisibility();
        VoiceCobubUtils.postPlayerRelatedEvent("EVENT_VOICE_PLAYER_GUIDE_TOAST_EXPOSURE", voiceId);
        show();
    }

    /**
     * Presenter callback after loadGiftVoiceLink. The provider is built from the returned url, so
     * a copy or share passes on this gift's link. platformId -1, the copy-link option, goes to the
     * clipboard; any other id is shared. The dialog closes either way.
     */
    @Override
    public void shareVoiceLink(int platformId, String url) {
        if (giveInfo != null) {
            LzLogger.info("load share link success :" + url);
            // 添加分享信息
            LZModelsPtlbuf.trendVoiceGiftInfo trendVoiceGiftInfo = giveInfo.getTrendShareInfo();
            shareProvider = new VoiceGiftShareProvider(context, voiceId,
                    trendVoiceGiftInfo.getIconUrl(), trendVoiceGiftInfo.getTitle(), trendVoiceGiftInfo.getSubTitle(),
                    url);
            ToastUtils.showToast(context, context.getString(R.string.voice_player_gift_dialog_sms_toast));
            if (platformId == -1) {
                ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                clipboard.setText((CharSequence) shareProvider.getShareData(0).get("url"));
                ToastUtils.showToast(context, context.getString(com.dorvinia.lizhifm.common.R.string.has_copy_url));
            } else {
                shareToPlatforms(shareManager.getPlatforms(platformId), shareProvider);
            }
            dismiss();
        }
    }

    /**
     * The first call only starts loading; the presenter callback calls show() again once
     * infoLoaded is true. If no callback arrives, the dialog stays hidden.
     */
    @Override
    public void show() {
        if (infoLoaded) {
            super.show();
        } else {
            giftPresenter.loadGiftVoiceInfo(voiceId);
        }
    }

    private void initShareManager() {
        // Gets the ordered platform list from the host module and the manager from
        // ThirdPlatformHelper, then builds the option row.
        ThirdPlatform[] platforms = ServiceLocator.HostServices.hostModule.getShareListAbTestPlatforms(true);
        shareManager = ThirdPlatformHelper.getPlatformManager();
        loadShareOptions(platforms);
    }

    /**
     * Lowers the count by one while it is above 1. A blank field or a count of 1 is set to 1 with
     * a minimum-count toast. For example, "3" becomes "2", and "1" stays "1" with the toast.
     */
    @OnClick(R2.id.tv_reduce)
    void onBuyReduceClick() {
        String text = etGiftCount.getText().toString();
        if (!StringUtils2.isBlankOrNull(text) && Integer.valueOf(text) > 1) {
            setGiftCount(Integer.valueOf(text) - 1);
        } else {
            setGiftCount(1);
            ToastUtil.showShortToast(getContext(), AppResources.getString(R.string.voice_player_gift_dialog_gift_min_count));
        }
    }

    /**
     * Shows the maximum toast when the count already equals the maximum; otherwise it adds one,
     * with a blank field counted as 0 so it becomes 1. For example, with a maximum of 5, "4"
     * becomes "5", and "5" only shows the toast. Values past the maximum are clamped by the text
     * watcher.
     */
    @OnClick(R2.id.tv_add)
    void onBuyAddClick() {
        String text = etGiftCount.getText().toString();
        if (!StringUtils2.isBlankOrNull(text) && giveInfo != null && Integer.valueOf(text) == giveInfo.getBoughtInfo().getMaxgiftCount()) {
            ToastUtil.showShortToast(getContext(), AppResources.getString(R.string.voice_player_gift_dialog_gift_max_count, giveInfo.getBoughtInfo().getMaxgiftCount()));
        } else {
            setGiftCount(Integer.valueOf(StringUtils2.isBlankOrNull(text) ? "0" : text) + 1);
        }
    }

    /**
     * Returns true only for counts above 1 that are not equal to the maximum. For example, with a
     * maximum of 5, "3" returns true and "5" shows the maximum toast and returns false. A blank
     * field or 1 is set to 1 with the minimum toast and returns false.
     */
    private boolean checkGiftCount(String text) {
        if (!StringUtils2.isBlankOrNull(text) && Integer.valueOf(text) > 1) {
            if (!StringUtils2.isBlankOrNull(text) && giveInfo != null && Integer.valueOf(text) == giveInfo.getBoughtInfo().getMaxgiftCount()) {
                ToastUtil.showShortToast(getContext(), AppResources.getString(R.string.voice_player_gift_dialog_gift_max_count, giveInfo.getBoughtInfo().getMaxgiftCount()));
                return false;
            } else {
                return true;
            }
        } else {
            setGiftCount(1);
            ToastUtil.showShortToast(getContext(), AppResources.getString(R.string.voice_player_gift_dialog_gift_min_count));
            return false;
        }
    }

    @OnClick({2131493462, R2.id.tv_gift_tip_desc, R2.id.tv_go_back})
    void onHintClick() {
        // Each click flips between the item info and the tip text, then re-applies all
        // visibilities for the current mode.
        hintExpanded = !hintExpanded;
        updateViewVisibility();
    }

    @OnClick(R2.id.tv_show_gift_stats)
    void onShowGiftStatsClick() {
        if (giveInfo != null) {
            // Runs the action carried in giveInfo. Mode 0 posts the guide click event; modes 1 and
            // 2 post the send click event.
            SystemUtils.handleActionJson(context, giveInfo.getAction());
            if (giftMode == 0) {
                VoiceCobubUtils.postPlayerRelatedEvent("EVENT_VOICE_PLAYER_GUIDE_TOAST_CHECK_CLICK", voiceId);
            } else {
                VoiceCobubUtils.postPlayerRelatedEvent("EVENT_VOICE_PLAYER_SEND_TOAST_CHECK_CLICK", voiceId);
            }
        }
    }

    @OnClick(R2.id.et_gift_count)
    void onEditCountClick() {
        VoiceCobubUtils.postPlayerRelatedEvent("EVENT_VOICE_PLAYER_SEND_TOAST_QUANTITY_CLICK", voiceId);
    }

    @OnClick(R2.id.tv_buy_more)
    void onBuyMoreClick() {
        VoiceCobubUtils.postPlayerRelatedEvent("EVENT_VOICE_PLAYER_GUIDE_TOAST_BUY_CLICK", voiceId);
        // Opens the pay dialog for the same voiceId, passing an empty string as its third
        // argument, and closes this one.
        LZVoicePayDialog voicePayDialog = new LZVoicePayDialog(getContext(), voiceId, "");
        voicePayDialog.show();
        dismiss();
    }

    /**
     * Writes the count and moves the cursor to the end. Because the text changes, the text watcher
     * runs and clamps the value again.
     */
    private void setGiftCount(int count) {
        etGiftCount.setText(String.valueOf(count));
        etGiftCount.setSelection(etGiftCount.getText().toString().length());
    }

    /**
     * The context is cast to AppCompatActivity, so the dialog must be built with such an activity
     * or the cast throws ClassCastException.
     */
    private void shareToPlatforms(ThirdPlatform[] platforms, ShareViewAndDataProvider provider) {
        if (null != shareManager && null != context) {
            shareManager.share((AppCompatActivity) context, platforms, provider, true, true);
        }
    }

    /**
     * Maps a platform id to the type string sent with the click event. Ids 0 and 29 both give
     * "moment". Any id not listed, including the copy-link -1, keeps the default "copy".
     */
    private void postShareTypeEvent(int shareModeId) {
        JSONObject jsonObject = new JSONObject();
        String shareMode = "copy";
        if (shareModeId == 0) {
            shareMode = "moment";
        } else if (shareModeId == 29) {
            shareMode = "moment";
        } else if (shareModeId == 23) {
            shareMode = "wechatfriends";
        } else if (shareModeId == 22) {
            shareMode = "wechatmoment";
        } else if (shareModeId == 1) {
            shareMode = "weibo";
        } else if (shareModeId == 24) {
            shareMode = "qqfriends";
        } else if (shareModeId == 6) {
            shareMode = "qqmoment";
        }
        // If a put fails, the stack trace is printed and the event is still posted with whatever
        // fields were added.
        try {
            jsonObject.put("voiceId", voiceId);
            jsonObject.put("type", shareMode);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        VoiceCobubUtils.postEvent("EVENT_VOICE_PLAYER_SEND_TOAST_TYPE_CLICK", jsonObject.toString());
    }
}
