/*
 * Shows two swipeable tabs of playlists, backed by MyCreatePlayListFragment and
 * MyCollectedPlayListFragment, with a banner above them and a button that opens
 * CreatePlaylistActivity. onCreate first finds the views and builds the presenter, then fills the
 * pager and the tab strip, then hides the banner and asks the presenter for banner data, and
 * finally wires the click listeners. This order matters because each step uses fields that an
 * earlier step set. The presenter answers through courseBannerList, and results from the create
 * screen go to both fragments before a success toast. The lifecycle overrides report events to the
 * NBS instrumentation library before or around their super calls.
 */
package com.dorvinia.lizhifm.voicebusiness.voice.views.activitys;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.luojilab.router.facade.annotation.RouteNode;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.wbtech.ums.UmsAgent;
import com.dorvinia.lizhifm.common.base.models.bean.action.Action;
import com.dorvinia.lizhifm.common.base.utils.ScreenUtils;
import com.dorvinia.lizhifm.common.base.utils.ToastUtils;
import com.dorvinia.lizhifm.common.base.views.activitys.NeedLoginOrRegisterActivity;
import com.dorvinia.lizhifm.common.base.views.tablayout.FragmentTabAdapter;
import com.dorvinia.lizhifm.common.base.views.widget.Header;
import com.dorvinia.lizhifm.common.base.views.widget.mediumtextview.Spanny;
import com.dorvinia.lizhifm.common.base.views.widget.mediumtextview.SpannyRelativeSize;
import com.dorvinia.lizhifm.common.base.analytics.AnalyticsReporter;
import com.dorvinia.lizhifm.commonbusiness.base.models.events.EventTracker;
import com.dorvinia.lizhifm.sdk.platformtools.AppResources;
import com.dorvinia.lizhifm.sdk.platformtools.IntentBuilder;
import com.dorvinia.lizhifm.voicebusiness.R;
import com.dorvinia.lizhifm.voicebusiness.common.base.cobubs.CobuJson;
import com.dorvinia.lizhifm.voicebusiness.common.utils.SystemUtils;
import com.dorvinia.lizhifm.voicebusiness.main.model.bean.BannerCard;
import com.dorvinia.lizhifm.voicebusiness.main.view.CardMainBannerView;
import com.dorvinia.lizhifm.voicebusiness.voice.presenter.PlayListPresenter;
import com.dorvinia.lizhifm.voicebusiness.voice.components.MyPlayListActivityComponent;
import com.dorvinia.lizhifm.voicebusiness.voice.views.fragments.BasePlayListFragment;
import com.dorvinia.lizhifm.voicebusiness.voice.views.fragments.MyCollectedPlayListFragment;
import com.dorvinia.lizhifm.voicebusiness.voice.views.fragments.MyCreatePlayListFragment;

import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

import org.json.JSONObject;

/**
 * 我的播单列表
 */
@RouteNode(path = "/MyPlayListActivity")
@NBSInstrumented
public class MyPlayListActivity extends NeedLoginOrRegisterActivity implements MyPlayListActivityComponent.View {

    /**
     * This code is used when starting CreatePlaylistActivity and is matched in onActivityResult.
     * Both tab fragments also receive results that carry this code.
     */
    public static final int REQUEST_ACTIVITY_CODE = 800;

    public NBSTraceUnit _nbs_trace;

    private Header header;
    private ViewPager viewPager;
    private MagicIndicator magicIndicator;
    private CommonNavigator commonNavigator;
    private TextView createPlaylistButton;
    private CardMainBannerView bannerView;

    private FragmentTabAdapter pagerAdapter;
    private BasePlayListFragment myCreatePlayListFragment;
    private BasePlayListFragment myCollectedPlayListFragment;

    private PlayListPresenter presenter;

    /**
     * Holds the tab titles, indexed by page position. getCount returns this array's length, so the
     * strip shows two titles, matching the two fragments added to the adapter.
     */
    private String[] tabTitles = new String[2];

    /**
     * Builds a plain intent for this screen with no extras.
     */
    public static Intent intentFor(Context context) {
        return new IntentBuilder(context, MyPlayListActivity.class)
                .getIntent();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Tracing starts before super.onCreate, and exitMethod is called at the end, so the traced
        // span covers the whole setup.
        NBSTraceEngine.startTracing(getClass().getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_playlist, false);

        // initTabs calls bannerView.setTagName, and initBanner uses the presenter, so initViews
        // must run before both.
        initViews();
        initTabs();
        initBanner();
        initListeners();
        NBSTraceEngine.exitMethod();
    }

