/*
 * Runs the voice home screen: a two-page pager with a tag page at index 0 and a channel page at
 * index 1, a tab bar above it, and an expandable menu for going live, posting voice, posting a
 * trend and scanning. onViewCreated binds the views, shifts them below the notch, builds the pages
 * from the titles the tab bar already holds, wires the listeners and creates the presenter.
 * onLazyLoad registers for EventBus and asks the presenter for tab styles, which come back through
 * renderTabs. There, saved tab names and the tag id are compared and updated, and the titles
 * change only when a name differs. Menu actions that need login are parked in pendingAction while
 * login runs, and onEventLogin runs them.
 */
package com.dorvinia.lizhifm.voicebusiness.main.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.dorvinia.lizhifm.common.base.holder.flag.FlagHolder;
import com.dorvinia.lizhifm.common.base.holder.misc.EmptyPlaceholder;
import com.dorvinia.lizhifm.common.base.listeners.PageScrollToHeadInterface;
import com.dorvinia.lizhifm.common.base.router.ServiceLocator;
import com.dorvinia.lizhifm.common.base.router.launcher.RouteLauncher;
import com.dorvinia.lizhifm.common.base.router.provider.live.component.OpenLivePermissionComponent;
import com.dorvinia.lizhifm.common.base.utils.NotchUtil;
import com.dorvinia.lizhifm.common.base.views.fragment.BaseDelegateFragment;
import com.dorvinia.lizhifm.common.base.views.tablayout.FragmentTabAdapter;
import com.dorvinia.lizhifm.common.base.views.widget.LZViewPager;
import com.dorvinia.lizhifm.commonbusiness.config.AppPreferences;
import com.dorvinia.lizhifm.event.ClassEvent;
import com.dorvinia.lizhifm.lzlogan.LzLogger;
import com.dorvinia.lizhifm.sdk.platformtools.AppContext;
import com.dorvinia.lizhifm.sdk.platformtools.ListUtils;
import com.dorvinia.lizhifm.sdk.platformtools.NetworkUtils;
import com.dorvinia.lizhifm.sdk.platformtools.StringUtils2;
import com.dorvinia.lizhifm.sdk.platformtools.db.storage.session.SessionDbHolder;
import com.dorvinia.lizhifm.voicebusiness.R;
import com.dorvinia.lizhifm.voicebusiness.channel.view.VoiceMainChannelFragment;
import com.dorvinia.lizhifm.voicebusiness.common.models.preference.VoicePreferences;
import com.dorvinia.lizhifm.voicebusiness.main.component.ILZVoiceMainFragmentComponent;
import com.dorvinia.lizhifm.voicebusiness.main.model.bean.ButtonStyle;
import com.dorvinia.lizhifm.voicebusiness.main.model.bean.HomeTagInfo;
import com.dorvinia.lizhifm.voicebusiness.main.presenter.VoiceMainPresenter;
import com.dorvinia.lizhifm.voicebusiness.main.report.HomeReport;
import com.dorvinia.lizhifm.voicebusiness.main.view.VoiceMainMoreView;
import com.dorvinia.lizhifm.voicebusiness.main.view.VoiceMainTabBarView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.jetbrains.annotations.NotNull;

/**
 * Serves as the view for both the tab-style presenter and the lazily created live-permission
 * presenter, and receives EventBus events only after onLazyLoad has registered it.
 */
