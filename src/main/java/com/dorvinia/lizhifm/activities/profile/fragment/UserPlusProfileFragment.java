/*
 * Builds one user's profile section from cached database rows and network responses: city,
 * constellation and signature text, a fans group card, a recent follows card, a medal wall, and a
 * fans offer rank card. onLazyLoad starts RxDB reads for the cached UserPlus, User and fans group
 * data, and sends the related users request at once. Once the UserPlus row loads, its radioId
 * drives two rank requests. Every finished request comes back through end(), which dispatches on
 * command id and matches the stored scene before any view is touched. Each card lives in a
 * ViewStub that is inflated at most once per view; onDestroyView unregisters the listeners and
 * drops the cached views so the next view hierarchy inflates fresh stubs.
 */
package com.dorvinia.lizhifm.activities.profile.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.NestedScrollView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.dorvinia.lizhifm.R;
import com.dorvinia.lizhifm.activities.profile.UserFansFollowListActivity;
import com.dorvinia.lizhifm.activities.profile.UserMedalListActivity;
import com.dorvinia.lizhifm.activities.profile.UserPlusActivity;
import com.dorvinia.lizhifm.activities.profile.views.UserMedalDetailView;
import com.dorvinia.lizhifm.activities.profile.views.UserProfileFollowLayout;
import com.dorvinia.lizhifm.activities.profile.views.UserProfileRankPopupView;
import com.dorvinia.lizhifm.app.AppDbManager;
import com.dorvinia.lizhifm.app.NetworkManager;
import com.dorvinia.lizhifm.common.base.models.bean.Photo;
import com.dorvinia.lizhifm.common.base.models.bean.User;
import com.dorvinia.lizhifm.common.base.models.bean.UserPlus;
import com.dorvinia.lizhifm.common.base.models.bean.action.Action;
import com.dorvinia.lizhifm.common.base.models.bean.social.msg.Qun;
import com.dorvinia.lizhifm.common.base.router.ServiceLocator;
import com.dorvinia.lizhifm.common.base.router.launcher.RouteLauncher;
import com.dorvinia.lizhifm.common.base.router.provider.message.IMessageModuleDBService;
import com.dorvinia.lizhifm.common.base.utils.PopupUtils;
import com.dorvinia.lizhifm.common.base.utils.ScreenUtils;
import com.dorvinia.lizhifm.common.base.utils.ToastUtils;
import com.dorvinia.lizhifm.common.base.views.activitys.BaseActivity;
import com.dorvinia.lizhifm.common.base.views.fragment.BaseLazyFragment;
import com.dorvinia.lizhifm.common.base.views.widget.LivePopupContainer;
import com.dorvinia.lizhifm.common.netwoker.responses.RadioPropRankDetailScene;
import com.dorvinia.lizhifm.common.netwoker.responses.RelatedUserListScene;
import com.dorvinia.lizhifm.common.netwoker.scenes.ITRequestRadioPropRankDetailScene;
import com.dorvinia.lizhifm.common.netwoker.scenes.RequestRelatedUsersScene;
import com.dorvinia.lizhifm.commonbusiness.login.router.LoginRouter;
import com.dorvinia.lizhifm.library.ImageLoaderOptions;
import com.dorvinia.lizhifm.library.LZImageLoader;
import com.dorvinia.lizhifm.network.basecore.ITNetSceneEnd;
import com.dorvinia.lizhifm.network.basecore.NetScene;
import com.dorvinia.lizhifm.network.response.PropFansOfferRanksScene;
import com.dorvinia.lizhifm.network.response.UserMedalListScene;
import com.dorvinia.lizhifm.network.scene.GetUserMedalListScene;
import com.dorvinia.lizhifm.network.scene.ITRequestPropFansOfferRanksScene;
import com.dorvinia.lizhifm.page.json.model.element.ActionEngine;
import com.dorvinia.lizhifm.protocol.LZCommonBusinessPtlbuf;
import com.dorvinia.lizhifm.protocol.LZModelsPtlbuf;
import com.dorvinia.lizhifm.protocol.LZSNSBusinessPtlbuf;
import com.dorvinia.lizhifm.protocol.LZSNSModelsPtlbuf;
import com.dorvinia.lizhifm.protocol.LZSocialSendMsgPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.sdk.platformtools.StringUtils2;
import com.dorvinia.lizhifm.sdk.platformtools.db.util.RxDB;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lazy-loading fragment for one user id that implements ITNetSceneEnd, so the network client calls
 * end() for every finished scene whose command id was registered in registerSceneListeners.
 */
public class UserPlusProfileFragment extends BaseLazyFragment implements ITNetSceneEnd {
    //region View Fields

    @BindView(R.id.nested_scroll_view)
    NestedScrollView nestedScrollView;

