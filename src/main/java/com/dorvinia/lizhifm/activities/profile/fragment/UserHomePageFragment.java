/*
 * Shows a user's profile page, either the logged-in user's own or another user's. It reads the
 * user id from its arguments, then works out on a background thread, from the session database,
 * whether the page belongs to the current user. It then sends user-info, picture-list and
 * created-quns requests and renders the header from the replies. Replies return through end(),
 * matched by scene identity or operation code, while login and logout notifications recompute the
 * own-page flag. The right header buttons switch between an edit action for the owner and a
 * more-options menu (block, unblock, report) for visitors, with block state kept in step through
 * RongIMClient. Pending scenes are cancelled in onDestroy, and observers, listeners and view
 * bindings are released in onDestroyView.
 */
package com.dorvinia.lizhifm.activities.profile.fragment;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.design.widget.AppBarLayout;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.zentezo.lizhipai.analytics.ProfileEvents;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.wbtech.ums.UmsAgent;
import com.dorvinia.lizhifm.R;
import com.dorvinia.lizhifm.activities.profile.delegate.UserHomePageHeaderDelegate;
import com.dorvinia.lizhifm.app.AppDbManager;
import com.dorvinia.lizhifm.app.NetworkManager;
import com.dorvinia.lizhifm.common.base.models.bean.UserPlus;
import com.dorvinia.lizhifm.common.base.router.launcher.RouteLauncher;
import com.dorvinia.lizhifm.common.base.utils.PromptUtil;
import com.dorvinia.lizhifm.common.base.utils.ScreenUtils;
import com.dorvinia.lizhifm.common.base.utils.StatusBarUtils;
import com.dorvinia.lizhifm.common.base.utils.ToastUtils;
import com.dorvinia.lizhifm.common.base.utils.UserUtils;
import com.dorvinia.lizhifm.common.base.views.dialogs.CommonDialog;
import com.dorvinia.lizhifm.common.base.views.dialogs.CommonDialogBuilder;
import com.dorvinia.lizhifm.common.base.views.fragment.BaseDelegateFragment;
import com.dorvinia.lizhifm.common.base.views.widget.Header;
import com.dorvinia.lizhifm.common.base.views.widget.layout.VerticalCoordinatorLayout;
import com.dorvinia.lizhifm.common.managers.notification.NotificationCenter;
import com.dorvinia.lizhifm.common.managers.notification.NotificationObserver;
import com.dorvinia.lizhifm.common.netwoker.responses.UserPlusInfoResponse;
import com.dorvinia.lizhifm.common.netwoker.scenes.PictureListScene;
import com.dorvinia.lizhifm.common.netwoker.scenes.UserPlusInfoScene;
import com.dorvinia.lizhifm.network.basecore.ITNetSceneEnd;
import com.dorvinia.lizhifm.network.basecore.NetScene;
import com.dorvinia.lizhifm.network.scene.FeedBackScene;
import com.dorvinia.lizhifm.network.scene.GetUserCreatedQunsScene;
import com.dorvinia.lizhifm.network.scene.ITUserTargetInfoScene;
import com.dorvinia.lizhifm.protocol.LZCommonBusinessPtlbuf;
import com.dorvinia.lizhifm.protocol.LZUserCommonPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.uploadlibrary.model.QiniuUploadEngine;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;
import io.rong.imlib.RongIMClient;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts both as a NotificationObserver for the login and logout keys and as an ITNetSceneEnd
 * listener for several operation codes; both registrations are made in onActivityCreated and
 * undone together in onDestroyView.
 */
@NBSInstrumented
public class UserHomePageFragment extends BaseDelegateFragment implements NotificationObserver, ITNetSceneEnd {

