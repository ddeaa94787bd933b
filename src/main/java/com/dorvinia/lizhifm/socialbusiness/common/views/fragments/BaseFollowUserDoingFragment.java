/*
 * Shows a three-column grid of what followed users are doing, pages through it with a request the
 * subclass builds, and lets a tapped item join that user's voice chat room. onCreateView binds the
 * views, builds the list and registers for network completion callbacks. onResume and
 * pull-to-refresh ask for the first page with an empty timestamp, while load-more sends the cursor
 * the last response returned. Every result arrives in end(), which matches the finished scene
 * against the fields followScene, updateSettingsScene and joinRoomScene. Joining a room can pass
 * through a password dialog or a silence-mode retry dialog before the room screen opens.
 */
package com.dorvinia.lizhifm.socialbusiness.common.views.fragments;

import android.app.Dialog;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.dorvinia.lizhifm.common.base.models.bean.social.ChatRoomAudioEngineInfo;
import com.dorvinia.lizhifm.common.base.models.bean.social.VoiceChatRoom;
import com.dorvinia.lizhifm.common.base.models.bean.social.VoiceChatRoomData;
import com.dorvinia.lizhifm.common.base.models.bean.social.msg.UserDoingThing;
import com.dorvinia.lizhifm.common.base.router.builder.app.WebViewActivityBuilder;
import com.dorvinia.lizhifm.common.base.utils.ToastUtils;
import com.dorvinia.lizhifm.common.base.views.activitys.BaseActivity;
import com.dorvinia.lizhifm.common.base.views.adapters.ProviderAdapter;
import com.dorvinia.lizhifm.common.base.views.dialogs.CommonDialogBuilder;
import com.dorvinia.lizhifm.common.base.views.fragment.BaseFragment;
import com.dorvinia.lizhifm.common.base.views.widget.swipeviews.RefreshLoadRecyclerLayout;
import com.dorvinia.lizhifm.common.base.views.widget.swipeviews.SwipeRecyclerView;
import com.dorvinia.lizhifm.common.managers.SpectrumAnimManager;
import com.dorvinia.lizhifm.common.netwoker.responses.UpdatePersonalSocialSettingsScene;
import com.dorvinia.lizhifm.common.netwoker.scenes.RequestUpdatePersonalSocialSettingsScene;
import com.dorvinia.lizhifm.games.protocol.LZGamePtlbuf;
import com.dorvinia.lizhifm.network.NetworkState;
import com.dorvinia.lizhifm.network.basecore.ITNetSceneEnd;
import com.dorvinia.lizhifm.network.basecore.NetScene;
import com.dorvinia.lizhifm.protocol.LZSNSBusinessPtlbuf;
import com.dorvinia.lizhifm.protocol.LZSNSModelsPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.sdk.platformtools.ui.DensityUtils2;
import com.dorvinia.lizhifm.socialbusiness.R;
import com.dorvinia.lizhifm.socialbusiness.common.models.response.FollowUserDoingResponse;
import com.dorvinia.lizhifm.socialbusiness.common.views.items.UserDoingThingItem;
import com.dorvinia.lizhifm.socialbusiness.common.views.provider.UserDoingThingItemViewProvider;
import com.dorvinia.lizhifm.socialbusiness.voicefriend.engine.VoiceFriendRoomState;
import com.dorvinia.lizhifm.socialbusiness.voicefriend.models.database.SocialHistoryRoomStore;
import com.dorvinia.lizhifm.socialbusiness.voicefriend.models.chatroom.response.JoinVoiceChatRoomResponse;
import com.dorvinia.lizhifm.socialbusiness.voicefriend.models.request2.JoinVoiceChatRoomScene;
import com.dorvinia.lizhifm.socialbusiness.voicefriend.views.activitys.VoiceRoomActivity;
import com.dorvinia.lizhifm.socialbusiness.voicefriend.views.widget.VoicePassWordDialog;

import java.util.ArrayList;
import java.util.List;

import me.drakeet.multitype.Item;

/**
 * Subclasses supply only the list request: the scene op to listen for, how to build a page
 * request, and how to read its page key back. Paging state, rendering, room joining and the
 * settings button all live here.
 */
public abstract class BaseFollowUserDoingFragment extends BaseFragment implements RefreshLoadRecyclerLayout.OnRefreshLoadListener, ITNetSceneEnd {

