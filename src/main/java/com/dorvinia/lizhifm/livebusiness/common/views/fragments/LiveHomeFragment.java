/*
 * Hosts the live home screen: a header tab bar bound to a view pager whose pages come from
 * LiveHomePresenter, a "more" menu for going live, posting audio, posting trends and scanning, and
 * an optional open-live entry button. The presenter is created in onViewCreated with the perform
 * id read in onCreate. It answers requestLiveHomeTabs through setUpNavHeaderView, which rebuilds
 * the fragments and titles lists and hands them to the adapter. Tab reloads are always posted 500
 * ms later through loadTabsDelayed, triggered from onResume, unhiding, account changes and page
 * events, and EventBus handlers receive events only between onLazyLoad and onDestroy.
 */
package com.dorvinia.lizhifm.livebusiness.common.views.fragments;

import com.dorvinia.lizhifm.common.base.router.launcher.RouteLauncher;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.RelativeLayout;

import com.google.gson.Gson;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.dorvinia.lizhifm.common.base.holder.ScrollVisibilityEvent;
import com.dorvinia.lizhifm.common.base.holder.flag.FlagHolder;
import com.dorvinia.lizhifm.common.base.listeners.PageScrollToHeadInterface;
import com.dorvinia.lizhifm.common.base.router.ServiceLocator;
import com.dorvinia.lizhifm.common.base.router.provider.live.component.OpenLivePermissionComponent;
import com.dorvinia.lizhifm.common.base.utils.NotchUtil;
import com.dorvinia.lizhifm.common.base.views.fragment.BaseLazyFragment;
import com.dorvinia.lizhifm.common.base.views.tablayout.FragmentTabAdapter;
import com.dorvinia.lizhifm.voicebusiness.main.view.VoiceMainMoreView;
import com.dorvinia.lizhifm.common.base.views.widget.LZViewPager;
import com.dorvinia.lizhifm.common.base.views.widget.bar.SwipeTabsBarView;
import com.dorvinia.lizhifm.commonbusiness.item.bean.CountBean;
import com.dorvinia.lizhifm.commonbusiness.item.bean.TagBean;
import com.dorvinia.lizhifm.commonbusiness.page.PageFragment;
import com.dorvinia.lizhifm.commonbusiness.page.livebutton.OpenLiveButtonManager;
import com.dorvinia.lizhifm.commonbusiness.page.models.bean.EmptyPageBean;
import com.dorvinia.lizhifm.commonbusiness.page.models.bean.OpenLiveButton;
import com.dorvinia.lizhifm.livebusiness.R;
import com.dorvinia.lizhifm.livebusiness.common.component.LiveHomeComponent;
import com.dorvinia.lizhifm.livebusiness.common.models.bean.LiveCardTab;
import com.dorvinia.lizhifm.livebusiness.common.presenters.LiveHomePresenter;
import com.dorvinia.lizhifm.livebusiness.common.views.LivePlayHomeEnterView;
import com.dorvinia.lizhifm.lzlogan.LzLogger;
import com.dorvinia.lizhifm.sdk.platformtools.StringUtils2;
import com.dorvinia.lizhifm.sdk.platformtools.ThreadUtils;
import com.dorvinia.lizhifm.sdk.platformtools.db.storage.session.SessionDbHolder;
import com.dorvinia.lizhifm.sdk.platformtools.db.util.RxDB;
import com.dorvinia.lizhifm.sdk.platformtools.utils.PrefsUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 直播首页
 */
