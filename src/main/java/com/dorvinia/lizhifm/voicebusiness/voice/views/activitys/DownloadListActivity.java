/*
 * Shows downloaded episodes in two tabs, a flat list and a grouping by podcaster, whose titles
 * carry counts read from the download database. Before the tabs can be built, onCreate collects
 * every jockey id in the downloads that UserStorage lacks and requests each one. end() counts the
 * command-80 replies and builds the tabs once all have answered; when no id is missing the tabs
 * are built at once. tabTitles is the shared state: refreshCounts rewrites it on resume and on
 * download events, and the navigator reads it whenever it redraws. A header strip shows the
 * in-progress count and bounces its icon while a download is queued.
 */
package com.dorvinia.lizhifm.voicebusiness.voice.views.activitys;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.TextView;

import com.luojilab.router.facade.annotation.RouteNode;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.wbtech.ums.UmsAgent;
import com.dorvinia.lizhifm.common.base.listeners.voice.OnDownloadRemoveListener;
import com.dorvinia.lizhifm.common.base.models.storage.UserStorage;
import com.dorvinia.lizhifm.common.base.utils.ScreenUtils;
import com.dorvinia.lizhifm.common.base.views.activitys.NeedLoginOrRegisterActivity;
import com.dorvinia.lizhifm.common.base.views.tablayout.FragmentTabAdapter;
import com.dorvinia.lizhifm.common.base.views.widget.Header;
import com.dorvinia.lizhifm.common.base.views.widget.IconFontTextView;
import com.dorvinia.lizhifm.common.base.views.widget.mediumtextview.Spanny;
import com.dorvinia.lizhifm.common.base.views.widget.mediumtextview.SpannyRelativeSize;
import com.dorvinia.lizhifm.common.netwoker.scenes.UserInfoScene;
import com.dorvinia.lizhifm.network.NetworkState;
import com.dorvinia.lizhifm.network.basecore.ITNetSceneEnd;
import com.dorvinia.lizhifm.network.basecore.NetScene;
import com.dorvinia.lizhifm.sdk.platformtools.IntentBuilder;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.sdk.platformtools.ui.DensityUtils2;
import com.dorvinia.lizhifm.voicebusiness.R;
import com.dorvinia.lizhifm.voicebusiness.common.managers.download.DownloadDataManager;
import com.dorvinia.lizhifm.voicebusiness.voice.views.fragments.DownloadPodcastCategoryFragment;
import com.dorvinia.lizhifm.voicebusiness.voice.views.fragments.DownloadedListFragment;
import com.dorvinia.lizhifm.voicedownload.db.DownloadStorage;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

/**
 * 下载列表
 */
