/*
 * Shows a user's follow list and fan list as two tabs of a ViewPager, with a header search button
 * available only on the follow tab. onCreate binds the views, reads the user id and initial page
 * from the intent, builds both list fragments and wires the pager, tabs and header. It then moves
 * to the requested page and subscribes to EventBus; follow events reload the follow list when the
 * viewed user is the logged-in one. A missing or non-positive user id closes the page.
 */
package com.dorvinia.lizhifm.activities.profile;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.luojilab.router.facade.annotation.RouteNode;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.dorvinia.lizhifm.R;
import com.dorvinia.lizhifm.activities.profile.fragment.UserFansFollowFragment;
import com.dorvinia.lizhifm.app.AppDbManager;
import com.dorvinia.lizhifm.common.base.holder.TimedValueHolder;
import com.dorvinia.lizhifm.common.base.models.bean.User;
import com.dorvinia.lizhifm.common.base.views.activitys.BaseActivity;
import com.dorvinia.lizhifm.common.base.views.tablayout.FragmentTabAdapter;
import com.dorvinia.lizhifm.common.base.views.tablayout.TabLayout;
import com.dorvinia.lizhifm.common.base.views.widget.Header;
import com.dorvinia.lizhifm.common.base.views.widget.mediumtextview.Spanny;
import com.dorvinia.lizhifm.common.base.views.widget.mediumtextview.SpannyRelativeSize;
import com.dorvinia.lizhifm.sdk.platformtools.IntentBuilder;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@RouteNode(path = "/UserFansAndFollowActivity")
@NBSInstrumented
public class UserFansAndFollowActivity extends BaseActivity {
    /**
     * Page indexes, matching the order in which setupViewPager adds the follow and fans fragments.
     */
    public static final int KEY_INIT_PAGE_FOLLOW = 0;
    public static final int KEY_INIT_PAGE_FANS = 1;

    public static final String KEY_INIT_PAGE = "key_init_page";
    public static final String KEY_USER_ID = "key_user_id";
    public NBSTraceUnit _nbs_trace;

    private int initPage = KEY_INIT_PAGE_FOLLOW;
    private long userId;

    private boolean isSelf;
    private List<UserFansFollowFragment> fragments;
    private UserFansFollowFragment followFragment;
    private UserFansFollowFragment fansFragment;

    @BindView(R.id.header)
    Header header;
    @BindView(R.id.tab_layout)
    TabLayout tabLayout;
    @BindView(R.id.view_pager)
    ViewPager viewPager;

    /**
     * Carries no user id, so readArguments reads the -1 default and finishes the activity.
     */
    public static Intent intentFor(Context context, int initPage) {
        IntentBuilder intentBuilder = new IntentBuilder(context, UserFansAndFollowActivity.class);
        intentBuilder.putExtra(KEY_INIT_PAGE, initPage);
        return intentBuilder.getIntent();
    }

    public static Intent intentFor(Context context, long userId, int initPage) {
        IntentBuilder intentBuilder = new IntentBuilder(context, UserFansAndFollowActivity.class);
        intentBuilder.putExtra(KEY_INIT_PAGE, initPage);
        intentBuilder.putExtra(KEY_USER_ID, userId);
        return intentBuilder.getIntent();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(getClass().getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_fans_and_follow, false);
        ButterKnife.bind(this);
        readArguments();
        setupViewPager();
        // With initPage 1, for example, the pager jumps straight to the fans tab without
        // animation; this runs after setupViewPager, so the page-change listener sees the move and
        // hides the search button.
        viewPager.setCurrentItem(initPage, false);
        EventBus.getDefault().register(this);
        NBSTraceEngine.exitMethod();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    private void readArguments() {
        // Falls back to the fans page when no page extra is present, even though the field starts
        // at the follow page.
        initPage = getIntent().getIntExtra(KEY_INIT_PAGE, KEY_INIT_PAGE_FANS);
        userId = getIntent().getLongExtra(KEY_USER_ID, -1);
        // finish() does not return early; onCreate still builds the pager with this id.
        if (userId <= 0) {//数据有误
            finish();
        }
        isSelf = isCurrentUser();
    }

    private void setupViewPager() {
        followFragment = UserFansFollowFragment.newInstance(userId, UserFansFollowFragment.FOLLOW_TYPE, false);
        // Only the fans fragment receives isSelf; the follow fragment always gets false.
        fansFragment = UserFansFollowFragment.newInstance(userId, UserFansFollowFragment.FANS_TYPE, isSelf);

        FragmentTabAdapter adapter = new FragmentTabAdapter(getSupportFragmentManager());
        adapter.addFragment(followFragment, getString(R.string.followLabel));
        adapter.addFragment(fansFragment, getString(R.string.fansLabel));
        fragments = new ArrayList<>(2);
        fragments.add(followFragment);
        fragments.add(fansFragment);

        // A limit of 2 keeps both pages' fragments alive while the other page is shown.
        viewPager.setOffscreenPageLimit(2);
        viewPager.setAdapter(adapter);

        tabLayout.setupWithViewPager(viewPager);

        setupHeader();
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                NBSActionInstrumentation.onPageSelectedEnter(position, this);
                // The header search button targets the follow list, so it is shown only on page 0.
                if (position == 0) {
                    header.setRightBtn1Shown(true);
                } else {
                    header.setRightBtn1Shown(false);
                }
                NBSActionInstrumentation.onPageSelectedExit();
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                CharSequence charSequence = tab.getText();
                // The selected tab's text is rewrapped in a span, and onTabUnselected turns it
                // back into a plain string, dropping the span.
                tab.setText(new Spanny().append(charSequence, new SpannyRelativeSize(1.0f)));
                // Tab taps drive the pager with a smooth scroll.
                viewPager.setCurrentItem(tab.getPosition(), true);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                tab.setText(tab.getText().toString());
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
    }

    private void setupHeader() {
        // Only another user's lists get the guest title.
        if (!isSelf) {
            header.setTitle(R.string.guest_follow_fans_label);
        }

        header.setRightButton1OnClickListener(this::onSearchClick);
    }

    void onSearchClick(View view) {
        // Searches within the viewed user's follow list, starting with an empty keyword.
        startActivity(UserFansFollowSearchActivity.intentFor(this, userId,
                UserFansFollowFragment.FOLLOW_TYPE, ""));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventFollow(TimedValueHolder timedValueHolder) {
        // Any TimedValueHolder, delivered on the main thread, reloads the follow list, and only
        // when the viewed user is the logged-in one.
        if (null != timedValueHolder) {
            if (isSelf && null != followFragment) {
                followFragment.refresh();
            }
        }
    }

    private boolean isCurrentUser() {
        User user = AppDbManager.getInstance().getDatabase().getUserInfoStorage().getUser(userId);
        long currentUserId = AppDbManager.getInstance().getDatabase().getSessionDBHelper().getUid();
        // Needs a cached user record for userId: if none is stored, the result is false even when
        // userId equals the session id.
        return user != null && user.id == currentUserId;
    }

    /**
     * Like the other lifecycle overrides below, reports the stage to the performance agent before
     * calling the superclass.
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