    /**
     * Injected by the ButterKnife binding in onCreateView and set back to null when the Unbinder
     * is released in onDestroyView.
     */
    @BindView(R.id.header)
    Header header;
    @BindView(R.id.coordinator_layout)
    VerticalCoordinatorLayout coordinatorLayout;
    @BindView(R.id.app_bar_layout)
    AppBarLayout appBarLayout;
    private Unbinder unbinder;
    /**
     * Profile owner's id, read from the "user_id" argument; a value of zero or below makes
     * onCreate finish the host activity.
     */
    private long userId;

    /**
     * Lets onResume skip reloading on the first resume, because onActivityCreated already sends
     * the first user-info request; cleared at the end of every onResume.
     */
    private boolean firstResume   = true;
    /**
     * True when the session uid equals userId. It is set in tryLazyLoad and again on login, and
     * cleared on logout. It decides which header buttons appear and whether block options are
     * offered.
     */
    private boolean isSelf;
    /**
     * Set only after a user-info reply with rcode 0; while it stays false, later resumes retry the
     * request.
     */
    private boolean userInfoLoaded = false;
    /**
     * Mirrors RongIMClient's blacklist state for userId and decides whether the options menu
     * offers adding or removing the block.
     */
    private boolean inBlacklist   = false;

    /**
     * Stores the id under "user_id" in the argument bundle, which the framework keeps across
     * recreation, so onCreate can read it back.
     */
    public static UserHomePageFragment newInstance(long userId) {
        Bundle bundle = new Bundle();
        bundle.putLong("user_id", userId);
        UserHomePageFragment fragment = new UserHomePageFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() is dereferenced directly, so the fragment has to be created through
        // newInstance.
        userId = getArguments().getLong("user_id");

        // The delegate is created and attached first, so it exists before it receives the user id
        // here and profile updates from end().
        headerDelegate = new UserHomePageHeaderDelegate(this);
        addDelegate(headerDelegate);

        // finish() only schedules the activity to close, so the rest of onCreate still runs with
        // this id.
        if (userId <= 0) {
            getActivity().finish();
        }
        headerDelegate.setUserId(userId);

        // Starts the background lookup of the own-page flag and the cached profile before any view
        // exists.
        tryLazyLoad();

        QiniuUploadEngine.postRefreshEvent();
        // Reports the profile-entrance event with a payload such as {"userId":42} built by
        // buildUserIdJson.
        UmsAgent.a(getActivity(), "EVENT_USER_PROFILE_ENTRANCE", buildUserIdJson());
    }

    /**
     * Asks RongIMClient whether userId is blacklisted; on a positive answer it records the state
     * and immediately offers to remove the block. Errors are ignored, which leaves inBlacklist at
     * its previous value.
     */
    private void loadBlacklistStatus() {
        RongIMClient.getInstance().getBlacklistStatus(String.valueOf(userId), new RongIMClient.ResultCallback() {
            @Override
            public void onSuccess(Object o) {
                handleBlacklistStatus((RongIMClient.BlacklistStatus) o);
            }

            @Override
            public void onError(RongIMClient.ErrorCode e) {

            }

            private void handleBlacklistStatus(RongIMClient.BlacklistStatus status) {
                // Any status other than IN_BLACK_LIST counts as not blocked.
                inBlacklist = status == RongIMClient.BlacklistStatus.IN_BLACK_LIST;
                if (inBlacklist) {
                    showRemoveBlacklistDialog();
                }
            }
        });
    }

    /**
     * Block confirmation: the action adds userId to the blacklist and reports the result, 1 on
     * success and 0 on failure. Only success sets inBlacklist and closes the page. The second
     * handler is null.
     */
    private void showAddBlacklistDialog() {
        getBaseActivity().showPosiNaviDialog(null,
            getResources().getString(R.string.user_home_page_add_block_list_tips),
            getString(R.string.cancel),
            getString(R.string.user_home_page_add_block_list),
            () -> {
                RongIMClient.getInstance().addToBlacklist(String.valueOf(userId), new RongIMClient.OperationCallback() {
                    @Override
                    public void onSuccess() {
                        ProfileEvents.reportBlockResult(1);
                        inBlacklist = true;
                        getActivity().finish();
                    }

                    @Override
                    public void onError(RongIMClient.ErrorCode errorCode) {
                        ProfileEvents.reportBlockResult(0);
                    }
                });
            }, null, false);
    }

