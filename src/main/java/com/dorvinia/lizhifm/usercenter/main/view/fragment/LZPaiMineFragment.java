/*
 * Fragment for the "mine" page that hosts a user header delegate and an entry list delegate, both
 * registered with the base delegate fragment at construction. While its view exists it listens for
 * login, logout and user-info sync notifications, and answers them by sending a sync request or
 * re-running dispatchInit. Becoming visible, or resuming while visible, sends a sync request when
 * the user is logged in. Pulling the spring-back scroll view down past the top enlarges the header
 * background from its top edge.
 */
package com.dorvinia.lizhifm.usercenter.main.view.fragment;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.dorvinia.lizhifm.common.base.utils.ScreenUtils;
import com.dorvinia.lizhifm.common.base.views.fragment.BaseDelegateFragment;
import com.dorvinia.lizhifm.common.managers.notification.NotificationCenter;
import com.dorvinia.lizhifm.common.managers.notification.NotificationObserver;
import com.dorvinia.lizhifm.common.netwoker.scenes.SyncScene;
import com.dorvinia.lizhifm.commonbusiness.base.models.events.EventTracker;
import com.dorvinia.lizhifm.commonbusiness.widget.scroll.SpringBackScrollView;
import com.dorvinia.lizhifm.network.NetworkState;
import com.dorvinia.lizhifm.usercenter.R;
import com.dorvinia.lizhifm.usercenter.main.view.delegate.MineEntryDelegate;
import com.dorvinia.lizhifm.usercenter.main.view.delegate.UserHeaderDelegate;
import com.dorvinia.lizhifm.util.LoginChecker;

public class  LZPaiMineFragment extends BaseDelegateFragment implements NotificationObserver {

    public static final float SCROLL_THRESHOLD = ScreenUtils.dpToPx(50.0f);
    private SpringBackScrollView scrollView;

    private ImageView headerBgView;
    private View headerView;
    private View userEntryView;

    private View rootView;
    private ObjectAnimator animator;
    private UserHeaderDelegate userHeaderDelegate;
    private MineEntryDelegate mineEntryDelegate;
    private boolean needsRefresh = true;
    private Unbinder unbinder;

    /**
     * Delegates are built and handed to the base class here, before any view exists; the header
     * delegate is added before the entry delegate.
     */
    public LZPaiMineFragment() {
        userHeaderDelegate = new UserHeaderDelegate(this);
        mineEntryDelegate  = new MineEntryDelegate(this);
        addDelegate(userHeaderDelegate);
        addDelegate(mineEntryDelegate);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.user_center_lzpai_main_mine_fragment, container, false);
        // The Unbinder kept here is released in onDestroyView.
        unbinder = ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        scrollView = view.findViewById(R.id.scroll_view);
        headerBgView = view.findViewById(R.id.iv_header_bg);
        headerView = view.findViewById(R.id.rl_header);
        userEntryView = view.findViewById(R.id.ll_user_entry);
        // Each key registered here is removed again in onDestroyView, so every created view
        // registers once and unregisters once.
        NotificationCenter.getInstance().addObserver("notifiLoginOk", this);
        NotificationCenter.getInstance().addObserver("notifiLogOutOk", this);
        NotificationCenter.getInstance().addObserver("sync_my_user_plus_info", this);
        // Runs after the lookups above because the listener reads headerBgView on every scroll
        // event.
        setupScrollListener();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // isActivityCreated comes from the base class; until it is set, neither the exposure event
        // nor the sync is sent. Only logged-in users trigger the sync with code 7.
        if (isVisibleToUser && isActivityCreated) {
            EventTracker.reportSimpleEvent(getActivity(), "EVENT_MY_HOME_EXPOSURE");
            if (LoginChecker.isLoggedIn()) {
                SyncScene syncScene = new SyncScene(7);
                NetworkState.getNetCore().send(syncScene);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Repeats the code 7 sync when the fragment resumes while it is the visible page, but does
        // not report the exposure event again.
        if (getUserVisibleHint() && isActivityCreated) {
            if (LoginChecker.isLoggedIn()) {
                SyncScene syncScene = new SyncScene(7);
                NetworkState.getNetCore().send(syncScene);
            }
        }
    }


    @Override
    public void onLazyLoad() {
        super.onLazyLoad();
        // Pin the header background's scale origin to its top center once it has been laid out
        headerBgView.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (headerBgView != null) {
                    headerBgView.setPivotX (headerBgView.getWidth() / 2.0f);
                    headerBgView.setPivotY(0);
                }
            }
        }, 2000);
    }

    private void setupScrollListener() {
        scrollView.setOnScrollListener(new SpringBackScrollView.OnScrollListener() {
            @Override
            public void onScroll(int y) {
                // Enlarge the header background while pulling down past the top
                if (y < 0) {
                    // Example: a pull to y = -100 on a 400 px image gives 0.25 and a scale of 1.25
                    // on both axes; for y >= 0 the scale stays as last set.
                    float percentage = (-1.0f * y) / headerBgView.getHeight();
                    headerBgView.setScaleX(1 + percentage);
                    headerBgView.setScaleY(1 + percentage);
                }
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // These removals mirror the registrations in onViewCreated, so the notification center
        // keeps no observer for a destroyed view.
        NotificationCenter.getInstance().removeObserver("notifiLoginOk", this);
        NotificationCenter.getInstance().removeObserver("notifiLogOutOk", this);
        NotificationCenter.getInstance().removeObserver("sync_my_user_plus_info", this);

        unbinder.unbind();
    }

    @Override
    public Context getObserverContext() {
        // The host activity serves as this observer's context; getActivity returns null while the
        // fragment is detached.
        return getActivity();
    }

    @Override
    public void onNotify(String key, Object obj) {
        // Login sends a sync with code 2, not the code 7 used on visibility and resume.
        if ("notifiLoginOk".equals(key)) {
            SyncScene syncScene = new SyncScene(2);
            NetworkState.getNetCore().send(syncScene);
        }

        // Logout re-runs dispatchInit and scrolls back to the top; scrollView is null-checked
        // first.
        if ("notifiLogOutOk".equals(key)) {
            dispatchInit();
            if (scrollView != null) {
                scrollView.scrollToPosition(0);
            }
        }

        // A user-info sync only re-runs dispatchInit and leaves the scroll position alone.
        if ("sync_my_user_plus_info".equals(key)) {
            dispatchInit();
        }

    }
}