public class LZVoiceMainFragment extends BaseDelegateFragment
        implements PageScrollToHeadInterface,
        OpenLivePermissionComponent.IView,
        ILZVoiceMainFragmentComponent.IView {

    private LZViewPager viewPager;
    private VoiceMainTabBarView tabBarView;
    private FragmentTabAdapter pagerAdapter;
    private VoiceMainMoreView moreView;

    private ILZVoiceMainFragmentComponent.IPresenter presenter;
    private OpenLivePermissionComponent.IPresenter livePermissionPresenter;

    /**
     * Kept so that renderTabs can point the existing first page at a new tag id without rebuilding
     * the adapter; it stays null if renderDefaultTabs found no titles.
     */
    private VoiceMainTagFragment tagFragment;
    /**
     * Holds at most one deferred action, so a second logged-out click replaces the first;
     * onEventLogin runs it and then clears it.
     */
    private Runnable pendingAction;

    public static LZVoiceMainFragment newInstance() {
        LZVoiceMainFragment fragment = new LZVoiceMainFragment();
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
        @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.voice_main_new_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Order matters: bindViews creates the adapter and finds the views that setListeners
        // attaches to and that the double-click listener reads.
        bindViews(view);
        setListeners();
        initPresenter();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        // isRegistered guards the case where the view is destroyed before onLazyLoad ever
        // registered.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroyView();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // 切到别的fragment，折叠moreView
        if (!isVisibleToUser && moreView != null && !moreView.getIsCollapse()) {
            moreView.collapse();
        }

        // On becoming visible, an EmptyPlaceholder event is posted only while the home guide
        // bubble is still marked unshown and the network is reachable.
        if (isVisibleToUser) {
            if (!AppPreferences.isHomeGuideBubbleShown() && NetworkUtils.isNetworkAvailable(AppContext.getContext())) {
                EventBus.getDefault().post(new EmptyPlaceholder());
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Also collapses on resume, so the menu never reopens expanded after returning from a page
        // it launched.
        if (moreView != null && !moreView.getIsCollapse()) {
            moreView.collapse();
        }
    }

    private void bindViews(View view) {
        viewPager = view.findViewById(R.id.view_pager);
        tabBarView = view.findViewById(R.id.tab_bar_view);
        moreView = view.findViewById(R.id.more_view);

        // Margins are adjusted before the tabs are built; both only touch the views found above.
        adjustTopMargins();
        renderDefaultTabs();
    }

    private void setListeners() {
        moreView.setOnMoreViewOptionClickListener(new VoiceMainMoreView.OnMoreViewOptionClickListener() {
            @Override
            public void onLiveClick() {
                HomeReport.reportPostLiveClick(getActivity());
                // When logged out, checkLoggedIn has already started login, so the click only
                // stores the action and returns; the same pattern repeats for voice and trend
                // posting.
                if (!checkLoggedIn()) {
                    pendingAction = new Runnable() {
                        @Override
                        public void run() {
                            requestOpenLive();
                        }
                    };
                    return;
                }
                requestOpenLive();
            }

            @Override
            public void onPostVoiceClick() {
                HomeReport.reportPostVoiceClick(getActivity());
                if (!checkLoggedIn()) {
                    pendingAction = new Runnable() {
                        @Override
                        public void run() {
                            openPostVoice();
                        }
                    };
                    return;
                }
                openPostVoice();
            }

            @Override
            public void onPostTrendClick() {
                HomeReport.reportPostMomentClick(getActivity());
                if (!checkLoggedIn()) {
                    pendingAction = new Runnable() {
                        @Override
                        public void run() {
                            openPubTrend();
                        }
                    };
                    return;
                }
                openPubTrend();
            }

            @Override
            public void onScanClick() {
                // Scanning needs no login, so it is launched directly.
                RouteLauncher.openQRCode(getContext());
                HomeReport.reportPostScanClick(getActivity());
            }

            @Override
            public void onExpand() {
                HomeReport.reportPostButtonClick(getActivity(), tabBarView.getCurrentSelectedTitle());
            }

            @Override
            public void onCollapsed() {

            }
        });

        tabBarView.setSearchIconClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                RouteLauncher.openFinderSearch(getContext());
                HomeReport.reportSearchClick(getActivity(), tabBarView.getCurrentSelectedTitle());
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        tabBarView.setOnTabItemDoubleClickListener(new VoiceMainTabBarView.OnTabItemDoubleClickListener() {
            @Override
            public void onDoubleClick(int position) {
                // A double tap on a tab reloads the tag page without smooth scrolling, or scrolls
                // the channel page to the top; any other page type is ignored.
                Fragment fragment = pagerAdapter.getFragment(position);
                if (fragment instanceof VoiceMainTagFragment) {
                    ((VoiceMainTagFragment) fragment).onLazyVisible(false);
                } else if (fragment instanceof VoiceMainChannelFragment) {
                    ((VoiceMainChannelFragment) fragment).scrollToTop();
                }
            }
        });
    }

    private void adjustTopMargins() {
        // The notch height is added to each view's existing top margin rather than replacing it,
        // e.g. a 48px layout margin with an 80px notch becomes 128px. Each cast assumes the view
        // sits directly in a CoordinatorLayout, otherwise it throws ClassCastException.
        int statusBarHeight = NotchUtil.getNotchHeight(getContext());
        {
            CoordinatorLayout.LayoutParams lp = (CoordinatorLayout.LayoutParams) tabBarView.getLayoutParams();
            lp.topMargin += statusBarHeight;
            tabBarView.setLayoutParams(lp);
        }
        {
            CoordinatorLayout.LayoutParams lp = (CoordinatorLayout.LayoutParams) viewPager.getLayoutParams();
            lp.topMargin += statusBarHeight;
            viewPager.setLayoutParams(lp);
        }
        {
            CoordinatorLayout.LayoutParams lp = (CoordinatorLayout.LayoutParams) moreView.getLayoutParams();
            lp.topMargin += statusBarHeight;
            moreView.setLayoutParams(lp);
        }
    }

    private void openPubTrend() {
        int pubTrendActivityLayoutId = ServiceLocator.HostServices.hostModule.getPubTrendActivityLayoutId();
        // The mask keeps only the low 16 bits of the id, e.g. 0x7F0B0012 becomes 0x0012.
        RouteLauncher.openPageByInt(getActivity(), pubTrendActivityLayoutId & 0xffff);
    }

    private void openPostVoice() {
        // Request code 1001 is the one onActivityResult checks for.
        RouteLauncher.openPlayerByFlags(getContext(), 1, true, false, 1001);
    }

    private void requestOpenLive() {
        // The presenter is fetched on the first live click and reused afterward; if the host
        // returns null, the request is skipped and fetching is retried on the next click.
        if (livePermissionPresenter == null) {
            livePermissionPresenter = ServiceLocator.HostServices.hostModule.getOpenLivePermissionPresenter(this);
        }
        if (livePermissionPresenter != null) {
            livePermissionPresenter.requestOpenLivePermission();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a 1001 request that returns result code 1000 leads on, while this fragment is
        // user-visible and the session is still logged in, to the draft list.
        if (requestCode == 1001 && resultCode == 1000 && getUserVisibleHint()) {
            if (SessionDbHolder.getSessionDb().isLoggedIn()) {
                RouteLauncher.openDraftList(getActivity());
            }
        }
    }

    private boolean checkLoggedIn() {
        // Starts login with request code 100 and tags this class as its source, which onEventLogin
        // later matches against.
        if (!SessionDbHolder.getSessionDb().isLoggedIn()) {
            // 触发登陆流程
            ServiceLocator.LoginServices.loginModule.loginForResult(getActivity(), 100);
            // 通知登陆流程，本次登陆的来源
            ServiceLocator.LoginServices.loginModule.setLoginFrom(LZVoiceMainFragment.class);
            return false;
        } else {
            return true;
        }
    }

    private void initPresenter() {
        presenter = new VoiceMainPresenter(this);
    }

    @Override
    public void onLazyLoad() {
        super.onLazyLoad();
        // onLazyLoad can run more than once, and EventBus throws if the same subscriber registers
        // twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        if (presenter != null) {
            // The result arrives asynchronously through renderTabs.
            presenter.loadTabsStyle();
        }
    }

    @Override
    public void renderTabs(List<ButtonStyle> list) {
        // Only the first two entries of the list are read. If the first tab's id differs from the
        // saved or fallback id, the tag page reloads with it, and the id is saved only when that
        // page exists. Tab names are always saved, and a differing non-null name sets needReload.
        // For example, a saved voice name "A" and a server name "B" replace the titles with the
        // server names.
        boolean needReload = false;
        List<String> nameList = new ArrayList<>();
        if (list.size() > 0) {
            ButtonStyle tab = list.get(0);
            // getVoiceTabDefaultId falls back to a fixed id when nothing positive is saved, so a
            // server id equal to that fallback causes no reload.
            if (tab.id != getVoiceTabDefaultId()) {
                if (tagFragment != null) {
                    tagFragment.setTagId(tab.id);
                    tagFragment.onLazyLoad();

                    VoicePreferences.setLong("SP_KEY_VOICE_TAB_DEFAULT_ID", tab.id);
                }
            }
            if (tab.name != null && !tab.name.equals(getVoiceTabDefaultName())) {
                needReload = true;
            }
            // The name is added even when null, so nameList always has one entry per tab read, up
            // to two.
            nameList.add(tab.name);

            VoicePreferences.setString("SP_KEY_VOICE_TAB_DEFAULT_NAME", tab.name);
        }
        if (list.size() > 1) {
            ButtonStyle tab = list.get(1);
            if (tab.name != null && !tab.name.equals(getChannelTabDefaultName())) {
                needReload = true;
            }
            nameList.add(tab.name);
            VoicePreferences.setString("SP_KEY_CHANNEL_TAB_DEFAULT_NAME", tab.name);
        }

        if (needReload) {
            // Titles are applied in a posted runnable, so they land after work already queued on
            // the tab bar's UI thread.
            tabBarView.post(new Runnable() {
                @Override
                public void run() {
                    tabBarView.setTitles(nameList);
                    LzLogger.log("xcl mBarView.setTitles");
                }
            });

        }
    }

    @Override
    public void renderDefaultTabs() {
        // Uses the saved tag id and name, or their fallbacks, so the first page can load before
        // the server replies.
        HomeTagInfo homeTagInfo = buildDefaultHomeTagInfo();

        // Titles come from the tab bar itself, not from preferences; with none, no pages are
        // built, pagerAdapter stays null and scrollToHead returns early.
        List<String> titles = tabBarView.getTitles();
        if (!ListUtils.isEmpty(titles)) {
            List<Fragment> fragments = new ArrayList<>();
            // Page order is relied on elsewhere: scrollToHead and onEventAccountChanged both
            // assume the tag page is at index 0.
            tagFragment = VoiceMainTagFragment.newInstance(homeTagInfo);
            fragments.add(tagFragment);
            fragments.add(VoiceMainChannelFragment.newInstance());
            pagerAdapter = new FragmentTabAdapter(getChildFragmentManager(), fragments, titles);
            viewPager.setAdapter(pagerAdapter);

            // Binding the pager to the tab bar is posted so it runs after work already queued on
            // the tab bar's UI thread.
            tabBarView.post(new Runnable() {
                @Override
                public void run() {
                    tabBarView.setViewPager(viewPager);
                    LzLogger.log("xcl mBarView setViewPager");
                }
            });
            // Exposure is reported with the first title, the page shown by default.
            HomeReport.reportClassesHomeExposure(getContext(), titles.get(0));
        }
    }

    @NotNull
    private String getChannelTabDefaultName() {
        // An empty or missing saved name falls back to the built-in channel title.
        String result = VoicePreferences.getString("SP_KEY_CHANNEL_TAB_DEFAULT_NAME");
        if (!StringUtils2.isEmpty(result)) {
            return result;
        } else {
            return "频道";
        }
    }

    @NotNull
    private HomeTagInfo buildDefaultHomeTagInfo() {
        String name = getVoiceTabDefaultName();
        long id = getVoiceTabDefaultId();
        HomeTagInfo homeTagInfo = new HomeTagInfo(id, name);
        return homeTagInfo;
    }

    @NotNull
    private String getVoiceTabDefaultName() {
        String result = VoicePreferences.getString("SP_KEY_VOICE_TAB_DEFAULT_NAME");
        if (!StringUtils2.isEmpty(result)) {
            return result;
        } else {
            return "世界";
        }
    }

    private long getVoiceTabDefaultId() {
        // Zero or a negative saved id counts as unset and yields the built-in fallback id.
        long id = VoicePreferences.getLong("SP_KEY_VOICE_TAB_DEFAULT_ID", 0L);
        if (id > 0) {
            return id;
        } else {
            return 24229794402531314L;
        }
    }

    @Override
    public void scrollToHead(boolean smooth) {
        // Null when renderDefaultTabs found no titles.
        if (pagerAdapter == null) {
            return;
        }
        // Only the tag page at index 0 scrolls; the channel page is left alone.
        Fragment fragment = pagerAdapter.getFragment(0);
        if (fragment instanceof VoiceMainTagFragment) {
            ((VoiceMainTagFragment) fragment).onLazyVisible(smooth);
        }
    }

    @Override
    public void showProgress() {
        getBaseActivity().showProgressDialog("", true, null);
    }

    @Override
    public void dissmissProgress() {
        dismissProgressDialog();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventAccountChanged(FlagHolder event) {
        // Each added child of type VoiceTabBaseFragment gets the event's enabled flag, and the
        // pager is moved back to page 0 if it is elsewhere. The child list is the child fragment
        // manager's, so the pager's pages are what it reaches.
        if (event != null && event.value != null && isAdded()) {
            boolean flag = event.value.enabled;

            List<Fragment> children = getChildFragmentManager().getFragments();
            for (Fragment child : children) {
                if (child instanceof VoiceTabBaseFragment) {
                    if (child.isAdded()) {
                        ((VoiceTabBaseFragment) child).onVisibilityChanged(flag);
                        if (viewPager != null && viewPager.getCurrentItem() != 0) {
                            viewPager.setCurrentItem(0);
                        }
                    }
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventLogin(ClassEvent event) {
        // The cast assumes event.value is a Class; isAssignableFrom is true when that class is
        // this fragment's class or one of its supertypes.
        Class<?> eventClass = (Class<?>) event.value;
        if (eventClass != null && eventClass.isAssignableFrom(LZVoiceMainFragment.class) && pendingAction != null) {
            pendingAction.run();
        }
        // 处理完后pendingAction置空
        pendingAction = null;
    }

}
