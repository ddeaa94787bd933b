/*
 * Shows a dialog that loads platform users page by page into a swipe-loading list and lets the
 * user follow one, follow all, or invite one through a share. The constructor inflates the layout,
 * wires the list and buttons, and registers this instance for network results on three command
 * ids. dismiss() removes those registrations. Page requests and follow requests go out through the
 * shared network client, and end() routes each reply by command id: page replies append to mUsers
 * and advance mLoadedCount, and follow replies update the adapter. A bulk follow records each
 * target id in mRequestFollowUserIds, so one toast and one list prune happen after the last
 * pending reply.
 */
package com.dorvinia.lizhifm.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.wbtech.ums.UmsAgent;
import com.dorvinia.lizhifm.R;
import com.dorvinia.lizhifm.activities.adapters.AddInviteFriendListAdapter;
import com.dorvinia.lizhifm.app.NetworkManager;
import com.dorvinia.lizhifm.app.AppDbManager;
import com.dorvinia.lizhifm.common.base.utils.PromptUtil;
import com.dorvinia.lizhifm.common.base.utils.ToastUtils;
import com.dorvinia.lizhifm.common.base.views.activitys.BaseActivity;
import com.dorvinia.lizhifm.common.base.views.widget.swipeviews.SwipeLoadListView;
import com.dorvinia.lizhifm.common.base.views.widget.swipeviews.SwipeRefreshLoadListViewLayout;
import com.dorvinia.lizhifm.common.managers.share.ThirdPlatformHelper;
import com.dorvinia.lizhifm.common.netwoker.packets.FollowUserRequest;
import com.dorvinia.lizhifm.common.netwoker.scenes.FollowUserScene;
import com.dorvinia.lizhifm.model.PlatformUser;
import com.dorvinia.lizhifm.network.basecore.ITNetSceneEnd;
import com.dorvinia.lizhifm.network.basecore.NetScene;
import com.dorvinia.lizhifm.network.response.PlatformUsersScene;
import com.dorvinia.lizhifm.network.scene.ITRequestTripleIntScene;
import com.dorvinia.lizhifm.protocol.LZCommonBusinessPtlbuf;
import com.dorvinia.lizhifm.protocol.LZSocialSendMsgPtlbuf;
import com.dorvinia.lizhifm.protocol.LZUserPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.sdk.platformtools.ThreadUtils;
import com.dorvinia.lizhifm.sdk.platformtools.db.storage.session.SessionDBHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The adapter, the list's load callbacks and the network client all call back into this one
 * instance, so all state changes happen in its methods.
 */
