package com.dorvinia.lizhifm.activities.fm;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;

import com.dorvinia.lizhifm.R;
import com.dorvinia.lizhifm.activebusiness.common.push.PushDialogManager;
import com.dorvinia.lizhifm.activities.fm.component.IHomePageComponent;
import com.dorvinia.lizhifm.activities.fm.delegate.LZPaiBottomBubbleDelegateManager;
import com.dorvinia.lizhifm.activities.fm.delegate.LZPaiNavBottomBarDelegate;
import com.dorvinia.lizhifm.activities.fm.fragment.FriendsFragment;
import com.dorvinia.lizhifm.activities.fm.fragment.MyFragment;
import com.dorvinia.lizhifm.activities.fm.presenter.HomePagePresenter;
import com.dorvinia.lizhifm.app.AppDbManager;
import com.dorvinia.lizhifm.app.homepage.HomePageLoadManager;
import com.dorvinia.lizhifm.common.base.listeners.PageScrollToHeadInterface;
import com.dorvinia.lizhifm.common.base.router.ServiceLocator;
import com.dorvinia.lizhifm.common.base.router.launcher.RouteLauncher;
import com.dorvinia.lizhifm.common.base.views.activitys.BaseDelegateActivity;
import com.dorvinia.lizhifm.common.managers.notification.NotificationCenter;
import com.dorvinia.lizhifm.common.managers.notification.NotificationObserver;
import com.dorvinia.lizhifm.sdk.platformtools.StringLocker;
import com.dorvinia.lizhifm.sdk.platformtools.IntentBuilder;
import com.dorvinia.lizhifm.sdk.platformtools.StringUtils2;
import com.dorvinia.lizhifm.sdk.platformtools.db.storage.session.SessionDBHelper;
import com.dorvinia.lizhifm.sdk.push.PushManager;

/**
 * The main screen: the party, friends and my tabs over the bottom bar. The tab to open comes in
 * the NAV_DEFAULT_INDEX extra (NavBarIntentFactory); the party tab is the social module's party
 * fragment; the home page work runs through HomePagePresenter, and the start-up project through
 * HomePageLoadManager. The my tab's badge shows the message module's unread count.
 */
public class LZPaiNavBarActivity extends BaseDelegateActivity implements IHomePageComponent.IView,
        LZPaiNavBottomBarDelegate.OnTabChangedListener, NotificationObserver {

    private final Fragment[] tabFragments = new Fragment[3];
    private LZPaiNavBottomBarDelegate navBottomBarDelegate;
    private LZPaiBottomBubbleDelegateManager bubbleDelegateManager;
    private HomePagePresenter presenter;

    public static Intent intentFor(Context context) {
        return new IntentBuilder(context, LZPaiNavBarActivity.class).getIntent();
    }

    /**
     * An empty room number or password is left out of the intent.
     */
    public static Intent intentFor(Context context, String roomNumber, String password) {
        IntentBuilder builder = new IntentBuilder(context, LZPaiNavBarActivity.class);
        if (!StringUtils2.isEmpty(roomNumber)) {
            builder.putExtra("room_number", roomNumber);
        }
        if (!StringUtils2.isEmpty(password)) {
            builder.putExtra("room_password", password);
        }
        return builder.getIntent();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // As the four-tab screen, the page takes no floating player: it stood over the my tab.
        setContentView(R.layout.start_activity_lzpai_nav_bar, false);
        tabFragments[0] = ServiceLocator.SocialServices.socialModule.getSocialPartyFragment();
        tabFragments[1] = FriendsFragment.newInstance();
        tabFragments[2] = new MyFragment();
        if (getIntent().getExtras() != null) {
            // The party fragment joins the room that the launch extras name (LZPaiNavBarActivityBuilder).
            tabFragments[0].setArguments(new Bundle(getIntent().getExtras()));
        }
        navBottomBarDelegate = new LZPaiNavBottomBarDelegate(this, findViewById(R.id.nav_bottom_bar));
        navBottomBarDelegate.setOnTabChangedListener(this);
        addDelegate(navBottomBarDelegate);
        bubbleDelegateManager = new LZPaiBottomBubbleDelegateManager() {
        };
        addDelegate(bubbleDelegateManager);
        // The entry took the welcome lock on this process's first start: the splash shows over the
        // main screen.
        if (savedInstanceState == null && StringLocker.isLocked("welcome_page_show")) {
            ServiceLocator.HostServices.hostModule.getSplashDialogFragment(true)
                    .show(getSupportFragmentManager(), "splash");
        }
        presenter = new HomePagePresenter(this, this);
        presenter.initForceUpdateDialog(getIntent());
        presenter.addListener();
        presenter.loadViewAndData();
        presenter.postStartScene();
        presenter.postStartCobubEvent();
        presenter.sendAbTestScene();
        presenter.initLiveModules();
        presenter.sendRequestSystemMsgSwitchScene();
        presenter.sendRequestNewMessageNotifyScene();
        presenter.checkVersionUpdate(true);
        HomePageLoadManager.getInstance().start(this);
        PushDialogManager.getInstance().registerEventBus();
        NotificationCenter.getInstance().addObserver("notification_key_new_message_update", this);
        navBottomBarDelegate.selectTab(getIntent().getIntExtra("NAV_DEFAULT_INDEX", 0));
        bubbleDelegateManager.showBubbles(navBottomBarDelegate);
    }

    /**
     * A local notice tapped while no nav bar screen was up parked its action
     * (LzLocalNotifyDispatchActivity); it runs once this screen is in front.
     */
    @Override
    protected void onResume() {
        super.onResume();
        PushManager.getInstance().flushPendingAction(this);
        updateUnreadCount();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        presenter.initForceUpdateDialog(intent);
        if (intent.hasExtra("NAV_DEFAULT_INDEX")) {
            navBottomBarDelegate.selectTab(intent.getIntExtra("NAV_DEFAULT_INDEX", 0));
        }
    }

    @Override
    protected void onDestroy() {
        NotificationCenter.getInstance().removeObserver("notification_key_new_message_update", this);
        presenter.removeListener();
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

    @Override
    public void onBackPressed() {
        presenter.exitApp();
    }

    /**
     * Shows the fragment of the selected tab, adding it on its first selection, and hides the
     * others.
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
        }
        transaction.commitAllowingStateLoss();
        presenter.setCurNavBottomIndex(current);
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

    /**
     * Asks a logged-in user with no phone bound to bind one.
     */
    @Override
    public void showBindPhoneDialog() {
        SessionDBHelper session = AppDbManager.getInstance().getDatabase().getSessionDBHelper();
        if (session.isLoggedIn() && StringUtils2.isEmpty((String) session.getValue2(48))) {
            showPosiNaviDialog(getString(R.string.tips), getString(R.string.start_bind_phone_first),
                    getString(R.string.confirm), getString(R.string.cancel),
                    () -> RouteLauncher.openBindPhone(this));
        }
    }

    @Override
    public void onExitAppFinish() {
        finish();
    }
}
