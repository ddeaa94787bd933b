/*
 * Drives a three-tab bottom bar: it binds the tab views and the unread badge from a container
 * view, routes tab clicks to selectTab and tracks the selected index. selectTab updates selection
 * state, notifies the OnTabChangedListener, reports the move as an analytics event and detects a
 * quick second tap on the same tab. The last tab opens only after a login check, and a long press
 * on it opens debug settings in debug builds.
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
import com.dorvinia.lizhifm.common.base.views.delegate.ActivityDelegate;
import com.dorvinia.lizhifm.common.base.views.activitys.BaseActivity;
import com.dorvinia.lizhifm.commonbusiness.base.models.events.EventTracker;
import com.dorvinia.lizhifm.sdk.platformtools.ThreadUtils;
import com.dorvinia.lizhifm.util.LoginChecker;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 底部tab bar控制器
 * 持有Activity引用
 */
@NBSInstrumented
public class LZPaiNavBottomBarDelegate extends ActivityDelegate implements View.OnClickListener {

    public interface OnTabChangedListener {
        void onTabChanged(int current, int previous);

        void onTabFastDoubleClick(int current);
    }

    private NavBottomBarView partyTab;       // 派对
    private NavBottomBarView friendsTab;
    private NavBottomBarView myTab;      // 我的
    private TextView unreadCountView; // 我的未读消息计数
    private String[] tabTitles;       // tab titles: 派对，好友，我的

    /**
     * The list index is the tab index used by selectTab and the listener: 0 party, 1 friends, 2
     * mine, matching tabTitles.
     */
    private ArrayList<NavBottomBarView> tabViews = new ArrayList<>();

    /**
     * -1 means no tab has been selected yet, so the first selectTab deselects nothing and reports
     * no analytics event.
     */
    private int currentTab = -1;
    private long lastTabClickTime;
    private OnTabChangedListener tabChangedListener;

    public LZPaiNavBottomBarDelegate(BaseActivity activity, View container) {
        super(activity);
        bindViews(container);
        setupListeners();
    }

    private void bindViews(View container) {
        friendsTab = container.findViewById(R.id.tab_btn_friends);
        myTab = container.findViewById(R.id.tab_btn_my);
        partyTab = container.findViewById(R.id.tab_btn_party);
        unreadCountView = container.findViewById(R.id.tv_my_unread_count);
        unreadCountView.setVisibility(View.GONE);

        tabViews.add(partyTab);
        tabViews.add(friendsTab);
        tabViews.add(myTab);


        // Same order as tabViews, since reportTabChange indexes this array with the same tab
        // numbers.
        tabTitles = new String[]{
                getActivity2().getString(R.string.nav_bar_tab_party),
                getActivity2().getString(R.string.nav_bar_tab_friends),
                getActivity2().getString(R.string.nav_bar_tab_mine)
        };
    }

    private void setupListeners() {
        partyTab.setOnClickListener(this);
        friendsTab.setOnClickListener(this);
        myTab.setOnClickListener(this);
        myTab.setOnLongClickListener(new View.OnLongClickListener() {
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
        if (i == R.id.tab_btn_party) {
            selectTab(0);
        } else if (i == R.id.tab_btn_friends) {
            selectTab(1);
        } else if (i == R.id.tab_btn_my) {
            // The mine tab needs the activity for the login check, so without one it returns
            // early, closing the click instrumentation first.
            if (getActivity2() == null) {
                NBSActionInstrumentation.onClickEventExit();
                return;
            }
            // When the login check fails, the selection and the listener are left untouched.
            if (LoginChecker.checkLoginOrRedirect(getActivity2())) {
                selectTab(2);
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
            // to must be a valid index, as tabViews.get throws outside 0..2; the old tab is
            // cleared only when moving to a different one.
            tabViews.get(currentTab).setSelected(false);
            tabViews.get(to).setSelected(true);
        } else {
            tabViews.get(to).setSelected(true);
        }

        // 回调通知
        if (tabChangedListener != null) {
            // Fires even when to equals the current tab, so a re-tap reaches the listener as a
            // change with equal indices.
            tabChangedListener.onTabChanged(to, currentTab);
            reportTabChange(to, currentTab);
        }

        // 两次点击之间的间隔小于阈值, 认为是双击操作, 双击tab 刷新
        if (to == currentTab && lastTabClickTime > 0 && tabChangedListener != null) {
            // Example: taps on tab 1 at 1000 ms and 1250 ms differ by 250 ms, under the 300 ms
            // limit, so onTabFastDoubleClick(1) follows onTabChanged(1, 1).
            long millis = System.currentTimeMillis() - lastTabClickTime;
            if (millis < 300) {
                tabChangedListener.onTabFastDoubleClick(to);
            }
        }
        currentTab = to;
        // Stamped on every call, including selections made from code, which therefore also start
        // the double-tap window.
        lastTabClickTime = System.currentTimeMillis();
    }

    final int WRAP_CONTENT_MAX = 99;
    final String WRAP_CONTENT_STRING = "99+";

    /**
     * 设置我的未读提示数量
     */
    public void setUnreadCount(int count) {
        unreadCountView.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
        // Example: 150 shows 99+ and 7 shows 7; zero or a negative count hides the badge while its
        // text is still set.
        unreadCountView.setText(count > WRAP_CONTENT_MAX ? WRAP_CONTENT_STRING : String.valueOf(count));
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }


    private void reportTabChange(int current, int previous) {
        // Indices at or beyond the title count, or negative ones such as -1 on the first
        // selection, send no event.
        if (tabTitles == null || current >= tabTitles.length || previous >= tabTitles.length) {
            return;
        }

        if (current < 0 || previous < 0) {
            return;
        }

        // currentTitle holds the title of the tab left and title the one entered; moving from 0 to
        // 2 sends the party title as fromNavTab and the mine title as navTab.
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
