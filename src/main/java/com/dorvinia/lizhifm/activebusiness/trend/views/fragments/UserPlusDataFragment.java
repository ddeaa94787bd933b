/*
 * Shows a user's profile sections (introduction, medals, contribution ranks, fans group) in view
 * stubs that are inflated only when their data arrives, and reports a total item count to the
 * parent fragment. tryLazyLoad resets state, starts a background waiter on a six-step latch, then
 * reads the User and the UserPlus from the database. Once UserPlus is found, it asks the presenter
 * for medals, ranks and the fans group, and each of those callbacks shows its section and counts
 * down the latch. Sections with content add to loadedCount. After six countdowns or three seconds,
 * the waiter posts that count to the parent on the main thread if the parent implements
 * IIntegerHandler.
 */
package com.dorvinia.lizhifm.activebusiness.trend.views.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.networkbench.agent.impl.instrumentation.NBSJSONArrayInstrumentation;
import com.dorvinia.lizhifm.R;
import com.dorvinia.lizhifm.activebusiness.trend.contracts.UserDataFragmentContract;
import com.dorvinia.lizhifm.activebusiness.trend.presenter.UserDataPresenter;
import com.dorvinia.lizhifm.activebusiness.trend.views.widget.UserDataContributionView;
import com.dorvinia.lizhifm.activebusiness.trend.views.widget.UserDataFansGroupView;
import com.dorvinia.lizhifm.activebusiness.trend.views.widget.UserDataIntroductionView;
import com.dorvinia.lizhifm.activebusiness.trend.views.widget.UserDataMedalView;
import com.dorvinia.lizhifm.activities.profile.fragment.UserPlusFragment;
import com.dorvinia.lizhifm.activities.profile.views.UserProfileRankPopupView;
import com.dorvinia.lizhifm.common.base.models.storage.UserPlusStorage;
import com.dorvinia.lizhifm.common.base.models.storage.UserStorage;
import com.dorvinia.lizhifm.common.base.models.bean.User;
import com.dorvinia.lizhifm.common.base.models.bean.UserPlus;
import com.dorvinia.lizhifm.common.base.models.bean.social.msg.Qun;
import com.dorvinia.lizhifm.common.base.views.fragment.BaseLazyFragment;
import com.dorvinia.lizhifm.common.base.views.widget.LivePopupContainer;
import com.dorvinia.lizhifm.commonbusiness.interfaces.IIntegerHandler;
import com.dorvinia.lizhifm.lzlogan.LzLogger;
import com.dorvinia.lizhifm.model.WearMedal;
import com.dorvinia.lizhifm.sdk.platformtools.StringUtils2;
import com.dorvinia.lizhifm.sdk.platformtools.ThreadUtils;
import com.dorvinia.lizhifm.sdk.platformtools.db.util.RxDB;
import com.dorvinia.lizhifm.sdk.platformtools.executor.ThreadExecutor;

import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Acts both as the presenter's view and as a refresher that the parent can call to reload for
 * another user.
 */
