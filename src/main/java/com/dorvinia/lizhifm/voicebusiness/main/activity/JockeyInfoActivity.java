/*
 * Shows one jockey's profile header above two pages of voice lists. onCreate reads the jockey id
 * and source from the intent, starts a presenter request for the profile, and puts two
 * JockeyVoiceListFragment pages in a ViewPager whose tab labels fade as the pages scroll. The
 * presenter answers through onGetJockeyInfoSuccess or onGetJockeyInfoFail, which toggle a shared
 * error view and tell the fragments whether they may show their own errors. Lifecycle overrides
 * report to the NBS agent before they delegate to the superclass.
 */
package com.dorvinia.lizhifm.voicebusiness.main.activity;

import com.dorvinia.lizhifm.common.base.router.launcher.RouteLauncher;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.luojilab.router.facade.annotation.RouteNode;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.dorvinia.lizhifm.common.base.utils.StatusBarUtils;
import com.dorvinia.lizhifm.common.base.models.model.BlurTransformation;
import com.dorvinia.lizhifm.common.base.utils.ToastUtils;
import com.dorvinia.lizhifm.common.base.views.activitys.BaseActivity;
import com.dorvinia.lizhifm.common.base.views.widget.LzEmptyViewLayout;
import com.dorvinia.lizhifm.commonbusiness.base.models.events.EventParam;
import com.dorvinia.lizhifm.commonbusiness.base.models.events.EventTracker;
import com.dorvinia.lizhifm.protocol.LZModelsPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.IntentBuilder;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.sdk.platformtools.NetworkUtils;
import com.dorvinia.lizhifm.sdk.platformtools.StringUtils2;
import com.dorvinia.lizhifm.voicebusiness.R;
import com.dorvinia.lizhifm.voicebusiness.common.utils.SystemUtils;
import com.dorvinia.lizhifm.voicebusiness.main.component.IJockeyInfoComponent;
import com.dorvinia.lizhifm.voicebusiness.main.fragment.JockeyVoiceListFragment;
import com.dorvinia.lizhifm.voicebusiness.main.model.bean.JockeyDetail;
import com.dorvinia.lizhifm.voicebusiness.main.presenter.JockeyInfoPresenter;
import com.dorvinia.lizhifm.voicebusiness.main.view.JockeyInfoView;

import java.util.ArrayList;
import java.util.List;

/**
 * 个人资料页
 */
