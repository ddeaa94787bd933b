/*
 * Shows a read-only summary of one of the user's lives: cover, title, description, first tag, time
 * range and price, plus two switches for notification and for saving the live room. newInstance
 * puts the MyLive into the arguments and onCreate reads it back. onCreateView binds the views,
 * sets titles and click handlers, then fills everything through bindLive. Both switch states are
 * read from and written back to LivePreferences, not the live itself.
 */
package com.dorvinia.lizhifm.livebusiness.common.views.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.dorvinia.lizhifm.common.base.models.bean.live.Live;
import com.dorvinia.lizhifm.common.base.views.fragment.BaseFragment;
import com.dorvinia.lizhifm.common.base.views.widget.InterpretLineItem;
import com.dorvinia.lizhifm.common.base.views.widget.SettingsButton;
import com.dorvinia.lizhifm.library.ImageLoaderOptions;
import com.dorvinia.lizhifm.library.LZImageLoader;
import com.dorvinia.lizhifm.livebusiness.R;
import com.dorvinia.lizhifm.livebusiness.common.models.bean.LivePrice;
import com.dorvinia.lizhifm.livebusiness.common.utils.LivePreferences;
import com.dorvinia.lizhifm.livebusiness.common.utils.LiveUtils;
import com.dorvinia.lizhifm.livebusiness.common.views.LiveInfoTimeQuantumItem;
import com.dorvinia.lizhifm.livebusiness.mylive.models.bean.MyLive;

/**
 * 查看直播信息
 */
public class ReadLiveInfoFragment extends BaseFragment {
     /*
     * 直播封面
     */
    private ImageView coverView;
    /**
     * 直播标题
     */
    private TextView titleView;

    /**
     * 直播简介
     */
    private InterpretLineItem infoItem;

    /**
     * 直播标签
     */
    private InterpretLineItem tagItem;
    /**
     * 直播时间
     */
    private LiveInfoTimeQuantumItem timeItem;
    /**
     *直播通知
     */
    private SettingsButton notifySwitch;
    /**
     *保存直播间
     */
    private SettingsButton saveLiveSwitch;
    /**
     * 直播价格布局
     */
    private View priceLayout;
    /**
     * 直播间的原定价
     */
    private TextView priceText;

    /**
     * 直播间折扣价格分隔线
     */
    private View discountDivider;
    /**
     * Label beside the discount price, shown and hidden together with discountDivider and
     * discountText.
     */
    private View discountTitle;
    /**
     * 直播间优惠价
     */
    private TextView discountText;
    /**
     * Live read from the arguments; bindLive replaces it with whatever it is given, null included.
     */
    private MyLive live;

    /**
     * onCreate calls getArguments().getParcelable under the same intent_live key with no null
     * check, so the arguments must be set, as this factory does.
     */
    public static ReadLiveInfoFragment newInstance(MyLive live) {
        ReadLiveInfoFragment fragment = new ReadLiveInfoFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("intent_live", live);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        live = getArguments().getParcelable("intent_live");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View rootView = inflater.inflate(R.layout.fragment_read_live_info, container, false);
        // bindViews must run first, since initListeners and bindLive both use the fields it fills.
        bindViews(rootView);
        initListeners();
        bindLive(live);
        return rootView;
    }

    private void bindViews(View rootView) {
        coverView = rootView.findViewById(R.id.read_live_cover_image);
        titleView = rootView.findViewById(R.id.read_live_program_name);
        infoItem = rootView.findViewById(R.id.read_live_program_info);
        tagItem = rootView.findViewById(R.id.read_live_program_tag);
        timeItem = rootView.findViewById(R.id.read_live_program_time);
        notifySwitch = rootView.findViewById(R.id.read_live_program_notify_switch);
        // The two switches get different content types; the save switch uses NORMAL_SWITCH_NEW,
        // whose text1 and text2 views are restyled in initListeners.
        notifySwitch.setContentView(SettingsButton.SettingsBtnType.NORMAL_SWITCH);
        saveLiveSwitch = rootView.findViewById(R.id.read_live_program_save_live_switch);
        saveLiveSwitch.setContentView(SettingsButton.SettingsBtnType.NORMAL_SWITCH_NEW);
        priceLayout = rootView.findViewById(R.id.read_live_price_layout);
        priceText = rootView.findViewById(R.id.read_live_price_info);
        discountDivider = rootView.findViewById(R.id.discount_price_divider);
        discountTitle = rootView.findViewById(R.id.discount_title);
        discountText = rootView.findViewById(R.id.read_live_discount_info);
    }

