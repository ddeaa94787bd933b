/*
 * Controls a four-tab bottom bar that also carries a playback float, shown either as a circular
 * audio player or as a live player. Tab clicks go to selectTab, which updates selection, notifies
 * the OnTabChangedListener, reports an analytics event and detects a quick second tap. Clicks on
 * the float open the matching player page or live room. A LivePlayerHelper reports idle changes
 * through livePlayerListener, which switches which float view is visible, and resume and pause
 * drive both players.
 */
package com.dorvinia.lizhifm.activities.fm.delegate;

import android.view.View;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.dorvinia.lizhifm.R;
import com.dorvinia.lizhifm.activities.debug.DebugSettingActivity;
import com.dorvinia.lizhifm.activities.fm.widget.NavBottomBarView;
import com.dorvinia.lizhifm.common.base.models.bean.BaseCallback;
import com.dorvinia.lizhifm.common.base.models.bean.live.Live;
import com.dorvinia.lizhifm.common.base.router.ServiceLocator;
import com.dorvinia.lizhifm.common.base.router.launcher.RouteLauncher;
import com.dorvinia.lizhifm.common.base.views.delegate.ActivityDelegate;
import com.dorvinia.lizhifm.common.base.views.activitys.BaseActivity;
import com.dorvinia.lizhifm.common.base.views.widget.player.CirclePlayerView;
import com.dorvinia.lizhifm.common.base.views.widget.player.LivePlayerHelper;
import com.dorvinia.lizhifm.common.base.views.widget.player.LivePlayerView;
import com.dorvinia.lizhifm.commonbusiness.base.models.events.EventTracker;
import com.dorvinia.lizhifm.lzlogan.LzLogger;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.sdk.platformtools.ThreadUtils;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 底部tab bar控制器
 * 底部tab bar由 播放浮窗 和 Tab 两部分组成, 持有Activity引用
 */
@NBSInstrumented
public class NavBottomBarDelegate extends ActivityDelegate implements View.OnClickListener {

    public interface OnTabChangedListener {
        void onTabChanged(int current, int previous);

        void onTabFastDoubleClick(int current);

    }

    private NavBottomBarView homeTab;       // 首页
    private NavBottomBarView liveTab;
    private NavBottomBarView focusTab;
    private NavBottomBarView mineTab;      // 我的
    /**
     * updateLivePlayerState and openLive always make this view and livePlayerView opposite in
     * visibility.
     */
    private CirclePlayerView circlePlayerView;
    private LivePlayerView livePlayerView;
    private TextView mineUnreadCount; // 我的未读消息计数
    private TextView dynamicRedPoint; // 动态红点
    private String[] tabTitles;       // tab titles: 首页，直播，动态，我的

    /**
     * The list index is the tab index: 0 home, 1 live, 2 focus, 3 mine, in the same order as
     * tabTitles.
     */
    private ArrayList<NavBottomBarView> tabViews = new ArrayList<>();
    private LivePlayerHelper livePlayerHelper;

    /**
     * -1 until the first selectTab, which therefore deselects nothing and sends no analytics
     * event.
     */
    private int currentTab = -1;
    private long lastTabClickTime;
    private OnTabChangedListener tabChangedListener;

    public NavBottomBarDelegate(BaseActivity activity, View rootView) {
        super(activity);
        bindViews(rootView);
        setupListeners();
    }

    private void bindViews(View rootView) {
        circlePlayerView = rootView.findViewById(R.id.tab_play_view);
        livePlayerView = rootView.findViewById(R.id.live_player_view);
        homeTab = rootView.findViewById(R.id.tab_btn_homepage);
        liveTab = rootView.findViewById(R.id.tab_btn_live);
        focusTab = rootView.findViewById(R.id.tab_btn_focus);
        mineTab = rootView.findViewById(R.id.tab_btn_my);
        mineUnreadCount = rootView.findViewById(R.id.tv_my_unread_count);
        mineUnreadCount.setVisibility(View.GONE);
        dynamicRedPoint = rootView.findViewById(R.id.tv_dynamic_red_point);
        dynamicRedPoint.setVisibility(View.GONE);

        tabViews.add(homeTab);
        tabViews.add(liveTab);
        tabViews.add(focusTab);
        tabViews.add(mineTab);

        tabTitles = new String[]{
                getActivity2().getString(R.string.nav_bar_tab_home),
                getActivity2().getString(R.string.nav_bar_tab_live),
                getActivity2().getString(R.string.nav_bar_tab_dynamic),
                getActivity2().getString(R.string.nav_bar_tab_mine)
        };
    }

