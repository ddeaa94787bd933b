package com.dorvinia.lizhifm.activities.fm;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;

import com.dorvinia.lizhifm.R;
import com.dorvinia.lizhifm.activebusiness.trend.views.fragments.TrendListFragment;
import com.dorvinia.lizhifm.activities.fm.delegate.BottomBubbleDelegateManager;
import com.dorvinia.lizhifm.activities.fm.delegate.NavBottomBarDelegate;
import com.dorvinia.lizhifm.common.base.holder.visibility.VisibilityFlag;
import com.dorvinia.lizhifm.common.base.listeners.PageScrollToHeadInterface;
import com.dorvinia.lizhifm.common.base.router.ServiceLocator;
import com.dorvinia.lizhifm.common.base.views.activitys.BaseDelegateActivity;
import com.dorvinia.lizhifm.common.managers.notification.NotificationCenter;
import com.dorvinia.lizhifm.common.managers.notification.NotificationObserver;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The four-tab screen: the voice home feed, the live home, the trend timeline and the mine page
 * over NavBottomBarDelegate's bar (home 0, live 1, dynamic 2, mine 3). The tab to open comes in
 * the NAV_DEFAULT_INDEX extra; BottomBubbleDelegateManager shows the bar's bubbles one at a time.
 * The mine badge shows the message module's unread count, as the main screen's does; the dynamic
 * red point follows the trend timeline's update flag.
 */
public class LZNavBarActivity extends BaseDelegateActivity implements NavBottomBarDelegate.OnTabChangedListener,
        NotificationObserver {

    private final Fragment[] tabFragments = new Fragment[4];
    private NavBottomBarDelegate navBottomBarDelegate;
    private BottomBubbleDelegateManager bubbleDelegateManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The bar holds its own circle player, so the page takes no floating player.
        setContentView(R.layout.start_activity_lz_nav_bar, false);
        ServiceLocator.VoiceServices.playListManager.setIsLZNavBarActivity();
        tabFragments[0] = ServiceLocator.VoiceServices.voiceModule.getVoiceMainFragmentInstance();
        tabFragments[1] = ServiceLocator.LiveServices.liveCommonModule.getLiveHomeFragment("");
        tabFragments[2] = TrendListFragment.newInstance(true);
        tabFragments[3] = ServiceLocator.UserCenterServices.userCenterModule.getMineFragmentInstance();
        navBottomBarDelegate = new NavBottomBarDelegate(this, findViewById(R.id.nav_bottom_bar));
        navBottomBarDelegate.setOnTabChangedListener(this);
        addDelegate(navBottomBarDelegate);
        bubbleDelegateManager = new BottomBubbleDelegateManager(this);
        addDelegate(bubbleDelegateManager);
        NotificationCenter.getInstance().addObserver("notification_key_new_message_update", this);
        EventBus.getDefault().register(this);
        navBottomBarDelegate.selectTab(getIntent().getIntExtra("NAV_DEFAULT_INDEX", 0));
        bubbleDelegateManager.showBubbles(navBottomBarDelegate);
    }

    @Override
    protected void onResume() {
        super.onResume();
        updateUnreadCount();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        if (intent.hasExtra("NAV_DEFAULT_INDEX")) {
            navBottomBarDelegate.selectTab(intent.getIntExtra("NAV_DEFAULT_INDEX", 0));
        }
    }

    @Override
    protected void onDestroy() {
        NotificationCenter.getInstance().removeObserver("notification_key_new_message_update", this);
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public Context getObserverContext() {
        return this;
    }

    @Override
    public void onNotify(String key, Object value) {
        updateUnreadCount();
    }

    private void updateUnreadCount() {
        navBottomBarDelegate.setUnreadCount(ServiceLocator.MessageServices.messageModule.getAllUnreadCount());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTrendTimelineUpdate(VisibilityFlag flag) {
        navBottomBarDelegate.setDynamicRedPointVisible(flag.visible);
    }

    /**
     * Shows the fragment of the selected tab, adding it on its first selection, and hides the
     * others; the pages load when they become visible to the user.
     */
    @Override
    public void onTabChanged(int current, int previous) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        for (int i = 0; i < tabFragments.length; i++) {
            Fragment fragment = tabFragments[i];
            if (i == current) {
                if (!fragment.isAdded()) {
                    transaction.add(R.id.nav_bar_fragment_container, fragment, "nav_tab_" + i);
                }
                transaction.show(fragment);
            } else if (fragment.isAdded()) {
                transaction.hide(fragment);
            }
            if (fragment.isAdded()) {
                fragment.setUserVisibleHint(i == current);
            }
        }
        transaction.commitAllowingStateLoss();
    }

    /**
     * A double tap scrolls the tab's page to its head and refreshes it.
     */
    @Override
    public void onTabFastDoubleClick(int current) {
        if (tabFragments[current] instanceof PageScrollToHeadInterface) {
            ((PageScrollToHeadInterface) tabFragments[current]).scrollToHead(true);
        }
    }
}