    /**
     * Shown on its own when the user is already blocked. Confirming removes the block and clears
     * inBlacklist only if the call succeeds; the other choice finishes the activity, so declining
     * leaves the page.
     */
    private void showRemoveBlacklistDialog() {
        getBaseActivity().showPosiNaviDialog(null,
            getResources().getString(R.string.user_home_page_remove_from_block_list_tips),
            getString(R.string.cancel),
            getString(R.string.chat_remove_blacklist),
            () -> {
                RongIMClient.getInstance().removeFromBlacklist(String.valueOf(userId), new RongIMClient.OperationCallback() {
                    @Override
                    public void onSuccess() {
                        inBlacklist = false;
                    }

                    @Override
                    public void onError(RongIMClient.ErrorCode errorCode) {

                    }
                });
            }, () -> {
                getActivity().finish();
            }, false);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View layout = inflater.inflate(R.layout.fragment_user_home_page, null);
        savedBundle = savedInstanceState;
        // Binding fills header, coordinatorLayout and appBarLayout, and setupHeader uses them, so
        // the call has to come before it.
        unbinder = ButterKnife.bind(this, layout);

        setupHeader();
        return layout;
    }

    /**
     * Styles the header to sit over the profile cover: buttons and title use the color_ffffff
     * resource on a transparent background, and a top margin equal to the status-bar height keeps
     * it below the status bar.
     */
    private void setupHeader() {
        int black = ContextCompat.getColor(getContext(), R.color.color_ffffff);
        int transparentColor = ContextCompat.getColor(getContext(), R.color.color_00000000);

        header.setLeftBtnTextPrimitiveColor(black);
        header.setRightBtnTextPrimitiveColor(black);
        header.setBackgroundColor(transparentColor);
        header.setTitlePrimitiveColor(black);

        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) header.getLayoutParams();
        // If the header has no params yet, a fresh MATCH_PARENT by WRAP_CONTENT set is created so
        // the top margin can still be applied.
        if (params == null) {
            params = new ConstraintLayout.LayoutParams(
                ConstraintLayout.LayoutParams.MATCH_PARENT,
                ConstraintLayout.LayoutParams.WRAP_CONTENT
            );

        }
        params.topMargin = StatusBarUtils.getStatusBarHeight((Context) getActivity());
        header.setLayoutParams(params);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Observers are registered before the requests below go out, so their replies reach end().
        registerObservers();

        setupAppBarListener();

        // The picture-list scene is not stored, so end() cannot match it by identity and onDestroy
        // does not cancel it.
        PictureListScene pictureScene = new PictureListScene(userId, 0, 8, 7);
        NetworkManager.getInstance().getNetworkClient().send(pictureScene);

