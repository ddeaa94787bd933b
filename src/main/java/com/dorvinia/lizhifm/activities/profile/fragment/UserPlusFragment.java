/*
 * Shows one user's profile page: a header over a collapsing app bar, a gallery button, and a
 * ViewPager of four child fragments (voice list, playlist, trend list, data) with counts on their
 * tabs. onCreate reads the user id from the arguments and, on a background thread, works out
 * whether that user is the logged-in one. onActivityCreated then builds the tabs, registers
 * network and notification listeners plus EventBus, and sends the picture-list, profile-info,
 * target-info and created-groups requests. Every network result returns through end(), which tells
 * requests apart by scene identity or command id and updates the title, the header delegate, the
 * tab counts, the level list and the gallery button. Listeners are removed in onDestroyView, and
 * requests still in flight are cancelled in onDestroy.
 */
package com.dorvinia.lizhifm.activities.profile.fragment;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.wbtech.ums.UmsAgent;
import com.dorvinia.lizhifm.R;
import com.dorvinia.lizhifm.activebusiness.trend.views.fragments.UserPlusDataFragment;
import com.dorvinia.lizhifm.activebusiness.trend.views.fragments.UserTrendListFragment;
import com.dorvinia.lizhifm.activities.profile.IUserPlusActivity;
import com.dorvinia.lizhifm.activities.profile.adapter.UserPlusTabAdapter;
import com.dorvinia.lizhifm.activities.profile.delegate.UserPlusHeaderDelegate;
import com.dorvinia.lizhifm.activities.settings.ChangeUserInfoPlusActivity;
import com.dorvinia.lizhifm.common.base.holder.CodeHolder;
import com.dorvinia.lizhifm.common.base.holder.misc.DefaultHolder;
import com.dorvinia.lizhifm.common.base.listeners.voice.IRecyclerViewFragment;
import com.dorvinia.lizhifm.common.base.models.bean.UserLevel;
import com.dorvinia.lizhifm.common.base.models.bean.UserPlus;
import com.dorvinia.lizhifm.common.base.router.ServiceLocator;
import com.dorvinia.lizhifm.common.base.router.launcher.RouteLauncher;
import com.dorvinia.lizhifm.common.base.utils.PromptUtil;
import com.dorvinia.lizhifm.common.base.utils.ToastUtils;
import com.dorvinia.lizhifm.common.base.utils.StatusBarUtils;
import com.dorvinia.lizhifm.common.base.utils.UserUtils;
import com.dorvinia.lizhifm.common.base.utils.ScreenUtils;
import com.dorvinia.lizhifm.common.base.views.dialogs.CommonDialog;
import com.dorvinia.lizhifm.common.base.views.dialogs.CommonDialogBuilder;
import com.dorvinia.lizhifm.common.base.views.fragment.BaseDelegateFragment;
import com.dorvinia.lizhifm.common.base.views.tablayout.CustomViewTabLayout;
import com.dorvinia.lizhifm.common.base.views.widget.Header;
import com.dorvinia.lizhifm.common.base.views.widget.layout.VerticalCoordinatorLayout;
import com.dorvinia.lizhifm.common.managers.notification.NotificationCenter;
import com.dorvinia.lizhifm.common.managers.notification.NotificationObserver;
import com.dorvinia.lizhifm.common.netwoker.responses.UserGroupDataScene;
import com.dorvinia.lizhifm.common.netwoker.responses.UserPlusInfoResponse;
import com.dorvinia.lizhifm.common.netwoker.scenes.PictureListScene;
import com.dorvinia.lizhifm.common.netwoker.scenes.UserPlusInfoScene;
import com.dorvinia.lizhifm.commonbusiness.base.models.events.EventTracker;
import com.dorvinia.lizhifm.commonbusiness.interfaces.IIntegerHandler;
import com.dorvinia.lizhifm.commonbusiness.item.bean.RangeBean;
import com.dorvinia.lizhifm.app.AppDbManager;
import com.dorvinia.lizhifm.app.NetworkManager;
import com.dorvinia.lizhifm.event.IDataRefresher;
import com.dorvinia.lizhifm.lzlogan.LzLogger;
import com.dorvinia.lizhifm.network.basecore.ITNetSceneEnd;
import com.dorvinia.lizhifm.network.basecore.NetScene;
import com.dorvinia.lizhifm.network.response.UserTargetInfoResponse;
import com.dorvinia.lizhifm.network.scene.FeedBackScene;
import com.dorvinia.lizhifm.network.scene.GetUserCreatedQunsScene;
import com.dorvinia.lizhifm.network.scene.ITUserTargetInfoScene;
import com.dorvinia.lizhifm.protocol.LZCommonBusinessPtlbuf;
import com.dorvinia.lizhifm.protocol.LZModelsPtlbuf;
import com.dorvinia.lizhifm.protocol.LZUserPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.uploadlibrary.model.QiniuUploadEngine;
import com.dorvinia.lizhifm.util.LoginChecker;
import com.dorvinia.lizhifm.views.UserPlusTabView;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the receiver for three callback kinds: login and logout notifications (onNotify), an
 * integer count that ends up on the data tab (handleIntegerMsg), and network scene results (end).
 */