@RouteNode(path = "/JockeyInfoActivity")
@NBSInstrumented
public class JockeyInfoActivity extends BaseActivity implements
        View.OnClickListener,
        IJockeyInfoComponent.IView,
        JockeyVoiceListFragment.IJockeyInfoProvider,
        JockeyInfoView.IJockeyInfoViewEventHandler {
    public static final int DIS_SELECT_TEXT_SIZE = 4;
    public static final int SELECTED_TEXT_SIZE = 18;
    /**
     * Page indexes in the ViewPager, also matched against the tagType extra to choose the first
     * page shown.
     */
    public static final int HOTTEST_PAGE_NUMBER = 0;
    public static final int NEWEST_PAGE_NUMBER = 1;
    public static final int UNSELECTED_TEXT_SIZE = 14;
    /**
     * Intent extra keys; tagType selects the starting page and defaults to NEWEST_PAGE_NUMBER.
     */
    public static final String INTENT_KEY_JOCKEY_ID = "jockeyId";
    public static final String INTENT_KEY_SOURCE = "source";
    public static final String INTENT_KEY_DEFAULT_TAG_TYPE = "tagType";

    public NBSTraceUnit _nbs_trace;

    /**
     * Sets only the jockey id, so source reads as empty and the newest page opens first.
     */
    public static Intent intentFor(Context context, long jockeyId) {
        IntentBuilder builder = new IntentBuilder(context, JockeyInfoActivity.class);
        builder.putExtra(INTENT_KEY_JOCKEY_ID, jockeyId);
        return builder.getIntent();
    }

    public static Intent intentFor(Context context, long jockeyId, long source, int tagType) {
        IntentBuilder builder = new IntentBuilder(context, JockeyInfoActivity.class);
        builder.putExtra(INTENT_KEY_JOCKEY_ID, jockeyId)
                .putExtra(INTENT_KEY_SOURCE, source)
                .putExtra(INTENT_KEY_DEFAULT_TAG_TYPE, tagType);
        return builder.getIntent();
    }

    @BindView(R.id.view_pager)
    ViewPager mViewPager;
    @BindView(R.id.btn_hottest)
    TextView mTVHottest;
    @BindView(R.id.btn_newest)
    TextView mTVNewest;
    @BindView(R.id.jockey_info_view)
    JockeyInfoView mJockeyInfoView;
    @BindView(R.id.one_click_listen)
    TextView mTVOneClickListen;
    @BindView(R.id.scrolling_header)
    ImageView mIVBackground;
    @BindView(R.id.empty_view)
    LzEmptyViewLayout mEmptyView;

    /**
     * instantiateItem replaces these entries with the fragment instances the pager really shows.
     */
    private List<JockeyVoiceListFragment> fragments;

    private IJockeyInfoComponent.IPresenter presenter;
    private String jockeyName;
    /**
     * Set only in onGetJockeyInfoSuccess from the loaded profile, so it is 0 in stat params before
     * that; the local jockeyId in onCreate is a separate variable.
     */
    private long jockeyId;
    /**
     * Not null after onCreate, because a missing extra becomes an empty string.
     */
    private String source;

    @SuppressWarnings("ConstantConditions")
    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(getClass().getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.voice_main_jockey_info_activity);
        ButterKnife.bind(this);

        // On API 21 and later the layout extends under a transparent status bar, and the info view
        // is given the bar height.
        if (Build.VERSION.SDK_INT >= 21) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION | WindowManager
                    .LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View
                    .SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
            mJockeyInfoView.setStatusBarHeight(StatusBarUtils.getStatusBarHeight((Context) this));
        }
        // Is -1 when the extra is absent, and that value still goes to the presenter and to both
        // fragments.
        long jockeyId = getIntent().getLongExtra(INTENT_KEY_JOCKEY_ID, -1);
        source = getIntent().getStringExtra(INTENT_KEY_SOURCE);
        source = source == null ? "" : source;
        // Runs before the pager exists; the progress dialog it shows is dismissed by
        // onRequestFinish or by either result callback.
        loadJockeyInfo(jockeyId);

        fragments = new ArrayList<>(2);
        fragments.add(JockeyVoiceListFragment.newInstance(jockeyId, NEWEST_PAGE_NUMBER));
        fragments.add(JockeyVoiceListFragment.newInstance(jockeyId, 2));

        mViewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public int getCount() {
                return fragments == null ? 0 : fragments.size();
            }

            @Override
            public Fragment getItem(int position) {
                return fragments.get(position);
            }

            // FragmentPagerAdapter may return a fragment the FragmentManager already holds, such
            // as one restored after recreation, without calling getItem; storing it means later
            // calls such as playFirstVoice reach the visible instance.
            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                Object item = super.instantiateItem(container, position);
                fragments.set(position, (JockeyVoiceListFragment) item);
                return item;
            }
        });
        // setupListeners, called next, resets both tab alphas from the starting page.
        mTVNewest.setAlpha(0.3f);
        setupListeners();

        // 没网络的话直接显示提示
        if (!NetworkUtils.isNetworkAvailable(this)) {
            // With no network the shared error view covers the pages, and the fragments may not
            // show their own errors until a profile load succeeds.
            mEmptyView.setBackgroundColor(Color.WHITE);
            mEmptyView.showNetError();
            for (JockeyVoiceListFragment fragment : fragments) {
                if (fragment != null) {
                    fragment.setCanShowError(false);
                }
            }
        }
        NBSTraceEngine.exitMethod();
    }

    /**
     * Creates a new presenter on each call; a retry from the error view reuses the existing one
     * through requestJockeyInfo.
     */
    protected void loadJockeyInfo(final long jockeyId) {
        presenter = new JockeyInfoPresenter(this);
        presenter.init(jockeyId);
        presenter.requestJockeyInfo();
        showProgressDialog("", true, null);
    }

    @SuppressWarnings("ConstantConditions")
    protected void setupListeners() {

        mJockeyInfoView.setJockeyInfoViewEventHandler(this);
        mTVHottest.setOnClickListener(this);
        mTVNewest.setOnClickListener(this);
        mTVOneClickListen.setOnClickListener(this);

        // The page index is also the blend factor: with the default of 1, hottest gets 1 - 1 = 0
        // (alpha 0.4) and newest gets 1 (alpha 1.0).
        int pageNo = getIntent().getIntExtra(INTENT_KEY_DEFAULT_TAG_TYPE, NEWEST_PAGE_NUMBER);
        mViewPager.setCurrentItem(pageNo, false);
        setTabAlpha(mTVHottest, 1 - pageNo);
        setTabAlpha(mTVNewest, pageNo);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Position plus offset runs from 0 on the hottest page to 1 on the newest; at
                // 0.25, hottest alpha is 0.4 + 0.75 * 0.6 = 0.85 and newest is 0.4 + 0.25 * 0.6 =
                // 0.55.
                float index = position + positionOffset;
                setTabAlpha(mTVHottest, 1 - index);
                setTabAlpha(mTVNewest, index);
            }

            @Override
            public void onPageSelected(int position) {
                NBSActionInstrumentation.onPageSelectedEnter(position, this);
                NBSActionInstrumentation.onPageSelectedExit();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // A retry reloads the profile and asks each fragment to load its list again.
        mEmptyView.setOnErrorBtnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                presenter.requestJockeyInfo();
                for (JockeyVoiceListFragment fragment : fragments) {
                    if (fragment != null) {
                        fragment.onLazyLoad();
                    }
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    @Override
    public void onRequestFinish() {
        dismissProgressDialog();
    }

    /**
     * An errCode of -1 also shows a bad-network toast; any other code only shows the error view.
     */
    @Override
    public void onGetJockeyInfoFail(int errCode) {
        mEmptyView.removeAllViews();
        mEmptyView.showNetError();
        dismissProgressDialog();
        if (errCode == -1) {
            ToastUtils.showLongToast(this, R.string.voice_main_network_state_bad);
        }
    }

    @Override
    public void onGetJockeyInfoSuccess(LZModelsPtlbuf.jockey jockeyProperty) {
        // Hiding the error view and letting fragments show errors again undoes the no-network
        // state set in onCreate.
        mEmptyView.removeAllViews();
        mEmptyView.setBackgroundColor(Color.TRANSPARENT);
        for (JockeyVoiceListFragment fragment : fragments) {
            if (fragment != null) {
                fragment.setCanShowError(true);
            }
        }
        dismissProgressDialog();
        final JockeyDetail jockey = new JockeyDetail(jockeyProperty);
        jockeyName = jockey.getName2();
        jockeyId = jockey.getUserId2();
        // The header background loads only when a portrait URL exists, center-cropped and then
        // blurred; otherwise the image view keeps what it had.
        if (!StringUtils2.isEmpty(jockey.getPortraitUrl())) {
            Glide.with(this).load(jockey.getPortraitUrl())
                    .bitmapTransform(new Transformation[]{new CenterCrop(this),
                            new BlurTransformation(20f, 0x4c000000)})
                    .into(mIVBackground);
        }
        mJockeyInfoView.setJockeyDetail(jockey);
    }

    /**
     * A tab tap scrolls the pager with animation; the play-all button reports a stat event and
     * then starts the first voice of the page now shown.
     */
    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        if (v.getId() == R.id.btn_hottest) {
            // 最热点击
            mViewPager.setCurrentItem(HOTTEST_PAGE_NUMBER, true);
        } else if (v.getId() == R.id.btn_newest) {
            // 最新点击
            mViewPager.setCurrentItem(NEWEST_PAGE_NUMBER, true);
        } else if (v.getId() == R.id.one_click_listen) {
            EventTracker.reportEvent(this, "EVENT_VOICE_ANCHORVOICEDETAIL_PLAYALL_CLICK", buildStatParams());
            // 顺序播放
            int currentItem = mViewPager.getCurrentItem();
            // Plays only when the fragment list has an entry for the current page index.
            if (fragments != null && fragments.size() > currentItem) {
                fragments.get(currentItem).playFirstVoice();
            }
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    @SuppressWarnings("ConstantConditions")
    private void setTabAlpha(TextView tv, float offset) {
        tv.setAlpha(0.4f + offset * 0.6f);
    }

    @Override
    public void onAvatarClicked(View v, JockeyDetail jockey) {
        // Taps that isFastClickWithin(1000) reports as too quick are ignored, so a rapid double
        // tap opens the profile once.
        if (!SystemUtils.isFastClickWithin(1000)) {
            // 点击头像跳转到主播Profile页
            EventTracker.reportEvent(this, "EVENT_VOICE_ANCHORVOICEDETAIL_PROFILE_CLICK", buildStatParams());
            RouteLauncher.openPageByLong(this, jockey.getUserId2());
        }
    }

    @Override
    public String getJockeyName() {
        return jockeyName;
    }

    @Override
    public String getSource() {
        return source;
    }

    /**
     * Builds a JSON string of the anchor id and source for EventTracker, serializing it once for
     * the debug log and again for the return value.
     */
    private String buildStatParams() {
        List<EventParam> list = new ArrayList<>(2);
        list.add(new EventParam("anchorId", jockeyId));
        list.add(new EventParam("source", source));
        LogUtils.debug(EventTracker.toJsonString(list));
        return EventTracker.toJsonString(list);
    }

    /**
     * Each lifecycle override below notifies the NBS agent first and then calls super; onRestart
     * also reports an end event after super returns.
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
