/*
 * Fragment form for setting up a live show: cover image, title, time range, fan notification
 * switch, optional price and discount, and category tags. newInstance packs a MyLive and an
 * OpenLiveConfig into the arguments, and onCreateView reads them back. onCreateView then builds
 * the tag, fan-notify and cover-status presenters, binds and styles the views and fills them
 * through updateLive. The presenters answer through the IView callbacks here, which update the
 * category text, history tags, notify countdown and cover review badge. Outside code drives the
 * form with updateLive, setCoverPath, resetCoverStatus and setListener, and reads the input back
 * through the getters and validity checks.
 */
package com.dorvinia.lizhifm.livebusiness.mylive.views.fragments;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.wbtech.ums.UmsAgent;
import com.dorvinia.lizhifm.common.base.models.bean.ProgramTag;
import com.dorvinia.lizhifm.common.base.models.bean.User;
import com.dorvinia.lizhifm.common.base.models.bean.action.Action;
import com.dorvinia.lizhifm.common.base.models.bean.live.Live;
import com.dorvinia.lizhifm.common.base.models.storage.UserStorage;
import com.dorvinia.lizhifm.common.base.router.ServiceLocator;
import com.dorvinia.lizhifm.common.base.utils.TimerUtil;
import com.dorvinia.lizhifm.common.base.views.activitys.BaseActivity;
import com.dorvinia.lizhifm.common.base.views.dialogs.CommonDialog;
import com.dorvinia.lizhifm.common.base.views.dialogs.CommonDialogBuilder;
import com.dorvinia.lizhifm.common.base.views.fragment.BaseFragment;
import com.dorvinia.lizhifm.common.base.views.widget.InterpretEditLineItem;
import com.dorvinia.lizhifm.common.base.views.widget.InterpretLineItem;
import com.dorvinia.lizhifm.common.base.views.widget.SettingsButton;
import com.dorvinia.lizhifm.common.base.views.widget.stateview.ShapeTextView;
import com.dorvinia.lizhifm.library.ImageLoaderOptions;
import com.dorvinia.lizhifm.library.LZImageLoader;
import com.dorvinia.lizhifm.livebusiness.R;
import com.dorvinia.lizhifm.livebusiness.common.utils.LivePreferences;
import com.dorvinia.lizhifm.livebusiness.mylive.bean.CommonUseLiveTag;
import com.dorvinia.lizhifm.livebusiness.mylive.bean.LiveTagGroup;
import com.dorvinia.lizhifm.livebusiness.mylive.bean.LiveTitleInfo;
import com.dorvinia.lizhifm.livebusiness.mylive.events.ShowTagEvent;
import com.dorvinia.lizhifm.livebusiness.mylive.presenter.FansNotifyPresenter;
import com.dorvinia.lizhifm.livebusiness.mylive.presenter.LiveTagPresenter;
import com.dorvinia.lizhifm.livebusiness.mylive.presenter.MyLiveCoverStatusPresenter;
import com.dorvinia.lizhifm.livebusiness.mylive.component.FansNotifyComponent;
import com.dorvinia.lizhifm.livebusiness.mylive.component.LiveTagComponent;
import com.dorvinia.lizhifm.livebusiness.mylive.component.MyLiveCoverStatusComponent;
import com.dorvinia.lizhifm.livebusiness.mylive.models.bean.MyLive;
import com.dorvinia.lizhifm.livebusiness.mylive.models.bean.OpenLiveConfig;
import com.dorvinia.lizhifm.livebusiness.mylive.storage.BulletinStore;
import com.dorvinia.lizhifm.livebusiness.mylive.views.activitys.MyLiveCoverActivity;
import com.dorvinia.lizhifm.livebusiness.mylive.views.widget.LiveTagView;
import com.dorvinia.lizhifm.protocol.LZLiveBusinessPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.AppContext;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.sdk.platformtools.StringUtils2;
import com.dorvinia.lizhifm.sdk.platformtools.db.storage.session.SessionDbHolder;

import java.util.Date;
import java.util.LinkedList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 类介绍：直播信息编辑
 **/