@RouteNode(path = "/DownloadListActivity")
@NBSInstrumented
public class DownloadListActivity extends NeedLoginOrRegisterActivity implements OnDownloadRemoveListener,
        Header.OnHeadClickListener, ITNetSceneEnd, DownloadStorage.OnDownloadDataChangedListener {

    public NBSTraceUnit _nbs_trace;
    private ViewPager viewPager;
    private MagicIndicator magicIndicator;
    /**
     * Null until setupTabs runs, which is why refreshCounts checks it before asking for a redraw.
     */
    private CommonNavigator commonNavigator;
    private Header header;
    private View downloadingLayout;
    private TextView downloadingCountText;
    private IconFontTextView downloadingIcon;
    private DownloadedListFragment downloadedListFragment;
    private DownloadPodcastCategoryFragment podcastCategoryFragment;
    private FragmentTabAdapter tabAdapter;
    /**
     * Set at the start of onCreate so the debug logs can report elapsed milliseconds for creation
     * and resume.
     */
    private long createTimeMillis;
    /**
     * Holds only the latest request; end() matches replies by command id rather than by this
     * reference.
     */
    private UserInfoScene userInfoScene;
    /**
     * Distinct jockey ids with no cached user; its size is the number of replies end() waits for
     * before building the tabs.
     */
    private List<Long> userIdsToRequest = new ArrayList<>();
    /**
     * Two entries, one per tab in the order the fragments are added; the navigator's getCount
     * returns this length.
     */
    private String[] tabTitles = new String[2];
    /**
     * It starts at -1; setupTabs sets it to 0 after logging the first exposure, so onSelected
     * logs only later tab changes.
     */
    private int currentTabIndex = -1;

    /**
     * Carries no extras; the screen derives its content from the download database.
     */
    public static Intent intentFor(Context context) {
        IntentBuilder builder = new IntentBuilder(context, DownloadListActivity.class);
        return builder.getIntent();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(getClass().getName());
        super.onCreate(savedInstanceState);
        createTimeMillis = System.currentTimeMillis();
        LogUtils.debug("DownloadListActivity onCreate time = %s ", createTimeMillis);
        setContentView(R.layout.activity_download);
        // Registered before syncUserInfo sends anything, so no user-info reply can arrive unheard.
        NetworkState.getNetCore().addNetSceneEndListener(80, this);
        syncUserInfo();
        bindViews();
        // syncUserInfo has just filled the id list and bindViews has assigned the views that
        // setupTabs needs, so the order of these three calls matters.
        if (userIdsToRequest.size() == 0) {
            setupTabs();
            refreshCounts();
        } else {
            // tabs are built once all missing user infos have been answered
            showProgressDialog(getString(R.string.recover_data), false, null);
        }
        setupClickListeners();

        DownloadDataManager.getInstance().addDataChangedListener(this);
        LogUtils.debug("DownloadListActivity after onCreate time = %s ", System.currentTimeMillis() - createTimeMillis);
        NBSTraceEngine.exitMethod();
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(getClass().getName());
        super.onResume();
        // Both counts are reread on every resume; before the tabs exist, refreshCounts only
        // updates the title array.
        updateDownloadingCount();
        refreshCounts();
        LogUtils.debug("DownloadListActivity  onResume time = %s ", System.currentTimeMillis() - createTimeMillis);
    }

    /**
     * Counts the rows of the full download cursor and of the jockey-group cursor, closing each,
     * and formats them into the two titles; for example, 5 episodes from 2 podcasters put 5 into
     * the downloaded string and 2 into the category string.
     */
    private void refreshCounts() {
        Cursor cursor = DownloadDataManager.getInstance().getAllCursor();
        int downloadedCount = cursor.getCount();
        if (cursor != null) {
            cursor.close();
        }
        Cursor podcastCategoryCursor = DownloadDataManager.getInstance().getJockeyGroupCursor();
        int podcastCategoryCount = podcastCategoryCursor.getCount();
        podcastCategoryCursor.close();

        tabTitles[0] = String.format(getResources().getString(R.string.downloaded_voice_tab), downloadedCount);
        tabTitles[1] = String.format(getResources().getString(R.string.download_podcast_category_tab), podcastCategoryCount);

        if (commonNavigator != null) {
            commonNavigator.notifyDataSetChanged();
        }
    }

    /**
     * Scans every download row and adds each jockey id that UserStorage lacks and that is not yet
     * listed, then sends one request per id; three episodes by the same unknown jockey yield one
     * id and one request.
     */
    public void syncUserInfo() {
        Cursor cursor = DownloadDataManager.getInstance().getAllCursor();
        while (cursor.moveToNext()) {
            long userId = cursor.getLong(cursor.getColumnIndex("jockey"));
            if (UserStorage.getInstance().getUser(userId) == null && !userIdsToRequest.contains(userId)) {
                userIdsToRequest.add(userId);
            }
        }
        if (cursor != null) {
            cursor.close();
        }
        for (Long userId : userIdsToRequest) {
            requestUserInfo(userId);
        }
    }

    private void requestUserInfo(long userId) {
        LogUtils.debug("sendRequestUserInfo userId=%s", userId);
        userInfoScene = new UserInfoScene(userId, 0);
        NetworkState.getNetCore().send(userInfoScene);
    }

    @Override
    protected void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(getClass().getName());
        super.onStart();
        updateDownloadingAnimation();
    }

    /**
     * While getNextDownload returns something, the icon moves from 6dp above its place to 6dp
     * below over 2000 ms, restarting forever; otherwise any running animation is cleared.
     */
    private void updateDownloadingAnimation() {
        if (DownloadDataManager.getInstance().getNextDownload() != null) {
            TranslateAnimation translateAnim = new TranslateAnimation(0.0f, 0.0f, -DensityUtils2.dpToPx(DownloadListActivity.this, 6.0f), DensityUtils2.dpToPx(DownloadListActivity.this, 6.0f));
            translateAnim.setDuration(2000);
            translateAnim.setRepeatCount(Animation.INFINITE);
            translateAnim.setRepeatMode(Animation.RESTART);
            downloadingIcon.startAnimation(translateAnim);
        } else {
            downloadingIcon.clearAnimation();
        }
    }

    /**
     * Both listeners added in onCreate are removed here, so later replies and download events no
     * longer reach this activity.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        NetworkState.getNetCore().removeNetSceneEndListener(80, this);
        DownloadDataManager.getInstance().removeDataChangedListener(this);
    }

    private void bindViews() {
        header = (Header) findViewById(R.id.header);
        header.setOnHeadClickListener(this);
        downloadingCountText = (TextView) findViewById(R.id.txt_downloading_count_title);
        viewPager = (ViewPager) findViewById(R.id.download_viewpager);
        magicIndicator = (MagicIndicator) findViewById(R.id.indicator_bar);
        downloadingLayout = findViewById(R.id.downloading_layout);
        downloadingIcon = (IconFontTextView) downloadingLayout.findViewById(R.id.ic_downloading);
    }

    /**
     * Creates the two fragments and registers them with titles computed from fresh cursor counts,
     * then attaches the pager, logs the first exposure and builds a navigator whose titles come
     * from tabTitles. Both shown callers run refreshCounts right after, which fills that array and
     * triggers a redraw.
     */
    private void setupTabs() {
        downloadedListFragment = new DownloadedListFragment();
        downloadedListFragment.setRemoveListener(this);
        podcastCategoryFragment = new DownloadPodcastCategoryFragment();
        tabAdapter = new FragmentTabAdapter(getSupportFragmentManager());
        Cursor cursor = DownloadDataManager.getInstance().getAllCursor();
        int downloadedCount = cursor.getCount();
        cursor.close();
        tabAdapter.addFragment(downloadedListFragment,
                String.format(getResources().getString(R.string.downloaded_voice_tab),
                        downloadedCount));
        Cursor podcastGroupCursor = DownloadDataManager.getInstance().getJockeyGroupCursor();
        int podcastCount = podcastGroupCursor.getCount();
        podcastGroupCursor.close();
        tabAdapter.addFragment(podcastCategoryFragment,
                String.format(getResources().getString(R.string.download_podcast_category_tab),
                        podcastCount));
        viewPager.setAdapter(tabAdapter);
        ViewPagerHelper.bind(magicIndicator, viewPager);
        UmsAgent.b(this, "EVENT_FINDER_SUB_DOWNLOAD_LIST_EXPOSURE");
        currentTabIndex = 0;
        commonNavigator = new CommonNavigator(this);
        commonNavigator.setAdjustMode(true);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {

            @Override
            public int getCount() {
                return tabTitles.length;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                SimplePagerTitleView simplePagerTitleView = new SimplePagerTitleView(context) {

                    @Override
                    public void onSelected(int index, int totalCount) {
                        super.onSelected(index, totalCount);
                        // The bounds check covers an index beyond the title array; the selected
                        // title is re-set through a span at relative size 1, the deselected one as
                        // plain text.
                        if (tabTitles != null && tabTitles.length > index) {
                            setText(new Spanny().appendSpan(tabTitles[index],
                                    new SpannyRelativeSize(1f)));
                        }
                        // Only a real tab change is logged: index 1 records the category event,
                        // and any other index records the list exposure event.
                        if (currentTabIndex != index) {
                            currentTabIndex = index;
                            if (index == 1) {
                                UmsAgent.b(DownloadListActivity.this, "EVENT_FINDER_SUB_DOWNLOAD_RADIO");
                            } else {
                                UmsAgent.b(DownloadListActivity.this, "EVENT_FINDER_SUB_DOWNLOAD_LIST_EXPOSURE");
                            }
                        }
                    }

                    @Override
                    public void onDeselected(int index, int totalCount) {
                        super.onDeselected(index, totalCount);
                        if (tabTitles != null && tabTitles.length > index) {
                            setText(new Spanny().append(tabTitles[index]));
                        }
                    }

                    @Override
                    protected void onScrollChanged(int left, int top, int oldLeft, int oldTop) {
                        super.onScrollChanged(left, top, oldLeft, oldTop);
                    }
                };
                simplePagerTitleView.setText(tabTitles[index]);
                simplePagerTitleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14f);
                simplePagerTitleView.setNormalColor(getResources().getColor(R.color.color_000000_30));
                simplePagerTitleView.setSelectedColor(getResources().getColor(R.color.color_000000));
                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        NBSActionInstrumentation.onClickEventEnter(v, this);
                        // A title tap pages smoothly to its tab; ViewPagerHelper keeps the
                        // indicator in step with the pager.
                        viewPager.setCurrentItem(index, true);
                        NBSActionInstrumentation.onClickEventExit();
                    }
                });
                return simplePagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                // A fixed 10dp by 3dp line with 1.5dp rounded corners, drawn in color_fe5353 under
                // the selected title.
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                indicator.setLineHeight(ScreenUtils.dpToPx(context, 3f));
                indicator.setLineWidth(ScreenUtils.dpToPx(context, 10f));
                indicator.setRoundRadius(ScreenUtils.dpToPx(context, 1.5f));
                indicator.setColors(getResources().getColor(R.color.color_fe5353));
                return indicator;
            }
        });
        magicIndicator.setNavigator(commonNavigator);
    }

    /**
     * The back button finishes the screen, and the downloading strip opens the in-progress list
     * and logs a tap event.
     */
    private void setupClickListeners() {
        header.setLeftButtonOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                finish();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        downloadingLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                startActivity(DownloadingProgramListActivity.intentFor(DownloadListActivity.this));
                UmsAgent.b(DownloadListActivity.this, "EVENT_FINDER_SUB_DOWNLOAD_ING");
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    /**
     * Fills the strip's title with the pending count reported by getDownloadCount.
     */
    private void updateDownloadingCount() {
        int downloadingCount = DownloadDataManager.getInstance().getDownloadCount();
        downloadingCountText.setText(getResources().getString(R.string.downloading_program_count_title, downloadingCount));
    }

    @Override
    public void onHeaderClicked() {
        // Tapping the header scrolls the category list to the top only while that tab is showing;
        // before the tabs exist nothing happens.
        if (tabAdapter != null && viewPager != null) {
            Fragment fragment = tabAdapter.getFragment(viewPager.getCurrentItem());
            if (fragment != null && fragment instanceof DownloadPodcastCategoryFragment) {
                if (podcastCategoryFragment != null) {
                    podcastCategoryFragment.scrollToTop();
                }
            }
        }
    }

    /**
     * Progress changes only restart or stop the icon animation, while completions and deletions
     * also refresh the strip count and the tab titles.
     */
    @Override
    public void onDownloadDataChanged(long episodeId) {
        updateDownloadingAnimation();
    }

    @Override
    public void onDownloadCompleted(long episodeId) {
        updateDownloadingCount();
        refreshCounts();
        updateDownloadingAnimation();
    }

    @Override
    public void onDownloadDelete(long episodeId) {
        updateDownloadingCount();
        refreshCounts();
        updateDownloadingAnimation();
    }

    /**
     * Number of command-80 replies seen since this activity started listening, whether they
     * succeeded or not.
     */
    int responseCount = 0;

    @Override
    public void end(int errType, int errCode, String errMsg, NetScene scene) {
        LogUtils.error("DownloadedListItem end errCode=%s,errType=%s", errCode, errType);
        switch (scene.getCmdId()) {
            case 80:
                responseCount++;
                // Tabs are built only when the count equals the list size exactly: with three ids
                // the third reply builds them and any later reply overshoots and does nothing.
                // With no ids the first reply makes the count 1, so tabs built in onCreate are not
                // rebuilt.
                if (responseCount == userIdsToRequest.size()) {
                    setupTabs();
                    refreshCounts();
                    dismissProgressDialog();
                }
                break;
        }
    }

    @Override
    public void onDownloadRemove(boolean downloadRemoved) {
        if (downloadRemoved) {
            refreshCounts();
        }
    }

    /**
     * The remaining lifecycle overrides report each event to the monitoring agent around the
     * superclass call.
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
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(getClass().getName());
        super.onStop();
    }
}
