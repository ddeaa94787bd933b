/*
 * Fragment for the "mine" page with a header, a voice data section and an entry list, each handled
 * by a delegate registered with the base delegate fragment at construction. After the view is
 * created it moves the title below the status bar, shows the logged-in or logged-out layout
 * through tryLazyLoad, and listens for login, logout and user-info sync notifications until the
 * view is destroyed. Those notifications re-check the layout, send sync requests or re-run
 * dispatchInit. Scrolling drives the header: pulling past the top enlarges the background, and
 * scrolling down cross-fades the user name in and the integral hint out.
 */
package com.dorvinia.lizhifm.usercenter.main.view.fragment;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.dorvinia.lizhifm.common.base.utils.ScreenUtils;
import com.dorvinia.lizhifm.common.base.utils.StatusBarUtils;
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
import com.dorvinia.lizhifm.usercenter.main.view.delegate.UserVoiceDataDelegate;
import com.dorvinia.lizhifm.util.LoginChecker;

public class MineFragment extends BaseDelegateFragment implements NotificationObserver {

    public static final float SCROLL_THRESHOLD = ScreenUtils.dpToPx(50.0f);
    private SpringBackScrollView scrollView;
    private TextView userNameView;
    private TextView canTakeIntegralView;
    private ImageView headerBgView;
    private ImageView notLogInImageView;
    private View headerView;
    private View titleView;
    private View userDataView;
    private View userEntryView;

    /**
     * This starts as true, so a first tryLazyLoad while logged out switches to the logged-out
     * layout, and a first call while logged in changes no view.
     */
    private boolean wasLoggedIn = true;

    private View rootView;
    /**
     * These hold the most recent fades started by the scroll listener; each new fade replaces the
     * reference.
     */
    private ObjectAnimator integralAnimator;
    private ObjectAnimator userNameAnimator;
    private UserHeaderDelegate userHeaderDelegate;
    private UserVoiceDataDelegate userVoiceDataDelegate;
    private MineEntryDelegate mineEntryDelegate;
    private Unbinder unbinder;

    /**
     * All three delegates are created and added before any view exists, in the order header, voice
     * data, entries.
     */
    public MineFragment() {
        userHeaderDelegate = new UserHeaderDelegate(this);
        userVoiceDataDelegate = new UserVoiceDataDelegate(this);
        mineEntryDelegate = new MineEntryDelegate(this);
        addDelegate(userHeaderDelegate);
        addDelegate(userVoiceDataDelegate);
        addDelegate(mineEntryDelegate);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.user_center_main_mine_fragment, container, false);
        // The Unbinder kept here is released in onDestroyView.
        unbinder = ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        scrollView = view.findViewById(R.id.scroll_view);
        userNameView = view.findViewById(R.id.tv_header_user_name);
        headerBgView = view.findViewById(R.id.iv_header_bg);
        titleView = view.findViewById(R.id.rl_title);
        canTakeIntegralView = view.findViewById(R.id.tv_can_take_integral);
        headerView = view.findViewById(R.id.rl_header);
        userDataView = view.findViewById(R.id.sl_user_data);
        userEntryView = view.findViewById(R.id.ll_user_entry);
        notLogInImageView = view.findViewById(R.id.iv_not_log_in_img);
        // Each key registered here is removed again in onDestroyView.
        NotificationCenter.getInstance().addObserver("notifiLoginOk", this);
        NotificationCenter.getInstance().addObserver("notifiLogOutOk", this);
        NotificationCenter.getInstance().addObserver("sync_my_user_plus_info", this);
        setupScrollListener();

