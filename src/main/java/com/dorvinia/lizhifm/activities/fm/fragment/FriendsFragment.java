/*
 * Hosts one embedded live-card page and refreshes it when it looks stale. onViewCreated adds or
 * reuses a FriendsLiveCardFragment child under the tag friends_live_card, and visibility hints and
 * scrollToHead calls are passed on to that child. onLazyLoad registers this fragment on the
 * default EventBus, and onPageRefresh stamps lastRefreshTime whenever a TextBean with the text
 * 7@type arrives, which matches the child's default tab id. onResume and becoming visible both
 * call refreshIfStale, which asks the child to scroll to its head with refresh when that stamp is
 * old.
 */
package com.dorvinia.lizhifm.activities.fm.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.dorvinia.lizhifm.R;
import com.dorvinia.lizhifm.common.base.listeners.PageScrollToHeadInterface;
import com.dorvinia.lizhifm.common.base.utils.NotchUtil;
import com.dorvinia.lizhifm.common.base.views.fragment.BaseLazyFragment;
import com.dorvinia.lizhifm.commonbusiness.item.bean.TextBean;
import com.dorvinia.lizhifm.commonbusiness.page.PageFragment;
import com.dorvinia.lizhifm.lzlogan.LzLogger;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FriendsFragment extends BaseLazyFragment implements PageScrollToHeadInterface {

    Unbinder unbinder;
    private PageFragment liveCardFragment;
    /**
     * Epoch milliseconds of the last matching refresh event; starting at 0 makes the first
     * staleness check find it stale.
     */
    private long lastRefreshTime = 0;

    public static FriendsFragment newInstance() {
        return new FriendsFragment();
    }

    @Nullable
    @Override
    public View onCreateView(
            LayoutInflater inflater,
            @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_friends_tab, container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        applyStatusBarPadding(view);
        // Looking up the tag first keeps a child that the child fragment manager restored after
        // recreation from being added twice.
        liveCardFragment = (PageFragment) getChildFragmentManager().findFragmentByTag("friends_live_card");
        if (liveCardFragment == null) {
            liveCardFragment =
                    FriendsLiveCardFragment.newInstance(-1, R.color.transparent);
            // The child is added through this fragment's child manager under the tag
            // "friends_live_card", and reused when it is already there.
            FragmentTransaction fragmentTransaction = getChildFragmentManager().beginTransaction();
            fragmentTransaction.add(R.id.friends_live_content, liveCardFragment, "friends_live_card").commit();
        }
    }

    @Override
    public void onLazyLoad() {
        super.onLazyLoad();
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        refreshIfStale();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The child is null if the hint arrives before onViewCreated, and the hint then reaches
        // only this fragment.
        if (liveCardFragment != null) {
            liveCardFragment.setUserVisibleHint(isVisibleToUser);
        }
        if (isVisibleToUser) {
            refreshIfStale();
        }
    }

    private void applyStatusBarPadding(View rootView) {
        RelativeLayout rlContent = (RelativeLayout) rootView.findViewById(R.id.rl_content);
        // Adds the status bar height to the layout's own top padding; each onCreateView inflates a
        // fresh view, so the height is added once per view.
        rlContent.setPadding(rlContent.getPaddingLeft(), rlContent.getPaddingTop() + NotchUtil.getStatusBarHeight(getContext()), rlContent.getPaddingRight(), rlContent.getPaddingBottom());
    }

    @Override
    public void scrollToHead(boolean refresh) {
        if (liveCardFragment != null) {
            liveCardFragment.scrollToHead(refresh);
        }
    }

    // Refreshes when no page refresh was seen for more than 120 seconds
    private void refreshIfStale() {
        // Nothing here moves lastRefreshTime, so until a matching event arrives each resume or
        // visible hint refreshes again. E.g. a stamp of 1,000,000 ms and a current time of
        // 1,130,000 ms give 130,000 > 120,000, so a refresh runs.
        if (System.currentTimeMillis() - lastRefreshTime > 120000L) {
            LzLogger.log("leave friendsfragment longer than %d s, trigger refresh", 120);
            scrollToHead(true);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPageRefresh(TextBean textBean) {
        // A null bean or any other text leaves the stamp unchanged.
        if (textBean != null && "7@type".equals(textBean.text)) {
            lastRefreshTime = System.currentTimeMillis();
        }
    }
}