@NBSInstrumented
public class UserPlusFragment extends BaseDelegateFragment implements NotificationObserver, IIntegerHandler, ITNetSceneEnd {
    /**
     * The views below are bound by ButterKnife in onCreateView and released in onDestroyView, so
     * they are only usable between those two calls.
     */
    @BindView(R.id.app_bar_layout)
    AppBarLayout appBarLayout;
    @BindView(R.id.btn_gallery)
    View btnGallery;
    @BindView(R.id.coordinator_layout)
    VerticalCoordinatorLayout coordinatorLayout;
    @BindView(R.id.header)
    Header header;
    @BindView(R.id.tab_layout)
    CustomViewTabLayout tabLayout;
    @BindView(R.id.viewpager)
    ViewPager viewpager;
    @BindView(R.id.user_plus_layout)
    RelativeLayout userPlusLayout;

    /**
     * Holds the result of ButterKnife.bind; onDestroyView unbinds it and sets it to null, so a
     * second unbind is skipped.
     */
    private Unbinder unbinder;

    /**
     * Set to true only by a picture-list response holding more than one picture; the app bar
     * offset listener reads it to decide whether the gallery button may show.
     */
    private boolean hasUserGallery = false;
    //0主播，1用户
    private int userMode;
    /**
     * Read from the "user_id" argument; a value of zero or below makes onCreate finish the host
     * activity.
     */
    private long userId;
    /**
     * The child fragments are either found by tab-title tag in the child fragment manager, after a
     * restore, or newly created in setupTabs.
     */
    private Fragment voiceFragment;
    private Fragment trendFragment;
    private Fragment dataFragment;

    // saved state used when setting up the content fragments
    private Bundle savedState;

    /**
     * Refreshed on every resume after the first when the user is viewing their own profile,
     * provided it implements IDataRefresher.
     */
    private Fragment playlistFragment;
    /**
     * Rebuilt on every setupTabs call; positions 0 to 3 follow the order of addFragment, and
     * setTabCount depends on that order.
     */
    private UserPlusTabAdapter pagerAdapter;
    /**
     * The absolute app bar offset divided by 165dp in pixels; above 0.3 the title shows and the
     * gallery button hides.
     */
    private float scrollRatio;

    /**
     * Non-null only while a profile-info request is in flight; requestUserPlusData sends a new one
     * only when this is null, and end() clears it after every result.
     */
    private UserPlusInfoScene userPlusInfoScene;

    /**
     * Registered as a delegate in onCreate and given the loaded UserPlus in end() so the header
     * area can show it.
     */
    private UserPlusHeaderDelegate userFanInfoDelegate;
    /**
     * Built lazily by showReportDialog and reused on later calls.
     */
    private Dialog dialog;

    // data for info of user plus
    private UserPlus userPlus;
    /**
     * Unlike userPlusInfoScene, end() never clears this, so requestUserPlusData sends the
     * target-info request only once per fragment instance.
     */
    private ITUserTargetInfoScene userTargetInfoScene;
    /**
     * Sent once in onActivityCreated and cancelled in onDestroy if set.
     */
    private GetUserCreatedQunsScene userDataScene;
    /**
     * Kept in a field so onDestroyView can remove the same listener instance it added.
     */
    private AppBarLayout.OnOffsetChangedListener offsetListener;
    /**
     * The last count given to handleIntegerMsg; setupTabs replays it so a rebuilt tab bar shows
     * the value again.
     */
    private int dataCount;