public class UserPlusDataFragment extends BaseLazyFragment
        implements UserDataFragmentContract.IView, UserPlusFragment.IUserPlusDataRefresher {

    @BindView(R.id.vs_introduction_view)
    ViewStub vsIntroductionView;
    @BindView(R.id.vs_medal_view)
    ViewStub vsMedalView;
    @BindView(R.id.vs_contribution_view)
    ViewStub vsContributionView;
    @BindView(R.id.vs_fans_group_view)
    ViewStub vsFansGroupView;
    /**
     * Each section view stays null until its stub is inflated. onDestroyView nulls it again, so a
     * new view hierarchy inflates fresh ones.
     */
    private UserDataIntroductionView introductionView;
    private UserDataMedalView medalView;
    private UserDataContributionView contributionView;
    private UserDataFansGroupView fansGroupView;
    Unbinder unbinder;
    private long userId;
    private UserDataFragmentContract.IPresenter presenter;
    private UserPlus userPlus;
    private User user;
    /**
     * Number of profile items found in the current load. tryLazyLoad and onDestroyView reset it,
     * and calculateMessageCount sends it to the parent.
     */
    private int loadedCount;

    public static UserPlusDataFragment newInstance(long userId) {
        Bundle bundle = new Bundle();
        bundle.putLong("user_id", userId);
        UserPlusDataFragment userDataFragment = new UserPlusDataFragment();
        userDataFragment.setArguments(bundle);
        return userDataFragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        readArguments(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_user_data, container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onLazyLoad() {
        super.onLazyLoad();
        setupViews();
        setupListeners();
        tryLazyLoad();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saving the current id rather than the argument keeps a user set through refreshData
        // across recreation.
        outState.putLong("user_id", userId);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
        introductionView = null;
        contributionView = null;
        medalView = null;
        fansGroupView = null;
        livePopupContainer = null;
        // The next view then starts with no cached popup container and a count of zero.
        loadedCount = 0;
    }

    private void readArguments(Bundle savedInstanceState) {
        // Saved state wins over the arguments. With neither, userId stays 0.
        if (savedInstanceState != null) {
            userId = savedInstanceState.getLong("user_id");
        } else if (getArguments() != null) {
            userId = getArguments().getLong("user_id");
        }
        presenter = new UserDataPresenter(this);
    }

    private void setupViews() {
    }

    private void setupListeners() {
    }


    public void tryLazyLoad() {
        // Without a created activity the call does nothing.
        if (isActivityCreated) {
            loadedCount = 0;
            userPlus = null;
            user = null;
            // A fresh latch is made for each load before the waiter starts, because an earlier
            // load's latch may already be at zero and would release the waiter at once.
            loadLatch = new CountDownLatch(6);
            // The waiter starts before the reads. If UserPlus is never found, the presenter calls
            // are skipped, the latch never reaches zero, and the waiter reports after its 3-second
            // timeout.
            calculateMessageCount();
            // The two reads are independent. Whichever callback finds the other object already set
            // calls showUserData, so the introduction appears only once both exist.
            RxDB.fetchData(new RxDB.RxGetDBDataListener() {
                @Override
                public Object getData() {
                    return loadUserPlus();
                }

                @Override
                public void onSucceed(Object s) {
                    onUserPlusLoaded((UserPlus) s);
                }

                private UserPlus loadUserPlus() {
                    return UserPlusStorage.getInstance().getByUserId(userId);
                }

                private void onUserPlusLoaded(UserPlus userPlus) {
                    // A null result skips showUserData, the presenter requests and
                    // countProfileItems, so none of their countdowns happen.
                    if (userPlus != null) {
                        UserPlusDataFragment.this.userPlus = userPlus;
                        if (UserPlusDataFragment.this.user != null) {
                            showUserData(UserPlusDataFragment.this.userPlus, UserPlusDataFragment.this.user);
                        }
                        presenter.requestUserMedalList(userId);
                        // The rank request is keyed by the radioId from UserPlus, not by userId,
                        // which is why it waits for UserPlus.
                        presenter.requestPropFansOfferRanks(UserPlusDataFragment.this.userPlus.radioId, 3);
                        presenter.loadFansGroup(userId);
                        // Called after userPlus is stored in the field, which countProfileItems
                        // reads for the tag string.
                        countProfileItems(userPlus);
                    }
                }

                @Override
                public void onFail() {
                    LzLogger.log("Read Db UserPlusStorage get occur error");
                }
            }, this);
            // Bound to the fragment like the read above, so no callback reaches a destroyed view.
            RxDB.fetchData(new RxDB.RxGetDBDataListener() {
                @Override
                public Object getData() {
                    return loadUser();
                }

                @Override
                public void onSucceed(Object s) {
                    onUserLoaded((User) s);
                }

                private User loadUser() {
                    return UserStorage.getInstance().getUser(userId);
                }

                private void onUserLoaded(User user) {
                    // A null user is ignored. The introduction then never shows, and its countdown
                    // is left to the timeout.
                    if (user != null) {
                        UserPlusDataFragment.this.user = user;
                        if (UserPlusDataFragment.this.userPlus != null) {
                            showUserData(UserPlusDataFragment.this.userPlus, UserPlusDataFragment.this.user);
                        }
                    }
                }

                @Override
                public void onFail() {
                    LzLogger.log("Read Db UserStorage getUser occur error");
                }
            }, this);
        }
    }

    private void showUserData(UserPlus userPlus, User user) {

        // The stub is inflated on first use only. Later calls reuse the cached view.
        if (introductionView == null && vsIntroductionView != null) {
            introductionView = (UserDataIntroductionView) vsIntroductionView.inflate();
        }
        introductionView.setData(userPlus, user);

        // Only a non-blank signature counts as an item, but the latch counts down either way.
        if (!StringUtils2.isBlankOrNull(user.signature)) {
            loadedCount++;
        }
        loadLatch.countDown();
    }

    private void showMedals(List<WearMedal> medalList, int fansMedalActivateStatus) {
        // A null or empty list shows nothing and leaves the stub uninflated.
        if (medalList == null || medalList.size() == 0) {
            return;
        }
        if (medalView == null && vsMedalView != null) {
            medalView = (UserDataMedalView) vsMedalView.inflate();
        }
        medalView.setData(medalList, fansMedalActivateStatus, userId);
    }

    private void showContributions(int count, List<String> userIcoList, String schemeUrl) {
        if (contributionView == null && vsContributionView != null) {
            contributionView = (UserDataContributionView) vsContributionView.inflate();
            // The handler reads userPlus at tap time, so it uses the radio id of the latest load.
            contributionView.setOnCountClickListener(() -> {
                showRankPopup(userPlus.radioId, getLivePopupContainer(), contributionView.getContentAnchor());
            });
        }
        contributionView.setData(count, userIcoList, schemeUrl);
    }

    private void showFansGroupView(Qun qun, boolean isLiving) {
        if (fansGroupView == null && vsFansGroupView != null) {
            fansGroupView = (UserDataFansGroupView) vsFansGroupView.inflate();
        }
        fansGroupView.setData(qun, isLiving);
    }


    @Override
    public void showUserMedalList(List<WearMedal> userMedals, int fansMedalActivateStatus) {
        // Each presenter callback adds one item only when its data is non-empty. It counts down in
        // every case, so the waiter is not held until the timeout.
        if (userMedals != null && userMedals.size() > 0) {
            showMedals(userMedals, fansMedalActivateStatus);
            loadedCount++;
        }
        loadLatch.countDown();
    }

    @Override
    public void showContributionRanks(int count, List<String> userIco, String schemeUrl) {
        if (count != 0) {
            showContributions(count, userIco, schemeUrl);
            loadedCount++;
        }
        loadLatch.countDown();
    }

    @Override
    public void showFansGroup(Qun qun, boolean isLiving) {
        if (qun != null) {
            showFansGroupView(qun, isLiving);
            loadedCount++;
        }
        loadLatch.countDown();
    }

    // Counted down once per profile section: introduction, medals, contributions, fans group and two in countProfileItems.
    private CountDownLatch loadLatch = new CountDownLatch(6);

    // Waits up to 3 seconds for all sections, then reports the item count to the parent fragment.
    private void calculateMessageCount() {

        ThreadExecutor.ASYNC.execute(() -> {
            try {
                LzLogger.log("UserPlusDataFragment calculateMessageCount await");
                // The boolean result is ignored, so a timeout and a full countdown lead to the
                // same report with whatever count has built up. Example: a set signature, medals
                // present, no ranks, a fans group, identities present and a three-element tag
                // array give 1+1+0+1+1+3 = 7.
                loadLatch.await(3, TimeUnit.SECONDS);
                LzLogger.log("UserPlusDataFragment calculateMessageCount awake count = %s", loadedCount);
                // The handler is posted to the main thread because this code runs on the
                // executor's thread.
                final Object parent = getParentFragment();
                if (parent instanceof IIntegerHandler) {
                    ThreadUtils.MainHandler.post(() -> ((IIntegerHandler) parent)
                            .handleIntegerMsg(loadedCount));
                }
            } catch (InterruptedException e) {
                LzLogger.error(e);
            }
        });
    }

    private void countProfileItems(UserPlus userPlus) {
        // Non-empty identities count as one item, however many there are.
        if (userPlus.userPlusDetailProperty != null && userPlus.userPlusDetailProperty.identities.size() != 0) {
            loadedCount++;
        }

        loadLatch.countDown();

        // This reads the field rather than the parameter. Both hold the same object, because
        // onUserPlusLoaded stores it before calling here.
        if (this.userPlus.userPlusExProperty != null) {
            if (!StringUtils2.isBlankOrNull(this.userPlus.userPlusExProperty.tagStr)) {
                try {
                    // Each element of the tag JSON array counts as one item. A parse error adds
                    // nothing, but the countdown below still runs.
                    JSONArray jsonArray = NBSJSONArrayInstrumentation.init(this.userPlus.userPlusExProperty.tagStr);
                    loadedCount += jsonArray.length();
                } catch (JSONException e) {
                    LzLogger.error(e);
                }
            }
        }
        loadLatch.countDown();

    }

    private UserProfileRankPopupView rankPopupView;

    public void showRankPopup(long targetId, ViewGroup parent, View anchor) {
        if (rankPopupView == null) {
            rankPopupView = new UserProfileRankPopupView(getActivity());
        }
        rankPopupView.showRank(targetId, parent, anchor);
    }

    private LivePopupContainer livePopupContainer;

    private LivePopupContainer getLivePopupContainer() {
        if (livePopupContainer != null) {
            return livePopupContainer;
        }
        ((ViewStub) getView().findViewById(R.id.live_viewstub_live_popup_container)).inflate();
        livePopupContainer = getView().findViewById(R.id.live_popup_container);
        livePopupContainer.setOnTounchEvent(new LivePopupContainer.OnTounchEvent() {
            @Override
            public boolean isInterceptTouchEvent() {
                // Touches are intercepted only while the rank popup is showing.
                return rankPopupView != null && rankPopupView.isShowing;
            }
        });
        return livePopupContainer;
    }

    @Override
    public void refreshData(long userId) {
        // Replaces the user and reloads every section. Before the activity is created, only the id
        // is stored.
        this.userId = userId;
        tryLazyLoad();
    }
}