    private void initViews() {
        header = (Header) findViewById(R.id.header);
        viewPager = (ViewPager) findViewById(R.id.download_viewpager);
        magicIndicator = (MagicIndicator) findViewById(R.id.indicator_bar);
        createPlaylistButton = (TextView) findViewById(R.id.btn_create_playlist);
        bannerView = (CardMainBannerView) findViewById(R.id.cmbv_playlist_banner);

        // The presenter gets this activity as its view and reports banner data back through
        // courseBannerList.
        presenter = new PlayListPresenter(this);
    }

    private void initTabs() {
        myCreatePlayListFragment = new MyCreatePlayListFragment();
        myCollectedPlayListFragment = new MyCollectedPlayListFragment();
        pagerAdapter = new FragmentTabAdapter(getSupportFragmentManager());
        // Page order matters: the created-list fragment is page 0 and the collected-list fragment
        // is page 1. This matches tabTitles and the index == 1 check in onSelected.
        pagerAdapter.addFragment(myCreatePlayListFragment, getResources()
                .getString(R.string.playlist_my_playlist));
        pagerAdapter.addFragment(
                myCollectedPlayListFragment,
                getResources().getString(R.string.playlist_my_collect_playlist));
        // The titles come from the same string ids as the adapter's page titles, read here through
        // AppResources.
        tabTitles[0] = AppResources.getString(R.string.playlist_my_playlist);
        tabTitles[1] = AppResources.getString(R.string.playlist_my_collect_playlist);
        viewPager.setAdapter(pagerAdapter);
        // Binding forwards the pager's scroll and selection changes to the indicator, so swiping
        // also moves the highlighted title and line.
        ViewPagerHelper.bind(magicIndicator, viewPager);
        bannerView.setTagName("我的播单");
        // 设置MagicIndicator的点击事件
        commonNavigator = new CommonNavigator(this);
        // Adjust mode spreads the two titles across the strip's width instead of letting them
        // scroll.
        commonNavigator.setAdjustMode(true);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return tabTitles.length;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                // A new title view is built for each index. The final index is captured for the
                // click listener below.
                SimplePagerTitleView simplePagerTitleView = new SimplePagerTitleView(context) {
                    @Override
                    public void onSelected(int index, int totalCount) {
                        super.onSelected(index, totalCount);
                        // The bounds check keeps index inside tabTitles. With two titles and two
                        // pages it always passes.
                        if (null != tabTitles && tabTitles.length > index) {
                            // On every selection the text is replaced with a span at relative size
                            // 1f, and onDeselected puts back plain text. Neither case changes the
                            // visible size.
                            setText(new Spanny()
                                    .append(tabTitles[index],
                                            new SpannyRelativeSize(1f)));
                        }
                        // The event fires whenever the second tab becomes selected, whether by a
                        // tap or a swipe, and it repeats each time the user returns to that tab.
                        if (index == 1) {
                            UmsAgent.b(MyPlayListActivity.this, "EVENT_MYCOLLECTED_PLAYLIST");
                        }
                    }

                    @Override
                    public void onDeselected(int index, int totalCount) {
                        super.onDeselected(index, totalCount);
                        if (null != tabTitles && tabTitles.length > index) {
                            setText(new Spanny()
                                    .append(tabTitles[index]));
                        }
                    }

                    @Override
                    protected void onScrollChanged(int i, int v, int i1, int v1) {
                        super.onScrollChanged(i, v, i1, v1);
                    }
                };
                // These set the starting text and a 14dp size. SimplePagerTitleView switches
                // between the normal and selected colours as the selection changes.
                simplePagerTitleView.setText(tabTitles[index]);
                simplePagerTitleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
                simplePagerTitleView.setNormalColor(getResources().getColor(R.color.color_000000_30));
                simplePagerTitleView.setSelectedColor(getResources().getColor(R.color.color_000000));
                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        NBSActionInstrumentation.onClickEventEnter(v, this);
                        // A tap changes the page. The indicator then follows through the helper
                        // binding above, not through this listener.
                        viewPager.setCurrentItem(index);
                        NBSActionInstrumentation.onClickEventExit();
                    }
                });
                return simplePagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                // MODE_EXACTLY draws the line at the fixed width set below (10dp) instead of the
                // title's width. The 1.5dp radius is half of the 3dp height, which gives the line
                // fully rounded ends.
                indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                indicator.setLineHeight(ScreenUtils.dpToPx(context, 3.0F));
                indicator.setLineWidth(ScreenUtils.dpToPx(context, 10.0F));
                indicator.setRoundRadius(ScreenUtils.dpToPx(context, 1.5f));
                indicator.setColors(getResources().getColor(R.color.color_fe5353));
                return indicator;
            }
        });
        // Attaching the navigator builds the title views and the indicator from the adapter above.
        magicIndicator.setNavigator(commonNavigator);
    }

    private void initBanner() {
        // The banner stays hidden until courseBannerList receives a non-empty list, so a failed or
        // empty request leaves it hidden.
        bannerView.setVisibility(View.GONE);
        presenter.getPlaylistBanner();
    }

    private void initListeners() {
        header.setLeftButtonOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                finish();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        createPlaylistButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // The creation click is reported with a label string and a value of 0L before the
                // create screen opens.
                AnalyticsReporter.reportSourceEvent(MyPlayListActivity.this, "EVENT_PLAYLIST_CREATE", getString(R.string.playlist_my_collect),0L);
                // The request code sends the result back to onActivityResult below, where the
                // success toast depends on it.
                startActivityForResult(CreatePlaylistActivity.intentFor(MyPlayListActivity.this, null),REQUEST_ACTIVITY_CODE);
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        bannerView.setOnBannerClickListener(new CardMainBannerView.OnBannerClickListener() {
            @Override
            public void onBannerClick(BannerCard bannerCard) {
                // The click is reported only when a non-null Action comes back from the banner's
                // action JSON. Otherwise nothing is logged.
                Action action = SystemUtils.handleActionJson(bannerView.getContext(), bannerCard.action);
                if (action != null) {
                    JSONObject json = new JSONObject();
                    // The payload mixes banner fields with fields from the parsed Action, sets
                    // bannerId to "0" and sets fromClass to the same tag given to the banner view.
                    CobuJson.getInstance().builder(json).putKeyValue("title", bannerCard.title)
                            .putKeyValue("fromClass","我的播单")
                            .putKeyValue("url", action.url)
                            .putKeyValue("page", action.pageSource)
                            .putKeyValue("id", action.id)
                            .putKeyValue("bannerId", "0")
                            .putKeyValue("action", bannerCard.action);
                    EventTracker.reportEvent(bannerView.getContext(), "EVENT_PUBLIC_BANNER_CLICK",
                            NBSJSONObjectInstrumentation.toString(json));
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both fragments receive every result, whatever the request code, before the toast check
        // below. Each fragment has to filter the codes itself.
        myCreatePlayListFragment.onActivityResult(requestCode, resultCode, data);
        myCollectedPlayListFragment.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            case REQUEST_ACTIVITY_CODE: // 创建播单返回结果
                // The toast appears only on RESULT_OK. A cancelled or failed creation shows
                // nothing.
                if (Activity.RESULT_OK == resultCode) {
                    ToastUtils.showLongToast(this, getString(R.string.create_playlist_success));
                }
                break;
        }
    }

    @Override
    public void loadResult(boolean hasNext) {

    }

    @Override
    public void courseBannerList(List<BannerCard> list) {
        // A null or empty list returns early, which keeps the banner hidden as initBanner left it.
        if (list == null || list.size() == 0) return;
        bannerView.setVisibility(View.VISIBLE);
        // The view is made visible before the banners are set, so a non-empty list always shows
        // the banner.
        bannerView.setBanners(list);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        // This reports the post-create event before delegating, so the instrumentation sees it
        // ahead of the base class's work.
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
        // The begin and end calls bracket super.onRestart, so the recorded span covers only the
        // base restart work.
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
        // This records the start and stop before delegating to super, which lets the library track
        // whether this screen is in the foreground.
        NBSApplicationStateMonitor.getInstance().activityStarted(getClass().getName());
        super.onStart();
    }

    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(getClass().getName());
        super.onStop();
    }
}