@NBSInstrumented
public class AddSinaFriendsDialog extends Dialog implements
		AddInviteFriendListAdapter.AddInviteFriendListener,
        SwipeRefreshLoadListViewLayout.OnRefreshAndLoadingListener, ITNetSceneEnd {

    /**
     * The dialog is only created while the activity is not finishing, so no dialog window is
     * attached to an activity that is going away.
     */
    public static void show(Activity activity) {
        if (!activity.isFinishing()) {
            new AddSinaFriendsDialog(activity).show();
        }
    }

	public AddSinaFriendsDialog(Context context) {
		this(context, R.style.SubscribeSuccessDialogNoTitle);
	}

	/**
	 * setContentView must run before init(), because init() looks up every view by id. Listeners
	 * are registered last, so replies can only arrive after the views and adapter exist.
	 */
	public AddSinaFriendsDialog(Context context, int themeResId) {
		super(context, themeResId);

		setContentView(R.layout.view_add_sina_friends_dialog);

		mContext = context;
		init();
        registerListeners();
	}

    private void init() {
        // init listview
        mLstView = (SwipeLoadListView) findViewById(R.id.add_sina_friend_dialog_list);
		mAdapter = new AddInviteFriendListAdapter(mContext, false);
		mAdapter.setListener(this);
        mLstView.setAdapter(mAdapter);
        mLstView.setOnLoadingListener(this);
		
		// Load-more starts enabled. end() turns it off once a page comes back shorter than
		// PAGE_SIZE.
		mLstView.setCanLoadMore(true);
		
		//init view
		mEmptyView = (TextView) findViewById(R.id.add_sina_friend_dialog_list_empty);
		mCloseView = (TextView) findViewById(R.id.add_sina_friend_dialog_close);
		mAddAllView = (TextView) findViewById(R.id.user_profile_detail_add_friend);
		
		bindListeners();
		
		// mUsers is still empty here, so this always leaves the add-all button disabled until the
		// first page arrives.
		updateAddAllButton();
		
		//load sina friends on list
		ThreadUtils.MainHandler.postDelayed(new Runnable() {
			
			@Override
			public void run() {
				mLstView.loadMore();
			}
		}, 20);
    }

	private void bindListeners() {
		mCloseView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				NBSActionInstrumentation.onClickEventEnter(v, this);
				UmsAgent.onEvent(mContext,
						"EVENT_INVITE_SINA_CLOSE");
                AddSinaFriendsDialog.this.dismiss();
				NBSActionInstrumentation.onClickEventExit();
			}
		});
		
		mAddAllView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				NBSActionInstrumentation.onClickEventEnter(v, this);
				// mAddAll blocks repeat taps while a bulk follow is in progress. A single follow
				// in onAddFriendBtnClick clears it again.
				if (mAddAll) {
					NBSActionInstrumentation.onClickEventExit();
					return;
				}
				UmsAgent.onEvent(mContext,
						"EVENT_INVITE_SINA_ADDALL");
				mAddAll = true;
				
				// Only LiZhi users who are not yet followed are sent. Each id is recorded before
				// its request goes out, so end() can match the reply. For example, with three
				// users of whom two are unfollowed LiZhi users, two ids become pending and two
				// requests are sent.
				for (PlatformUser user : mUsers) {
					if (user.isLiZhiUser && !user.isFollowed) {
						mRequestFollowUserIds.add(user.userId);
                        followUser(user.userId);
					}
				}
				NBSActionInstrumentation.onClickEventExit();
			}
		});
	}

	/**
	 * Listeners are removed after the window is dismissed, so no later network reply reaches this
	 * dialog. end() also calls this after a send-message success during a bulk follow.
	 */
	@Override
	public void dismiss() {
		super.dismiss();
        unregisterListeners();
	}

    @Override
    public void onRefresh() {

    }

    @Override
    public void onLoadMore() {
        // The offset is the number of users loaded so far. For example, after two full pages of 10
        // the next request starts at 20.
        requestPlatformUsers(mLoadedCount);
    }

    /**
     * Ids of zero or below are ignored. Clearing mAddAll makes end() treat the reply as a single
     * follow, so a success removes only that user from the adapter.
     */
    @Override
	public void onAddFriendBtnClick(long id) {
		//follow
		if (id > 0) {
			UmsAgent.onEvent(mContext,
					"EVENT_INVITE_SINA_ADDFRIEND");
            mAddAll = false;
            followUser(id);
		}
	}

	/**
	 * Nothing happens unless a session is logged in. The toast is shown right after share() is
	 * called, not after any share result.
	 */
	@Override
	public void onInviteFriendClick(PlatformUser user) {//invite sina friends
		SessionDBHelper dbHelper = AppDbManager.getInstance()
				.getDatabase().getSessionDBHelper();
		if (dbHelper.isLoggedIn()){
			UmsAgent.onEvent(mContext,
					"EVENT_INVITE_SINA_INVITE");
			HashMap<String, String> params = new HashMap<String, String>();
            params.put("SHARE_TYPE", "web");
			// The share text mentions the user's open name, then a string template filled with a
			// session value, with the given default used when that value is absent.
			params.put("text", "@" + user.openName + " " + mContext.getResources().getString(R.string.share_app_to_friend_text, dbHelper.getValueOrDefault(2, "荔枝")) + "[可爱]");
			params.put("url", "http://share.example/p/1000000000000");
			ThirdPlatformHelper.getPlatformManager().getPlatform(1).share((BaseActivity) mContext, params); 
            ToastUtils.showLongToast(mContext, mContext.getResources().getString(R.string.validate_friend_has_sended));
		}
	}

	/**
	 * When no users are loaded, the list is swapped for the empty-state text.
	 */
	private void updateListVisibility() {
		if (mUsers.size() == 0) {
			mLstView.setVisibility(View.GONE);
			mEmptyView.setVisibility(View.VISIBLE);
		} else {
			mLstView.setVisibility(View.VISIBLE);
			mEmptyView.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Only the first loaded user is checked. The button is enabled when that entry is a LiZhi
	 * user, whatever the rest of the list holds.
	 */
	private void updateAddAllButton() {
		if (mUsers.size() == 0) {
			mAddAllView.setEnabled(false);
		} else if (mUsers.get(0).isLiZhiUser) {
			mAddAllView.setEnabled(true);
		} else {
			mAddAllView.setEnabled(false);
		}
	}
	
    // 84: platform users, 192: send message, 5133: follow user
    private void registerListeners() {
        NetworkManager.getInstance().getNetworkClient().addNetSceneEndListener(84, this);
        NetworkManager.getInstance().getNetworkClient().addNetSceneEndListener(192, this);
        NetworkManager.getInstance().getNetworkClient().addNetSceneEndListener(5133, this);
    }
    private void unregisterListeners() {
        NetworkManager.getInstance().getNetworkClient().removeNetSceneEndListener(84, this);
        NetworkManager.getInstance().getNetworkClient().removeNetSceneEndListener(192, this);
        NetworkManager.getInstance().getNetworkClient().removeNetSceneEndListener(5133, this);
    }

    /**
     * Nothing is sent while a load is in flight or after a short page has ended paging. The reply
     * arrives in end() under command 84.
     */
    private void requestPlatformUsers(int start) {
        if (!mIsLoading) {
            if (mCanLoadMore) {
                ITRequestTripleIntScene scene = new ITRequestTripleIntScene(1, start, PAGE_SIZE);
                NetworkManager.getInstance().getNetworkClient().send(scene);
            }
        }
    }

    /**
     * The reply arrives in end() under command 5133, where mAddAll decides between single and bulk
     * handling.
     */
    private void followUser(long id) {
        final FollowUserScene scene = new FollowUserScene(1, id);
        NetworkManager.getInstance().getNetworkClient().send(scene);
    }

    @Override
    public void end(int errType, int errCode, String errMsg, NetScene scene) {
        if (scene != null) {
            switch (scene.getCmdId()) {
                case 84:
                    // The loading flag is cleared before the error checks, so a failed page does
                    // not block the next request.
                    mIsLoading = false;
                    // A reply is used only when errType is 0 or 4 and errCode is below 246.
                    // Otherwise it still reaches finishLoading() below.
                    if ((errType == 0 || errType == 4)
                            && errCode < 246) {
                        LZUserPtlbuf.ResponsePlatformUsers response = ((PlatformUsersScene) ((ITRequestTripleIntScene) scene).request.getResponse()).responsePlatformUsers;
                        if (response != null && response.hasRcode()) {
                            switch (response.getRcode()) {
                                case 0:
                                    int size = response.getPlatformUsersCount();
                                    // A page shorter than PAGE_SIZE ends paging. For example, 7
                                    // users turns load-more off, while 10 users keeps it on for
                                    // another request.
                                    if (size < PAGE_SIZE) {
                                        mLstView.setCanLoadMore(false);
                                        mCanLoadMore = false;
                                    } else {
                                        mLstView.setCanLoadMore(true);
                                        mCanLoadMore = true;
                                    }
                                    for (int i = 0; i < size; i ++) {
                                        PlatformUser user = PlatformUser.createPlatformUserFromPbPlatUser(response.getPlatformUsers(i));
                                        mUsers.add(user);
                                    }
                                    // The count grows by the page size. For example, 10 plus 7
                                    // gives 17, which is the offset onLoadMore would send next.
                                    mLoadedCount += size;
                                    mAdapter.setUsers(mUsers);
                                    updateAddAllButton();
                                    updateListVisibility();
                                    break;
                                default:
                                    break;
                            }
                        }
                    }
                    // The list's loading state is ended for every command 84 reply, whether it
                    // succeeded or not.
                    mLstView.finishLoading();
                    break;
                case 192:
                    // For rcode 0 or 1 a sent toast is shown, and during a bulk follow the dialog
                    // is then closed. Rcode 2 shows a different warning.
                    if (scene.reqResp != null) {
                        LZSocialSendMsgPtlbuf.ResponseSendMsg response = (LZSocialSendMsgPtlbuf.ResponseSendMsg) scene.reqResp.buildResponse().response;
                        PromptUtil.getInstance().showPrompt(response.getRcode(), response.getPrompt(), mContext);
                        LogUtils.info("ValidateFriendActivity REQUEST_SEND_MESSAGE rcode=%s", response.getRcode());
                        switch (response.getRcode()) {
                            case 0:
                            case 1:
                                ToastUtils.showLongToast(mContext, mContext.getResources().getString(R.string.validate_friend_has_sended));
                                if (mAddAll) {
                                    dismiss();
                                }
                                break;
                            case 2:
                                ToastUtils.showLongToast(mContext, mContext.getResources().getString(R.string.chat_un_standard));
                                break;
                            default:
                                break;
                        }
                    }
                    break;
                case 5133:
                    // The server prompt is shown for any follow reply before the error checks, so
                    // the user sees it even when errType or errCode causes the rest of the
                    // handling to be skipped.
                    final FollowUserScene followUserScene = (FollowUserScene)scene;
                    if (scene != null) {
                        LZCommonBusinessPtlbuf.ResponseFollowUser response = ((com.dorvinia.lizhifm.common.netwoker.responses.FollowUserResponse) followUserScene.request.getResponse()).response;
                        if (response != null) {
                            PromptUtil.getInstance().showPrompt(response.getRcode(), response.getPrompt(), mContext);
                        }
                    }
                    if (errType == 0 || errType == 4) {
                        if (errCode < 246) {
                            LZCommonBusinessPtlbuf.ResponseFollowUser response = ((com.dorvinia.lizhifm.common.netwoker.responses.FollowUserResponse) followUserScene.request.getResponse()).response;
                            FollowUserRequest request = (FollowUserRequest)followUserScene.request.getRequest();
                            if (response != null) {
                                switch (response.getRcode()){
                                    case 0:
                                        // With mAddAll false, each successful follow removes just
                                        // its target from the adapter. mUsers itself is left as it
                                        // was.
                                        if (!mAddAll) {
                                            ToastUtils.showLongToast(mContext, mContext.getResources().getString(R.string.follow_success));
                                            mAdapter.removeUserById(request.targetUserId);
                                        } else {
                                            // Removal is by value. It returns false when the
                                            // target was not pending, and that case shows the
                                            // failure toast.
                                            if (mRequestFollowUserIds.remove(request.targetUserId)) {
                                                // After the last pending id is answered, one toast
                                                // is shown and the adapter and mUsers keep only
                                                // non-LiZhi users. A follow
                                                // that replies with a non-zero rcode stays pending,
                                                // so this step is not reached.
                                                if (mRequestFollowUserIds.size() == 0) {
                                                    ToastUtils.showLongToast(mContext, mContext.getResources().getString(R.string.follow_success));
                                                    ArrayList<PlatformUser> remainUsers = new ArrayList<PlatformUser>();
                                                    for (PlatformUser user : mUsers)
                                                        if (!user.isLiZhiUser)
                                                            remainUsers.add(user);
                                                    mAdapter.setUsers(remainUsers);
                                                    mUsers = remainUsers;
                                                }
                                            } else {
                                                ToastUtils.showLongToast(mContext, mContext.getResources().getString(R.string.follow_fail));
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
            }
        }
    }

    /**
     * Used both as the request's page size and as the threshold that detects the last page.
     */
    private static final int PAGE_SIZE = 10;
    private Context mContext;
	private TextView mEmptyView;
	private TextView mCloseView;
	private TextView mAddAllView;
	private AddInviteFriendListAdapter mAdapter;
	private SwipeLoadListView mLstView;
	/**
	 * Holds every loaded page in order. After a completed bulk follow it is replaced by the
	 * non-LiZhi remainder.
	 */
	private List<PlatformUser> mUsers = new ArrayList<PlatformUser>();
	private boolean mAddAll;
	private boolean mIsLoading;
	private int mLoadedCount;
	/**
	 * Target ids of a bulk follow that are still waiting for a success reply.
	 */
	private List<Long> mRequestFollowUserIds = new ArrayList<Long>();
    private boolean mCanLoadMore = true;
}