    private void setupListeners() {
        // livePlayerListener is a field initializer, so it is already set when the constructor
        // reaches this call; the helper reports idle changes through it into
        // updateLivePlayerState.
        livePlayerHelper = new LivePlayerHelper(livePlayerView, livePlayerListener);
        homeTab.setOnClickListener(this);
        liveTab.setOnClickListener(this);
        focusTab.setOnClickListener(this);
        mineTab.setOnClickListener(this);
        circlePlayerView.setOnClickListener(this);
        livePlayerView.setOnClickListener(this);
        mineTab.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                if (ThreadUtils.isDebug) {
                    startActivity2(DebugSettingActivity.intentFor(getActivity2()));
                }
                return true;
            }
        });
    }

    @Override
    public void onClick(View view) {
        NBSActionInstrumentation.onClickEventEnter(view, this);
        int i = view.getId();
        if (i == R.id.tab_btn_homepage) {
            selectTab(0);
        } else if (i == R.id.tab_btn_live) {
            selectTab(1);
        } else if (i == R.id.tab_btn_focus) {
            selectTab(2);
        } else if (i == R.id.tab_btn_my) {
            selectTab(3);
        } else if (i == R.id.tab_play_view) {
            // The play list type picks the player page: 22 and 24 each have their own route and
            // every other type opens the default player; the open event is reported in all three
            // cases.
            int type = ServiceLocator.VoiceServices.playListManager.getVoicePlayListManager().getType();
            if (type == 22) {
                RouteLauncher.openFMClassicPlayer(getActivity2());
            } else if (type == 24) {
                RouteLauncher.openPageByTwoFlags(getActivity2(), false, false);
            } else {
                RouteLauncher.openLZPlayer(getActivity2());
            }
            EventTracker.reportSimpleEvent(getActivity2(), "EVENT_BOTTOM_PLAYER_OPEN");
        } else if (i == R.id.live_player_view && getActivity2() != null && !getActivity2().isFinishing()
                && ServiceLocator.LiveServices.livePlayer != null) {
            // Reached only with an unfinished activity and a non-null live player; a click failing
            // those checks does nothing but close the instrumentation.
            long liveId = ServiceLocator.LiveServices.livePlayer.getLiveId();
            // With an id of zero or less the id is requested from the live engine and openLive
            // runs later in the callback; a positive id opens directly.
            if (liveId <= 0) {
                ServiceLocator.LiveServices.livePlayer.getLiveEngine().getLiveId(new BaseCallback<Long>() {
                    @Override
                    public void onResponse(final Long aLong) {
                        onLiveIdLoaded(aLong);
                    }

                    public void onLiveIdLoaded(Long aLong) {
                        // Unboxes aLong, so this callback expects a non-null id.
                        openLive(aLong.longValue());
                    }

                });
            } else {
                openLive(liveId);
            }

        }
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * 选中tab
     */
    public void selectTab(int to) {
        // 反选，选中
        if (currentTab >= 0 && currentTab < tabViews.size() && currentTab != to) {
            // to must be within 0..3, as tabViews.get throws otherwise; the previous tab is
            // cleared only when moving to a different one.
            tabViews.get(currentTab).setSelected(false);
            tabViews.get(to).setSelected(true);
        } else {
            tabViews.get(to).setSelected(true);
        }

        // 回调通知
        if (tabChangedListener != null) {
            // Called even when the current tab is selected again, giving equal current and
            // previous values.
            tabChangedListener.onTabChanged(to, currentTab);
            reportTabChange(to, currentTab);
        }

        // 两次点击之间的间隔小于阈值, 认为是双击操作, 双击tab 刷新
        if (to == currentTab && lastTabClickTime > 0 && tabChangedListener != null) {
            // Example: two taps on tab 2 at 5000 ms and 5200 ms differ by 200 ms, under 300, so
            // onTabFastDoubleClick(2) runs after onTabChanged(2, 2); taps 400 ms apart fire
            // nothing extra.
            long millis = System.currentTimeMillis() - lastTabClickTime;
            if (millis < 300) {
                tabChangedListener.onTabFastDoubleClick(to);
            }
        }
        currentTab = to;
        // Stamped on every call, so a selection made from code also starts the double-tap window.
        lastTabClickTime = System.currentTimeMillis();
    }

    public NavBottomBarView getTabView(int index) {
        // Returns null for any index outside 0..3 instead of throwing.
        return (index >= 0 && index < tabViews.size()) ? tabViews.get(index) : null;
    }

    // 播放浮窗
    public View getCirclePlayerView() {
        return circlePlayerView;
    }

    final int WRAP_CONTENT_MAX = 99;
    final String WRAP_CONTENT_STRING = "99+";

    /**
     * 设置我的未读提示数量
     */
    public void setUnreadCount(int count) {
        mineUnreadCount.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
        // Example: 250 displays 99+ and 42 displays 42; a count of zero or below hides the badge,
        // though its text is still set.
        mineUnreadCount.setText(count > WRAP_CONTENT_MAX ? WRAP_CONTENT_STRING : String.valueOf(count));
    }

    /**
     * 设置动态提示红点
     */
    public void setDynamicRedPointVisible(boolean isShow) {
        dynamicRedPoint.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }


    @Override
    public void onResume() {
        super.onResume();
        // On each resume the circle player is bound and then resumed, and on each pause it is
        // released, pairing its work with the activity lifecycle.
        if (circlePlayerView != null) {
            circlePlayerView.bindStrategy();
            circlePlayerView.resumeStrategy();
        }
        if (livePlayerHelper != null) {
            livePlayerHelper.onActivityResume();
        }
    }


    @Override
    public void onPause() {
        super.onPause();
        if (circlePlayerView != null) {
            circlePlayerView.release();
        }
        if (livePlayerHelper != null) {
            livePlayerHelper.onActivityPause();
        }
    }

    private void openLive(long liveId) {
        // Opens the live room only when the live cache holds an entry for the id; otherwise the
        // float falls back to the circle player view.
        Live live = ServiceLocator.LiveServices.liveCommonModule.liveCacheGetLive(liveId);
        if (live != null) {
            LzLogger.info("mStartLivePlayerListener live.id = %s", live.id);
            RouteLauncher.openPageByTwoLongs(getActivity2(), live.id, 0L);
        } else {
            livePlayerView.setVisibility(View.GONE);
            circlePlayerView.setVisibility(View.VISIBLE);
        }
    }

    private LivePlayerHelper.LivePlayHelperListener livePlayerListener = new LivePlayerHelper.LivePlayHelperListener() {
        @Override
        public void LivePlayerIDLE(boolean idle) {
            updateLivePlayerState(idle);
        }
    };

    private void updateLivePlayerState(boolean idle) {
        LzLogger.log("onLivePlayerStateChanged  isIdle=%s", idle);
        if (livePlayerView == null || circlePlayerView == null) {
            return;
        }
        try {
            // idle shows the circle player and hides the live one, and not idle does the reverse;
            // exceptions from the view calls are logged, not rethrown.
            if (idle) {
                livePlayerView.setVisibility(View.GONE);
                circlePlayerView.setVisibility(View.VISIBLE);
            } else {
                livePlayerView.setVisibility(View.VISIBLE);
                circlePlayerView.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            LogUtils.error(e);
        }
    }

    private void reportTabChange(int current, int previous) {
        // Indices at or beyond tabTitles.length, or negative ones such as -1 on the first
        // selection, send no event.
        if (tabTitles == null || current >= tabTitles.length || previous >= tabTitles.length) {
            return;
        }

        if (current < 0 || previous < 0) {
            return;
        }

        // currentTitle is the title of the tab left and title the one entered; moving from 1 to 3
        // sends the live title as fromNavTab and the mine title as navTab.
        String currentTitle = tabTitles[previous];
        String title = tabTitles[current];

        JSONObject object = new JSONObject();
        try {
            object.put("fromNavTab", currentTitle);
            object.put("navTab", title);
            EventTracker.reportEvent(getActivity2(), "EVENT_PUBLIC_NAVBAR_CLICK", NBSJSONObjectInstrumentation.toString(object));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void setOnTabChangedListener(OnTabChangedListener l) {
        this.tabChangedListener = l;
    }
}