    /**
     * 判断当前用户是否是登录用户本人
     */
    private boolean isSelf;
    /**
     * Set to true after the first profile-info result that reaches the end of the handler, whether
     * it succeeded or failed.
     */
    private boolean hasRequestFinished;
    private boolean slideToTop = false; //是否要滑动至第一个播放item
    /**
     * Filled from the target-info response, one UserLevel per entry in the returned level block.
     */
    private List<UserLevel> userLevels = new ArrayList<>();
    private boolean isPlusInfoLoaded = false;//resume重新刷新数据字段
    private boolean isFirstResume = true;//界面第一次加载
    /**
     * Loaded from a string array resource; the entries serve both as tab labels and as tags for
     * finding restored child fragments, so the array needs at least four entries.
     */
    private String[] tabTitles;

    /**
     * The data fragment receives refreshData with the current user id after each successful
     * profile-info load, if it implements this interface.
     */
    public interface IUserPlusDataRefresher {
        public void refreshData(long userId);
    }


    /**
     * Stores the user id and the slide-to-top flag under the exact keys onCreate reads back from
     * getArguments().
     */
    public static UserPlusFragment newInstance(long userId, boolean slideToTop) {
        Bundle args = new Bundle();
        args.putLong("user_id", userId);
        args.putBoolean("key_extra_tag_is_slide_to_top", slideToTop);
        UserPlusFragment fragment = new UserPlusFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The only assignment of userMode, which turns on the tab-count updates in end() and
        // handleIntegerMsg.
        userMode = 1;
        userId = getArguments().getLong("user_id");
        slideToTop = getArguments().getBoolean("key_extra_tag_is_slide_to_top");
        userFanInfoDelegate = new UserPlusHeaderDelegate(this);
        // The delegate is added before anything else touches it, so it takes part in the
        // fragment's delegate handling from the start.
        addDelegate(userFanInfoDelegate);

        // finish() does not stop this method; the steps below still run with the invalid id.
        if (userId <= 0) {
            getActivity().finish();
        }
        userFanInfoDelegate.setUserId(userId);
        tryLazyLoad();
        QiniuUploadEngine.postRefreshEvent();

        // The JSON built by buildStatParams carries only the user id.
        UmsAgent.a(getActivity(), "EVENT_USER_PROFILE_ENTRANCE", buildStatParams());
    }