    Unbinder unbinder;
    @BindView(R.id.tv_user_profile_constellation)
    TextView tvUserProfileConstellation;
    @BindView(R.id.tv_user_profile_city)
    TextView tvUserProfileCity;
    @BindView(R.id.tv_user_user_signature)
    TextView tvUserUserSignature;
    /**
     * Each of the four ViewStubs is inflated at most once per view, with the result cached in the
     * matching View field below, because inflate() removes the stub from its parent and a second
     * inflate() on the same stub throws.
     */
    @BindView(R.id.vs_medal_layout)
    ViewStub vsMedalLayout;

    @BindView(R.id.vs_follow_layout)
    ViewStub vsFollowLayout;

    @BindView(R.id.vs_fans_group)
    ViewStub vsFansGroup;

    @BindView(R.id.vs_fans_offer_ranks)
    ViewStub vsFansOfferRanks;
    /**
     * Inflated card roots; null means the matching stub has not yet been inflated in the current
     * view hierarchy.
     */
    private View medalLayoutView;
    private View followLayoutView;
    private View fansGroupView;
    private View fansOfferRanksView;

    /**
     * Created on the first medal tap in showMedalDetail, then reused for later taps; dropped in
     * onDestroyView.
     */
    private PopupWindow medalPopupWindow;
    /**
     * Rebuilt in every onCreateView; its close button dismisses medalPopupWindow when one exists.
     */
    private UserMedalDetailView medalDetailView;

    //endregion
    private long userId;
    /**
     * Kept so a newer related users request can cancel the pending one, and so end() can ignore
     * responses that belong to any other instance of that scene.
     */
    private RequestRelatedUsersScene relatedUserScene;
    /**
     * Holds the timestamp from the last successful medal list response for this user; stays empty
     * until such a response arrives.
     */
    private String timestamp = "";
    /**
     * True when the logged-in uid equals userId; recomputed on every onLazyLoad. showMedalWall
     * uses it to decide whether medals not yet obtained are listed.
     */
    private boolean isSelf;
    /**
     * The two rank scenes are kept so end() can compare identities and accept only the responses
     * to the requests this fragment sent.
     */
    private ITRequestPropFansOfferRanksScene fansOfferRanksScene;
    private ITRequestRadioPropRankDetailScene propRankDetailScene;
    /**
     * Rank taken from the last rank detail response, or 0 when that response carries no rank;
     * bindRankBadge turns it into a badge.
     */
    private int fansRankPos;
    /**
     * Message module database service taken from ServiceLocator at construction; it supplies the
     * qun storage and the qun role storage read in loadFansGroup.
     */
    IMessageModuleDBService messageDBService = ServiceLocator.MessageServices.messageModuleDB;
    /**
     * Three slot ids shared by the medal card and the follow card, since both inflated layouts use
     * the same child ids. The binding loops run over indices 0 to 2, so this array needs at least
     * three entries.
     */
    int[] followLayoutIds = new int[]{
            R.id.user_profile_follow_1, R.id.user_profile_follow_2, R.id.user_profile_follow_3};
    /**
     * Cover image ids for the three slots of the fans offer rank card, read by index 0 to 2 in
     * showFansOfferRanks.
     */
    int[] fansRankImageIds = new int[]{
            R.id.iv_fans_offer_rank_no1,
            R.id.iv_fans_offer_rank_no2,
            R.id.iv_fans_offer_rank_no3
    };
    /**
     * Created on the first call to showRankPopup and reused afterwards; ensureLivePopupContainer
     * also reads it to decide touch interception.
     */
    private UserProfileRankPopupView rankPopupView;