    /**
     * Besides the click handlers, this sets the item and switch titles and restyles the save
     * switch: its title is set to 12 sp and its subtitle to 14 sp, each with its own color
     * resource.
     */
    private void initListeners() {
        infoItem.setTitle(R.string.read_or_write_live_info_make_program_info);
        tagItem.setTitle(R.string.read_or_write_live_info_make_program_tag);
        notifySwitch.setButtonTitle(R.string.read_or_write_live_info_make_program_notify);
        notifySwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // The click passes the negated isSwitchOff value to setSwitchStyles, then stores
                // isNotifyChecked in LivePreferences, so the stored value is read back from the
                // switch after it is restyled.
                setNotifyChecked(!notifySwitch.isSwitchOff());
                LivePreferences.setPubLiveNotify(isNotifyChecked());
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        TextView saveLiveTitle = saveLiveSwitch.findViewById(android.R.id.text1);
        saveLiveTitle.setTextSize(12);
        saveLiveTitle.setTextColor(getResources().getColor(R.color.color_4c000000));
        TextView saveLiveSubtitle = saveLiveSwitch.findViewById(android.R.id.text2);
        saveLiveSubtitle.setTextSize(14);
        saveLiveSubtitle.setTextColor(getResources().getColor(R.color.black));
        saveLiveSwitch.setButtonTitle(R.string.read_or_write_live_info_make_program_save_live);
        saveLiveSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // Same restyle-then-store sequence as the notify switch, written to the save
                // preference.
                setSaveLiveChecked(!saveLiveSwitch.isSwitchOff());
                LivePreferences.setPubLiveSave(isSaveLiveChecked());
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    /**
     * 显示直播信息
     */
    public void bindLive(MyLive live) {

        // Switch states and the save subtitle are filled from preferences before the live is
        // checked, so they show even when the live or its inner live is null.
        setNotifyChecked(LivePreferences.isPubLiveNotify());
        setSaveLiveChecked(LivePreferences.isPubLiveSave());
        updateSaveLiveSubtitle();
        this.live = live;
        Live liveInfo = live != null ? live.live : null;
        if (liveInfo != null) {
            // The cover loads only when image, original and file are all present; otherwise the
            // view keeps its current image.
            if (liveInfo.image != null && liveInfo.image.original != null && liveInfo.image.original.file != null) {
                ImageLoaderOptions imageLoaderOptions = new ImageLoaderOptions
                        .ImageLoaderOptionsBuilder()
                        .dontAnimate().setFallbackResId(R.color.color_8066625b)
                        .build();
                LZImageLoader.getInstance().displayImage(liveInfo.image.original.file,
                        coverView, imageLoaderOptions);

            }
            titleView.setText(liveInfo.name);
            infoItem.setDescription(liveInfo.text);
            // Only the first tag is shown; with no tags, the tag description is left unchanged.
            if (liveInfo.tags != null && !liveInfo.tags.isEmpty()) {
                tagItem.setDescription(liveInfo.tags.get(0).name);
            }
            timeItem.setTime(liveInfo.startTime, liveInfo.endTime);

            // Paid lives show the price block using the MyLive price; free ones hide it.
            if (liveInfo.isPayLive()) {
                //付费直播显示价格
                priceLayout.setVisibility(View.VISIBLE);
                updatePrice(this.live != null ? this.live.price : null);
            } else {
                //免费隐藏
                priceLayout.setVisibility(View.GONE);

            }


        }
    }


    /**
     * Returns early, keeping the layout's texts, when there is no price or the original price is
     * not positive. Prices are divided by 100 before formatting, so an original price of 1500
     * shows as 15. The discount text is always set but shown only when discountPrice is above 0.
     */
    private void updatePrice(LivePrice price) {
        if (price == null || price.originalPrice <= 0) {
            return;
        }
        priceText.setVisibility(View.VISIBLE);
        priceText.setText(getString(R.string.live_price_with_unit, price.originalPrice / 100));
        boolean hasDiscount = price.discountPrice > 0;
        discountDivider.setVisibility(hasDiscount ? View.VISIBLE : View.GONE);
        discountTitle.setVisibility(hasDiscount ? View.VISIBLE : View.GONE);
        discountText.setVisibility(hasDiscount ? View.VISIBLE : View.GONE);
        discountText.setText(getString(R.string.live_price_with_unit, price.discountPrice / 100));
    }

    /**
     * 设置是否提醒通知
     */
    public void setNotifyChecked(boolean isOn) {
        notifySwitch.setSwitchStyles(isOn);
    }

    /**
     * 是否提醒通知
     */
    public boolean isNotifyChecked() {
        // Returns true before the views are bound.
        return notifySwitch == null ? true : notifySwitch.isSwitchOff();
    }

    /**
     * 设置是否保存直播间
     */
    public void setSaveLiveChecked(boolean isOn) {
        saveLiveSwitch.setSwitchStyles(isOn);
    }

    /**
     * 更新保存直播间的副标题
     */
    public void updateSaveLiveSubtitle() {
        saveLiveSwitch.setButtonText2((LiveUtils.getMaxSaveHintString()));
    }

    /**
     * 是否保存直播间
     */
    public boolean isSaveLiveChecked() {
        // Same true default as isNotifyChecked while the view is not bound.
        return saveLiveSwitch == null ? true : saveLiveSwitch.isSwitchOff();
    }
}
