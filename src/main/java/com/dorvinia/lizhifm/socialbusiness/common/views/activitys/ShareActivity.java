/*
 * Shows a share screen that sends a link card, passed in as the "link_card" extra, as a chat
 * message to a recent conversation, a followed user, a fan or a group. onCreate adds three
 * entrance rows and a "recent chat" label as list headers, starts a cursor loader over the
 * conversation table, and sends two net scenes; when they complete, end refreshes the entrance
 * counts. A target can come from a tapped recent conversation after a dialog, from a sub-list
 * returned through onActivityResult, or from a TimedFlag posted on the EventBus. Each path ends in
 * sendLinkCard, which sends the card, reports the outcome to platform 0's share listener and
 * finishes the activity.
 */
package com.dorvinia.lizhifm.socialbusiness.common.views.activitys;

import com.dorvinia.lizhifm.common.base.router.launcher.RouteLauncher;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CursorAdapter;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnItemClick;

import com.luojilab.router.facade.annotation.RouteNode;
import com.makeramen.roundedimageview.RoundedImageView;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.dorvinia.lizhifm.common.base.holder.timed.TimedFlag;
import com.dorvinia.lizhifm.common.base.models.storage.UserPlusStorage;
import com.dorvinia.lizhifm.common.base.models.bean.UserPlus;
import com.dorvinia.lizhifm.common.base.models.image.ImageOptions;
import com.dorvinia.lizhifm.common.base.router.ServiceLocator;
import com.dorvinia.lizhifm.common.base.router.builder.app.ShareFollowFansListActivityBuilder;
import com.dorvinia.lizhifm.common.base.router.provider.message.IRYMessageUtilService;
import com.dorvinia.lizhifm.common.base.router.provider.message.db.IConversationStorage;
import com.dorvinia.lizhifm.common.base.utils.DbCursorLoader;
import com.dorvinia.lizhifm.common.base.views.activitys.BaseActivity;
import com.dorvinia.lizhifm.common.base.views.dialogs.CommonDialogBuilder;
import com.dorvinia.lizhifm.common.base.views.dialogs.ShareDialog;
import com.dorvinia.lizhifm.common.base.views.widget.Header;
import com.dorvinia.lizhifm.common.managers.share.ThirdPlatformHelper;
import com.dorvinia.lizhifm.common.netwoker.scenes.UserPlusInfoScene;
import com.dorvinia.lizhifm.common.netwoker.scenes.RequestRelatedUsersScene;
import com.dorvinia.lizhifm.library.LZImageLoader;
import com.dorvinia.lizhifm.network.NetworkState;
import com.dorvinia.lizhifm.network.basecore.ITNetSceneEnd;
import com.dorvinia.lizhifm.network.basecore.NetScene;
import com.dorvinia.lizhifm.sdk.platformtools.config.AppConfig;
import com.dorvinia.lizhifm.sdk.platformtools.db.storage.session.SessionDbHolder;
import com.dorvinia.lizhifm.sdk.platformtools.IntentBuilder;
import com.dorvinia.lizhifm.sdk.platformtools.ui.DensityUtils2;
import com.dorvinia.lizhifm.share.base.platforms.interfs.ThirdPlatform;
import com.dorvinia.lizhifm.socialbusiness.R;
import com.dorvinia.lizhifm.socialbusiness.common.views.widget.ShareEntranceView;

import io.rong.imlib.IRongCallback;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@RouteNode(path = "/ShareActivity")
@NBSInstrumented
public class ShareActivity extends BaseActivity implements ITNetSceneEnd {

    /**
     * 是否分享到群中
     */
    public static final String RESULT_KEY_IS_SEND_TO_QUN = "is_send_to_qun";
    /**
     * 分享的目标ID
     */
    public static final String RESULT_KEY_TARGET_ID = "target_id";
    /**
     * 分享到下一级列表的请求码
     */
    public static final int REQUEST_CODE_FOR_NEXT_LIST_SHARE = 1;
    public NBSTraceUnit _nbs_trace;
    @BindView(R.id.header)
    Header header;
    @BindView(R.id.recent_contact_list)
    ListView recentContactList;
    ShareEntranceView followUsersView;
    ShareEntranceView fansView;
    ShareEntranceView groupView;
    LoaderManager loaderManager;
    CursorAdapter recentChatAdapter;
    /**
     * Read once in onCreate, then forwarded unchanged to every sub-list and to each send.
     */
    private String linkCard;
    /**
     * Kept so that end can match its own completion by identity and so that requestSessionScene
     * sends at most once per activity.
     */
    private UserPlusInfoScene sessionScene;
    /**
     * Same role as sessionScene, for the joined-groups request whose completion refreshes the
     * group count.
     */
    private NetScene joinedQunsScene;