    /**
     * Holds the binding made in onCreateView; onDestroyView removes the network listeners first
     * and then releases it.
     */
    Unbinder unbinder;
    @BindView(R.id.follow_user_list_view)
    SwipeRecyclerView followUserListView;
    @BindView(R.id.follow_user_list_refresh_load_layout)
    RefreshLoadRecyclerLayout followUserListRefreshLoadLayout;
    @BindView(R.id.no_follow_users_empty_view)
    FrameLayout noFollowUsersEmptyView;
    @BindView(R.id.status_image_view)
    ImageView statusImageView;
    @BindView(R.id.status_view)
    TextView statusView;
    @BindView(R.id.follow_text_view)
    TextView followTextView;

    /**
     * 8dp in pixels, computed in onCreate before any view exists and read by the item decoration
     * for every cell.
     */
    private int padding;
    private ProviderAdapter adapter;
    /**
     * Shared by reference with the adapter. onCreateView replaces it before the adapter is built,
     * so the adapter and refreshItems always use the same instance.
     */
    private List<Item> items = new ArrayList<>();
    /**
     * Non-null while a list page request is in flight; it is both the isLoading flag and the guard
     * against sending a second request.
     */
    private NetScene followScene;
    /**
     * Paging cursor from the last successful response, sent back on the next load-more.
     */
    private String timestamp;
    private boolean lastPage;
    private UserDoingThingItemViewProvider.OnJoinVoiceRoomListener joinRoomListener;
    private JoinVoiceChatRoomScene joinRoomScene;
    /**
     * Room number the password dialog retries with; set on every join attempt and again when the
     * server replies with rcode 1.
     */
    private String pendingRoomId;
    private VoicePassWordDialog passwordDialog;
    private int followType = 0;// 0：点击打开网页；其他：点击更新社交设置

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        padding = DensityUtils2.dpToPx(getContext(), 8.0F);
        // Forwards item taps straight to joinVoiceRoom; created here so it exists before initList
        // hands it to the item view provider.
        joinRoomListener = new UserDoingThingItemViewProvider.OnJoinVoiceRoomListener() {
            @Override
            public void onJoinSpecifiedRoom(String roomId, String password, boolean isSilenceMode, String inviterId) {
                joinVoiceRoom(roomId, password, isSilenceMode, inviterId);
            }
        };
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_follow_user_doing, container, false);
        unbinder = ButterKnife.bind(this, rootView);
        followUserListRefreshLoadLayout.setRecyclerViewId(R.id.follow_user_list_view);
        // A fresh list for each created view, so a recreated view does not show items from an
        // earlier one; the adapter built in initList wraps this instance.
        items = new ArrayList<>();
        initList();
        // Must follow binding, because end() touches the bound views.
        registerListeners();
        followUserListRefreshLoadLayout.setCanRefresh(true);
        // Shows the refreshing state at once; end() clears it with finishRefresh when the list
        // response comes back.
        followUserListRefreshLoadLayout.setRefreshing(true, true, true);
        return rootView;
    }

    /***
     * init 数据列表
     */
    private void initList() {
        // The column count of 3 must match the modulo in the decoration below.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 3);
        followUserListView.setLayoutManager(gridLayoutManager);
        followUserListView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                outRect.top = padding;
                outRect.right = padding;
                // Cells at positions 0, 3, 6 and so on are in the first column and get left
                // padding. The other cells rely on the right padding of their left neighbour, so
                // each gap is padding wide.
                if (parent.getChildAdapterPosition(view) % 3 == 0) {
                    outRect.left = padding;
                }
            }
        });
        adapter = new ProviderAdapter(items);
        UserDoingThingItemViewProvider userDoingThingItemViewProvider = new UserDoingThingItemViewProvider();
        userDoingThingItemViewProvider.setJoinVoiceRoomListener(joinRoomListener);
        adapter.register(UserDoingThingItem.class, userDoingThingItemViewProvider);
        followUserListView.setAdapter(adapter);
        followUserListRefreshLoadLayout.setCanRefresh(true);
        followUserListRefreshLoadLayout.setOnRefreshLoadListener(this);
        followUserListRefreshLoadLayout.setCanLoadMore(true);
        // Pauses the spectrum animation while the user drags and resumes it at idle. The settling
        // state leaves it as it is.
        followUserListView.addOnScrollListener(scrollListener);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // 每次重走一遍列表刷新接口
        requestFollowUsers("");
        SpectrumAnimManager.getInstance().startAnimation();
    }

    @Override
    public void onPause() {
        super.onPause();
        SpectrumAnimManager.getInstance().pauseAnimation();
    }

    /***
     * 刷新列表数据
     *
     * @param isFirstPage
     * @param datas
     * @param <T>
     */
    private <T extends Item> void refreshItems(boolean isFirstPage, List<T> datas) {
        if (isFirstPage) {
            items.clear();
        }
        items.addAll(datas);
        adapter.notifyDataSetChanged();
        statusImageView.setImageResource(R.drawable.no_follow_users);
        statusView.setText(R.string.no_follow_users);
        followTextView.setText(R.string.find_friend);
        followType = 0;
    }

    private RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            switch (newState) {
                case RecyclerView.SCROLL_STATE_IDLE:
                    SpectrumAnimManager.getInstance().startAnimation();
                    break;
                case RecyclerView.SCROLL_STATE_DRAGGING:
                    hideKeyboard();
                    SpectrumAnimManager.getInstance().pauseAnimation();
                    break;
            }
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
        }
    };

    /***
     * 以下代码是处理关注列表和关注人动态刷新的
     */

    private void registerListeners() {
        addSceneListener();
        // These two op codes are heard along with the subclass's own op. end() acts only on scenes
        // it holds, so other completions pass through untouched.
        NetworkState.getNetCore().addNetSceneEndListener(1559, this);
        NetworkState.getNetCore().addNetSceneEndListener(4163, this);
    }

    private void unregisterListeners() {
        removeSceneListener();
        NetworkState.getNetCore().removeNetSceneEndListener(1559, this);
        NetworkState.getNetCore().removeNetSceneEndListener(4163, this);
    }

    /**
     * Sends only when no list request is outstanding, so a refresh that arrives during a
     * load-more, or the reverse, is dropped rather than queued. The literal 21 is passed as the
     * type to createScene.
     */
    private void requestFollowUsers(String timestamp) {
        if (followScene == null) {
            followScene = createScene(21, timestamp);
            NetworkState.getNetCore().send(followScene);
            LogUtils.debug("sendGetFollowUserDoingThingScene ");
        }
    }

    @Override
    public void onLoadMore() {
        requestFollowUsers(timestamp);
    }

    @Override
    public boolean isLoading() {
        // True exactly while followScene is set; end() clears it once the response is handled.
        return followScene != null;
    }

    @Override
    public boolean isLastPage() {
        // Taken from the last successful response, which also turns load-more off on the layout.
        return lastPage;
    }

    @Override
    public void onRefresh(boolean byHand) {
        requestFollowUsers("");
    }

    @Override
    public void showResult() {

    }

    @Override
    public void onDestroyView() {
        // Listeners are removed before unbinding, so end() is not called after the view fields are
        // cleared.
        unregisterListeners();
        super.onDestroyView();
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    @Override
    public void end(int errType, int errCode, String errMsg, NetScene scene) {
        if (followScene == scene) {
            // Runs whatever the outcome, so a failed request also ends the refresh indicator.
            followUserListRefreshLoadLayout.finishRefresh();
            LogUtils.debug("--> stopRefresh ");
            // Accepts errType 0 or 4 with errCode below 246. Any other result leaves the list as
            // it is but still clears followScene below.
            if ((errType == 0 || errType == 4) && errCode < 246) {
                LZSNSBusinessPtlbuf.ResponseGetFollowUsersDoingThing response = ((FollowUserDoingResponse) followScene.reqResp.getResponse()).response186;
                if (response.getRcode() == 0) {
                    timestamp = response.getTimestamp();
                    lastPage = response.getIsLastPage();
                    followUserListRefreshLoadLayout.setCanLoadMore(!lastPage);
                    List<UserDoingThingItem> userDoingThingItems = new ArrayList<UserDoingThingItem>();
                    for (LZSNSModelsPtlbuf.userDoingThing userDoingThing : response.getUserDoingThingsList()) {
                        // Entries without user data are skipped, so a page can yield fewer items
                        // than the server sent.
                        if (!userDoingThing.hasUserPlus() || !userDoingThing.getUserPlus().hasUser()) {
                            continue;
                        }
                        userDoingThingItems.add(new UserDoingThingItem(UserDoingThing.copyFrom(userDoingThing)));
                    }
                    // An empty page key from the subclass marks a first-page request, which
                    // replaces the list; any other key appends the items.
                    refreshItems(TextUtils.isEmpty(getPageKey(followScene)), userDoingThingItems);
                }
            }
            // Cleared on every outcome, so the next refresh or load-more can send.
            followScene = null;
        }
        if (updateSettingsScene == scene) {
            // Without a base activity the response is ignored, but the scene is still cleared
            // below, so the button can send again.
            if (getBaseActivity() != null) {
                getBaseActivity().dismissProgressDialog();
                if ((errType == 0 || errType == 4) && errCode < 246) {
                    LZSNSBusinessPtlbuf.ResponseUpdatePersonalSocialSettings response = ((UpdatePersonalSocialSettingsScene) updateSettingsScene.request.getResponse()).responseUpdatePersonalSocialSettings;
                    if (response.getRcode() == 0) {
                        // 成功了，那就刷新状态
                        followUserListRefreshLoadLayout.setCanRefresh(false);
                        followUserListRefreshLoadLayout.setRefreshing(true, true, true);
                    }
                    // The server's reason is toasted whatever the rcode.
                    if (response.hasReason() && !TextUtils.isEmpty(response.getReason())) {
                        ToastUtils.showLongToast(getContext(), response.getReason());
                    }
                }
            }
            updateSettingsScene = null;
        }
        if (scene == joinRoomScene) {
            // Dismisses the progress dialog that joinVoiceRoom showed, on every outcome.
            dismissProgressDialog();
            if ((errType == 0 || errType == 4) && errCode < 246) {
                LZGamePtlbuf.ResponseJoinVoiceChatRoom responseJoinVoiceChatRoom = ((JoinVoiceChatRoomResponse) ((JoinVoiceChatRoomScene) scene).protocol.getResponse()).response;
                if (responseJoinVoiceChatRoom.hasRcode()) {
                    // Rcode 0 enters the room, 1 opens or updates the password dialog, 2 offers a
                    // retry in silence mode, and 9 or any other code only toasts the reason.
                    switch (responseJoinVoiceChatRoom.getRcode()) {
                        case 0: {
                            ChatRoomAudioEngineInfo audioEngineInfo = null;
                            if (responseJoinVoiceChatRoom.hasAudioEngineInfo()) {
                                audioEngineInfo = ChatRoomAudioEngineInfo.copyFrom(responseJoinVoiceChatRoom.getAudioEngineInfo());
                            }
                            // Null is stored when the response carries no engine info.
                            VoiceFriendRoomState.getInstance().setAudioEngineInfo(audioEngineInfo);
                            // The room is saved to history and opened only when room data is
                            // present; otherwise the join ends silently.
                            if (responseJoinVoiceChatRoom.hasRoomData()) {
                                VoiceChatRoomData voiceChatRoomData = VoiceChatRoomData.copyFrom(responseJoinVoiceChatRoom.getRoomData());
                                saveVoiceChatRoom(voiceChatRoomData.room);
                                startActivity(VoiceRoomActivity.intentFor(getContext(), voiceChatRoomData, responseJoinVoiceChatRoom.getRelationFlag()));
                            }
                            break;
                        }
                        case 1: {
                            pendingRoomId = ((JoinVoiceChatRoomScene) scene).roomNumber;
                            // A first attempt without a password opens a new dialog titled with
                            // the room name or the fallback text. An attempt that already carried
                            // a password marks the existing dialog with an error instead.
                            if (TextUtils.isEmpty(((JoinVoiceChatRoomScene) scene).password)) {
                                VoiceChatRoomData voiceChatRoomData = null;
                                if (responseJoinVoiceChatRoom.hasRoomData()) {
                                    voiceChatRoomData = VoiceChatRoomData.copyFrom(responseJoinVoiceChatRoom.getRoomData());
                                }
                                showPasswordDialog(voiceChatRoomData != null && voiceChatRoomData.room != null ? voiceChatRoomData.room.name : "该房间已加锁");
                            } else {
                                updatePasswordDialog("该房间已加锁");
                            }
                            break;
                        }
                        case 2: {
                            if (!TextUtils.isEmpty(responseJoinVoiceChatRoom.getReason())) {
                                String title = getString(R.string.tips);
                                String msg = responseJoinVoiceChatRoom.getReason();
                                String leftBt = getString(R.string.cancel);
                                String rightBt = getString(R.string.change);
                                showTwoButtonDialog(title, msg, leftBt, rightBt, new Runnable() {
                                    @Override
                                    public void run() {
                                        // Reads joinRoomScene when the button is pressed, so it
                                        // retries the room and password of the latest attempt,
                                        // with silence mode on and no inviter.
                                        joinVoiceRoom(joinRoomScene.roomNumber, joinRoomScene.password, true, "");
                                    }
                                });
                            }

                            break;
                        }
                        case 9:
                            if (responseJoinVoiceChatRoom.hasReason() && !TextUtils.isEmpty(responseJoinVoiceChatRoom.getReason())) {
                                ToastUtils.showLongToast(getContext(), responseJoinVoiceChatRoom.getReason());
                            }
                            break;
                        default:
                            if (responseJoinVoiceChatRoom.hasReason() && !TextUtils.isEmpty(responseJoinVoiceChatRoom.getReason())) {
                                ToastUtils.showLongToast(getContext(), responseJoinVoiceChatRoom.getReason());
                            }
                            break;
                    }
                }
            }
        }
    }

    /**
     * Shows a non-cancellable progress dialog, records the room, and replaces joinRoomScene, so
     * end() responds only to the latest attempt.
     */
    private void joinVoiceRoom(String roomId, String password, boolean silenceMode, String inviterId) {
        showProgressDialog2("", false, null);
        pendingRoomId = roomId;
        joinRoomScene = new JoinVoiceChatRoomScene(0L, roomId, password, silenceMode, inviterId);
        NetworkState.getNetCore().send(joinRoomScene);
    }

    private void showPasswordDialog(String roomName) {
        // Submitting input starts a new join for pendingRoomId and closes this dialog.
        passwordDialog = new VoicePassWordDialog(getContext(), roomName, new VoicePassWordDialog.OnRoomPasswordListener() {
            @Override
            public void onInputTextFinished(Dialog dialog, String input) {
                joinVoiceRoom(pendingRoomId, input, false, "");
                dialog.dismiss();
            }
        });
        // Back and outside touches do not close the dialog, so it stays until the user submits
        // input.
        passwordDialog.setCancelable(false);
        passwordDialog.setCanceledOnTouchOutside(false);
        CommonDialogBuilder commonDialogBuilder = new CommonDialogBuilder((BaseActivity) getActivity(), passwordDialog);
        commonDialogBuilder.show();
    }

    /**
     * Reuses the dialog that showPasswordDialog opened when there is one, so the error shows in
     * the dialog the user typed into.
     */
    private void updatePasswordDialog(String roomName) {
        if (passwordDialog == null) {
            passwordDialog = new VoicePassWordDialog(getContext(), roomName, new VoicePassWordDialog.OnRoomPasswordListener() {
                @Override
                public void onInputTextFinished(Dialog dialog, String input) {
                    joinVoiceRoom(pendingRoomId, input, false, "");
                    dialog.dismiss();
                }
            });
            passwordDialog.setCancelable(false);
            passwordDialog.setCanceledOnTouchOutside(false);
        }
        passwordDialog.showPasswordError();
    }

    /**
     * Null rooms are skipped, because rooms without data are not saved to history.
     */
    private void saveVoiceChatRoom(VoiceChatRoom voiceChatRoom) {
        if (voiceChatRoom != null) {
            SocialHistoryRoomStore.getInstance().saveRoom(voiceChatRoom);
        }
    }

    /**
     * With followType 0 this opens a web page. Otherwise it sends one settings update, guarded by
     * updateSettingsScene, under a cancellable progress dialog that end() dismisses.
     */
    @OnClick(R.id.follow_text_view)
    public void onViewClicked() {
        if (followType == 0) { // 状态为点击声圈交友
            WebViewActivityBuilder webViewActivityBuilder = new WebViewActivityBuilder(getContext(), "http://activity.example/static/voice_couple/index.html#tagpage=seaction_a", "");
            webViewActivityBuilder.start();
        } else {
            if (updateSettingsScene == null) {
                // 发送网络请求，更新社交设置
                updateSettingsScene = new RequestUpdatePersonalSocialSettingsScene(0);
                NetworkState.getNetCore().send(updateSettingsScene);
                if (getBaseActivity() != null) {
                    getBaseActivity().showProgressDialog("", true, null);
                }
            }
        }
    }

    /**
     * Non-null while a settings update is in flight; set in onViewClicked and cleared in end().
     */
    private RequestUpdatePersonalSocialSettingsScene updateSettingsScene;

    /**
     * Registers for the subclass's list scene op; called from registerListeners once the views are
     * bound.
     */
    public abstract void addSceneListener();

    public abstract void removeSceneListener();

    /**
     * Builds the list request for the given type and paging cursor; an empty cursor means the
     * first page.
     */
    public abstract NetScene createScene(int type, String timstamp);

    /**
     * Returns the page key of a scene made by createScene; end() treats an empty key as a
     * first-page response.
     */
    public abstract String getPageKey(NetScene scene);
}
