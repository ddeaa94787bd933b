/*
 * Shows the friend list of a third-party platform, where the user can follow friends who already
 * have accounts or invite the others through a share on that platform. intentFor builds the launch
 * intent with a platform id. onCreate resolves that id to a platform and closes the activity if
 * there is none. An authorized platform loads its list at once; otherwise a bind button starts
 * authorization, and success triggers the first load. Pages of ten users are requested through
 * onLoadMore, and replies for commands 84 (pages) and 5133 (follows) are handled in end. The
 * loading and canLoadMore flags keep requests from overlapping or going past the last page.
 */
package com.dorvinia.lizhifm.activebusiness.common.views.activitys;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.dorvinia.lizhifm.R;
import com.dorvinia.lizhifm.activities.adapters.AddInviteFriendListAdapter;
import com.dorvinia.lizhifm.app.AppDbManager;
import com.dorvinia.lizhifm.app.NetworkManager;
import com.dorvinia.lizhifm.common.base.utils.PromptUtil;
import com.dorvinia.lizhifm.common.base.utils.ToastUtils;
import com.dorvinia.lizhifm.common.base.views.activitys.BaseActivity;
import com.dorvinia.lizhifm.common.base.views.widget.Header;
import com.dorvinia.lizhifm.common.base.views.widget.swipeviews.SwipeLoadListView;
import com.dorvinia.lizhifm.common.base.views.widget.swipeviews.SwipeRefreshLoadListViewLayout;
import com.dorvinia.lizhifm.common.managers.share.ThirdPlatformHelper;
import com.dorvinia.lizhifm.common.netwoker.packets.FollowUserRequest;
import com.dorvinia.lizhifm.common.netwoker.responses.FollowUserResponse;
import com.dorvinia.lizhifm.common.netwoker.scenes.FollowUserScene;
import com.dorvinia.lizhifm.model.PlatformUser;
import com.dorvinia.lizhifm.network.basecore.ITNetSceneEnd;
import com.dorvinia.lizhifm.network.basecore.NetScene;
import com.dorvinia.lizhifm.network.response.PlatformUsersScene;
import com.dorvinia.lizhifm.network.scene.ITRequestTripleIntScene;
import com.dorvinia.lizhifm.protocol.LZCommonBusinessPtlbuf;
import com.dorvinia.lizhifm.protocol.LZUserPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.IntentBuilder;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.sdk.platformtools.ThreadUtils;
import com.dorvinia.lizhifm.sdk.platformtools.db.storage.session.SessionDBHelper;
import com.dorvinia.lizhifm.share.authorize.SsoAuthorizeDispatcher;
import com.dorvinia.lizhifm.share.base.platforms.interfs.IThirdPlatformManager;
import com.dorvinia.lizhifm.share.base.platforms.interfs.ThirdPlatform;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 第三方平台好友列表：可关注已注册用户，或邀请平台好友。
 */