public class LiveHomeFragment extends BaseLazyFragment implements PageScrollToHeadInterface,
        OpenLivePermissionComponent.IView, LiveHomeComponent.IView {

    /**
     * Stub for the open-live entry view; it is inflated the first time loadOpenLiveButton finds a
     * button image, after which playEnterView holds the result.
     */
    private ViewStub playEnterStub;
    private SwipeTabsBarView headerTabsBar;
    private LZViewPager viewPager;
    private FragmentTabAdapter pagerAdapter;
    private View searchIcon;
    /**
     * Page fragments and titles are kept index-aligned by buildPageList; the adapter is given
     * these same list objects, and getItemPosition looks pages up in fragments.
     */
    private List<Fragment> fragments = new ArrayList<>();
    private List<String> titles = new ArrayList<>();
    private LivePlayHomeEnterView playEnterView;
    private VoiceMainMoreView moreView;
    /**
     * Set when a more-menu action is clicked while logged out, holding that action instead of
     * running it; each such click replaces the previous one.
     */
    private Runnable pendingAction;
    private String performId;
    /**
     * True only when the last stored open-live button had a non-empty image; read by
     * updateOpenLiveButtonVisibility.
     */
    private boolean showOpenLiveButton;
    /**
     * Created lazily by openLive from the host module and then reused; if the host returns null it
     * stays null and openLive does nothing.
     */
    private OpenLivePermissionComponent.IPresenter openLivePresenter;
    private LiveHomePresenter homePresenter;

    /**
     * 配置fragment参数
     * @param performId 传入的 perform id
     */
    public static LiveHomeFragment newInstance(String performId) {
        // The perform id travels through the arguments bundle so it survives fragment recreation
        // and is read back in onCreate.
        LiveHomeFragment leftPopMenuFragment = new LiveHomeFragment();
        Bundle bundle = new Bundle();
        bundle.putString("key_perform_id", performId);
        leftPopMenuFragment.setArguments(bundle);
        return leftPopMenuFragment;
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            // A missing key gives an empty string; with no arguments at all performId stays null
            // and is passed to the presenter as null.
            performId = bundle.getString("key_perform_id", "");
        }
    }

    @Override
    public void onDestroy() {
        // The fragment registers only in onLazyLoad, so the check avoids unregistering one that
        // was never registered.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_live_home_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(view);
        // The presenter must exist before any tab reload, because loadTabsDelayed dereferences
        // homePresenter; onViewCreated runs before onResume, the first caller that can post one.
        homePresenter = new LiveHomePresenter(this, performId);
        homePresenter.init(getContext());
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Leaving the user's view collapses an expanded more menu so it is not still open on
        // return.
        if (!isVisibleToUser && moreView != null && !moreView.getIsCollapse()) {
            moreView.collapse();
        }
    }

    @Override
    public void onUserVisibleChanged(boolean visible) {
        super.onUserVisibleChanged(visible);
    }

    private void loadTabsDelayed() {
        // The request runs 500 ms later on the main handler; several triggers within that window
        // each post their own request, so the presenter may be asked more than once.
        ThreadUtils.MainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                homePresenter.requestLiveHomeTabs();
            }
        }, 500L);
    }

    private void initViews(View root) {
        headerTabsBar = root.findViewById(R.id.live_home_header);
        viewPager = root.findViewById(R.id.live_home_viewpager);
        searchIcon = root.findViewById(R.id.icon_search);
        moreView = root.findViewById(R.id.more_view);
        playEnterStub = root.findViewById(R.id.live_home_play_enterview);
        playEnterView = null;
        RelativeLayout rlContent = root.findViewById(R.id.rl_content);
        // Top padding grows by the notch height so the header sits below a display cutout; it adds
        // to the current padding, so it relies on running once per inflated view.
        rlContent.setPadding(rlContent.getPaddingLeft(), rlContent.getPaddingTop() + NotchUtil.getNotchHeight(getContext()), rlContent.getPaddingRight(), rlContent.getPaddingBottom());
        // Binding the tab bar to the pager keeps tab taps and swipes in sync; a double tap on a
        // tab scrolls the current page to its head.
        headerTabsBar.setViewPager(viewPager);
        headerTabsBar.setOnTabItemDoubleClickListener(new SwipeTabsBarView.OnTabItemDoubleClickListener() {
            @Override
            public void onDoubleClick(int position) {
                scrollToHead(false);
            }
        });
        searchIcon.setOnClickListener(v -> onSearchClick(v));
        moreView.setOnMoreViewOptionClickListener(new VoiceMainMoreView.OnMoreViewOptionClickListener() {
            @Override
            public void onLiveClick() {
                // A logged-out click starts the login flow inside checkLoggedIn and parks openLive
                // in pendingAction; the post-voice and post-trend options follow the same pattern.
                if (!checkLoggedIn()) {
                    pendingAction = new Runnable() {
                        @Override
                        public void run() {
                            openLive();
                        }
                    };
                } else {
                    openLive();
                }
            }

            @Override
            public void onPostVoiceClick() {
                if (!checkLoggedIn()) {
                    pendingAction = new Runnable() {
                        @Override
                        public void run() {
                            openPostVoice();
                        }
                    };
                } else {
                    openPostVoice();
                }
            }

            @Override
            public void onPostTrendClick() {
                if (!checkLoggedIn()) {
                    pendingAction = new Runnable() {
                        @Override
                        public void run() {
                            openPubTrend();
                        }
                    };
                } else {
                    openPubTrend();
                }
            }

            @Override
            public void onScanClick() {
                // Scanning needs no login check, so it opens the QR code page directly.
                RouteLauncher.openQRCode(getContext());
            }


            @Override
            public void onExpand() {

            }

            @Override
            public void onCollapsed() {

            }
        });
    }

    final void onSearchClick(View v) {
        RouteLauncher.openFinderSearch(getContext());
    }

    @Override
    public void onResume() {
        super.onResume();
        // Returning to the screen starts with the more menu collapsed, then checks whether tabs
        // need reloading and re-reads the stored open-live button.
        if (null != moreView && !moreView.getIsCollapse()) {
            moreView.collapse();
        }
        refreshTabsIfNeeded();
        loadOpenLiveButton();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        LzLogger.log("LiveHomeFragment onHiddenChanged hidden = %s", hidden);
        // Only becoming shown triggers a tab check; hiding does nothing beyond logging.
        if (!hidden) {
            refreshTabsIfNeeded();
        }
    }

    @Override
    public void onLazyLoad() {
        super.onLazyLoad();
        // Registration waits for the first lazy load, so events are received only once the page
        // has been shown; the guard avoids a second register call, which EventBus rejects.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventAccountChanged(FlagHolder holder) {
        boolean visible = getUserVisibleHint();
        LzLogger.log("onEventAccountChange userVisibleHint=%s", visible);
        // Account changes are acted on only when the fragment is attached and visible; otherwise
        // the reload waits until onResume or unhiding calls refreshTabsIfNeeded.
        if (isAdded() && visible) {
            loadTabsDelayed();
            loadOpenLiveButton();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPageRespneEvent(CountBean countBean) {
        // Only counts 301 and 302, the two page types buildPageList passes to the first tab's
        // PageFragment, lead to a tab check; other counts are ignored.
        if (countBean.getCount() == 301 ||
                countBean.getCount() == 302) {
            refreshTabsIfNeeded();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLiveCardListResponseEvent(TagBean tagBean) {
        refreshTabsIfNeeded();
    }

    private void refreshTabsIfNeeded() {
        // A reload is requested when no adapter exists yet, when it holds at most one page, or
        // when the presenter reports that a refresh is needed; for example an adapter with a
        // single tab triggers a reload even if the presenter reports none is needed.
        if (pagerAdapter == null || pagerAdapter.getCount() <= 1 || homePresenter.isNeedRefresh()) {
            loadTabsDelayed();
        }
    }

    @Override
    public void setUpNavHeaderView(List<LiveCardTab> tabs) {
        buildPageList(tabs);
        if (null != pagerAdapter) {
            // Reusing the adapter keeps the pager attached; after replaceFragments,
            // getItemPosition returns POSITION_NONE for pages no longer in fragments so the pager
            // drops and recreates them.
            pagerAdapter.clear();
            pagerAdapter.replaceFragments(fragments, titles);
        } else {
            pagerAdapter = new FragmentTabAdapter(getFragmentManager(), fragments, titles) {
                @Override
                public int getItemPosition(Object object) {
                    // Kept pages report their new index, so a page that moved from position 2 to 1
                    // is repositioned rather than rebuilt.
                    int index = fragments.indexOf(object);
                    if (index < 0) {
                        return POSITION_NONE;
                    }
                    return index;
                }
            };
            viewPager.setAdapter(pagerAdapter);
        }
        // The offscreen limit equals the page count, so every tab stays alive once created; with 4
        // tabs the limit is 4 and no tab is destroyed while swiping.
        viewPager.setOffscreenPageLimit(pagerAdapter.getCount());
        headerTabsBar.setTitles(titles);
    }

    private void buildPageList(List<LiveCardTab> tabs) {
        fragments.clear();
        titles.clear();

        // Null or empty tab lists leave both lists empty, so the adapter ends up with no pages and
        // the next refreshTabsIfNeeded requests a reload.
        if (tabs == null || tabs.size() <= 0) {
            return;
        }

        Fragment fragment;
        for (int i = 0; i < tabs.size(); i++) {
            LiveCardTab tab = tabs.get(i);
            if (i == 0) {
                // 第0个tab的页面类型按登录状态区分
                fragment = PageFragment.newInstance(SessionDbHolder.getSessionDb().isLoggedIn() ? 302 : 301, true, false);
            } else {
                // Later tabs get a negative id from their index, so tab 1 gets -1 and tab 3 gets
                // -3, together with the tab's exId and title.
                fragment = RecommendLiveCardFragment.newInstance(-i, tab.exId, tab.title);
            }
            fragments.add(fragment);
            titles.add(tab.title);
        }
    }

    @Override
    public void scrollToHead(boolean anim) {
        if (pagerAdapter != null) {
            // Only a PageFragment can scroll to head; buildPageList makes that only the first tab,
            // so a double tap on any other tab does nothing.
            Fragment fragment = pagerAdapter.getFragment(viewPager.getCurrentItem());
            if (fragment instanceof PageFragment) {
                ((PageFragment) fragment).scrollToHead(anim);
            }
        }
    }

    private boolean checkLoggedIn() {
        if (!SessionDbHolder.getSessionDb().isLoggedIn()) {
            // 未登录时返回 false
            ServiceLocator.LoginServices.loginModule.loginForResult(getActivity(), 100);
            // 这里要设置具体登陆后去那里
            ServiceLocator.LoginServices.loginModule.setLoginFrom(LiveHomeFragment.class);
            // Returns false after starting login with request code 100 and recording this fragment
            // as the login origin; callers then skip or park the action.
            return false;
        }
        return true;
    }

    private void openPubTrend() {
        int layoutId = ServiceLocator.HostServices.hostModule.getPubTrendActivityLayoutId();
        // Only the low 16 bits of the host's id are passed; for example 0x7F0B0012 becomes 0x0012.
        RouteLauncher.openPageByInt(getActivity(), layoutId & 0xffff);
    }

    private void openPostVoice() {
        // Request code 1001 is the one onActivityResult matches to recognise this player's result.
        RouteLauncher.openPlayerByFlags(getContext(), 1,
                true, false, 1001);
    }

    private void openLive() {
        if (openLivePresenter == null) {
            openLivePresenter = ServiceLocator.HostServices.hostModule.getOpenLivePermissionPresenter(this);
        }
        // The host may return no presenter, so the permission request is skipped in that case.
        if (openLivePresenter != null) {
            openLivePresenter.requestOpenLivePermission();
        }
    }

    @Override
    public void showProgress() {
        showProgressDialog2("", true, null);
    }

    @Override
    public void dissmissProgress() {
        dismissProgressDialog();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Requires request code 1001 from openPostVoice, result 1000 and the tab being visible;
        // any other result is only passed to the superclass.
        if (requestCode == 1001 && resultCode == 1000 && getUserVisibleHint()) {
            // 发布音频成功且已登录时跳转
            if (SessionDbHolder.getSessionDb().isLoggedIn()) {
                RouteLauncher.openDraftList(getActivity());
            }
        }
    }

    private void loadOpenLiveButton() {
        RxDB.fetchData(new RxDB.RxGetDBDataListener<OpenLiveButton>() {
            @Override
            public OpenLiveButton getData() {
                OpenLiveButton button = null;
                // An empty stored string yields a null button, which onSucceed treats as hidden; a
                // non-empty string that parses to null becomes a new OpenLiveButton, which
                // onSucceed then judges by its image.
                String json = PrefsUtil.getStorage().getString("MMKV_OPEN_LIVE_BUTTON_KEY", "");
                if (!StringUtils2.isEmpty(json)) {
                    Gson gson = new Gson();
                    button = (!(gson instanceof Gson) ? gson.fromJson(json, OpenLiveButton.class)
                            : NBSGsonInstrumentation.fromJson(gson, json, OpenLiveButton.class));
                    if (button == null) {
                        button = new OpenLiveButton();
                    }
                }
                return button;
            }

            @Override
            public void onSucceed(OpenLiveButton openLiveButton) {
                // The flag is reset first so a button whose image has gone is hidden on this pass.
                LiveHomeFragment.this.showOpenLiveButton = false;
                if (openLiveButton != null && !StringUtils2.isEmpty(openLiveButton.image)) {
                    LiveHomeFragment.this.showOpenLiveButton = true;
                }
                if (LiveHomeFragment.this.showOpenLiveButton) {
                    if (playEnterView == null) {
                        // A ViewStub can be inflated only once, so the null check inflates it for
                        // the first visible button and reuses that view afterwards; its click
                        // handler re-checks login before going live.
                        playEnterView = (LivePlayHomeEnterView) playEnterStub.inflate();
                        playEnterView.setOnOpenLiveViewClickListener(new LivePlayHomeEnterView.OnOpenLiveViewClickListener() {
                            @Override
                            public void onOpenLiveViewClick(LivePlayHomeEnterView view) {
                                if (checkLoggedIn()) {
                                    openLive();
                                }
                            }
                        });
                    }
                    updateOpenLiveButtonVisibility();
                } else {
                    if (playEnterView != null) {
                        // If the view was never inflated there is nothing to hide.
                        playEnterView.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void onFail() {

            }
        });
    }

    private void updateOpenLiveButtonVisibility() {
        if (playEnterView != null) {
            if (showOpenLiveButton) {
                playEnterView.setVisibility(View.VISIBLE);
            } else {
                playEnterView.setVisibility(View.GONE);
            }
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRecyclerScrollChanged(ScrollVisibilityEvent event) {
        // Scroll visibility events are forwarded to the entry view, and ignored until that view
        // exists.
        if (playEnterView != null) {
            playEnterView.onScrollVisibilityChanged(event.visible, event.animated);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshOpenLive(EmptyPageBean pageBean) {
        if (playEnterView != null) {
            // Refreshes the entry view from OpenLiveButtonManager's cached button, not from the
            // stored JSON read by loadOpenLiveButton.
            playEnterView.setButton(OpenLiveButtonManager.getCachedOpenLiveButton(), this);
        }
    }

}
