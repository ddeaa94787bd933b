package com.dorvinia.lizhifm.activities.fm;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;

import com.dorvinia.lizhifm.R;
import com.dorvinia.lizhifm.activities.fm.component.IHomePageComponent;
import com.dorvinia.lizhifm.activities.fm.delegate.LZPaiNavBottomBarDelegate;
import com.dorvinia.lizhifm.activities.fm.fragment.FriendsFragment;
import com.dorvinia.lizhifm.activities.fm.fragment.MyFragment;
import com.dorvinia.lizhifm.activities.fm.presenter.HomePagePresenter;
import com.dorvinia.lizhifm.app.AppDbManager;
import com.dorvinia.lizhifm.common.base.listeners.PageScrollToHeadInterface;
import com.dorvinia.lizhifm.common.base.router.ServiceLocator;
import com.dorvinia.lizhifm.common.base.router.launcher.RouteLauncher;
import com.dorvinia.lizhifm.common.base.views.activitys.BaseActivity;
import com.dorvinia.lizhifm.sdk.platformtools.IntentBuilder;
import com.dorvinia.lizhifm.sdk.platformtools.StringUtils2;
import com.dorvinia.lizhifm.sdk.platformtools.db.storage.session.SessionDBHelper;

/**
 * The main screen: the party, friends and my tabs over the bottom bar. The tab to open comes in
 * the NAV_DEFAULT_INDEX extra (NavBarIntentFactory); the party tab is the social module's party
 * fragment; the home page work runs through HomePagePresenter.
 */
public class LZPaiNavBarActivity extends BaseActivity implements IHomePageComponent.IView,
        LZPaiNavBottomBarDelegate.OnTabChangedListener {

    private final Fragment[] tabFragments = new Fragment[3];
    private LZPaiNavBottomBarDelegate navBottomBarDelegate;
    private IHomePageComponent.IPresenter presenter;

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
        setContentView(R.layout.start_activity_lzpai_nav_bar);
        tabFragments[0] = ServiceLocator.SocialServices.socialModule.getSocialPartyFragment();
        tabFragments[1] = FriendsFragment.newInstance();
        tabFragments[2] = new MyFragment();
        if (getIntent().getExtras() != null) {
            // The party fragment joins the room that the launch extras name (LZPaiNavBarActivityBuilder).
            tabFragments[0].setArguments(new Bundle(getIntent().getExtras()));
        }
        navBottomBarDelegate = new LZPaiNavBottomBarDelegate(this, findViewById(R.id.nav_bottom_bar));
        navBottomBarDelegate.setOnTabChangedListener(this);
        presenter = new HomePagePresenter(this, this);
        presenter.initForceUpdateDialog(getIntent());
        presenter.addListener();
        presenter.loadViewAndData();
        navBottomBarDelegate.selectTab(getIntent().getIntExtra("NAV_DEFAULT_INDEX", 0));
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
        presenter.removeListener();
        super.onDestroy();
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
