/*
 * Shows a looping, auto-advancing image banner whose height is the screen width times aspect, with
 * one indicator dot per banner when there are two or more. setBanners wraps a MainBannerAdapter in
 * a 2000-page InfinitePagerAdapter and parks the pager at page 100 times the banner count.
 * onPageSelected keeps the pager away from both ends, lights the matching dot and reports each
 * banner's exposure once. Auto-run needs both windowVisible and screenOn, which are kept by
 * onWindowVisibilityChanged and by a screen receiver registered on attach and unregistered on
 * detach.
 */
package com.dorvinia.lizhifm.voicebusiness.main.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.dorvinia.lizhifm.common.base.models.bean.action.Action;
import com.dorvinia.lizhifm.common.base.views.widget.AutoRunViewPager;
import com.dorvinia.lizhifm.common.base.views.widget.InfinitePagerAdapter;
import com.dorvinia.lizhifm.commonbusiness.base.models.events.EventTracker;
import com.dorvinia.lizhifm.sdk.platformtools.ListUtils;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.sdk.platformtools.ui.DensityUtils2;
import com.dorvinia.lizhifm.voicebusiness.R;
import com.dorvinia.lizhifm.voicebusiness.main.adapter.MainBannerAdapter;
import com.dorvinia.lizhifm.voicebusiness.main.model.bean.BannerCard;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

@NBSInstrumented
public class CardMainBannerView extends FrameLayout implements ViewPager.OnPageChangeListener {
    // 图片资源
    private List<BannerCard> banners = new ArrayList<>();
    // 自定义的viewpager
    private AutoRunViewPager bannerViewPager;
    // 每张图片的父控件界面的容器
    private FrameLayout pagerContainer;
    /**
     * Built once by the first setBanners call with a non-null list, and resized later by
     * onConfigurationChanged.
     */
    private MainBannerAdapter bannerAdapter;

    /**
     * Auto-run cannot start until the window has been reported visible at least once.
     */
    private boolean windowVisible = false;
    /**
     * 是否显示
     */
    private boolean screenOn = true;
    // 包含的是图片的进度点父控件
    private LinearLayout pointLayout;
    private OnBannerClickListener bannerClickListener;
    // 存放进度点
    private ImageView[] pointViews;
    /**
     * Sent as fromClass in every exposure report, and null until setTagName is called.
     */
    private String tagName;
    private Context context;
    // 默认间距
    private static final int DEFAULT_MARGIN = DensityUtils2.dpToPx(16.0f);
    /**
     * Non-null only after the first setBanners call with a non-null list; later calls reuse it.
     */
    private InfinitePagerAdapter autoRunAdapter;

    // 存放已经上报过曝光的图片，用以去重
    private ArrayList<String> exposedActions = new ArrayList<>();

    /**
     * 默认的上下左右不留白
     */
    public int marginTop = 0;
    public int marginBottom = 0;
    public int marginLeft = 0;
    public int marginRight = 0;