public class WriteLiveInfoFragment extends BaseFragment implements FansNotifyComponent.IView, LiveTagComponent.IView
        , MyLiveCoverStatusComponent.IView {
    //封面
    @BindView(R.id.image_livecover)
    ImageView mCoverImage;
    //封面点击
    @BindView(R.id.icon_livecover_pick)
    View mCoverPickIcon;
    //节目标题
    @BindView(R.id.edit_program_title)
    InterpretEditLineItem mEditProgramTitle;
    //直播时间
    @BindView(R.id.program_time)
    InterpretLineItem mProgramTime;
    //通知粉丝
    @BindView(R.id.btn_program_notify_switch)
    SettingsButton mBtnNotifySwitch;
    // 开启收费直播
    @BindView(R.id.btn_price_switch)
    SettingsButton mBtnPriceSwitch;

    /**
     * Price input; its visibility and prefilled text are set in updatePriceVisibility, and it is
     * locked once a show exists.
     */
    @BindView(R.id.price_editor)
    InterpretEditLineItem mPriceEditor;

    /**
     * Discount input, parsed by getDiscount and checked against the price in isDiscountValid; it
     * is hidden at start when the config cannot charge.
     */
    @BindView(R.id.discount_editor)
    InterpretEditLineItem mDiscountEditor;

    /**
     * Root scroll view; touching it clears focus from the title editor, and clearFocus moves focus
     * onto it.
     */
    @BindView(R.id.parent_scroll)
    ScrollView mParentScroll;
    /**
     * Shows the names of the selected tag groups, filled in onLiveTagList.
     */
    @BindView(R.id.tv_live_category)
    TextView mTvLiveCategory;

    /**
     * Category row whose visibility is driven by setCategoryVisible.
     */
    @BindView(R.id.live_category)
    LinearLayout mLiveCategory;
    @BindView(R.id.ll_live_editview)
    LinearLayout mLiveTag;

    /**
     * Tag chips; a tap stores the chosen tag in selectedTag, and onGetPreLiveLiveTagList fills the
     * view with earlier choices.
     */
    @BindView(R.id.livetagview)
    LiveTagView mLiveTagView;

    /**
     * Cover review badge, styled by onUpdateStatus and hidden once a cover is picked through
     * setCoverPath.
     */
    @BindView(R.id.tv_cover_status)
    ShapeTextView mTvCoverStatus;

    /**
     * Extra tip line, shown by onUpdateStatus only for status 2.
     */
    @BindView(R.id.tv_cover_reject_tips)
    TextView mTvCoverRejectTips;

    /**
     * Released in onDestroy together with the presenters.
     */
    private Unbinder mUnbinder;

    /**
     * Show being edited; when it is null the form shows the config cover or the user's portrait
     * and no time row.
     */
    private MyLive myLive;
    /**
     * Cached copy of myLive.live, refreshed on every updateLive.
     */
    private Live live;
    /**
     * Server config; canCharge decides whether the price switch is shown, while cover and
     * chargeGuideText supply the default cover and the price hint.
     */
    private OpenLiveConfig openLiveConfig;
    private List<ProgramTag> programTags = new LinkedList<>();
    /**
     * Latched by setCategoryVisible: once true it is never set back to false, so each later
     * updateLive shows the category row again.
     */
    private boolean hasCategory = false;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The guard avoids registering twice, which EventBus rejects with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onDestroy() {
        // Releases what onCreate and onCreateView set up: bindings, the event subscription, the
        // notify countdown and all three presenters; the null checks cover a fragment whose
        // onCreateView never ran.
        super.onDestroy();
        if (mUnbinder != null) {
            mUnbinder.unbind();
        }
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }

        // Cancelling stops onFinish, which touches views without a context check, from running
        // after destruction.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }

        if (fansNotifyPresenter != null) {
            fansNotifyPresenter.onDestroy();
        }

        if (liveTagPresenter != null) {
            liveTagPresenter.onDestroy();
        }

        if (coverStatusPresenter != null) {
            coverStatusPresenter.onDestroy();
        }
    }


    /**
     * Delivered on the main thread when a ShowTagEvent is posted, and reloads the tag list; it
     * relies on onCreateView having created liveTagPresenter.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLiveTagActivityClose(ShowTagEvent showTagEvent) {
        liveTagPresenter.getLiveTagList();
    }

    /**
     * The argument keys here must match the ones read back in onCreateView.
     */
    public static WriteLiveInfoFragment newInstance(MyLive myLive, OpenLiveConfig openLiveConfig) {
        WriteLiveInfoFragment writeLiveInfoFragment = new WriteLiveInfoFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("intent_live", myLive);
        bundle.putSerializable("intent_config", openLiveConfig);
        writeLiveInfoFragment.setArguments(bundle);
        return writeLiveInfoFragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // getArguments is used without a null check, so the fragment has to be created through
        // newInstance.
        myLive = (MyLive) getArguments().getParcelable("intent_live");
        openLiveConfig = (OpenLiveConfig) getArguments().getSerializable("intent_config");
        live = myLive != null ? myLive.live : null;
        // The presenters must exist before updateLive runs below, because it calls
        // liveTagPresenter and, through setNotifySwitch, fansNotifyPresenter.
        liveTagPresenter = new LiveTagPresenter(this);
        fansNotifyPresenter = new FansNotifyPresenter(this);
        coverStatusPresenter = new MyLiveCoverStatusPresenter(this);
        // Asks for the current cover review state; the answer comes back through the cover
        // callbacks further down.
        coverStatusPresenter.requestMyLiveCoverStatus();
        View view = inflater.inflate(R.layout.fragment_write_live_info, container, false);
        // Binding has to come before the init calls, which use the bound views directly.
        mUnbinder = ButterKnife.bind(this, view);
        initSwitchesAndEditors(view);
        bindListeners();
        // Passing true makes updateLive apply any title info cached by an earlier setLiveTitleInfo
        // call.
        updateLive(myLive, true);
        return view;
    }

    /**
     * 初始化开关和编辑器视图
     *
     * @param view 视图
     */
    private void initSwitchesAndEditors(View view) {
        mBtnNotifySwitch.setContentView(SettingsButton.SettingsBtnType.NORMAL_SWITCH_NEW);
        mBtnPriceSwitch.setContentView(SettingsButton.SettingsBtnType.NORMAL_SWITCH_NEW);

        mBtnNotifySwitch.setSettingBtnBackgroundDrawable(null);
        mBtnPriceSwitch.setSettingBtnBackgroundDrawable(null);

        mBtnNotifySwitch.setButtonTitleColor(getResources().getColor(R.color.color_ffffff));
        mBtnPriceSwitch.setButtonTitleColor(getResources().getColor(R.color.color_ffffff));

        mBtnNotifySwitch.setDividerNewColor(getResources().getColor(R.color.color_1affffff));
        mBtnPriceSwitch.setDividerNewColor(getResources().getColor(R.color.color_1affffff));

        mPriceEditor.setUnitText(R.string.live_price_unit);
        // Uses the same input type that setPriceHint later gives the price editor.
        mDiscountEditor.setInputType(8195);
        // Without a config that allows charging, every price control is hidden; otherwise the
        // switch starts from the show's current price and the price editor follows it.
        if (openLiveConfig != null && openLiveConfig.canCharge) {
            mBtnPriceSwitch.setVisibility(View.VISIBLE);
            // For example, a show whose getPrice() is 500 starts with the switch styled checked
            // and the price editor visible; a price of 0 or no show starts unchecked with the
            // editor hidden.
            boolean isCheckSwitch = myLive != null && myLive.getPrice() > 0;
            mBtnPriceSwitch.setSwitchStyles(isCheckSwitch);
            mPriceEditor.setVisibility(isCheckSwitch ? View.VISIBLE : View.GONE);
        } else {
            mBtnPriceSwitch.setVisibility(View.GONE);
            mPriceEditor.setVisibility(View.GONE);
            mDiscountEditor.setVisibility(View.GONE);
        }
    }

    private void bindListeners() {
        // Returning false lets the scroll view still handle the touch after focus is cleared.
        mParentScroll.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                clearFocus();
                return false;
            }
        });
        mCoverImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The activity starts the cover screen, so the result goes to the activity's
                // onActivityResult and not to this fragment; mediaPath and coverChanged are read
                // at tap time, so the latest setCoverPath is passed along.
                getActivity().startActivityForResult(MyLiveCoverActivity.intentFor(getActivity(), 0, coverChanged, mediaPath), 0);
                UmsAgent.b(getContext(), "EVENT_LIVE_PICTURE_CLICK");
            }
        });
        mCoverPickIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same action as tapping the cover image.
                getActivity().startActivityForResult(MyLiveCoverActivity.intentFor(getActivity(), 0, coverChanged, mediaPath), 0);
                UmsAgent.b(getContext(), "EVENT_LIVE_PICTURE_CLICK");
            }
        });
        mLiveTagView.setOnLiveTagChoseLisenter(new LiveTagView.OnLiveTagChoseLisenter() {
            @Override
            public void onLiveTagChoseLisenter(CommonUseLiveTag commonUseLiveTag) {
                // Only stored here; getSelectedTag hands it out later.
                selectedTag = commonUseLiveTag;
                UmsAgent.b(AppContext.getContext(), "EVENT_ANCHOR_PRELIVE_LABEL_CHOOSE");
            }
        });
        mEditProgramTitle.setTitle(R.string.read_or_write_live_info_make_program_title);
        mEditProgramTitle.setTitleColor(getResources().getColor(R.color.color_4cffffff));
        mEditProgramTitle.setDescriptionColor(getResources().getColor(R.color.color_ffffff));
        mEditProgramTitle.setDividerColor(getResources().getColor(R.color.color_1affffff));
        mEditProgramTitle.setDescriptionHintColor(getResources().getColor(R.color.color_1affffff));
        mEditProgramTitle.setIconFontText(R.string.ic_title_help);
        mEditProgramTitle.setIconFontTextColor(getResources().getColor(R.color.white_30));
        mEditProgramTitle.setIconToBottom();
        // Title input is capped at 30 characters.
        mEditProgramTitle.setMaxLenght(30);


        mProgramTime.setTitle(R.string.read_or_write_live_time);
        mProgramTime.setDescriptionHint(R.string.read_or_write_live_time_hint);
        mProgramTime.setTitleColor(getResources().getColor(R.color.color_4cffffff));
        mProgramTime.setDescriptionColor(getResources().getColor(R.color.color_ffffff));
        mProgramTime.setDividerColor(getResources().getColor(R.color.color_1affffff));

        mBtnNotifySwitch.setButtonTitle(R.string.read_or_write_live_info_make_program_notify);

        mBtnPriceSwitch.setButtonTitle(R.string.read_or_write_live_info_price);

        mPriceEditor.setTitle(R.string.read_or_write_live_info_price_title);

        mDiscountEditor.setTitle(R.string.write_live_info_discount_title);
        mDiscountEditor.setUnitText(R.string.live_price_unit);
        mPriceEditor.setTitleColor(getResources().getColor(R.color.color_4cffffff));
        mPriceEditor.setDescriptionColor(getResources().getColor(R.color.color_ffffff));
        mPriceEditor.setDividerColor(getResources().getColor(R.color.color_1affffff));
        mPriceEditor.setDescriptionHintColor(getResources().getColor(R.color.color_1affffff));
        mPriceEditor.setUnitTextColor(getResources().getColor(R.color.color_ffffff));

        mDiscountEditor.setTitleColor(getResources().getColor(R.color.color_4cffffff));
        mDiscountEditor.setDescriptionColor(getResources().getColor(R.color.color_ffffff));
        mDiscountEditor.setDividerColor(getResources().getColor(R.color.color_1affffff));
        mDiscountEditor.setDescriptionHintColor(getResources().getColor(R.color.color_1affffff));
        mDiscountEditor.setUnitTextColor(getResources().getColor(R.color.color_ffffff));

        // Time selection is left to the listener; without one the tap does nothing.
        mProgramTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onWriteFragmentTimeQuantumClick();
                }
            }
        });

        mBtnNotifySwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The new state is the negation of isSwitchOff(); setNotifySwitch also queries the
                // fan-notify presenter when that state is true.
                setNotifySwitch(!mBtnNotifySwitch.isSwitchOff());
                // Saved so that the next updateLive restores the switch from
                // LivePreferences.isPubLiveNotify.
                LivePreferences.setPubLiveNotify(isNotifyOn());
            }
        });

        mBtnPriceSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The price editor follows the toggled state, but only while a config exists;
                // otherwise it is hidden.
                boolean isOn = !mBtnPriceSwitch.isSwitchOff();
                mBtnPriceSwitch.setSwitchStyles(isOn);
                updatePriceVisibility(isOn && openLiveConfig != null);
            }
        });

        mEditProgramTitle.setOnIconFontClickListener(new InterpretEditLineItem.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the action stored as JSON in liveTitleInfo.ruleAction; with no title info
                // or an empty action the tap does nothing, and malformed JSON is only printed.
                try {
                    if (liveTitleInfo != null && !StringUtils2.isEmpty(liveTitleInfo.ruleAction)) {
                        Action action = Action.parseJson(new JSONObject(liveTitleInfo.ruleAction), "");
                        Intent intentActionIntent = ServiceLocator.HostServices.actionService.getActionIntent(action, getActivity(), "", 0, 0);
                        startActivity(intentActionIntent);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });
    }


    /**
     * Created in onCreateView and destroyed in onDestroy; setNotifySwitch, updateLive and
     * resetCoverStatus call them without null checks, so they need onCreateView to have run.
     */
    private LiveTagComponent.IPresenter liveTagPresenter;
    private FansNotifyComponent.IPresenter fansNotifyPresenter;
    private MyLiveCoverStatusComponent.IPresenter coverStatusPresenter;

    /**
     * Rebuilds the form from a show. It reapplies the saved notify preference and shows either the
     * defaults (no show) or the show's time range with locked price and discount editors. It then
     * reloads tags and the category row, and when titleInfo is true it reapplies the cached title
     * info.
     */
    public void updateLive(MyLive live, boolean titleInfo) {
        myLive = live;
        setNotifySwitch(LivePreferences.isPubLiveNotify());

        this.live = myLive != null ? myLive.live : null;
        if (this.live == null) {
            showDefaultLiveInfo();
        } else {
            // For example, a show from 9 March 14:05 to 16:00 reads like "03<month>09<day> 14:05 -
            // 03<month>09<day> 16:00".
            mProgramTime.setDescription(formatTime(this.live.startTime) + " - " + formatTime(this.live.endTime));
            mProgramTime.setVisibility(View.VISIBLE);
            updatePriceSwitch();
            // The price switch is hidden after updatePriceSwitch, but the editor visibility it set
            // is kept, and both editors are made read-only.
            mBtnPriceSwitch.setVisibility(View.GONE);
            mPriceEditor.setEditable(false);
            mDiscountEditor.setEditable(false);
        }
        liveTagPresenter.getLiveTagList();
        liveTagPresenter.requestLiveTagList(false);
        // Uses the latched field, so a category seen once stays visible across refreshes.
        setCategoryVisible(hasCategory);
        if (titleInfo) {
            setLiveTitleInfo(liveTitleInfo);
        }
    }

    /**
     * Cached so updateLive can reapply it and the help icon can read its ruleAction.
     */
    private LiveTitleInfo liveTitleInfo;

    /**
     * A null argument keeps the previous info. Views are touched only once bound, so a call before
     * onCreateView is cached and applied there through updateLive.
     */
    public void setLiveTitleInfo(LiveTitleInfo liveTitleInfo) {
        if (liveTitleInfo != null) {
            this.liveTitleInfo = liveTitleInfo;
            if (mEditProgramTitle != null) {
                mEditProgramTitle.setTitleText(liveTitleInfo.title);
                mEditProgramTitle.setDescriptionHint(liveTitleInfo.placeholder);
            }
        }
    }

    /**
     * Formats epoch millis in the device time zone as two-digit month, month text, two-digit day,
     * day text, a space and HH:mm.
     */
    private String formatTime(long time) {
        Date date = new Date(time);
        StringBuilder sb = new StringBuilder();
        // getMonth counts from 0, so 1 is added: March (2) prints as 03.
        sb.append(String.format("%02d", date.getMonth() + 1)).append(getContext().getString(R.string.month)).append(String.format("%02d", date.getDate()))
                .append(getContext().getString(R.string.day)).append(" ")
                .append(String.format("%02d", date.getHours())).append(":")
                .append(String.format("%02d", date.getMinutes()));
        return sb.toString();
    }

    /**
     * 无节目时显示默认封面
     */
    private void showDefaultLiveInfo() {
        // The config cover takes precedence; otherwise the signed-in user's original portrait is
        // used, and with neither the cover view keeps its current image.
        if (openLiveConfig != null && openLiveConfig.cover != null) {
            ImageLoaderOptions imageLoaderOptions = new ImageLoaderOptions.ImageLoaderOptionsBuilder().dontAnimate().build();
            LZImageLoader.getInstance().displayImage(openLiveConfig.cover, mCoverImage, imageLoaderOptions);
        } else {
            long uid = SessionDbHolder.getSessionDb().getUid();
            User user = UserStorage.getInstance().getUser(uid);
            if (user != null && user.portrait != null && user.portrait.original != null && user.portrait.original.file != null) {
                ImageLoaderOptions imageLoaderOptions = new ImageLoaderOptions.ImageLoaderOptionsBuilder().dontAnimate().build();
                LZImageLoader.getInstance().displayImage(user.portrait.original.file, mCoverImage, imageLoaderOptions);
            }
        }
        long uid = SessionDbHolder.getSessionDb().getUid();
        User user = UserStorage.getInstance().getUser(uid);
        mProgramTime.setVisibility(View.GONE);
        // Even without a show, the price controls still follow the config.
        updatePriceSwitch();
    }

    private void updatePriceSwitch() {
        // The switch is shown only when charging is allowed; the price editor then needs both
        // isShow and isSwitchOff() to be true.
        boolean isShow = openLiveConfig != null && openLiveConfig.canCharge;
        mBtnPriceSwitch.setVisibility(isShow ? View.VISIBLE : View.GONE);
        boolean visible = isShow && mBtnPriceSwitch.isSwitchOff();
        updatePriceVisibility(visible);
    }

    public void setCategoryVisible(boolean hasCategory) {
        // Only a true value is stored, but the row itself follows the argument on every call.
        if (hasCategory) {
            this.hasCategory = hasCategory;
        }
        if (mLiveCategory != null) {
            if (hasCategory) {
                mLiveCategory.setVisibility(View.VISIBLE);
            } else {
                mLiveCategory.setVisibility(View.GONE);
            }
        }
    }

    private void updateDiscountVisibility(boolean visible) {
        // Also prefills the discount for a show that has one, using getDiscountPrice()/100 with
        // integer division, so 1550 shows as 15.
        mDiscountEditor.setVisibility(visible ? View.VISIBLE : View.GONE);
        mDiscountEditor.setDescriptionHint(R.string.read_or_write_live_info_discount_hint);
        if (myLive != null && myLive.hasDiscount()) {
            mDiscountEditor.setDescription(String.valueOf(myLive.getDiscountPrice() / 100));
        }
    }

    /**
     * Cover picked through setCoverPath; it is passed to MyLiveCoverActivity.intentFor on each
     * cover tap and cleared by resetCoverStatus.
     */
    private String mediaPath = "";
    /**
     * While true, onUpdateStatus keeps the review badge hidden, until resetCoverStatus clears it.
     */
    private boolean coverChanged = false;

    /***
     * 设置封面
     */
    public void setCoverPath(String path) {
        // Blank or null paths are ignored, leaving the cover, the flags and the badge unchanged.
        if (!StringUtils2.isBlankOrNull(path)) {
            LZImageLoader.getInstance().displayImage(path, mCoverImage);
            coverChanged = true;
            mediaPath = path;
            mTvCoverStatus.setVisibility(View.GONE);
        }
    }


    /**
     * 粉丝通知状态
     */
    public void setNotifySwitch(boolean isChecked) {
        // The presenter is queried only when isChecked is true, so turning the switch off sends no
        // request.
        mBtnNotifySwitch.setSwitchStyles(isChecked);

        if (isChecked) {
            fansNotifyPresenter.requestFansNotifyState();
        }
    }

    /**
     * 开播通知是否开启
     */
    public boolean isNotifyOn() {
        return mBtnNotifySwitch.isSwitchOff();
    }

    /**
     * 选中的直播标签
     */
    private CommonUseLiveTag selectedTag = null;

    public CommonUseLiveTag getSelectedTag() {
        return selectedTag;
    }

    /**
     * 节目标题
     */
    public String getProgramTitle() {
        // Returns the text as typed, without trimming.
        return mEditProgramTitle.getEditString();
    }

    /**
     * 开播说明
     */
    public String getBulletin() {
        // Read from BulletinStore and not from any view in this fragment.
        return BulletinStore.getBulletin();
    }

    public int getPrice() {
        // Returns the typed whole number, or 0 when the field is blank or unparsable: "12" gives
        // 12, while "12.5" throws inside, is logged and gives 0.
        try {
            String str = mPriceEditor.getEditString().trim();
            if (!StringUtils2.isBlankOrNull(str)) {
                return Integer.parseInt(str);
            }
        } catch (Exception e) {
            LogUtils.error(e);
        }
        return 0;
    }

    public int getDiscount() {
        try {
            // Unlike getPrice there is no blank check, so a blank field throws here, is logged and
            // gives 0.
            int lowPrice = Integer.parseInt(mDiscountEditor.getEditString().trim());
            return lowPrice;
        } catch (Exception e) {
            LogUtils.error(e);
        }
        return 0;
    }

    public boolean isPriceValid() {
        // The price is invalid only when the switch is visible, isSwitchOff() is true and
        // getPrice() is not positive; for example, a visible switch with "0" typed fails.
        boolean isInputInvalid = mBtnPriceSwitch.getVisibility() == View.VISIBLE && mBtnPriceSwitch.isSwitchOff();
        // 非收费直播，或已填写价格
        return !isInputInvalid || getPrice() > 0;
    }

    public boolean isDiscountValid() {
        // 输入价格有效且输入了优惠价
        if (isPriceValid() && hasDiscount()) {
            int discount = getDiscount();
            return discount > 0 && discount <= getPrice();
        }
        // 其他情况优惠编辑有效
        return true;
    }

    public boolean hasDiscount() {
        // Checks only for non-blank text, not for a number.
        return !StringUtils2.isBlankOrNull(mDiscountEditor.getEditString().trim());
    }

    public boolean isDiscountBelowPrice() {
        // Strict comparison: equal values give false, while isDiscountValid accepts equality.
        return getDiscount() < getPrice();
    }

    /**
     * Callbacks to the owner of this fragment: time row taps, and the new price editor visibility
     * on each updatePriceVisibility call.
     */
    public interface OnWriteFragmentListener {
        void onWriteFragmentTimeQuantumClick();

        void onPayLiveChanged(boolean isChecked);
    }

    /**
     * Optional; each use is null-checked.
     */
    private OnWriteFragmentListener listener;

    public void setListener(OnWriteFragmentListener listener) {
        this.listener = listener;
    }

    public void clearFocus() {
        // Focus moves from the title editor onto the scroll view.
        mEditProgramTitle.clearInputFocus();
        mParentScroll.requestFocus();
    }

    private void updatePriceVisibility(boolean visible) {
        // When shown, the hint comes from chargeGuideText and the price is prefilled with
        // getPrice()/100. The discount editor follows the show's hasDiscount when a show exists,
        // and otherwise follows visible. The listener is told each time.
        mPriceEditor.setVisibility(visible ? View.VISIBLE : View.GONE);
        if (visible) {
            String priceTip = openLiveConfig != null ? openLiveConfig.chargeGuideText : null;
            setPriceHint(priceTip);
            if (myLive != null) {
                setPriceDescription(myLive.getPrice() / 100);
            }
        }
        updateDiscountVisibility(myLive != null ? myLive.hasDiscount() : visible);
        if (listener != null) {
            listener.onPayLiveChanged(visible);
        }
    }

    public boolean isPayLive() {
        // Also requires a config that allows charging, not only the switch state.
        return openLiveConfig != null && openLiveConfig.canCharge && mBtnPriceSwitch.isSwitchOff();
    }

    private void setPriceDescription(int price) {
        // Zero or a negative value clears the text so the hint shows instead.
        mPriceEditor.setDescription(price > 0 ? price + "" : null);
    }

    private void setPriceHint(String guideText) {
        // Blank or null guide text falls back to the built-in hint string.
        String tip = StringUtils2.isBlankOrNull(guideText) ?
                getString(R.string.write_live_price_edit_hint) : guideText;
        mPriceEditor.setDescriptionHint(tip);
        mPriceEditor.setInputType(8195);
    }

    @Override
    public void onCommonUsedTagList(List<CommonUseLiveTag> selectTag, String jsonstr) {
    }

    @Override
    public void onLiveTagList(List<LiveTagGroup> tagGroups) {
        // A null list leaves the text unchanged and an empty list clears it; groups A (selected),
        // B and C (selected) give "A C ".
        if (mTvLiveCategory != null && tagGroups != null) {
            StringBuilder sb = new StringBuilder();
            for (LiveTagGroup tagGroup : tagGroups) {
                if (tagGroup != null && tagGroup.selectedTags) {
                    sb.append(tagGroup.tagName).append(" ");
                }
            }
            mTvLiveCategory.setText(sb);
        }
    }

    @Override
    public void renderMoreTag() {
        // Another tag list fetch.
        liveTagPresenter.getLiveTagList();
    }

    /**
     * History tags reach the tag view only while it is bound.
     */
    @Override
    public void onGetPreLiveLiveTagList(List<CommonUseLiveTag> commonUseLiveTags) {
        //历史选择的标签
        if (mLiveTagView != null) {
            mLiveTagView.setHistoryList(commonUseLiveTags);
        }
    }

    @Override
    public void hideCommonUsedTag() {

    }

    /**
     * At most one countdown exists: startNotifyCountDown cancels the previous one and onDestroy
     * cancels the last.
     */
    private CountDownTimer countDownTimer;

    @Override
    public void showCountDownDialog(boolean tips, LZLiveBusinessPtlbuf.ResponseFansNotifyState responseFansNotifyState) {
        // Dims the title and hides the switch; the countdown runs only when tips is true, using
        // the server's seconds.
        mBtnNotifySwitch.setButtonTitleColor(getResources().getColor(R.color.color_4cffffff));
        mBtnNotifySwitch.setButtonText2Color(getResources().getColor(R.color.color_ffffff));
        mBtnNotifySwitch.setButtonVisibilty(View.GONE);
        if (tips) {
            startNotifyCountDown(responseFansNotifyState.getCountDown());
        }
    }

    private void startNotifyCountDown(int seconds) {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        //开启通知倒计时
        countDownTimer = new CountDownTimer(seconds * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Skips updates once the fragment has no context.
                if (getContext() != null) {
                    String tips = String.format(getContext().getString(R.string.countdown_notity_tips), TimerUtil.formatHms((int) (millisUntilFinished / 1000)));
                    mBtnNotifySwitch.setButtonText2(tips);
                }
            }

            @Override
            public void onFinish() {
                // Restores the normal look: no countdown text, white title, visible switch.
                mBtnNotifySwitch.setButtonText2(null);
                mBtnNotifySwitch.setButtonTitleColor(getResources().getColor(R.color.color_ffffff));
                mBtnNotifySwitch.setButtonVisibilty(View.VISIBLE);
            }
        };
        countDownTimer.start();
    }

    @Override
    public void showSendNotifyDialog(LZLiveBusinessPtlbuf.ResponseFansNotifyState responseFansNotifyState) {
        // Same restore as the countdown's onFinish, guarded for an unbound view.
        if (mBtnNotifySwitch != null) {
            mBtnNotifySwitch.setButtonText2(null);
            mBtnNotifySwitch.setButtonTitleColor(getResources().getColor(R.color.color_ffffff));
            mBtnNotifySwitch.setButtonVisibilty(View.VISIBLE);
        }
    }

    /**
     * Set on the first dialog and never cleared, so onShowDialog shows its dialog at most once per
     * fragment.
     */
    private CommonDialogBuilder dialogBuilder;

    @Override
    public void onUpdateCoverImage(String cover) {
        // Null or empty covers keep the current image.
        if (cover != null && !StringUtils2.isEmpty(cover)) {
            ImageLoaderOptions imageLoaderOptions = new ImageLoaderOptions.ImageLoaderOptionsBuilder().dontAnimate().build();
            LZImageLoader.getInstance().displayImage(cover, mCoverImage, imageLoaderOptions);
        }
    }

    @Override
    public void onShowDialog(String oldcover, String newcover) {

        // Shows old and new covers for confirmation; confirming opens the cover screen as a cover
        // tap does, and the builder is marked not cancelable.
        if (dialogBuilder == null) {
            Dialog dialog = CommonDialog.showCancelableConfirmDialog(getContext(), oldcover, newcover,
                    getResources().getString(R.string.channel_live_dialog_sure), new Runnable() {
                        @Override
                        public void run() {
                            getActivity().startActivityForResult(MyLiveCoverActivity.intentFor(getActivity(), 0, coverChanged, mediaPath), 0);
                        }
                    });
            dialogBuilder = new CommonDialogBuilder((BaseActivity) getActivity(), dialog);
            dialogBuilder.setCancelable(false);
            dialogBuilder.show();
        }
    }

    @Override
    public void onUpdateStatus(int status) {
        // Statuses 1, 2 and 3 set the icon text and color; any other value leaves the badge text
        // and color as they were.
        switch (status) {
            case 1:
                mTvCoverStatus.setText(getResources().getString(R.string.ic_cover_reject) + getResources().getString(R.string.live_cover_approve));
                mTvCoverStatus.setNormalBackgroundColor(R.color.color_f5a623);
                break;
            case 2:
                mTvCoverStatus.setText(getResources().getString(R.string.ic_cover_reject) + getResources().getString(R.string.live_cover_reject));
                mTvCoverStatus.setNormalBackgroundColor(R.color.color_fe5353);
                break;
            case 3:
                mTvCoverStatus.setText(getResources().getString(R.string.ic_cover_agree) + getResources().getString(R.string.live_cover_approved));
                mTvCoverStatus.setNormalBackgroundColor(R.color.color_00c853);
                break;
        }

        mTvCoverRejectTips.setVisibility(status == 2 ? View.VISIBLE : View.GONE);
        // Status 0 or a locally picked cover hides the badge; every other value shows it,
        // including values the switch above doesn't style.
        if (coverChanged || status == 0) {
            mTvCoverStatus.setVisibility(View.GONE);
        } else {
            mTvCoverStatus.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Drops the local cover choice and asks for the review status again, so the badge can
     * reappear.
     */
    public void resetCoverStatus() {
        coverStatusPresenter.requestMyLiveCoverStatus();
        mediaPath = "";
        coverChanged = false;
    }
}