        // Both helpers skip sending while their own scene field is still set.
        requestUserInfo();
        requestUserGallery();
    }

    /**
     * Kept so onDestroyView can remove exactly the listener that was added.
     */
    private AppBarLayout.OnOffsetChangedListener offsetChangedListener;
    /**
     * Share of the 165dp collapse distance scrolled so far, from 0 when fully expanded.
     */
    private float scrollRatio;

    private void setupAppBarListener() {
        offsetChangedListener = new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int i) {
                // An offset of 0 means the app bar is fully expanded, and only then may the
                // coordinator layout intercept touch events.
                coordinatorLayout.setShouldInterceptTouchEvent(i == 0);

                // For example, if the conversion gives 495 pixels, an offset of -200 yields a
                // ratio of about 0.40, which is above 0.3, so the title shows; -100 yields about
                // 0.20 and hides it.
                int totalScroll = ScreenUtils.dpToPx(getContext(), 165.0F);
                scrollRatio = Math.abs((i * 1f) / totalScroll);

                // Guards against the header field having been cleared by unbind.
                if (header != null) {
                    header.setTitleVisible(scrollRatio > 0.3F);
                }
            }
        };
        appBarLayout.addOnOffsetChangedListener(offsetChangedListener);
    }

    /**
     * Refreshes the header buttons on every resume. On later resumes it also re-requests user info
     * for the owner, or while no successful reply has arrived. If both conditions hold, the second
     * requestUserInfo call does nothing because the first scene is still pending.
     */
    @Override
    public void onResume() {
        super.onResume();
        updateRightButtons();

        if (isSelf && !firstResume) {
            requestUserInfo();
        }

        if (!firstResume && !userInfoLoaded) {
            requestUserInfo();
        }

        // Cleared only after both checks, so the first resume never triggers a request here.
        firstResume = false;
    }

    /**
     * Set while a user-info request is outstanding and cleared in end(); the null check in
     * requestUserInfo uses it to avoid duplicate sends.
     */
    private UserPlusInfoScene userInfoScene;
    private ITUserTargetInfoScene feedScene;
    private GetUserCreatedQunsScene galleryScene;

    /**
     * Cancels each stored scene that is still referenced before the base class tears down.
     */
    @Override
    public void onDestroy() {
        if (userInfoScene != null) {
            NetworkManager.getInstance().getNetworkClient().cancel(userInfoScene);
        }
        if (feedScene != null) {
            NetworkManager.getInstance().getNetworkClient().cancel(feedScene);
        }

        if (galleryScene != null) {
            NetworkManager.getInstance().getNetworkClient().cancel(galleryScene);
        }
        super.onDestroy();
    }

    /**
     * Undoes everything tied to the view: observers, any EventBus registration, the offset
     * listener and the bindings. Nulling the unbinder prevents a second unbind, which the binding
     * rejects with IllegalStateException.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unregisterObservers();

        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }

        if (appBarLayout != null) {
            appBarLayout.removeOnOffsetChangedListener(offsetChangedListener);
        }

        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
    }

    /**
     * On login it recomputes whether the new session owns this page and refetches the profile; on
     * logout the page is treated as a visitor's. Either way updateRightButtons runs so the buttons
     * follow the new state.
     */
    @Override
    public void onNotify(String key, Object value) {
        if ("notifiLoginOk".equals(key)) {
            isSelf = AppDbManager.getInstance().getDatabase().getSessionDBHelper().getUid() == userId;
            requestUserInfo();
        } else if ("notifiLogOutOk".equals(key)) {
            isSelf = false;
        }

        updateRightButtons();
    }

    /**
     * Latest profile data. It is set from a successful server reply, or from the database cache in
     * tryLazyLoad while no reply has filled it. It stays null until one of these arrives, which
     * the report dialog and the contribute branch check.
     */
    private UserPlus userPlus;

    /**
     * Handles every finished scene for the registered operation codes. The user-info reply is
     * matched by reference to the stored scene, and feedback replies by operation code 8 plus the
     * response type. Success means errorType 0 or 4 with errorCode below 246: errorType 4 with
     * code 100 passes, but errorType 0 with code 246 does not.
     */
    @Override
    public void end(int errorType, int errorCode, String errorMsg, NetScene scene) {
        if (userInfoScene == scene) {
            if ((errorType == 0 || errorType == 4) && errorCode < 246) {
                LZCommonBusinessPtlbuf.ResponseUserPlusInfo response =
                    ((UserPlusInfoResponse) this.userInfoScene.reqResp.getResponse()).responseUserPlusInfo;
                if (response == null) return;
                // The server prompt is shown whenever both rcode and prompt are present, including
                // for non-zero rcodes.
                if (response.hasRcode() && response.hasPrompt()) {
                    PromptUtil.getInstance().showPrompt(response.getRcode(), response.getPrompt(), getActivity());
                }

                // Only rcode 0 counts as loaded; the header title, the delegate and userInfoLoaded
                // are updated together.
                if (response.getRcode() == 0) {
                    updateRightButtons();
                    // Converts the protobuf user into the app's UserPlus model and replaces any
                    // cached copy set by tryLazyLoad.
                    userPlus = UserPlus.copyFrom(response.getUserPlus());

                    if (userPlus.user != null) {
                        header.setTitle(userPlus.user.name);
                    }

                    if (headerDelegate != null) {
                        headerDelegate.updateUserInfo(userPlus);
                    }
                    userInfoLoaded = true;
                }
            } else {
                ToastUtils.showNetworkError(getActivity(), errorType, errorCode, errorMsg, scene);
            }
            // Cleared after each handled reply, success or failure, so the next requestUserInfo
            // call can send again.
            userInfoScene = null;
        } else if (scene.reqResp.getOP() == 8 && scene.reqResp.getResponse() instanceof com.dorvinia.lizhifm.network.response.FeedBackScene) {
            if ((errorType == 0 || errorType == 4) && errorCode < 246) {
                LZUserCommonPtlbuf.ResponseFeedBack responseFeedBack =
                    ((com.dorvinia.lizhifm.network.response.FeedBackScene) scene.reqResp.getResponse()).responseFeedBack;
                if (responseFeedBack != null && responseFeedBack.getRcode() == 0) {
                    ProfileEvents.reportReportResult(1);
                } else {
                    ProfileEvents.reportReportResult(0);
                }
            } else {
                ProfileEvents.reportReportResult(0);
            }
        }
    }

    /**
     * The owner gets an edit label on right button 1, wired to UserHomePageAClickListener;
     * visitors get the more label on the right button, wired to UserHomePageBClickListener. A new
     * listener is installed on every call: on resume, on login or logout, and after a loaded
     * profile.
     */
    private void updateRightButtons() {
        if (isSelf) {
            header.setRightBtn1Text(getString(R.string.ic_edit));
            header.setRightBtn1TextColor(R.color.white);
            header.setRightButton1OnClickListener(new UserHomePageAClickListener(this));
        } else {
            header.setRightBtnTextColor(R.color.white);
            header.setRightBtnText(getString(R.string.player_ic_more));
            header.setRightButtonOnClickListener(new UserHomePageBClickListener(this));
        }
    }

    /**
     * Package-private so listener classes in this package can reach it; it logs the edit-box click
     * and opens the profile editor route.
     */
    final void handleFirstClick(View v) {
        ProfileEvents.reportEditInfoBoxClick();
        RouteLauncher.openChangeUserInfoPlus(getActivity());
    }

    final void handleSecondClick(View v) {
        showMoreOptions();
    }

    /**
     * Builds the menu labels at runtime. A visitor gets either remove-block or add-block depending
     * on inBlacklist, and report always comes last. So an unblocked visitor sees [add block,
     * report] and the owner sees only [report].
     */
    private void showMoreOptions() {
        List<String> options = new ArrayList<>();

        if (!isSelf) {
            if (inBlacklist) {
                options.add(getString(R.string.user_home_page_remove_from_block_list));
            } else {
                options.add(getString(R.string.user_home_page_add_block_list));
            }
        }

        options.add(getString(R.string.user_report));

        CommonDialogBuilder builder = new CommonDialogBuilder(
            getBaseActivity(),
            CommonDialog.showListDialog(
                getBaseActivity(),
                getString(R.string.more_options),
                options.toArray(new String[options.size()]),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // Dispatch compares label text rather than index, so each branch stays
                        // correct whatever options were added; a label that matches none of them
                        // does nothing.
                        if (options.get(which).equals(getString(R.string.contribute))) {
                            // Contributing needs a follow relationship and loaded profile data,
                            // because userPlus.radioId is the destination.
                            if (!UserUtils.isFollowed(userId) || userPlus == null) {
                                ToastUtils.showLongToast(getContext(), getString(R.string.contribution_need_follow));
                            } else {
                                RouteLauncher.openSelectDraftProgram(getContext(), userPlus.radioId);
                            }
                        } else if (options.get(which).equals(getString(R.string.user_report))) {
                            ProfileEvents.reportFriendHomeReportClick();
                            showReportDialog();
                        } else if (options.get(which).equals(getString(R.string.user_home_page_add_block_list))) {
                            ProfileEvents.reportFriendHomeBlockClick();
                            showAddBlacklistDialog();
                        } else if (options.get(which).equals(getString(R.string.user_home_page_remove_from_block_list))) {
                            showRemoveBlacklistDialog();
                        }
                    }
                }));
        builder.show();
    }

    private Dialog reportDialog;

    /**
     * The dialog is built once and reused, so its title names the user only if the profile was
     * loaded when it was first built. The cancel listener is set once, while the confirm listener
     * is replaced on each show.
     */
    private void showReportDialog() {
        if (reportDialog == null) {
            reportDialog = new Dialog(getActivity(), R.style.CommonDialogNoBackground);
            reportDialog.setContentView(R.layout.dialog_user_report);
            if (userPlus != null && userPlus.user != null) {
                TextView messageText = (TextView) reportDialog.findViewById(R.id.dialog_title);
                messageText.setText(getString(R.string.dialog_user_report_text, userPlus.user.name));
            }
            reportDialog.findViewById(R.id.dialog_cancel).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    reportDialog.dismiss();
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
        }
        reportDialog.findViewById(R.id.dialog_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // Skips submission when the fragment is no longer attached to an activity.
                if (getActivity() != null) {
                    reportDialog.dismiss();
                    submitReport();
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        reportDialog.show();
    }

    /**
     * Sends a feedback scene whose JSON holds type 13 and a nested user object with userId; if
     * building the JSON fails, the payload is an empty string. The toast appears right away,
     * without waiting for the reply, which only feeds the report-outcome event in end().
     */
    private void submitReport() {
        if (userId > 0) {
            String reportJson;
            JSONObject userJSONObject = new JSONObject();
            JSONObject reportJSONObject = new JSONObject();
            try {
                userJSONObject.put("userId", userId);

                reportJSONObject.put("type", 0x0d);
                reportJSONObject.put("user", userJSONObject);
                reportJson = NBSJSONObjectInstrumentation.toString(reportJSONObject);
            } catch (JSONException e) {
                e.printStackTrace();
                reportJson = "";
            }

            FeedBackScene feedBackScene = new FeedBackScene("", reportJson, null);
            NetworkManager.getInstance().getNetworkClient().send(feedBackScene);
        }

        ToastUtils.showLongToast(getContext(), getResources().getString(R.string.denounce_program_success));
    }

    /**
     * Subscribes end() to each listed operation code, including op 8 so feedback replies arrive,
     * and subscribes to the two login notification keys; the list has to stay in step with
     * unregisterObservers.
     */
    private void registerObservers() {
        NetworkManager.getInstance().getNetworkClient().addNetSceneEndListener(5131, this);
        NetworkManager.getInstance().getNetworkClient().addNetSceneEndListener(99, this);
        NetworkManager.getInstance().getNetworkClient().addNetSceneEndListener(5133, this);
        NetworkManager.getInstance().getNetworkClient().addNetSceneEndListener(4613, this);
        NetworkManager.getInstance().getNetworkClient().addNetSceneEndListener(88, this);
        NetworkManager.getInstance().getNetworkClient().addNetSceneEndListener(4644, this);
        NetworkManager.getInstance().getNetworkClient().addNetSceneEndListener(88, this);

        NetworkManager.getInstance().getNetworkClient().addNetSceneEndListener(8, this);

        NotificationCenter.getInstance().addObserver("notifiLoginOk", this);
        NotificationCenter.getInstance().addObserver("notifiLogOutOk", this);
    }

    private void unregisterObservers() {
        NetworkManager.getInstance().getNetworkClient().removeNetSceneEndListener(5131, this);
        NetworkManager.getInstance().getNetworkClient().removeNetSceneEndListener(99, this);
        NetworkManager.getInstance().getNetworkClient().removeNetSceneEndListener(5133, this);
        NetworkManager.getInstance().getNetworkClient().removeNetSceneEndListener(4613, this);
        NetworkManager.getInstance().getNetworkClient().removeNetSceneEndListener(88, this);
        NetworkManager.getInstance().getNetworkClient().removeNetSceneEndListener(4644, this);
        NetworkManager.getInstance().getNetworkClient().removeNetSceneEndListener(88, this);

        NetworkManager.getInstance().getNetworkClient().removeNetSceneEndListener(8, this);

        NotificationCenter.getInstance().removeObserver("notifiLoginOk", this);
        NotificationCenter.getInstance().removeObserver("notifiLogOutOk", this);
    }

    /**
     * While a scene is pending, further calls do nothing until end() clears userInfoScene.
     */
    private void requestUserInfo() {
        if (userInfoScene == null) {
            userInfoScene = new UserPlusInfoScene(userId, 1);
            NetworkManager.getInstance().getNetworkClient().send(userInfoScene);
        }
    }

    /**
     * galleryScene is not reset in this class, so this request is sent once per fragment instance.
     */
    private void requestUserGallery() {
        if (galleryScene == null) {
            galleryScene = new GetUserCreatedQunsScene(userId);
            NetworkManager.getInstance().getNetworkClient().send(galleryScene);
        }
    }

    /**
     * Runs the database lookups on the io scheduler. It sets isSelf and loads a cached UserPlus
     * into a one-slot array, because the anonymous class cannot assign a captured local. For
     * visitors it also reports exposure and starts the blacklist query. The result is delivered on
     * the main thread, and errors are only logged.
     */
    @SuppressLint("CheckResult")
    public void tryLazyLoad() {
        final UserPlus[] cachedPlus = new UserPlus[1];
        Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(ObservableEmitter<Boolean> emitter) {
                isSelf = AppDbManager.getInstance().getDatabase().getSessionDBHelper().getUid() == userId;

                cachedPlus[0] = AppDbManager.getInstance().getDatabase().getUploadStorage().getByUserId(userId);

                if (!isSelf) {
                    ProfileEvents.reportFriendHomeExposure();
                    loadBlacklistStatus();
                }
                emitter.onNext(isSelf);
                emitter.onComplete();
            }
        }).subscribeOn(
            Schedulers.io())
            .observeOn(
                AndroidSchedulers.mainThread()).subscribe(
            new Consumer() {
                @Override
                public void accept(Object o) throws Exception {
                    handleResult((Boolean) o);
                }

                public void handleResult(Boolean o) {
                    // The server reply may have set fresher data already; the cached copy only
                    // fills an empty field.
                    if (userPlus == null) {
                        userPlus = cachedPlus[0];
                    }
                }
            }, new Consumer() {
                @Override
                public void accept(Object o) throws Exception {
                    handleError((Throwable) o);
                }

                public void handleError(Throwable throwable) {
                    LogUtils.error("Catch Exception : %s", throwable.getMessage());
                }
            });
    }

    /**
     * Builds {"userId": id} for the analytics call; if put fails, the empty object serialises as
     * {}.
     */
    private String buildUserIdJson() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("userId", userId);
        } catch (Exception e) {
            LogUtils.error(e);
        }
        return NBSJSONObjectInstrumentation.toString(jsonObject);
    }

    /**
     * Created in onCreate and added as a fragment delegate; it receives the user id and each
     * loaded profile.
     */
    private UserHomePageHeaderDelegate headerDelegate;

    /**
     * Holds the bundle passed to onCreateView.
     */
    private Bundle savedBundle;

    /**
     * Context handed to the notification center for this observer; getContext() returns null once
     * the fragment is detached.
     */
    @Override
    public Context getObserverContext() {
        return getContext();
    }
}