public class AddInviteFriendActivity extends BaseActivity
        implements AddInviteFriendListAdapter.AddInviteFriendListener, SwipeRefreshLoadListViewLayout.OnRefreshAndLoadingListener, ITNetSceneEnd,
        IThirdPlatformManager.OnAuthorizeCallback {


    /**
     * Intent extra holding the platform id; onCreate reads it with 0 as the default.
     */
    public static final String EXTRA_KEY_PLAT_ID = "plat_id";

    /**
     * Ids of zero or below are not put into the intent, so onCreate reads 0 and finishes if the
     * platform manager has no platform for that id.
     */
    public static Intent intentFor(Context context, int platId) {
        IntentBuilder builder = new IntentBuilder(context, AddInviteFriendActivity.class);
        if (platId > 0) {
            builder.putExtra(EXTRA_KEY_PLAT_ID, platId);
        }
        return builder.getIntent();
    }
    private Header header;
    private SwipeLoadListView friendList;
    private ViewGroup thirdPlatformLayout;
    private Button bindButton;

    private AddInviteFriendListAdapter inviteAdapter;
    /**
     * True while a page request is in flight; end clears it for command 84 on every outcome, so a
     * failed request does not block later loads.
     */
    private boolean loading;
    /**
     * Starts true so the first page can be requested; becomes false once a page returns fewer than
     * ten users.
     */
    private boolean canLoadMore = true;
    private int platId;
    /**
     * Position of the next user to request, kept equal to the number of users received, e.g. 20
     * after two full pages.
     */
    private int offset;
    /**
     * Collects every page received; after each page the adapter is given this whole list, not just
     * the new users.
     */
    private List<PlatformUser> platformUsers = new ArrayList<>();

    private ThirdPlatform thirdPlatform;


    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both listeners are registered before the platform check, so they are still registered if
        // the activity finishes early; onDestroy removes the same two command ids.
        NetworkManager.getInstance().getNetworkClient().addNetSceneEndListener(84, this);
        NetworkManager.getInstance().getNetworkClient().addNetSceneEndListener(5133, this);
        platId = getIntent().getIntExtra(EXTRA_KEY_PLAT_ID, 0);
        thirdPlatform = ThirdPlatformHelper.getPlatformManager().getPlatform(platId);
        if (thirdPlatform == null) {
            finish();
            return;
        }
        setContentView(R.layout.activity_add_invite_friend, false);
        initViews();
    }

    @Override protected void onDestroy() {
        super.onDestroy();
        NetworkManager.getInstance().getNetworkClient().removeNetSceneEndListener(84, this);
        NetworkManager.getInstance().getNetworkClient().removeNetSceneEndListener(5133, this);
    }

    private void initViews() {

        header = (Header) findViewById(R.id.header);
        friendList = (SwipeLoadListView) findViewById(R.id.add_invite_friend_list);
        friendList.setOnLoadingListener(this);
        friendList.setCanLoadMore(true);
        thirdPlatformLayout = (ViewGroup) findViewById(R.id.third_platform_bind_layout);
        bindButton = (Button) findViewById(R.id.btn_third_platform_bind);
        // An authorized platform shows the list and loads it at once; otherwise only the bind
        // layout is visible until authorization succeeds.
        if (thirdPlatform.isValid()) {
            // 已授权，直接请求平台好友
            friendList.setVisibility(View.VISIBLE);
            thirdPlatformLayout.setVisibility(View.GONE);
            // Calls the paging path directly instead of waiting for a scroll, so the first page is
            // requested as the screen opens.
            onLoadMore();
        } else {
            friendList.setVisibility(View.GONE);
            thirdPlatformLayout.setVisibility(View.VISIBLE);
        }
        // The adapter gets the platform id as its source type and reports follow and invite clicks
        // back to this activity.
        inviteAdapter = new AddInviteFriendListAdapter(this);
        inviteAdapter.setSourceType(platId);
        inviteAdapter.setListener(this);
        friendList.setAdapter(inviteAdapter);
        setupTitle();
        bindListeners();
    }

    private void requestPlatformUsers() {
        // Drops the call while a request is pending or after a short page, so repeated scroll
        // events send at most one request at a time.
        if (!loading && canLoadMore) {
            loading = true;
            // Sends the platform id, the current offset and a page size of 10; end uses the same
            // 10 to decide whether more pages exist.
            ITRequestTripleIntScene request = new ITRequestTripleIntScene(platId, offset, 10);
            NetworkManager.getInstance().getNetworkClient().send(request);
        }
    }

    private void setupTitle() {
        // Only platform 1 gets its own title; any other id keeps the title from the layout.
        switch (platId) {
            case 1:
                header.setTitle(R.string.add_invite_friend_sina_weibo_title);
                break;
            default:
                break;
        }
    }

    private void bindListeners() {
        header.setLeftButtonOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                finish();
            }
        });
        bindButton.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                if (thirdPlatform != null) {
                    // The activity passes itself as both context and authorize callback, so the
                    // result comes back through the onAuthorize methods below.
                    thirdPlatform.authorize(AddInviteFriendActivity.this, AddInviteFriendActivity.this);
                }
            }
        });
    }

    /**
     * The reply arrives in end under command 5133, where a success removes the followed user from
     * the list.
     */
    private void followUser(long targetUserId) {
        FollowUserScene followUserScene = new FollowUserScene(1, targetUserId);
        NetworkManager.getInstance().getNetworkClient().send(followUserScene);
    }

    @Override public void onAddFriendBtnClick(long targetUserId) {
        // Ids of zero or below are ignored and no request is sent.
        if (targetUserId > 0) {
            followUser(targetUserId);
        }
    }

    @Override public void onInviteFriendClick(PlatformUser user) {

        SessionDBHelper sessionDb = AppDbManager.getInstance().getDatabase().getSessionDBHelper();
        // An invite is only shared while a session is logged in; otherwise the click does nothing.
        boolean isLogin = sessionDb.isLoggedIn();
        if (isLogin) {
            HashMap<String, String> extraParams = new HashMap<String, String>();
            extraParams.put("SHARE_TYPE", "web");
            // Reads the session value under key 2, falling back to the given default, and puts it
            // into the share text as the inviter's name.
            String userName = sessionDb.getValueOrDefault(2, "星河");
            // Mentions the friend by open name, giving "@" plus the name, a space, the formatted
            // invite string and a fixed trailing tag.
            String text = "@" + user.openName + " " + getString(R.string.share_app_to_friend_text, userName) + "[可爱]";
            extraParams.put("text", text);
            extraParams.put("url", "http://weibo.example/p/1000000000000");
            thirdPlatform.share(this, extraParams);
            // The toast appears as soon as share returns; it does not depend on any result of the
            // share.
            ToastUtils.showLongToast(this, getString(R.string.validate_friend_has_sended));
        }
    }


    @Override public void onAuthorizeSucceeded(int platId) {
        // Posted to the main thread's handler so the toast and view changes run there, whichever
        // thread reports the result.
        ThreadUtils.MainHandler.post(new Runnable() {
            @Override public void run() {
                ToastUtils.showLongToast(AddInviteFriendActivity.this, getString(R.string.share_auth_success));
                friendList.setVisibility(View.VISIBLE);
                thirdPlatformLayout.setVisibility(View.GONE);
                // Starts the first page load, the same step onCreate takes for a platform that is
                // already authorized.
                onLoadMore();
            }
        });
    }

    /**
     * A cancel leaves the bind layout in place, so the user can press the button again.
     */
    @Override public void onAuthorizeCanceled(int platId) {
    }

    @Override public void onAuthorizeFailed(int platId, IThirdPlatformManager.AuthorizeError error) {
        ThreadUtils.MainHandler.post(new Runnable() {
            @Override public void run() {
                ToastUtils.showLongToast(AddInviteFriendActivity.this, getString(R.string.share_auth_fail));
            }
        });
    }

    /**
     * Pull-to-refresh does nothing; the list only grows through onLoadMore.
     */
    @Override public void onRefresh() {
    }

    @Override public void onLoadMore() {
        requestPlatformUsers();
    }

    /**
     * Handles replies for both registered command ids and ignores any other id; a null scene is
     * also ignored.
     */
    @Override public void end(int errType, int errCode, String errMsg, NetScene scene) {
        LogUtils.error("AddFriendsPlatformActivity end errType=%s,errCode=%s,errMsg=%s", errType, errCode,
                errMsg);
        if (scene != null) {
            switch (scene.getCmdId()) {
                case 84:
                    // Cleared before any checks, so every reply to a page request, good or bad,
                    // allows the next request.
                    loading = false;
                    friendList.finishLoading();
                    // A reply counts as usable only when errType is 0 or 4 and errCode is below
                    // 246; anything else goes to defaultEnd.
                    if (errType == 0 || errType == 4) {
                        if (errCode < 246) {
                            ITRequestTripleIntScene platformUsersScene = (ITRequestTripleIntScene) scene;
                            LZUserPtlbuf.ResponsePlatformUsers response =
                                    ((PlatformUsersScene) platformUsersScene.reqResp.getResponse()).responsePlatformUsers;
                            // A reply with no rcode or a nonzero rcode leaves the list, the offset
                            // and canLoadMore unchanged, so a later scroll requests the same
                            // offset again.
                            if (response != null && response.hasRcode()) {
                                if (response.getRcode() == 0) {
                                    int usersNum = response.getPlatformUsersCount();
                                    // Example: a page of 10 users keeps paging enabled, while a
                                    // page of 7 disables it on both the list view and the flag.
                                    if (usersNum < 10) {
                                        friendList.setCanLoadMore(false);
                                        canLoadMore = false;
                                    } else {
                                        friendList.setCanLoadMore(true);
                                        canLoadMore = true;
                                    }
                                    for (int i = 0; i < usersNum; ++i) {
                                        PlatformUser user = PlatformUser
                                                .createPlatformUserFromPbPlatUser(response.getPlatformUsers(i));
                                        LogUtils.error("AddFriendsPlatformActivity end platUser = %s",
                                                (user.name + ", " + user.isLiZhiUser + ", " + user.openId + ", " +
                                                        user.openName + ", " + user.userId + ", " +
                                                        user.relation));
                                        platformUsers.add(user);
                                    }
                                    // Taken from the list size, so the next request starts right
                                    // after the last user received.
                                    offset = platformUsers.size();
                                    inviteAdapter.setUsers(platformUsers);
                                }
                            }
                        } else {
                            defaultEnd(errType, errCode, errMsg, scene);
                        }
                    } else {
                        defaultEnd(errType, errCode, errMsg, scene);
                    }
                    break;
                case 5133:
                    FollowUserScene followUserScene = (FollowUserScene) scene;
                    if (scene != null) {
                        // The server's prompt is shown whenever the reply has a response, before
                        // and apart from the error checks below.
                        LZCommonBusinessPtlbuf.ResponseFollowUser promptResponse = ((FollowUserResponse)
                                followUserScene.reqResp.getResponse()).response;
                        if (promptResponse != null) {
                            PromptUtil.getInstance().showPrompt(promptResponse.getRcode(), promptResponse.getPrompt(), this);
                        }
                    }
                    if (errType == 0 || errType == 4) {
                        if (errCode < 246) {
                            LZCommonBusinessPtlbuf.ResponseFollowUser response =
                                    ((FollowUserResponse) followUserScene.reqResp.getResponse()).response;
                            FollowUserRequest request = (FollowUserRequest) followUserScene.reqResp
                                    .getRequest();
                            if (response != null) {
                                // Only rcode 0 changes the screen: it shows a success toast and
                                // removes the user whose id is read back from the original follow
                                // request.
                                switch (response.getRcode()) {
                                    case 0:
                                        ToastUtils.showLongToast(this, getResources().getString(R.string
                                                .follow_success));
                                        long targetUserId = request.targetUserId;
                                        inviteAdapter.removeUserById(targetUserId);
                                        break;
                                    default:
                                        break;
                                }
                            }
                        }
                        else {
                            defaultEnd(errType, errCode, errMsg, followUserScene);
                        }
                    }
                    else {
                        defaultEnd(errType, errCode, errMsg, followUserScene);
                    }
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every activity result goes to the authorize dispatcher, with this activity as context
        // and callback, so authorization flows that return through an activity result can reach
        // the onAuthorize methods.
        SsoAuthorizeDispatcher.dispatchAuthorizeCallback(this, this, requestCode, resultCode, data);
    }
}