        // Push the title bar below the status bar
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) titleView.getLayoutParams();
        // A title without layout params gets a new full-width, 56 dp high one. The cast expects
        // the title to sit in a RelativeLayout and throws ClassCastException otherwise.
        if (params == null) {
            params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, ScreenUtils.dpToPx(56.0f));
        }
        // For example, a 24 dp status bar pushes the title down by 24 dp.
        params.topMargin = StatusBarUtils.getStatusBarHeight((Context) getActivity());
        titleView.setLayoutParams(params);
        // This runs last because it toggles views looked up above, and it sets the layout for the
        // login state at creation time.
        tryLazyLoad();
    }

    // Switches the layout between the logged-in and logged-out states when the login state changes
    protected  void tryLazyLoad() {
        // Views change only when the state flips against wasLoggedIn; repeated calls in the same
        // state just reassign the flag. When logged in, the title, header and user data come back,
        // the not-logged-in image hides, and the entry list gets 38 dp of top padding.
        if (LoginChecker.isLoggedIn()) {
            if (!wasLoggedIn) {
                titleView.setVisibility(View.VISIBLE);
                headerView.setVisibility(View.VISIBLE);
                userDataView.setVisibility(View.VISIBLE);
                notLogInImageView.setVisibility(View.GONE);
                userEntryView.setPadding(0, ScreenUtils.dpToPx(38.0f), 0, 0);
            }
            wasLoggedIn = true;
        } else {
            // When logged out, the header background becomes a solid color drawable and only the
            // not-logged-in image stays visible above the entry list, whose top padding shrinks to
            // 8 dp.
            if (wasLoggedIn) {
                headerBgView.setImageDrawable(new ColorDrawable(0xFFED6A61));
                notLogInImageView.setVisibility(View.VISIBLE);
                titleView.setVisibility(View.GONE);
                headerView.setVisibility(View.GONE);
                userDataView.setVisibility(View.GONE);
                userEntryView.setPadding(0, ScreenUtils.dpToPx(8.0f), 0, 0);
            }
            wasLoggedIn = false;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // This cancels the user name fade that the scroll listener may have left running.
        if (userNameAnimator != null) {
            userNameAnimator.cancel();
            userNameAnimator = null;
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // isActivityCreated comes from the base class and holds back both the exposure event and
        // the code 7 sync until it is set; the sync also requires a login.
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
        // Repeats the code 7 sync when the fragment resumes while visible, without a second
        // exposure event.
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
                    headerBgView.setPivotX(headerBgView.getWidth() / 2.0f);
                    headerBgView.setPivotY(0);
                }
            }
        }, 2000);
    }

    private void setupScrollListener() {
        scrollView.setOnScrollListener(new SpringBackScrollView.OnScrollListener() {
            @Override
            public void onScroll(int y) {
                // y falls into four bands: negative (zoom), 0 to 19 (snap to the integral hint),
                // 20 to SCROLL_THRESHOLD + 20 (linear cross-fade), and beyond (user name only).
                if (y < 0) {
                    // Enlarge the header background while pulling down past the top
                    float percentage = (-1.0f * y) / headerBgView.getHeight();
                    // Example: y = -100 on a 400 px image scales both axes to 1.25.
                    headerBgView.setScaleX(1 + percentage);
                    headerBgView.setScaleY(1 + percentage);
                } else if (y < 20) {
                    // The name fades out and the hint fades in over 200 ms, starting from their
                    // current alphas. Once the name is at or below 0.1 alpha the values are set
                    // directly, so later events in this band start no new animations.
                    if (userNameView.getAlpha() > 0.1f) {
                        userNameAnimator = ObjectAnimator.ofFloat(userNameView, "alpha", userNameView.getAlpha(), 0f);
                        userNameAnimator.setDuration(200);
                        userNameAnimator.start();
                        integralAnimator = ObjectAnimator.ofFloat(canTakeIntegralView, "alpha", canTakeIntegralView.getAlpha(), 1f);
                        integralAnimator.setDuration(200);
                        integralAnimator.start();
                    } else {
                        userNameView.setAlpha(0);
                        canTakeIntegralView.setAlpha(1);
                    }

                } else if (y <= (SCROLL_THRESHOLD + 20)) {
                    // Cross-fade the user name in and the integral hint out as the view scrolls
                    userNameView.setAlpha((y - 20) / SCROLL_THRESHOLD);
                    // Example: with SCROLL_THRESHOLD at 100 px (50 dp at density 2), y = 70 gives
                    // the name 0.5 and the hint (120 - 70) / 100 = 0.5. The two alphas always sum
                    // to 1, and the band ends match its neighbours: at y = 20 the name is 0 and
                    // the hint 1, at y = 120 the reverse.
                    canTakeIntegralView.setAlpha((SCROLL_THRESHOLD + 20 - y) / SCROLL_THRESHOLD);
                } else {
                    // Past the band the name is fully shown and the hint hidden, the same values
                    // the cross-fade reaches at its upper end.
                    userNameView.setAlpha(1);
                    canTakeIntegralView.setAlpha(0);
                }
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // These removals mirror the registrations in onViewCreated.
        NotificationCenter.getInstance().removeObserver("notifiLoginOk", this);
        NotificationCenter.getInstance().removeObserver("notifiLogOutOk", this);
        NotificationCenter.getInstance().removeObserver("sync_my_user_plus_info", this);

        // Releases the ButterKnife bindings made in onCreateView.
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
        // Besides the sync with code 2, tryLazyLoad restores the logged-in layout when the
        // fragment was showing the logged-out one.
        if ("notifiLoginOk".equals(key)) {
            SyncScene syncScene = new SyncScene(2);
            NetworkState.getNetCore().send(syncScene);
            tryLazyLoad();
        }

        // tryLazyLoad runs before dispatchInit, so the layout is already logged-out when
        // dispatchInit runs; the scroll view then returns to the top.
        if ("notifiLogOutOk".equals(key)) {
            tryLazyLoad();
            dispatchInit();
            if (scrollView != null) {
                scrollView.scrollToPosition(0);
            }

        }

        // A user-info sync re-checks the login layout before dispatchInit and leaves the scroll
        // position unchanged.
        if ("sync_my_user_plus_info".equals(key)) {
            tryLazyLoad();
            dispatchInit();
        }

    }
}