    @SuppressLint("CheckResult")
    public void tryLazyLoad() {
        final UserPlus[] cachedPlus = new UserPlus[1];
        Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(ObservableEmitter<Boolean> emitter) {
                boolean self = AppDbManager.getInstance().getDatabase().getSessionDBHelper().getUid() == userId;
                cachedPlus[0] = AppDbManager.getInstance().getDatabase().getUploadStorage().getByUserId(userId);
                emitter.onNext(self);
                emitter.onComplete();
            }
        }).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new Consumer() {
            @Override
            public void accept(Object o) throws Exception {
                onResult((Boolean) o);
            }

            public void onResult(Boolean aBoolean) {
                isSelf = aBoolean;
                // The cached profile is used only if no network response has filled userPlus yet,
                // so fresher server data is never replaced by the cache.
                if (userPlus == null) {
                    userPlus = cachedPlus[0];
                }
            }
        }, new Consumer() {
            @Override
            public void accept(Object o) throws Exception {
                onError((Throwable) o);
            }

            // A failed database read is only logged, which leaves isSelf false and userPlus
            // unchanged.
            public void onError(Throwable throwable) {
                LogUtils.error("Catch Exception : %s", throwable.getMessage());
            }
        });
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflating with a null parent means the layout params of the layout's root element are
        // not applied.
        View view = inflater.inflate(R.layout.fragment_user_plus, null);
        // Kept until onActivityCreated, where setupTabs receives it.
        savedState = savedInstanceState;
        unbinder = ButterKnife.bind(this, view);

        initHeader();
        return view;
    }

    /**
     * Makes the header text white on a transparent background and pushes it down by the status bar
     * height so it sits below the status bar area.
     */
    private void initHeader() {

        int textColor = getContext().getResources().getColor(R.color.color_ffffff);
        int bgColor = getContext().getResources().getColor(R.color.color_00000000);
        header.setLeftBtnTextPrimitiveColor(textColor);
        header.setRightBtnTextPrimitiveColor(textColor);
        header.setBackgroundColor(bgColor);
        header.setTitlePrimitiveColor(textColor);

        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) header.getLayoutParams();
        // If the header has no layout params yet, full-width wrap-content ones are made. The cast
        // assumes the header's parent is a RelativeLayout.
        if (null == params) {
            params = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        params.topMargin = StatusBarUtils.getStatusBarHeight((Context) getActivity());
        header.setLayoutParams(params);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setupTabs(savedState);

        registerListeners();
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        // The gallery button stays hidden until a picture-list response shows that the user has
        // more than one picture.
        btnGallery.setVisibility(View.GONE);
        // Its result is handled in end() through command id 88, which also checks that the
        // response type equals the last argument used here, 7.
        NetworkManager.getInstance().getNetworkClient().send(new PictureListScene(userId, 0, 8, 7));
        requestUserPlusData();
        requestUserDataScene();

        EventBus.getDefault().post(new CodeHolder(1));
    }

    /**
     * For each of the four tabs, a fragment that the child fragment manager restored under the
     * tab's title is reused; otherwise a new one is created for this user id.
     */
    private void setupTabs(@Nullable Bundle savedInstanceState) {

        tabTitles = getResources().getStringArray(R.array.user_plus_tabs_items);
        if (getActivity() != null) {
            FragmentManager fragmentManager = getChildFragmentManager();
            voiceFragment = fragmentManager.findFragmentByTag(tabTitles[0]);
            // The voice list fragment is created only when the voice module is available.
            if (voiceFragment == null && ServiceLocator.VoiceServices.voiceModule != null) {
                voiceFragment = ServiceLocator.VoiceServices.voiceModule.getUserVoiceListFragmentInstance(userId, false, false, true, true, userMode);
            }

            playlistFragment = fragmentManager.findFragmentByTag(tabTitles[1]);
            if (playlistFragment == null) {
                playlistFragment = ServiceLocator.VoiceServices.voiceModule.getUserPlusPlaylistFragment(userId, userMode == 0);
            }

            trendFragment = fragmentManager.findFragmentByTag(tabTitles[2]);
            if (trendFragment == null) {
                trendFragment = UserTrendListFragment.newInstance(userId, false, false, userMode == 0, true);
            }
            dataFragment = fragmentManager.findFragmentByTag(tabTitles[3]);
            if (dataFragment == null) {
                dataFragment = UserPlusDataFragment.newInstance(userId);
            }

            // The adapter is built for every new view, reusing any restored fragments found above.
            pagerAdapter = new UserPlusTabAdapter(fragmentManager, getActivity(), userMode == 1);

            // The order of these calls fixes the page positions that setTabCount uses: 0 voice
            // list, 1 playlist, 2 trends, 3 data.
            pagerAdapter.addFragment(voiceFragment, tabTitles[0]);
            pagerAdapter.addFragment(playlistFragment, tabTitles[1]);
            pagerAdapter.addFragment(trendFragment, tabTitles[2]);
            pagerAdapter.addFragment(dataFragment, tabTitles[3]);
            // A limit of 4 covers every other page of the four, so no page is destroyed while
            // swiping between tabs.
            viewpager.setOffscreenPageLimit(4);
            viewpager.setAdapter(pagerAdapter);
            viewpager.setCurrentItem(0, true);

            // Marks tab 0 as selected before the tab layout is linked, matching the
            // setCurrentItem(0) above.
            pagerAdapter.onViewSelect(0, pagerAdapter.getCustomView(0, null));
            tabLayout.setupWithViewPager(viewpager);
            // Puts the last known data count back on tab 3; on the first build dataCount is still
            // 0, so the tab shows "0".
            handleIntegerMsg(dataCount);
            onTabsSetup();

            // An offset of 0 means the app bar is fully expanded, and only then may the
            // coordinator intercept touches. Example: at 2x density 165dp is 330 px; offset -120
            // gives a ratio of about 0.36, so the title shows and the gallery button hides. Offset
            // -99 gives exactly 0.3, which is not above 0.3, so the title stays hidden.
            offsetListener = new AppBarLayout.OnOffsetChangedListener() {
                @Override
                public void onOffsetChanged(AppBarLayout appBarLayout, int offset) {
                    coordinatorLayout.setShouldInterceptTouchEvent(offset == 0);
                    scrollRatio = Math.abs(offset * 1.0f / ScreenUtils.dpToPx(getContext(), 165.0f));
                    if (header != null) {
                        header.setTitleVisible(scrollRatio > 0.3f);
                    }

                    if (hasUserGallery) {
                        if (scrollRatio > 0.3f) {
                            btnGallery.setVisibility(View.GONE);
                        } else {
                            btnGallery.setVisibility(View.VISIBLE);
                        }
                    } else {
                        btnGallery.setVisibility(View.GONE);
                    }
                }
            };
            appBarLayout.addOnOffsetChangedListener(offsetListener);
        }
    }

    private void onTabsSetup() {
    }

    @Override
    public void onResume() {
        super.onResume();

        updateHeaderButtons();
        if (isSelf && !isFirstResume) {
            // 自己的直接重新拿数据
            requestUserPlusData();
            if (playlistFragment instanceof IDataRefresher) {
                ((IDataRefresher) playlistFragment).refreshData();
            }
        }
        if (!isFirstResume && !isPlusInfoLoaded) {
            // 主页数据尚未请求成功时，再去请求
            requestUserPlusData();

            //userplus重新刷新数据
            if (voiceFragment instanceof IDataRefresher) {
                ((IDataRefresher) voiceFragment).refreshData();
            }

            if (playlistFragment instanceof IDataRefresher) {
                ((IDataRefresher) playlistFragment).refreshData();
            }
        }
        isFirstResume = false;
    }

    /**
     * Acts only when slide-to-top was requested and the app bar uses an AppBarLayout.Behavior; it
     * then moves the bar to a fixed negative pixel offset, collapsing the header by that amount.
     */
    private void scrollToTop() {
        if (slideToTop) {
            CoordinatorLayout.LayoutParams layoutParams = (CoordinatorLayout.LayoutParams) appBarLayout.getLayoutParams();
            CoordinatorLayout.Behavior behavior = layoutParams.getBehavior();
            if (behavior instanceof AppBarLayout.Behavior) {
                AppBarLayout.Behavior appBarLayoutBehavior = (AppBarLayout.Behavior) behavior;
                int topAndBottomOffset = -873;
                appBarLayoutBehavior.setTopAndBottomOffset(topAndBottomOffset);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onVoiceDataHasDoneEvent(DefaultHolder holder) {
        if (slideToTop) {
            if (voiceFragment != null) {
                scrollToTop();
                if (voiceFragment instanceof IRecyclerViewFragment) {
                    final IRecyclerViewFragment recyclerFragment = (IRecyclerViewFragment) voiceFragment;
                    if (recyclerFragment.getRecyclerView() != null) {
                        recyclerFragment.getRecyclerView().post(new Runnable() {
                            @Override
                            public void run() {
                                if (getActivity() == null || getActivity().isFinishing() || !isAdded()) {
                                    return;
                                }
                                recyclerFragment.startPlayFirstVoiceItem();
                            }
                        });
                    }
                }
            }
        }
    }

    /**
     * For the own profile, one right button with the edit label is shown. For another user's
     * profile, a "more" button and a message button are shown. The click listeners receive this
     * fragment.
     */
    private void updateHeaderButtons() {
        if (isSelf) {
            header.setRightBtn1Text(getString(R.string.ic_edit));
            header.setRightBtn1TextColor(R.color.white);
            header.setRightButton1OnClickListener(new UserPlusAClickListener(this));
        } else {
            header.setRightBtn1TextColor(R.color.white);
            header.setRightBtnTextColor(R.color.white);
            header.setRightBtnText(getString(R.string.player_ic_more));
            header.getRightBtnImg1().setTtfVersion(1);
            header.setRightBtn1Text(getString(R.string.lz_ic_envelope));
            header.setRightButtonOnClickListener(new UserPlusBClickListener(this));
            header.setRightButton1OnClickListener(new UserPlusCClickListener(this));
        }
    }

    /**
     * Package-private and final so classes in this package can reach it. It records the click
     * event and then opens the profile edit screen.
     */
    final void handleFirstClick(View v) {
        EventTracker.reportSimpleEvent(getActivity(), "EVENT_MY_USERHOME_EDIT_CLICK");
        startActivity(ChangeUserInfoPlusActivity.intentFor(getContext()));
    }

    final void handleSecondClick(View v) {
        showMoreOptions();
    }

    /**
     * The private chat opens only when the login check passes; otherwise LoginChecker handles the
     * redirect.
     */
    final void handleThirdClick(View v) {
        EventTracker.reportSimpleEvent(getActivity(), "EVENT_MY_USERHOME_MESSAGE_CLICK");
        if (LoginChecker.checkLoginOrRedirect(getActivity())) {
            RouteLauncher.openPrivateChat(getContext(), userId);
        }
    }

    /**
     * Every registration here has a matching removal in unregisterListeners. Keep the two lists in
     * step, or the network client and notification center go on calling this fragment after its
     * view is gone.
     */
    private void registerListeners() {
        NetworkManager.getInstance().getNetworkClient().addNetSceneEndListener(5131, this);
        NetworkManager.getInstance().getNetworkClient().addNetSceneEndListener(99, this);
        NetworkManager.getInstance().getNetworkClient().addNetSceneEndListener(5133, this);
        NetworkManager.getInstance().getNetworkClient().addNetSceneEndListener(4613, this);
        NetworkManager.getInstance().getNetworkClient().addNetSceneEndListener(88, this);
        NetworkManager.getInstance().getNetworkClient().addNetSceneEndListener(4644, this);
        NetworkManager.getInstance().getNetworkClient().addNetSceneEndListener(88, this);
        NotificationCenter.getInstance().addObserver("notifiLoginOk", this);
        NotificationCenter.getInstance().addObserver("notifiLogOutOk", this);
    }

    private void unregisterListeners() {
        NetworkManager.getInstance().getNetworkClient().removeNetSceneEndListener(5131, this);
        NetworkManager.getInstance().getNetworkClient().removeNetSceneEndListener(99, this);
        NetworkManager.getInstance().getNetworkClient().removeNetSceneEndListener(5133, this);
        NetworkManager.getInstance().getNetworkClient().removeNetSceneEndListener(4613, this);
        NetworkManager.getInstance().getNetworkClient().removeNetSceneEndListener(88, this);
        NetworkManager.getInstance().getNetworkClient().removeNetSceneEndListener(4644, this);
        NetworkManager.getInstance().getNetworkClient().removeNetSceneEndListener(88, this);
        NotificationCenter.getInstance().removeObserver("notifiLoginOk", this);
        NotificationCenter.getInstance().removeObserver("notifiLogOutOk", this);
    }

    /**
     * 请求用户主页信息
     */
    private void requestUserPlusData() {
        if (userPlusInfoScene == null) {
            userPlusInfoScene = new UserPlusInfoScene(userId, 1);
            NetworkManager.getInstance().getNetworkClient().send(userPlusInfoScene);
        }
        if (userTargetInfoScene == null) {
            userTargetInfoScene = new ITUserTargetInfoScene(userId, 0L, 1, 9, 0);
            NetworkManager.getInstance().getNetworkClient().send(userTargetInfoScene);
        }
    }

    private void requestUserDataScene() {
        if (userDataScene == null) {
            userDataScene = new GetUserCreatedQunsScene(userId);
            NetworkManager.getInstance().getNetworkClient().send(userDataScene);
        }
    }

    /**
     * 举报用户
     */
    private void reportUser() {
        if (userId > 0) {
            JSONObject result = null;
            String content = "";
            try {
                JSONObject mediaJson = new JSONObject();
                mediaJson.put("userId", userId);

                result = new JSONObject();
                result.put("type", 13);
                result.put("user", mediaJson);

                if (result instanceof JSONObject) {
                    content = NBSJSONObjectInstrumentation.toString(result);
                } else {
                    content = result.toString();
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
            FeedBackScene feedBackScene = new FeedBackScene("", content, null);
            NetworkManager.getInstance().getNetworkClient().send(feedBackScene);
        }
        ToastUtils.showLongToast(getContext(), getResources().getString(R.string.denounce_program_success));
    }


    /**
     * 更多的选择菜单
     */
    private void showMoreOptions() {
        final List<String> options = new ArrayList<String>();
        options.add(getString(R.string.contribute));
        options.add(getString(R.string.user_report));

        new CommonDialogBuilder(getBaseActivity(),
                CommonDialog.showListDialog(
                        getBaseActivity(),
                        getString(R.string.more_options),
                        options.toArray(new String[options.size()]),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(
                                    DialogInterface dialog, int which) {
                                if (options.get(which).equals(getString(R.string.contribute))) {
                                    if (UserUtils.isFollowed(userId) && userPlus != null) {
                                        RouteLauncher.openSelectDraftProgram(getContext(), userPlus.radioId);
                                    } else {
                                        ToastUtils.showLongToast(getContext(), getString(R.string.contribution_need_follow));
                                    }
                                } else if (options.get(which).equals(getString(R.string.user_report))) {
                                    showReportDialog();
                                }
                            }
                        })).show();
    }

    /**
     * 举报
     */
    private void showReportDialog() {
        if (dialog == null) {
            dialog = new Dialog(getActivity(), R.style.CommonDialogNoBackground);
            dialog.setContentView(R.layout.dialog_user_report);
            if (userPlus != null && userPlus.user != null) {
                TextView title = (TextView) dialog.findViewById(R.id.dialog_title);
                title.setText(getString(R.string.dialog_user_report_text, userPlus.user.name));
            }
            dialog.findViewById(R.id.dialog_cancel).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
        }
        dialog.findViewById(R.id.dialog_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getActivity() != null) {
                    dialog.dismiss();
                    reportUser();
                }
            }
        });
        dialog.show();
    }

    @Override
    public void onDestroy() {
        if (userPlusInfoScene != null) {
            NetworkManager.getInstance().getNetworkClient().cancel(userPlusInfoScene);
        }
        if (userTargetInfoScene != null) {
            NetworkManager.getInstance().getNetworkClient().cancel(userTargetInfoScene);
        }
        if (userDataScene != null) {
            NetworkManager.getInstance().getNetworkClient().cancel(userDataScene);
        }
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unregisterListeners();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        if (appBarLayout != null) {
            appBarLayout.removeOnOffsetChangedListener(offsetListener);
        }

        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
    }

    @Override
    public Context getObserverContext() {
        return getContext();
    }

    @Override
    public void onNotify(String key, Object obj) {
        // 登录成功或者退出登录时，更新是否本人及头部按钮
        if ("notifiLoginOk".equals(key)) {
            isSelf = (AppDbManager.getInstance().getDatabase().getSessionDBHelper().getUid() == userId);
            requestUserPlusData();
        } else if ("notifiLogOutOk".equals(key)) {
            isSelf = false;
        }
        updateHeaderButtons();
    }

    /**
     * Does nothing when the profile or its user is missing, so the header keeps its current title.
     */
    public void updateTitle(UserPlus plus) {
        if (plus != null && plus.user != null) {
            header.setTitle(plus.user.name);
        }
    }

    @Override
    public void end(int errType, int errCode, String errMsg, NetScene scene) {

        if (userPlusInfoScene == scene) {
            if ((errType == 0 || errType == 4) && errCode < 246) {

                if (((UserPlusInfoResponse) userPlusInfoScene.reqResp.getResponse()).responseUserPlusInfo == null) {
                    userPlusInfoScene = null;
                    return;
                }

                LZCommonBusinessPtlbuf.ResponseUserPlusInfo response = ((UserPlusInfoResponse) userPlusInfoScene.reqResp.getResponse()).responseUserPlusInfo;
                if (response.hasRcode() && response.hasPrompt()) {
                    PromptUtil.getInstance().showPrompt(response.getRcode(), response.getPrompt(), getActivity());
                }
                if (response.getRcode() == 0) {
                    updateHeaderButtons();
                    userPlus = UserPlus.copyFrom(response.getUserPlus());
                    updateTitle(userPlus);
                    if (userFanInfoDelegate != null) {
                        userFanInfoDelegate.bindUserPlus(userPlus);
                    }

                    // In user mode, tabs 0 to 2 get the voice, playlist and trend counts from the
                    // profile's extra properties. Tab 3 is fed separately through
                    // handleIntegerMsg.
                    if (pagerAdapter != null && userMode == 1) {// 根据数据更新主页的Tab数目

                        if (userPlus != null && userPlus.userPlusExProperty != null) {
                            setTabCount(0, userPlus.userPlusExProperty.voiceCount);
                            setTabCount(1, userPlus.userPlusExProperty.playlistCount);
                            setTabCount(2, userPlus.userPlusExProperty.trendCount);
                        }
                    }

                    if (userMode == 0 && trendFragment instanceof IIntegerHandler) {//动态数目   更新
                        ((IIntegerHandler) trendFragment).handleIntegerMsg(userPlus.userPlusExProperty.trendCount);
                    }
                    if (dataFragment instanceof IUserPlusDataRefresher) {
                        ((IUserPlusDataRefresher) dataFragment).refreshData(userId);
                    }
                    isPlusInfoLoaded = true;
                }
            } else {
                // A failed request only shows a network error toast. The scene is still cleared
                // below, so the next resume can request again.
                ToastUtils.showNetworkError(getActivity(), errType, errCode, errMsg, scene);
            }

            if (!hasRequestFinished) {
                hasRequestFinished = true;
            }
            // Clearing the field lets requestUserPlusData send a new profile-info request later.
            userPlusInfoScene = null;
        } else if (userTargetInfoScene == scene) {
            if ((errType == 0 || errType == 4) && errCode < 246) {
                LZUserPtlbuf.ResponseUserTargetInfo response = ((UserTargetInfoResponse) userTargetInfoScene.reqResp.getResponse()).responseUserTargetInfo;
                if (response != null && response.hasRcode() && response.getRcode() == 0 && response.hasUserLevels()) {
                    LZModelsPtlbuf.userLevels block = response.getUserLevels();
                    if (block != null && block.getLevelsCount() > 0) {
                        for (int i = 0; i < block.getLevelsCount(); i++) {
                            UserLevel userLevel = new UserLevel(block.getLevels(i));
                            userLevels.add(userLevel);
                        }
                    } else {
                        userLevels = null;
                    }
                }
            }
        } else if (scene != null && scene.getCmdId() == 88) {
            hasUserGallery = false;
            btnGallery.setVisibility(View.GONE);
            if (getContext() instanceof IUserPlusActivity) {
                ((IUserPlusActivity) getContext()).setHasUserGallery(hasUserGallery);
            }
            if (((PictureListScene) scene).reqResp != null) {
                LZUserPtlbuf.ResponseUserGroupData response = ((UserGroupDataScene) ((PictureListScene) scene).reqResp.getResponse()).responseUserGroupData;
                if (response != null && response.getRcode() == 0 && response.getType() == 7) {
                    // The gallery counts only when there is more than one picture. The button
                    // appears only while the app bar is collapsed less than 30 percent, the same
                    // cut-off the offset listener uses.
                    if (response.getPricturesCount() > 1) {
                        hasUserGallery = true;
                        if (getContext() instanceof IUserPlusActivity) {
                            ((IUserPlusActivity) getContext()).setHasUserGallery(hasUserGallery);
                        }
                        if (scrollRatio < 0.3f) {
                            btnGallery.setVisibility(View.VISIBLE);
                        }
                    }
                }
            }
        }
    }

    /**
     * Gets the custom view for a tab from the adapter and writes the number into its number text.
     * If the view or its text is missing, the case is logged and skipped.
     */
    private void setTabCount(int position, int number) {
        if (pagerAdapter != null) {
            UserPlusTabView tabView = (UserPlusTabView) pagerAdapter.getCustomView(position, null);
            if (tabView != null && tabView.numberText != null) {
                tabView.numberText.setText(String.valueOf(number));
            } else {
                LzLogger.tag("UserPlusTab").i("UserPlusFragment#setTabNumber,the fragment is null, position = " + position);
            }
        }
    }

    /**
     * Builds JSON holding only the user id; for userId 42 the result is {"userId":42}. If put
     * fails, the error is logged and the empty object's text is returned.
     */
    private String buildStatParams() {
        JSONObject empty = new JSONObject();
        try {
            empty.put("userId", userId);
        } catch (Exception e) {
            LogUtils.error(e);
        }
        String result = empty instanceof JSONObject ? NBSJSONObjectInstrumentation.toString(empty) : empty.toString();
        return result;
    }

    @Override
    public void handleIntegerMsg(int integer) {
        dataCount = integer;
        if (userMode == 1) {
            setTabCount(3, dataCount);
        }
    }

    /**
     * 动态成功增加删除刷新动态数
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventTrendAddOrDelete(RangeBean needPlay) {
        if (needPlay != null && userPlus != null && userPlus.userPlusExProperty != null) {
            if (needPlay.startTime == userId) {//只处理当前用户的动态变化
                int count = needPlay.enabled ? 1 : -1;
                userPlus.userPlusExProperty.trendCount = userPlus.userPlusExProperty.trendCount + count;
                userPlus.userPlusExProperty.trendCount = Math.max(userPlus.userPlusExProperty.trendCount, 0);
                setTabCount(2, userPlus.userPlusExProperty.trendCount);
            }
        }
    }


}