    /**
     * The extra keys set here must match the ones onCreate and initHeader read back.
     */
    public static Intent intentFor(Context context, String title, String link) {
        IntentBuilder intentBuilder = new IntentBuilder(context, ShareActivity.class);
        intentBuilder.putExtra("title", title);
        intentBuilder.putExtra("link_card", link);
        return intentBuilder.getIntent();
    }

    @Override protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(getClass().getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share, false);
        ButterKnife.bind(this);

        linkCard = getIntent().getStringExtra("link_card");
        // initHeader must run before the two refresh calls, because it creates the entrance views
        // they set counts on.
        initHeader();
        // Counts first come from local storage; the scenes sent below refresh them once the server
        // replies.
        refreshFollowCounts();
        refreshGroupCount();
        loaderManager = getSupportLoaderManager();
        // Loader id 1002 is also checked in handleLoadFinished and destroyed in onDestroy, so all
        // three places must use the same value.
        loaderManager.initLoader(1002,
                null, new LoaderManager.LoaderCallbacks() {

                    @Override
                    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
                        IConversationStorage conversationStorage =
                                ServiceLocator.MessageServices.messageModuleDB
                                        .getConversationStorage();
                        long userId = SessionDbHolder.getSessionDb().getUid();

                        // The selection keeps rows whose message type is 5 or 6, as built by the
                        // conversation storage, and limits them to the current user's session.
                        // When the cloud messaging switch is off, type 5 rows are dropped as well.
                        // Rows are sorted by is_topped, then by time, both descending.
                        return new DbCursorLoader(ShareActivity.this, null,
                                "(" + conversationStorage.getSqlIncludeMessageTypes(userId,
                                        5,
                                        6) + ")", null,
                                "session_id=" +
                                        userId +
                                        (AppConfig.getInstance().isRongCloudEnabled() ? "" :
                                                " AND message_type != 5"), null,
                                "is_topped DESC, time DESC");
                    }

                    @Override
                    public void onLoadFinished(Loader loader, Object data) {
                        // The raw-typed callback receives an Object, so the result is cast to
                        // Cursor here and dispatched by loader id.
                        handleLoadFinished(loader, (Cursor) data);
                    }

                    public void handleLoadFinished(Loader<Cursor> loader, Cursor data) {
                        switch (loader.getId()) {
                            case 1002:
                                // changeCursor swaps in the new cursor and closes the old one.
                                updateCursor(data);
                                break;
                            default:
                                break;
                        }
                    }

                    @Override public void onLoaderReset(Loader loader) {

                    }
                });
        // These registrations route scene completions to end; onDestroy removes the same two.
        NetworkState.getNetCore()
                .addNetSceneEndListener(5131, this);
        NetworkState.getNetCore()
                .addNetSceneEndListener(1541, this);
        requestSessionScene();
        requestJoinedQuns();
        // The check matters because EventBus throws when the same subscriber is registered twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        NBSTraceEngine.exitMethod();
    }

    private void initHeader() {
        header.setTitle(getIntent().getStringExtra("title"));
        header.setLeftButtonOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                // The back button goes through onBackPressed, so leaving this way also reports a
                // share cancel.
                onBackPressed();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        initEntrances();
        // Added after the three entrance rows, so the list has four header views and conversation
        // rows begin at position 4.
        TextView textView = new TextView(this);
        textView.setMinimumHeight(DensityUtils2.dpToPx(this, 34f));
        textView.setPadding(DensityUtils2.dpToPx(this, 16f), DensityUtils2.dpToPx(this, 16f), 0, 0);
        textView.setGravity(Gravity.CENTER_VERTICAL);
        textView.setTextSize(12f);
        textView.setTextColor(getResources().getColor(R.color.color_4c000000));
        textView.setText(R.string.recent_chat);
        recentContactList.addHeaderView(textView);
        // Created with no cursor; the loader supplies one through updateCursor.
        recentChatAdapter = new RecentChatListAdapter(this, null);
        recentContactList.setAdapter(recentChatAdapter);
    }

    private void initEntrances() {
        //关注的人
        followUsersView = new ShareEntranceView(this);
        followUsersView.setTitle(R.string.follow_users);
        followUsersView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                // TYPE_ONE opens the followed-users list; the chosen target returns in
                // onActivityResult.
                new ShareFollowFansListActivityBuilder(ShareActivity.this, linkCard,
                        RequestRelatedUsersScene.TYPE_ONE).startWithRequestCode(REQUEST_CODE_FOR_NEXT_LIST_SHARE);
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        recentContactList.addHeaderView(followUsersView);
        //我的歌迷
        fansView = new ShareEntranceView(this);
        fansView.setTitle(R.string.my_fans);
        fansView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                // TYPE_TWO opens the fans list; its result takes the same onActivityResult path.
                new ShareFollowFansListActivityBuilder(ShareActivity.this, linkCard,
                        RequestRelatedUsersScene.TYPE_TWO).startWithRequestCode(REQUEST_CODE_FOR_NEXT_LIST_SHARE);
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        recentContactList.addHeaderView(fansView);
        //群组
        groupView = new ShareEntranceView(this);
        groupView.setTitle(R.string.my_group);
        groupView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                // Opens the group page through the router with the shared request code, so its
                // result is handled like the other two.
                RouteLauncher.openDialogPageWithInt(ShareActivity.this, 1, linkCard, REQUEST_CODE_FOR_NEXT_LIST_SHARE);
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        recentContactList.addHeaderView(groupView);
    }

    /**
     * 更新关注和粉丝的计数
     */
    private void refreshFollowCounts() {
        long userId = SessionDbHolder.getSessionDb().getUid();
        // Rows change only for a logged-in user (uid above 0) with a cached UserPlus; otherwise
        // they keep what they showed. If the extra property is missing, both counts show 0.
        if (userId > 0) {
            UserPlus userPlus =
                    UserPlusStorage.getInstance().getByUserId(userId);
            if (userPlus != null) {
                followUsersView.setCount(
                        userPlus.userPlusExProperty != null ? userPlus.userPlusExProperty.followCount
                                : 0L);
                fansView.setCount(userPlus.userPlusExProperty != null ? userPlus.userPlusExProperty.fansCount
                        : 0L);
            }
        }
    }

    /**
     * 更新群组的计数
     */
    private void refreshGroupCount() {
        long userId = SessionDbHolder.getSessionDb().getUid();
        // Shows 0 when no user is logged in; otherwise shows the number of joined groups from the
        // local role table.
        groupView.setCount(userId > 0 ? ServiceLocator.MessageServices.messageModuleDB
                .getQunUserRoleStorage()
                .getJoinedQunCount(userId) : 0L);
    }

    private void updateCursor(Cursor data) {
        if (recentChatAdapter != null) {
            recentChatAdapter.changeCursor(data);
        }
    }

    @OnItemClick(R.id.recent_contact_list) public void onItemClick(AdapterView<?> adapterView, View view,
            int i, long id) {
        NBSActionInstrumentation.onItemClickEnter(view, i, this);
        // Header views were added without data, so getItem returns null for them and the click
        // does nothing; for a conversation row it returns the cursor moved to that row.
        Cursor cursor = (Cursor) adapterView.getAdapter()
                .getItem(i);
        if (cursor != null) {
            int messageType =
                    cursor.getInt(cursor.getColumnIndex("message_type"));
            // Type 5 is sent as a group conversation and type 6 as a private one; any other type
            // is ignored. The row id is used as the target id, and header rows carry an id of -1,
            // which the id check below rejects.
            switch (messageType) {
                case 5:
                case 6:
                    if (id > 0) {
                        // The dialog title is built from the row's title column; the card is sent
                        // from the dialog's click callback.
                        ShareDialog dialog = new ShareDialog(this, getString(R.string.send_to,
                                cursor.getString(
                                        cursor.getColumnIndex(
                                                "title"))),
                                linkCard, new DialogInterface.OnClickListener() {
                            @Override public void onClick(DialogInterface dialog, int which) {
                                boolean isGroup =
                                        messageType == 5;//群组
                                IRYMessageUtilService msgUtil =
                                        ServiceLocator.MessageServices.rYMessageUtil;
                                if (msgUtil != null) {
                                    // Group sends carry extra data built from the group id;
                                    // private sends pass null.
                                    sendLinkCard(
                                            isGroup ? Conversation.ConversationType.GROUP
                                                    : Conversation.ConversationType.PRIVATE, id,
                                            isGroup ? msgUtil.generateExtraWithQun(id) : null);
                                }
                            }
                        });
                        new CommonDialogBuilder(this, dialog).show();
                    }
                    break;

                default:
                    break;
            }
        }
        NBSActionInstrumentation.onItemClickExit();
    }

    /**
     * 发送卡片
     */
    private void sendLinkCard(Conversation.ConversationType conversationType, long targetId,
            String extra) {
        // The listener is fetched before sending so the asynchronous callbacks can report success
        // or failure; if there is no listener, the outcome is not reported.
        ThirdPlatform.OnSharedListener listener =
                ThirdPlatformHelper.getPlatformManager()
                        .getPlatform(0)
                        .getOnSharedListener();
        // rYMessageUtil is not null-checked here; all three callers check it before calling.
        ServiceLocator.MessageServices.rYMessageUtil
                .sendRYLinkCardMessage(conversationType, String.valueOf(targetId), linkCard, extra,
                        new IRongCallback.ISendMessageCallback() {
                            @Override public void onAttached(Message message) {

                            }

                            @Override public void onSuccess(Message message) {
                                if (listener != null) {
                                    listener.onSharedSuccess(0,
                                            getString(R.string.share_werewolf_title));
                                }
                            }

                            @Override
                            public void onError(Message message, RongIMClient.ErrorCode errorCode) {
                                if (listener != null) {
                                    listener.onSharedFailed(0,
                                            getString(R.string.share_werewolf_title));
                                }
                            }
                        });
        // The activity finishes right after the send is issued and does not wait for the
        // callbacks.
        finish();
    }

    @Override public void onBackPressed() {
        // Reports a cancel to platform 0's listener, the counterpart of the success and failure
        // reports in sendLinkCard.
        super.onBackPressed();
        //取消分享
        ThirdPlatform.OnSharedListener listener =
                ThirdPlatformHelper.getPlatformManager()
                        .getPlatform(0)
                        .getOnSharedListener();
        if (listener != null) {
            listener.onSharedCancel(0,
                    getString(R.string.share_werewolf_title));
        }
    }

    @Override protected void onDestroy() {
        // Teardown undoes onCreate's setup: the loader, both net listeners, then the EventBus
        // subscription.
        loaderManager.destroyLoader(1002);
        NetworkState.getNetCore()
                .removeNetSceneEndListener(5131, this);
        NetworkState.getNetCore()
                .removeNetSceneEndListener(1541, this);
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * 处理分享弹窗发过来的分享事件
     */
    @Subscribe(threadMode = ThreadMode.POSTING) public void onSocialShareEvent(TimedFlag flag) {

        // A flag with a positive timestamp is used as a share target: timestamp is the target id,
        // and enabled chooses group over private. POSTING mode runs this on the poster's thread.
        if (flag != null && flag.timestamp > 0) {
            IRYMessageUtilService msgUtil = ServiceLocator.MessageServices.rYMessageUtil;
            if (msgUtil != null) {
                sendLinkCard(
                        flag.enabled ? Conversation.ConversationType.GROUP
                                : Conversation.ConversationType.PRIVATE, flag.timestamp,
                        flag.enabled ? msgUtil.generateExtraWithQun(flag.timestamp) : null);
            }
        }
    }

    @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only successful results from sub-lists opened with REQUEST_CODE_FOR_NEXT_LIST_SHARE are
        // handled.
        if (resultCode == RESULT_OK &&
                requestCode == REQUEST_CODE_FOR_NEXT_LIST_SHARE) {
            // If the result omits this extra, it defaults to true, so the card is sent to a group.
            boolean isSendToQun =
                    data.getBooleanExtra(RESULT_KEY_IS_SEND_TO_QUN, true);//是否分享到群中
            long targetId = data.getLongExtra(RESULT_KEY_TARGET_ID, 0L);
            // A missing or non-positive target sends nothing, and no cancel is reported either.
            if (targetId > 0) {
                IRYMessageUtilService msgUtil = ServiceLocator.MessageServices.rYMessageUtil;
                if (msgUtil != null) {
                    sendLinkCard(
                            isSendToQun ? Conversation.ConversationType.GROUP
                                    : Conversation.ConversationType.PRIVATE, targetId,
                            isSendToQun ? msgUtil.generateExtraWithQun(targetId) : null);
                }
            }
        }
    }

    /**
     * 请求当前登录用户的资料
     */
    private void requestSessionScene() {
        long userId = SessionDbHolder.getSessionDb().getUid();

        // A non-null sessionScene blocks resending, and end compares against this same instance.
        if (userId > 0 && sessionScene == null) {
            sessionScene = new UserPlusInfoScene(userId, 0);
            NetworkState.getNetCore()
                    .send(sessionScene);
        }
    }

    private void requestJoinedQuns() {
        long userId = SessionDbHolder.getSessionDb().getUid();
        // If the module returns no scene, no request is made and the group count keeps its locally
        // stored value.
        if (userId > 0 && joinedQunsScene == null &&
                ServiceLocator.MessageServices.messageModule
                        .getITJoinedQunsScene() != null) {
            joinedQunsScene =
                    ServiceLocator.MessageServices.messageModule
                            .getITJoinedQunsScene();
            NetworkState.getNetCore()
                    .send(joinedQunsScene);
        }
    }

    @Override public void end(int i, int i1, String s, NetScene netScene) {
        // An i1 of 0 is treated as success; for any other value, the counts keep their cached
        // values.
        if (i1 == 0) {
            // Comparison is by identity, so only the scenes this activity sent trigger a refresh,
            // not other requests of the same type.
            if (sessionScene == netScene) {
                refreshFollowCounts();
            }
            if (joinedQunsScene == netScene) {
                refreshGroupCount();
            }
        }
    }

    /**
     * This and the lifecycle overrides below only notify the instrumentation agent around the
     * framework calls.
     */
    @Override protected void onPostCreate(Bundle savedInstanceState) {
        NBSAppInstrumentation.onPostCreateEvent(getClass().getName());
        super.onPostCreate(savedInstanceState);
    }

    @Override protected void onPostResume() {
        NBSAppInstrumentation.onPostResumeEvent(getClass().getName());
        super.onPostResume();
    }

    @Override protected void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(getClass().getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(getClass().getName());
        super.onResume();
    }

    @Override protected void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(getClass().getName());
        super.onStart();
    }

    @Override protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(getClass().getName());
        super.onStop();
    }

    /**
     * Binds each conversation row's portrait column to the image and its title column to the name.
     * Passing true turns on auto-requery, so the adapter reacts to content changes in the cursor.
     */
    static class RecentChatListAdapter extends CursorAdapter {

        public RecentChatListAdapter(Context context, Cursor c) {
            super(context, c, true);
        }

        @Override public View newView(Context context, Cursor cursor, ViewGroup parent) {
            // The ViewHolder is stored in the row's tag so bindView can skip the view lookups.
            View view = View.inflate(context, R.layout.view_recent_chat_list_item, null);
            view.setTag(new ViewHolder(view));
            return view;
        }

        @Override public void bindView(View view, Context context, Cursor cursor) {
            RecentChatListAdapter.ViewHolder viewHolder =
                    (RecentChatListAdapter.ViewHolder) view.getTag();
            if (viewHolder != null) {
                LZImageLoader.getInstance()
                        .displayImage(cursor.getString(cursor.getColumnIndex(
                                "portrait")), viewHolder.portraitView,
                                ImageOptions.userCover);
                viewHolder.nameView.setText(cursor.getString(cursor.getColumnIndex(
                        "title")));
            }
        }

        public static class ViewHolder {
            @BindView(R.id.name_view)
            TextView nameView;
            @BindView(R.id.portrait_view)
            RoundedImageView portraitView;

            ViewHolder(View view) {
                ButterKnife.bind(this, view);
            }
        }
    }
}