    /**
     * 处理手机屏幕亮灭的广播
     */
    private final BroadcastReceiver screenReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(final Context context, final Intent intent) {
            final String action = intent.getAction();
            // Screen-off stops auto-run at once. Only ACTION_USER_PRESENT, the user unlocking,
            // restarts it, so a screen that is on but still locked leaves it stopped.
            if (Intent.ACTION_SCREEN_OFF.equals(action)) {// 锁屏
                LogUtils.error("CardMainBannerView BroadcastReceiver ACTION_SCREEN_OFF");
                screenOn = false;
                stopAutoScroll();
            } else if (Intent.ACTION_USER_PRESENT.equals(action)) {// 解锁
                LogUtils.error("CardMainBannerView BroadcastReceiver ACTION_USER_PRESENT");
                screenOn = true;
                startAutoScroll();
            }
        }
    };
    // 图片宽高比
    private float aspect;


    /**
     * A banner created in code gets 16dp side margins and the default aspect of 0.381 before
     * initView sizes the pager.
     */
    public CardMainBannerView(@NonNull Context context) {
        super(context);
        marginLeft = DensityUtils2.dpToPx(16.0f);
        marginRight = DensityUtils2.dpToPx(16.0f);
        aspect = 0.381f;
        initView(context);
    }


    public CardMainBannerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // Margins are read as plain integers defaulting to 0. Aspect must be set before initView,
        // because updateLayoutParams reads it.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CardMainBannerView);
        aspect = typedArray.getFloat(R.styleable.CardMainBannerView_aspect, 0.381f);
        marginTop = typedArray.getInt(R.styleable.CardMainBannerView_margin_top, 0);
        marginBottom = typedArray.getInt(R.styleable.CardMainBannerView_margin_bottom, 0);
        marginLeft = typedArray.getInt(R.styleable.CardMainBannerView_margin_left, 0);
        marginRight = typedArray.getInt(R.styleable.CardMainBannerView_margin_right, 0);
        initView(context);
    }

    public CardMainBannerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        this(context, attrs);
    }


    /**
     * The three children must be found before updateLayoutParams resizes them and before
     * bindListeners hooks up the pager.
     */
    private void initView(Context context) {
        this.context = context;
        inflate(context, R.layout.voice_main_banner_view, this);
        pagerContainer = (FrameLayout) findViewById(R.id.miniViewPagerContainer);
        bannerViewPager = (AutoRunViewPager) findViewById(R.id.banner_viewpager);
        pointLayout = (LinearLayout) findViewById(R.id.banner_point_layout);
        updateLayoutParams();
        bindListeners();
    }

    public void setTagName(String tagName) {
        this.tagName = tagName;
    }

    private void bindListeners() {
        bannerViewPager.addOnPageChangeListener(this);
        // The index is checked against the list size, so a click on an empty list or past its end
        // is dropped.
        bannerViewPager.setOnClickListener(new AutoRunViewPager.OnAutoRunViewPagerClickListener() {
            @Override
            public void onClick(View v, int index) {
                if (!ListUtils.isEmpty(banners) && index < banners.size()) {
                    BannerCard banner = banners.get(index);
                    if (banner != null && banner.action != null) {
                        if (bannerClickListener != null) {
                            bannerClickListener.onBannerClick(banner);

                        }
                    }
                }
            }
        });
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        windowVisible = visibility == VISIBLE;
        if (visibility == VISIBLE) {
            startAutoScroll();
            LogUtils.error("CardMainBannerView是否显示:%b", true);
        } else {
            stopAutoScroll();
            LogUtils.error("CardMainBannerView是否显示:%b", false);
        }
    }


    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        LogUtils.error("CardMainBannerView onAttachedToWindow");
        registerScreenReceiver();

    }

    @Override
    protected void onDetachedFromWindow() {
        LogUtils.error("CardMainBannerView onDetachedFromWindow");
        // Unregistering pairs with the registration in onAttachedToWindow. Android throws
        // IllegalArgumentException for a receiver that is not registered.
        getContext().unregisterReceiver(screenReceiver);
        stopAutoScroll();
        super.onDetachedFromWindow();

    }

    private void registerScreenReceiver() {
        // 注册当前锁屏或者解锁的广播
        final IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        filter.addAction(Intent.ACTION_USER_PRESENT);
        getContext().registerReceiver(screenReceiver, filter);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int i) {
        NBSActionInstrumentation.onPageSelectedEnter(i, this);
        LogUtils.error("CardMainBannerView onPageSelected: %d", i);
        if (!ListUtils.isEmpty(banners) && bannerViewPager != null && autoRunAdapter != null) {

            // 接近页数上限或回到第0页时，跳回中间位置以保持无限循环
            int overCount = autoRunAdapter.getOverrideCount();
            // Selecting page 1990 or later jumps to the same banner near the middle. With 5
            // banners, page 1992 gives 1992 % 5 = 2, plus 500, so page 502.
            if (overCount > 0 && i >= overCount - 10 && banners.size() > 0) {
                int position = i % banners.size() + banners.size() * 100;
                LogUtils.error("CardMainBannerView onPageSelected: " + i + ", and reset the banner new position: " + position);
                bannerViewPager.setCurrentItem(position, false);
            } else {
                // Reaching page 0 jumps to page 100 times the count, which shows the first banner
                // again, so swiping left can continue.
                if (i == 0) {
                    bannerViewPager.setCurrentItem(banners.size() * 100, false);
                }
            }
        }
        // Dots and exposure use the selected index i, reduced modulo the banner count, and not the
        // page jumped to.
        setCurPosition(i);
        int position = getRealPosition(i);
        if (ListUtils.isEmpty(banners) || position < 0 || position >= banners.size()) {
            NBSActionInstrumentation.onPageSelectedExit();
            return;
        }
        // Exposure is deduplicated by image URL for the life of the view, because the list is
        // never cleared here. Two banners that share an image are reported once, and a banner
        // shown again after setBanners is not reported again.
        if (exposedActions.contains(banners.get(position).image)) {
            NBSActionInstrumentation.onPageSelectedExit();
            return;
        }

        reportBannerExposure(banners.get(position).action, tagName, banners.get(position).title);

        exposedActions.add(banners.get(position).image);
        NBSActionInstrumentation.onPageSelectedExit();
    }

    /**
     * Parses the action JSON into an Action to get its url, then sends one
     * EVENT_PUBLIC_BANNER_EXPOSURE event carrying the title, the tag, bannerId "0" and the raw
     * action. A JSONException is printed and no event is sent.
     */
    private void reportBannerExposure(String action, String recommendFromPage, String title) {
        JSONObject jsonObject = new JSONObject();
        try {
            Action mAction = Action.parseJson(NBSJSONObjectInstrumentation.init(action), null);
            jsonObject.put("title", title);
            jsonObject.put("fromClass", recommendFromPage);
            jsonObject.put("url", mAction.url);
            jsonObject.put("page", context.getString(R.string.voice_cobub_banner_source_is_voice));
            jsonObject.put("bannerId", "0");
            jsonObject.put("", mAction.id);
            jsonObject.put("action", action);

            EventTracker.reportEvent(context,
                    "EVENT_PUBLIC_BANNER_EXPOSURE",
                    NBSJSONObjectInstrumentation.toString(jsonObject));

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPageScrollStateChanged(int i) {

    }

    /**
     * Does nothing unless the window is visible and no screen-off has arrived since the last
     * unlock. Stopping has no such conditions.
     */
    public void startAutoScroll() {
        if (bannerViewPager != null && windowVisible && screenOn) {
            bannerViewPager.startAutoRun();
        }
    }

    public void stopAutoScroll() {
        if (bannerViewPager != null) {
            bannerViewPager.stopAutoRun();
        }
    }

    // 设置选中点
    private void setCurPosition(int position) {
        // Ignores negative pages and calls made before any dots exist.
        if (position < 0 || pointViews == null) {
            return;
        }
        // Exactly one dot is enabled. For example, page 502 with 5 banners lights dot 2.
        for (int i = 0; i < pointViews.length; i++) {
            // 选中点置灰焦
            if (i == getRealPosition(position)) {
                pointViews[i].setEnabled(true);
            } else {
                pointViews[i].setEnabled(false);
            }
        }
    }

    /**
     * Maps a page to a banner index. Page 301 with 3 banners gives 1; page 0, negative pages and
     * an empty list give 0.
     */
    private int getRealPosition(int position) {
        if (position > 0 && !ListUtils.isEmpty(banners)) {
            return position % banners.size();
        } else {
            return 0;
        }
    }

    /**
     * Falls back to 0.381 when aspect is not positive. A 1080px-wide screen gives a height of
     * 411.48, truncated to 411. The dots hidden here come back only through initBannerPoints.
     */
    private void updateLayoutParams() {
        LogUtils.error("CardMainBannerView setlayoutParams ");
        int screenWidth = DensityUtils2.getScreenWidth(context);
        float radio = screenWidth * (aspect > 0 ? aspect : 0.381f);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(screenWidth, (int) (radio));
        if (pagerContainer != null) {
            pagerContainer.setLayoutParams(layoutParams);
        }
        if (bannerViewPager != null) {
            bannerViewPager.setLayoutParams(layoutParams);
        }
        pointLayout.setVisibility(GONE);
    }

    @Override
    protected void onConfigurationChanged(final Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Uses the current display width, so a rotation recomputes the height and also resizes the
        // adapter's pages, which updateLayoutParams does not do.
        final int screenWidth = context.getResources().getDisplayMetrics().widthPixels;
        final float radio = (aspect > 0 ? aspect : 0.381f);
        final int height = (int) (screenWidth * radio);
        FrameLayout.LayoutParams layoutParams =
                new FrameLayout.LayoutParams(screenWidth, height);//根据当前尺寸重新创建一个params
        if (pagerContainer != null) {
            pagerContainer.setLayoutParams(layoutParams);
        }
        if (bannerViewPager != null) {
            bannerViewPager.setLayoutParams(layoutParams);
        }
        if (bannerAdapter != null) {
            bannerAdapter.updateItemSize(screenWidth, height);
        }
    }

    /**
     * If the first list is empty, one blank BannerCard is added to the caller's own list so the
     * pager has a page. A null list goes straight to rebuilding the dots.
     */
    public void setBanners(List<BannerCard> banners) {
        if (banners != null) {
            if (autoRunAdapter == null) {
                if (banners.size() == 0) {
                    banners.add(new BannerCard());
                    bannerAdapter = new MainBannerAdapter(getContext(), banners, aspect);
                } else {
                    bannerAdapter = new MainBannerAdapter(getContext(), banners, aspect);
                }

                autoRunAdapter = new InfinitePagerAdapter(bannerAdapter);

                autoRunAdapter.setOverrideCount(2000);

                bannerViewPager.setAdapter(autoRunAdapter);
            }


        }
        // Content is replaced only when isSameBanners reports a difference. this.banners holds a
        // copy of the elements, while the adapter gets the caller's list.
        if (autoRunAdapter != null && banners != null && !isSameBanners(this.banners, banners)) {
            if (this.banners.size() != 0) {
                this.banners.clear();
            }
            this.banners.addAll(banners);
            bannerAdapter.setData(banners);

            // With 4 banners the pager goes to page 399 now and to page 400 (banner 0) after 10ms.
            // Because the page changes, onPageSelected runs and updates the dots and the exposure.
            int position = !ListUtils.isEmpty(banners) ? 100 * banners.size() : 0;
            bannerViewPager.setCurrentItem(position > 1 ? position - 1 : 0, false);
            final int finalPosition = position;
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (bannerViewPager != null) {
                        bannerViewPager.setCurrentItem(finalPosition, false);
                    }
                }
            }, 10);
            autoRunAdapter.notifyDataSetChanged();
        }
        initBannerPoints();
    }


    /**
     * Two lists are the same if they are identical or equal, or if they have the same size and
     * each element of b is null or equal to a's element at that index. Otherwise, or on any
     * exception, they are not the same.
     */
    private boolean isSameBanners(List<BannerCard> a, List<BannerCard> b) {

        boolean isSame = false;
        try {
            if (a == b || a.equals(b)) {
                isSame = true;
            } else if (a.size() == b.size()) {
                for (int i = 0; i < a.size(); i++) {
                    isSame = true;
                    if (b.get(i) == null || b.get(i).equals(a.get(i))) {
                        isSame = true;
                    } else {
                        isSame = false;
                        break;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return isSame;
    }

    /**
     * Rebuilds all dots from scratch when there are two or more banners; with fewer, the dot row
     * is hidden.
     */
    private void initBannerPoints() {
        if (banners != null && banners.size() > 1) {
            pointLayout.setVisibility(VISIBLE);
            LogUtils.error(" initBannerPoint ");
            if (pointViews != null && pointViews.length != 0) {
                pointViews = null;
                if (pointLayout.getChildCount() > 0) {
                    pointLayout.removeAllViews();
                }
            }
            pointViews = new ImageView[banners.size()];
            int pointMargin = DensityUtils2.dpToPx(context, 6.0f);
            int pointSize = DensityUtils2.dpToPx(context, 5.0f);

            for (int i = 0; i < banners.size(); i++) {
                pointViews[i] = new ImageView(context);

                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(pointSize, pointSize);
                if (i > 0) {
                    layoutParams.setMargins(pointMargin, 0, 0, 0);
                }
                pointViews[i].setLayoutParams(layoutParams);
                pointViews[i].setImageResource(R.drawable.point);
                pointViews[i].setEnabled(false);
                pointLayout.addView(pointViews[i]);
            }
            // 选中当前页对应的点
            int position = bannerViewPager.getCurrentItem() % banners.size();
            pointViews[position].setEnabled(true);
        } else {
            pointLayout.setVisibility(GONE);
        }
    }


    /**
     * Resizes the pager immediately, but the new aspect is not passed to bannerAdapter.
     */
    public void setmAspect(float aspect) {
        this.aspect = aspect;
        updateLayoutParams();
    }

    public void setOnBannerClickListener(OnBannerClickListener onBannerClickListener) {
        this.bannerClickListener = onBannerClickListener;
    }

    public interface OnBannerClickListener {
        void onBannerClick(BannerCard banner);
    }

}