    /**
     * Attached to the litchi count and to the rank badge. It opens the rank popup anchored to the
     * fans offer rank card, but only after tryLazyLoad has stored a UserPlus, because the popup
     * needs its radioId.
     */
    private View.OnClickListener rankPopupClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (userPlus != null) {
                showRankPopup(userPlus.radioId, ensureLivePopupContainer(), fansOfferRanksView);
            }
        }
    };
    /**
     * Kept so end() can match the join response with the request sent from joinOrExitQun.
     */
    private NetScene joinOrExitQunScene;
    /**
     * Inflated from a stub on first use by ensureLivePopupContainer and dropped in onDestroyView
     * along with the rest of the view state.
     */
    private LivePopupContainer livePopupContainer;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            userId = savedInstanceState.getLong("user_id");
        } else if (getArguments() != null) {
            userId = getArguments().getLong("user_id");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Written under the same key that onCreate reads, so the user id survives process death
        // and configuration changes.
        outState.putLong("user_id", userId);
    }

    /**
     * Registers this fragment for five command ids, each with a matching case in end(). The call
     * must stay paired with unregisterSceneListeners, which removes the same five ids.
     */
    private void registerSceneListeners() {
        NetworkManager.getInstance().getNetworkClient().addNetSceneEndListener(159, this);
        NetworkManager.getInstance().getNetworkClient().addNetSceneEndListener(1539, this);
        NetworkManager.getInstance().getNetworkClient().addNetSceneEndListener(5132, this);
        NetworkManager.getInstance().getNetworkClient().addNetSceneEndListener(1560, this);
        NetworkManager.getInstance().getNetworkClient().addNetSceneEndListener(162, this);
    }

    /**
     * Called from onDestroyView so the network client stops calling end() on a fragment whose
     * views are gone.
     */
    private void unregisterSceneListeners() {
        NetworkManager.getInstance().getNetworkClient().removeNetSceneEndListener(159, this);
        NetworkManager.getInstance().getNetworkClient().removeNetSceneEndListener(1539, this);
        NetworkManager.getInstance().getNetworkClient().removeNetSceneEndListener(5132, this);
        NetworkManager.getInstance().getNetworkClient().removeNetSceneEndListener(1560, this);
        NetworkManager.getInstance().getNetworkClient().removeNetSceneEndListener(162, this);
    }


    /**
     * Written inside the RxDB getData callback in tryLazyLoad and read by rankPopupClickListener;
     * null until the cached row loads or when no row exists.
     */
    private UserPlus userPlus;
    private GetUserMedalListScene medalListScene;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        View view = inflater.inflate(R.layout.fragment_user_plus_profile, container, false);
        // Binding must happen before any @BindView field is used, including the stubs that the
        // asynchronous callbacks inflate later.
        unbinder = ButterKnife.bind(this, view);
        // Listeners are registered only once a view exists, because end() writes into views from
        // this hierarchy.
        registerSceneListeners();
        // The detail view is created with the current context and reused by every medal popup
        // while this view exists.
        medalDetailView = new UserMedalDetailView(getContext());
        medalDetailView.setOnCloseClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (medalPopupWindow != null) {
                    medalPopupWindow.dismiss();
                }
            }
        });
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads every time the fragment resumes while visible and after the activity is created,
        // so returning to the page repeats all database reads and network requests.
        if (getUserVisibleHint() && isActivityCreated) {
            onLazyLoad();
        }
    }

    @Override
    public void onLazyLoad() {
        // The superclass handles its own lazy-load bookkeeping first; the four steps below then
        // start independent reads and requests whose results arrive asynchronously.
        super.onLazyLoad();
        tryLazyLoad();
        loadUserInfo();
        loadFansGroup();
        // Compares the session uid with the profile's user id; the result gates the medal
        // filtering in showMedalWall.
        isSelf = AppDbManager.getInstance().getDatabase().getSessionDBHelper().getUid() == userId;
    }

    /**
     * Reads the cached UserPlus for userId. Only when a row exists does it send the rank detail
     * and fans offer rank requests, both keyed by the row's radioId. The related users request
     * needs only userId, so it goes out immediately without waiting for the database read.
     */
    public void tryLazyLoad() {
        RxDB.fetchData(new RxDB.RxGetDBDataListener<UserPlus>() {
            @Override
            public UserPlus getData() {
                // The field is assigned here as well as being returned, so rankPopupClickListener
                // can read the same row later.
                userPlus = AppDbManager.getInstance().getDatabase().getUploadStorage().getByUserId(userId);
                return userPlus;
            }

            @Override
            public void onSucceed(UserPlus userPlus) {
                if (userPlus != null) {
                    requestPropRankDetail(userPlus);
                    requestFansOfferRanks(userPlus);
                }
            }

            @Override
            public void onFail() {
                // A failed read only logs; neither rank request is sent, so the fans offer rank
                // card never appears.
                LogUtils.error("Read Db UserPlusStorage get occur error");
            }
        }, this);


        requestRelatedUsers();
        placeholder();
    }

    /**
     * Reads the stored User and fills the city, constellation and signature fields. Each value is
     * trimmed and then passed with the localized not_set string to StringUtils2.valueOrDefault.
     */
    public void loadUserInfo() {
        RxDB.fetchData(new RxDB.RxGetDBDataListener<User>() {
            @Override
            public User getData() {
                User user = AppDbManager.getInstance().getDatabase().getUserInfoStorage().getUser(userId);
                return user;
            }

            @Override
            public void onSucceed(User user) {
                if (user != null) {
                    // The read finishes asynchronously, so the fragment may already be detached;
                    // getString and the bound views need an attached fragment.
                    if (!isDetached() && isAdded()) {
                        String notSet = getString(R.string.not_set);
                        String city = trimOrDefault(user.city, notSet);
                        String constellation = trimOrDefault(user.constellation, notSet);
                        String signature = trimOrDefault(user.signature, notSet);
                        tvUserProfileCity.setText(city);
                        tvUserProfileConstellation.setText(constellation);
                        tvUserUserSignature.setText(signature);
                    }
                }
            }

            @Override
            public void onFail() {
                LogUtils.error("Read Db UserStorage getUser occur error");
            }
        }, this);
    }

    private Qun qun;
    private boolean isJoinedQun;

    /**
     * Looks up the first qun created by userId and the logged-in user's role in it. getData
     * returns null when no such qun exists or no one is logged in (uid not above 0); in that case
     * the fans group card is never inflated.
     */
    public void loadFansGroup() {
        RxDB.fetchData(new RxDB.RxGetDBDataListener<Integer>() {
            @Override
            public Integer getData() {
                qun = messageDBService.getQunStorage().getFirstCreateQun(userId);
                if (qun != null) {
                    long selfId = AppDbManager.getInstance().getDatabase().getSessionDBHelper().getUid();
                    // A uid of 0 or below means no session, so the role lookup is skipped and the
                    // card stays hidden.
                    if (selfId > 0) {
                        return messageDBService.getQunUserRoleStorage().getRole(qun.id, selfId);
                    }
                }
                return null;
            }

            @Override
            public void onSucceed(Integer role) {
                if (role != null) {
                    int roleValue = role;
                    // roles 0 and 4 do not count as a member of the group
                    isJoinedQun = roleValue != 0 && roleValue != 4;
                    // The stub is inflated only on the first successful read; later reloads rebind
                    // the same card.
                    if (fansGroupView == null) {
                        fansGroupView = vsFansGroup.inflate();
                    }
                    TextView tvTitle = (TextView) fansGroupView.findViewById(R.id.tv_fans_group_title);
                    TextView tvIntro = (TextView) fansGroupView.findViewById(R.id.tv_fans_group_intro);
                    TextView tvIn = (TextView) fansGroupView.findViewById(R.id.tv_fans_group_in);
                    // A null title or announcement becomes an empty string, so the TextViews never
                    // receive null.
                    String title = StringUtils2.emptyIfNull(qun.title);
                    String introduction = StringUtils2.emptyIfNull(qun.announcement);
                    tvTitle.setText(title);
                    tvIntro.setText(introduction);
                    // The button label follows isJoinedQun: joined users see the in-group label,
                    // everyone else sees the join label.
                    tvIn.setText(getString(isJoinedQun ? R.string.fans_group_in
                            : R.string.fans_group_join));
                    tvIn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            joinOrExitQun();
                        }
                    });
                }
            }

            @Override
            public void onFail() {
                LogUtils.error("Read Db occur error");
            }
        }, this);
    }

    /**
     * Trims a non-null value and passes null through untouched, leaving the choice of default to
     * StringUtils2.valueOrDefault.
     */
    private String trimOrDefault(String value, String defaultValue) {
        return StringUtils2.valueOrDefault(value != null ? value.trim() : value, defaultValue);
    }

    /**
     * Stores the scene before sending it so end() can match the response by identity;
     * showFansOfferRanks binds at most three ranks, whatever the response holds.
     */
    public void requestFansOfferRanks(UserPlus userPlus) {
        fansOfferRanksScene = new ITRequestPropFansOfferRanksScene(userPlus.radioId, 2, 0, 3);
        NetworkManager.getInstance().getNetworkClient().send(fansOfferRanksScene);
    }

    /**
     * Stored for the same identity check in end(); the result only sets fansRankPos and refreshes
     * the badge.
     */
    public void requestPropRankDetail(UserPlus userPlus) {
        propRankDetailScene = new ITRequestRadioPropRankDetailScene(userPlus.radioId, 2, 1);
        NetworkManager.getInstance().getNetworkClient().send(propRankDetailScene);
    }

    /**
     * Any request still pending is cancelled first, so only the newest scene can reach
     * showRecentFollows.
     */
    private void requestRelatedUsers() {
        if (relatedUserScene != null) {
            NetworkManager.getInstance().getNetworkClient().cancel(relatedUserScene);
        }
        relatedUserScene =   new RequestRelatedUsersScene(userId, RequestRelatedUsersScene.TYPE_ONE, 10, "", 1L);
        // The logged userId can be compared with the value logged in end() to trace a response
        // back to its request.
        LogUtils.debug("UserPlusProfileFragment: sendRequestRelatedUserScene --> mRequestRelatedUserListScene.userId = %d",
                relatedUserScene.userId);
        NetworkManager.getInstance().getNetworkClient().send(relatedUserScene);
    }

    private void placeholder() {

    }

    /**
     * A logged-out user is sent to login with request code 4098. A logged-in user who has joined
     * opens the qun chat directly; otherwise a join request is sent, and end() opens the chat when
     * it answers rcode 0. Nothing happens when the fans group read found no qun.
     */
    private void joinOrExitQun() {
        if (AppDbManager.getInstance().getDatabase().getSessionDBHelper().isLoggedIn()) {
            if (qun != null) {
                if (isJoinedQun) {
                    RouteLauncher.openQunChat(getActivity(), qun.id);
                } else {
                    // The second argument is passed to the message module as given; the response
                    // arrives under the join command id in end().
                    joinOrExitQunScene = ServiceLocator.MessageServices.messageModule.getITJoinOrExitQunScene(qun.id, 1);
                    NetworkManager.getInstance().getNetworkClient().send(joinOrExitQunScene);
                }
            }
        } else {
            if (getActivity() != null) {
                LoginRouter.loginForResult(getActivity(), 4098);
            }
        }
    }

    /**
     * Dispatches on the scene's command id. Each branch checks the same error type and code
     * conditions before it reads the protobuf response, and acts only on the rcode values listed.
     */
    @Override
    public void end(int errType, int errCode, String errMsg, NetScene scene) {
        LogUtils.debug("UserPlusProfileFragment end errType=%s,errCode=%s,scene=%s", errType, errCode, scene);
        // a result counts as successful for error types 0 and 4 with an error code below 246
        switch (scene.getCmdId()) {
            case 159:
                // Responses to any other fans offer rank scene, such as one started by an earlier
                // load, are ignored.
                if (scene == fansOfferRanksScene) {

                    if (errType == 0 || errType == 4) {
                        if (errCode < 246) {
                            LZSocialSendMsgPtlbuf.ResponsePropFansOfferRanks responsePropFansOfferRanks = ((PropFansOfferRanksScene) ((ITRequestPropFansOfferRanksScene) scene).reqResp.getResponse()).response;
                            if (responsePropFansOfferRanks != null && responsePropFansOfferRanks.hasRcode()) {
                                switch (responsePropFansOfferRanks.getRcode()) {
                                    case 0:
                                        // The card is inflated only when the total count is
                                        // positive and at least one rank is present; otherwise it
                                        // stays as it was.
                                        if (responsePropFansOfferRanks.getTotalCount() > 0 && responsePropFansOfferRanks.getRanksCount() != 0) {
                                            showFansOfferRanks(responsePropFansOfferRanks);
                                        }
                                        break;
                                }
                            }
                        }
                    }
                }
                break;
            case 162:
                if (scene == propRankDetailScene && (errType == 0 || errType == 4)) {
                    if (errCode < 246) {
                        LZSocialSendMsgPtlbuf.ResponseRadioPropRankDetail response = ((RadioPropRankDetailScene) ((ITRequestRadioPropRankDetailScene) scene).request.getResponse()).response;
                        if (response != null && response.hasRcode()) {
                            switch (response.getRcode()) {
                                case 0:
                                    // A response without a rank field stores 0, which
                                    // bindRankBadge shows as the no-rank badge.
                                    fansRankPos = response.hasRank() ? response.getRank() : 0;
                                    refreshRankPos();
                                    break;
                            }
                        }
                    }
                }
                break;
            case 1539:
                // Only the join request sent from joinOrExitQun is handled here.
                if (scene == joinOrExitQunScene) {
                    if (errType == 0 || errType == 4) {
                        if (errCode < 246) {
                            LZSNSBusinessPtlbuf.ResponseJoinOrExitQun response = (LZSNSBusinessPtlbuf.ResponseJoinOrExitQun) scene.reqResp.buildResponse().response;
                            if (response != null) {
                                switch (response.getRcode()) {
                                    case 0:
                                        if (qun != null) {
                                            RouteLauncher.openQunChat(getActivity(), qun.id);
                                        }
                                        break;
                                    // An rcode of 1 shows a dialog whose message includes the
                                    // count from the response.
                                    case 1:
                                        getBaseActivity().showDialog(getString(R.string.join_qun_failed_title),
                                                getString(R.string.join_qun_failed_lichi_not_enough, response.getCount()));
                                        break;
                                    // Any other rcode shows the server's reason as a toast, and
                                    // only when the reason is present and non-empty.
                                    default:
                                        if (response.hasReason() && !StringUtils2.isEmpty(response.getReason())) {
                                            ToastUtils.showLongToast(getContext(), response.getReason());
                                        }
                                        break;
                                }
                            }
                        }
                    }
                }
                break;
            case 1560:
                if (errType == 0 || errType == 4) {
                    if (errCode < 246) {
                        LZSNSBusinessPtlbuf.ResponseGetUserMedalList response = ((UserMedalListScene) ((GetUserMedalListScene) scene).request.getResponse()).responseGetUserMedalList;
                        if (response != null && response.hasRcode()) {
                            switch (response.getRcode()) {
                                case 0:
                                    // This branch checks the scene's user id rather than its
                                    // identity, so a medal list response for any other user is
                                    // ignored. The medals themselves are re-read from the database
                                    // in showMedalWall, not taken from this response.
                                    if (((GetUserMedalListScene) scene).userId == userId) {
                                        if (response.hasTimestamp()) {
                                            timestamp = response.getTimestamp();
                                        }
                                        showMedalWall();
                                    }

                                    break;
                                default:
                                    // A failure with an empty reason gives no feedback at all.
                                    if (!StringUtils2.isEmpty(response.getReason())) {
                                        ToastUtils.showLongToast(getContext(), response.getReason());
                                    }
                                    break;
                            }
                        }
                    }
                }
                break;
            case 5132:
                if (errType == 0 || errType == 4) {
                    if (errCode < 246) {
                        LZCommonBusinessPtlbuf.ResponseRelatedUserList response = ((RelatedUserListScene) ((RequestRelatedUsersScene) scene).request.getResponse()).responseRelatedUserList;
                        if (response != null && response.hasRcode()) {
                            switch (response.getRcode()) {
                                case 0:
                                    // Both the identity check and the user id check must pass
                                    // before the related users are shown.
                                    if (scene == relatedUserScene) {
                                        LogUtils.debug("UserPlusProfileFragment end--> mRequestRelatedUserListScene.userId = %d, mUserId = %d",
                                                relatedUserScene.userId, userId);
                                        if (relatedUserScene.userId == userId) {
                                            showRecentFollows(response.getUsersList());
                                        }
                                    }
                                    break;
                                default:
                                    break;
                            }
                        }
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Inflates the medal stub once, then reads this user's medals from the database on a worker
     * and binds them on success. The card stays hidden when no medal is left to show after
     * filtering.
     */
    private void showMedalWall() {
        if (medalLayoutView == null) {
            medalLayoutView = vsMedalLayout.inflate();
        }
        RxDB.fetchData(new RxDB.RxGetDBDataListener<List<LZSNSModelsPtlbuf.userMedal>>() {
            @Override
            public List<LZSNSModelsPtlbuf.userMedal> getData() {
                return AppDbManager.getInstance().getDatabase().getTrendVoiceStorage().getUserMedals(userId);
            }

            @Override
            public void onSucceed(List<LZSNSModelsPtlbuf.userMedal> medals) {
                if (!isDetached() && isAdded()) {
                    // The whole card opens the full medal list for userId, guarded again because
                    // the tap can arrive after the fragment detaches.
                    medalLayoutView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (!isDetached() && isAdded()) {
                                getContext().startActivity(UserMedalListActivity.intentFor(getContext(), userId));
                            }
                        }
                    });
                    TextView tvMedalTitle = (TextView) medalLayoutView.findViewById(R.id.user_profile_follow_title);
                    tvMedalTitle.setText(getString(R.string.medal_wall));
                    // A separate copy is filtered so that removing entries does not change the
                    // list being iterated below.
                    List<LZSNSModelsPtlbuf.userMedal> medals1 = new ArrayList<>();
                    medals1.clear();
                    medals1.addAll(medals);
                    // The count covers the full list whatever isSelf is. Example: 5 medals, 2
                    // obtained. Viewed by another user, the copy keeps 2, the subtitle says 2, two
                    // slots are filled and the third is hidden. Viewed by the owner, the copy
                    // keeps all 5 and the first three are shown in stored order, including medals
                    // not obtained.
                    int obtainedCount = 0;
                    for (LZSNSModelsPtlbuf.userMedal medal : medals) {
                        // A medal counts only when the field is present and true; an absent field
                        // is not counted.
                        if (medal.hasHasObtained()) {
                            if (medal.getHasObtained()) {
                                obtainedCount++;
                            }
                        }
                        // other users only see the medals they have obtained
                        if (!isSelf && !medal.getHasObtained()) {
                            medals1.remove(medal);
                        }
                    }
                    // The card is hidden when the filtered list is empty, for example when another
                    // user views a profile with no obtained medals.
                    medalLayoutView.setVisibility(medals1.size() > 0 ? View.VISIBLE : View.GONE);
                    // The shared slot layout's bottom divider is always hidden on the medal card.
                    medalLayoutView.findViewById(R.id.user_profile_bottom_line).setVisibility(View.GONE);
                    medalLayoutView.setVisibility(medals1.size() > 0 ? View.VISIBLE : View.GONE);
                    ((TextView) medalLayoutView.findViewById(R.id.user_profile_sub_title)).setText(String.format(getString(R.string.got_medal_count), obtainedCount));
                    // Slots past the end of the filtered list receive null, which bindMedalItem
                    // hides.
                    for (int i = 0; i < 3; i++) {
                        UserProfileFollowLayout layout = (UserProfileFollowLayout) medalLayoutView.findViewById(followLayoutIds[i]);
                        LZSNSModelsPtlbuf.userMedal medal = null;
                        if (i < medals1.size()) {
                            medal = medals1.get(i);
                        }
                        bindMedalItem(layout, medal);
                    }
                }
            }

            @Override
            public void onFail() {
                LogUtils.error("Read Db UserMedalStorage getMedalListByUserId occur error");
            }
        }, this);
    }

    /**
     * A null medal hides the slot and clears its url and title, so a reused slot does not keep an
     * earlier medal. The click listener is always replaced and ignores taps when the medal is
     * null.
     */
    private void bindMedalItem(UserProfileFollowLayout layout, final LZSNSModelsPtlbuf.userMedal medal) {
        String url;
        String title;
        if (medal == null) {
            url = "";
            title = "";
            layout.setVisibility(View.GONE);
        } else {
            layout.setVisibility(View.VISIBLE);
            url = medal.getUrl();
            title = medal.getTitle();
        }
        layout.setMedalUrl(url);
        layout.setTitle(title);
        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (medal != null) {
                    showMedalDetail(medal);
                }
            }
        });
    }

    /**
     * The popup is created once at full screen size with bottom gravity. Each tap swaps in the new
     * medal's content; if the popup is already showing, it just updates in place instead of being
     * shown again.
     */
    private void showMedalDetail(LZSNSModelsPtlbuf.userMedal medal) {
        if (medalPopupWindow == null) {
            medalPopupWindow = PopupUtils.createPopup((BaseActivity) getActivity(), medalDetailView, ScreenUtils.getScreenWidth(getContext()), ScreenUtils.getScreenHeight(getContext()), Gravity.BOTTOM);
        }
        medalDetailView.setMedal(medal);
        if (!medalPopupWindow.isShowing()) {
            PopupUtils.showPopup((BaseActivity) getActivity(), medalPopupWindow, Gravity.BOTTOM);
        }

    }

    /**
     * Hides the card when the list is empty. Otherwise the card opens the full follow list for
     * userId with the same TYPE_ONE used in the request, and up to three slots are filled in list
     * order.
     */
    private void showRecentFollows(final List<LZModelsPtlbuf.userPlus> userPlusList) {
        if (followLayoutView == null) {
            followLayoutView = vsFollowLayout.inflate();
        }
        followLayoutView.setVisibility(userPlusList.size() > 0 ? View.VISIBLE : View.GONE);
        followLayoutView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getContext().startActivity(UserFansFollowListActivity.intentFor(getContext(), userId, RequestRelatedUsersScene.TYPE_ONE, false, false, false));
            }
        });
        TextView tvFollowTitle = (TextView) followLayoutView.findViewById(R.id.user_profile_follow_title);
        tvFollowTitle.setText(getString(R.string.recent_follow));
        for (int i = 0; i < 3; i++) {
            UserProfileFollowLayout layout = (UserProfileFollowLayout) followLayoutView.findViewById(followLayoutIds[i]);
            LZModelsPtlbuf.userPlus user = null;
            if (i < userPlusList.size()) {
                user = userPlusList.get(i);
            }
            bindFollowItem(layout, user);
        }
    }

    /**
     * A null user hides the slot and clears avatar and name. Otherwise the avatar is the original
     * file of the portrait Photo, with null mapped to an empty string.
     */
    private void bindFollowItem(UserProfileFollowLayout layout, final LZModelsPtlbuf.userPlus user) {
        String avatar;
        String name;
        if (user == null) {
            avatar = "";
            name = "";
            layout.setVisibility(View.GONE);
        } else {
            layout.setVisibility(View.VISIBLE);
            Photo photoAvatar = new Photo(user.getUser().getPortrait());
            avatar = StringUtils2.emptyIfNull(photoAvatar.original.file);
            name = user.getUser().getName();
        }
        layout.setAvatarUrl(avatar);
        layout.setTitle(name);
        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The tap opens the tapped user's own profile page, and only when both the entry
                // and its nested user exist.
                if (user != null && user.getUser() != null) {
                    com.wbtech.ums.UmsAgent.b(getContext(), "EVENT_MY_PROFILE");
                    getContext().startActivity(UserPlusActivity.intentFor(getContext(), user.getUser().getUserId()));
                }
            }
        });
    }

    /**
     * Tapping the card runs the response's action JSON when present. The rank badge uses whatever
     * fansRankPos holds at this moment, the total count goes to the litchi label, and up to three
     * cover images are filled.
     */
    private void showFansOfferRanks(final LZSocialSendMsgPtlbuf.ResponsePropFansOfferRanks response) {
        if (fansOfferRanksView == null) {
            fansOfferRanksView = vsFansOfferRanks.inflate();
        }

        fansOfferRanksView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (response.hasAction()) {
                    startActionFromJson(getContext(), response.getAction());
                }
            }
        });
        TextView tvRankPos = (TextView) fansOfferRanksView.findViewById(R.id.fans_rank_pos_txt);
        bindRankBadge(tvRankPos, fansRankPos);

        TextView tvLitchiCount = (TextView) fansOfferRanksView.findViewById(R.id.fans_rank_litchi_count_txt);
        bindLitchiCount(tvLitchiCount, response.getTotalCount());
        // The total count opens the rank popup through the shared listener.
        tvLitchiCount.setOnClickListener(rankPopupClickListener);

        List<LZModelsPtlbuf.userPropRank> ranks = response.getRanksList();
        for (int i = 0; i < 3; i++) {
            ImageView ivFaNsImage = (ImageView) fansOfferRanksView.findViewById(fansRankImageIds[i]);
            LZModelsPtlbuf.userPropRank rank = null;
            if (i < ranks.size()) {
                rank = ranks.get(i);
            }
            bindRankCover(ivFaNsImage, rank);
        }
    }

    /**
     * Does nothing until the card is inflated; in that case showFansOfferRanks binds fansRankPos
     * later. So whichever of the two rank responses arrives first, the badge ends up showing the
     * latest rank. This path also attaches the popup listener to the badge.
     */
    private void refreshRankPos() {
        if (fansOfferRanksView != null) {
            TextView tvRankPos = (TextView) fansOfferRanksView.findViewById(R.id.fans_rank_pos_txt);
            bindRankBadge(tvRankPos, fansRankPos);
            tvRankPos.setOnClickListener(rankPopupClickListener);
        }
    }

    /**
     * The number's formatting is left entirely to StringUtils2.formatChineseCount.
     */
    private void bindLitchiCount(TextView tvLitchiCount, int totalCount) {
        String formatCount = StringUtils2.formatChineseCount(totalCount);
        tvLitchiCount.setText(formatCount);
    }

    /**
     * Ranks 1 to 3 get dedicated drawables and no text. Ranks 4 to 50 get the generic badge with
     * the number, for example 17 shows "17". Ranks of 0, below 0 or above 50 get the no-rank
     * drawable with empty text. Every branch sets the text, so a rebind never leaves an earlier
     * number behind.
     */
    private void bindRankBadge(TextView tv, int rankPos) {
        switch (rankPos) {
            case 1:
                tv.setBackgroundResource(R.drawable.ico_rank_num_1);
                tv.setText("");
                break;
            case 2:
                tv.setBackgroundResource(R.drawable.ico_rank_num_2);
                tv.setText("");
                break;
            case 3:
                tv.setBackgroundResource(R.drawable.ico_rank_num_3);
                tv.setText("");
                break;
            default:
                if (rankPos > 0 && rankPos <= 50) {
                    tv.setBackgroundResource(R.drawable.ico_rank_num);
                    tv.setText(String.valueOf(rankPos));
                    tv.setVisibility(View.VISIBLE);
                } else {
                    tv.setVisibility(View.VISIBLE);
                    tv.setBackgroundResource(R.drawable.user_profile_no_rank);
                    tv.setText("");
                }
                break;
        }
    }

    /**
     * Parses the string as JSON and turns it into an Action, then asks ActionEngine for an intent.
     * An activity starts only when both the action and the intent are non-null; malformed JSON is
     * printed and otherwise ignored.
     */
    public void startActionFromJson(Context context, String str) {
        try {
            JSONObject json = NBSJSONObjectInstrumentation.init(str);
            Action action = Action.parseJson(json, "");
            if (action != null) {
                Intent intent = ActionEngine.getInstance().getActionIntent(action, context, "", 0, 0);
                if (intent != null) {
                    context.startActivity(intent);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();

        }
    }

    /**
     * A null rank hides the image; the loader is still called with an empty url, so the view is
     * always rebound. Both fallback and error use the default group cover, with center crop and no
     * cross-fade.
     */
    private void bindRankCover(ImageView ivCover, LZModelsPtlbuf.userPropRank rank) {
        String url = "";
        if (rank == null) {
            ivCover.setVisibility(View.GONE);
        } else {
            ivCover.setVisibility(View.VISIBLE);
            url = StringUtils2.emptyIfNull(new Photo(rank.getUserCover()).original.file);
        }

        ImageLoaderOptions options = new ImageLoaderOptions.ImageLoaderOptionsBuilder().centerCrop()
                .setFallbackResId(R.drawable.default_group_cover)
                .setErrorResId(R.drawable.default_group_cover).dontCrossFade().build();

        LZImageLoader.getInstance().displayImage(url, ivCover, options);

    }

    /**
     * Unbinds the views and unregisters the listeners so no callback writes into the old views.
     * The cached stub views, the popup container and the medal popup are set to null so the next
     * onCreateView inflates and creates them again.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
        unregisterSceneListeners();
        medalLayoutView = null;
        followLayoutView = null;
        fansGroupView = null;
        fansOfferRanksView = null;
        livePopupContainer = null;
        medalPopupWindow = null;
    }

    /**
     * Creates the popup view on first use and hands it the live id, the container to draw into,
     * and the anchor view.
     */
    public void showRankPopup(long liveId, ViewGroup liveProfileContent, View anchor) {
        if (rankPopupView == null) {
            rankPopupView = new UserProfileRankPopupView(getActivity());
        }
        rankPopupView.showRank(liveId, liveProfileContent, anchor);
    }

    /**
     * Inflates the popup container stub on the first call and caches the container until
     * onDestroyView. It calls getView(), so it must only be called while the fragment's view
     * exists, as it is from the card click listeners.
     */
    private LivePopupContainer ensureLivePopupContainer() {
        if (livePopupContainer != null) {
            return livePopupContainer;
        }
        ViewStub vsPopupContainer = (ViewStub) getView().findViewById(R.id.live_viewstub_live_popup_container);
        vsPopupContainer.inflate();
        livePopupContainer = (LivePopupContainer) getView().findViewById(R.id.live_popup_container);
        // The container intercepts touches only while the rank popup is showing; otherwise touches
        // pass through to the profile content.
        livePopupContainer.setOnTounchEvent(new LivePopupContainer.OnTounchEvent() {
            @Override
            public boolean isInterceptTouchEvent() {
                return rankPopupView != null && rankPopupView.isShowing;
            }
        });
        return livePopupContainer;
    }
}
