/*
 * Hosts the conversation list fragment behind a login gate, with a header menu that marks every
 * conversation read. In onCreate, a logged-in user gets the fragment, header listeners and right
 * button at once. Others are sent to the host module's login screen; the same setup then runs from
 * onActivityResult on RESULT_OK, and any other result finishes the activity. initHeaderListeners
 * also registers the activity with ConversationStorage, NotificationCenter and EventBus, and
 * releaseListeners undoes all three in onDestroy. A static helper resets per-type values in the
 * session database.
 */
package com.dorvinia.lizhifm.messagebusiness.message.views.activitys;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.luojilab.router.facade.annotation.RouteNode;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.wbtech.ums.UmsAgent;
import com.dorvinia.lizhifm.common.base.router.ServiceLocator;
import com.dorvinia.lizhifm.common.base.router.provider.host.IHostModuleService;
import com.dorvinia.lizhifm.common.base.utils.ListPopupUtils;
import com.dorvinia.lizhifm.common.base.views.activitys.NeedLoginOrRegisterActivity;
import com.dorvinia.lizhifm.common.base.views.widget.Header;
import com.dorvinia.lizhifm.common.managers.notification.NotificationCenter;
import com.dorvinia.lizhifm.common.managers.notification.NotificationObserver;
import com.dorvinia.lizhifm.messagebusiness.common.base.report.MessageEventReporter;
import com.dorvinia.lizhifm.messagebusiness.message.base.model.IntHolder;
import com.dorvinia.lizhifm.messagebusiness.message.db.ConversationStorage;
import com.dorvinia.lizhifm.messagebusiness.message.views.fragments.ConversationFragment;
import com.dorvinia.lizhifm.messagecenter.R;
import com.dorvinia.lizhifm.sdk.platformtools.IntentBuilder;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.sdk.platformtools.db.StorageColumnListener;
import com.dorvinia.lizhifm.sdk.platformtools.db.storage.session.SessionDBHelper;
import com.dorvinia.lizhifm.sdk.platformtools.db.storage.session.SessionDbHolder;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@NBSInstrumented
@RouteNode(path = "/LZPaiMessageActivity")
public class LZPaiMessageActivity extends NeedLoginOrRegisterActivity implements NotificationObserver, StorageColumnListener {
    /**
     * Type codes used by intentFor and markSocialMessageReaded; in markSocialMessageReaded only
     * the comment, fans and like codes change anything.
     */
    public static final int KEY_MSG_TYPE_FOR_CHAT = 0;
    public static final int KEY_MSG_TYPE_FOR_COMMENT = 1;
    public static final int KEY_MSG_TYPE_FOR_FANS = 2;
    public static final int KEY_MSG_TYPE_FOR_LIKE = 3;
    public NBSTraceUnit _nbs_trace;
    private Unbinder unbinder;
    private ConversationFragment conversationFragment;
    /**
     * Filled in by ButterKnife.bind in onCreate and cleared by unbind in onDestroy.
     */
    @BindView(R.id.header)
    Header mHeader;

    public static Intent intentFor(Context context) {
        IntentBuilder intentBuilder = new IntentBuilder(context, LZPaiMessageActivity.class);
        return intentBuilder.getIntent();
    }

    public static Intent intentFor(Context context, int msgType) {
        IntentBuilder intentBuilder = new IntentBuilder(context, LZPaiMessageActivity.class);
        // The type is stored under the extra key "msg_type".
        intentBuilder.putExtra("msg_type", msgType);
        return intentBuilder.getIntent();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(getClass().getName());
        super.onCreate(savedInstanceState);
        // This enter animation pairs with the exit animation set in finish.
        overridePendingTransition(R.anim.enter_righttoleft, R.anim.no_anim);
        setContentView(R.layout.activity_lzpai_message, false);
        // Binding must happen before either branch below touches mHeader.
        unbinder = ButterKnife.bind(this);
        if (isLogin()) {
            showConversationFragment();
            initHeaderListeners();
            showRightButton();
            UmsAgent.b(this, "EVENT_MY_MESSAGELIST_HOME_EXPOSURE");
        } else {
            // Setup is deferred until the login result arrives in onActivityResult.
            startLoginForResult(this);
        }
        NBSTraceEngine.exitMethod();
    }

    @Override
    public void finish() {
        super.finish();
        // Runs after super.finish so the slide-out replaces the default close animation.
        overridePendingTransition(R.anim.no_anim, R.anim.exit_lefttoright);
    }

    @Override
    protected void onDestroy() {
        // Runs whether or not initHeaderListeners ever ran; only the EventBus removal is guarded
        // by an isRegistered check.
        releaseListeners();
        unbinder.unbind();
        super.onDestroy();
    }

    private void showConversationFragment() {
        // The right button is hidden while the fragment is attached, and both callers show it
        // again afterwards with showRightButton.
        mHeader.setRightBtnShown(false);
        if (conversationFragment == null) {
            // A fragment restored by the system is looked up by this tag first; the string must
            // match the tag used in add below, spelling included.
            conversationFragment = (ConversationFragment) getSupportFragmentManager().findFragmentByTag("conversation_framgent");
        }
        if (conversationFragment == null) {
            conversationFragment = ConversationFragment.newInstance();
        }
        // The fragment is added only when not already added, e.g. restored after recreation. The
        // instance is created only once and reused after that.
        if (!conversationFragment.isAdded()) {
            getSupportFragmentManager().beginTransaction().add(R.id.conversations_list_view, conversationFragment, "conversation_framgent").commit();
        }
    }

    private void initHeaderListeners() {
        mHeader.setLeftButtonOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                // The back button reports RESULT_OK to the caller before closing.
                setResult(RESULT_OK);
                finish();
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        mHeader.setRightButtonOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                // The second argument is a fixed label string, also sent with the menu item report
                // below.
                MessageEventReporter.reportMenuButtonClick(LZPaiMessageActivity.this, "\u79c1\u4fe1");

                // A single-item menu; the click handler below still compares the chosen label with
                // the resource string before acting.
                final String[] items = new String[]{getResources().getString(R.string.msg_all_readed)};
                ListPopupUtils.showListPopup(LZPaiMessageActivity.this, items, new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                                NBSActionInstrumentation.onItemClickEnter(view, position, this);
                                if (items[position].equals(getResources().getString(R.string.msg_all_readed))) {
                                    onMarkAllReadSelected();
                                    MessageEventReporter.reportMenuItemClick(LZPaiMessageActivity.this, items[position], "\u79c1\u4fe1");
                                }
                                NBSActionInstrumentation.onItemClickExit();
                            }
                        }, 155, 276,
                        view, -26, -12, Gravity.END);
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        // These registrations are undone in releaseListeners. onActivityResult calls this method
        // on every RESULT_OK, and only the EventBus registration is protected from repeating by
        // isRegistered.
        ConversationStorage.getInstance().addListener(this);
        NotificationCenter.getInstance().addObserver("notification_key_new_message_update", this);
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    private void releaseListeners() {
        ConversationStorage.getInstance().removeListener(this);
        NotificationCenter.getInstance().removeObserver("notification_key_new_message_update", this);
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    private void showRightButton() {
        mHeader.setRightBtnShown(true);
    }

    private void startLoginForResult(Activity activity) {
        IHostModuleService hostModule = ServiceLocator.HostServices.hostModule;
        // Without a host module no login screen opens, and the activity stays on screen without
        // the fragment.
        if (hostModule != null) {
            hostModule.loginEntranceUtilStartActivityForResult(activity, 4098);
        }
    }

    private void onMarkAllReadSelected() {
        markAllRead();
    }

    /**
     * 标记会话列表全部已读
     */
    protected void markAllRead() {
        //全部已读使用事务
        int changesStatus = SessionDbHolder.getAppDatabase().beginTransaction();
        // The token from beginTransaction goes to both calls below. The commit is marked only when
        // markAllConversationsRead returns normally, the transaction is ended in finally, and any
        // exception is logged and not rethrown.
        try {
            ConversationStorage.getInstance().markAllConversationsRead();
            SessionDbHolder.getAppDatabase().setTransactionSuccessful(changesStatus);
        } catch (Exception e) {
            LogUtils.error(e);
        } finally {
            SessionDbHolder.getAppDatabase().endTransaction(changesStatus);
        }
        UmsAgent.b(this, "EVENT_READMESSAGE_CLICK");
    }

    public static void markSocialMessageReaded(int type) {
        SessionDBHelper sessionDb = SessionDbHolder.getSessionDb();
        // Does nothing for a logged-out session. For a logged-in one, each known type writes 0
        // under its own session key: comment 3001, fans 3002, like 3003. KEY_MSG_TYPE_FOR_CHAT or
        // any other value leaves the session unchanged.
        if (sessionDb.isLoggedIn()) {
            if (type == KEY_MSG_TYPE_FOR_COMMENT) {//我收到的评论
                sessionDb.setValue2(3001, 0);
            } else if (type == KEY_MSG_TYPE_FOR_FANS) {//新增粉丝
                sessionDb.setValue2(3002, 0);
            } else if (type == KEY_MSG_TYPE_FOR_LIKE) {//喜欢我的
                sessionDb.setValue2(3003, 0);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any request code with RESULT_OK triggers the same setup as a logged-in onCreate; any
        // other result, including a cancelled login, finishes the activity.
        if (resultCode == Activity.RESULT_OK || resultCode == RESULT_OK) {
            showConversationFragment();
            initHeaderListeners();
            showRightButton();
        } else {
            finish();
        }
    }

    @Override
    public Context getObserverContext() {
        // The activity itself serves as the context for its NotificationCenter observer.
        return this;
    }

    @Override
    public void onNotify(String key, Object obj) {

    }

    @Override
    public void notify(String param) {

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSocialMsgRefreshEvent(IntHolder intHolder) {

    }

    @Override
    protected void onPostCreate(Bundle bundle) {
        NBSAppInstrumentation.onPostCreateEvent(getClass().getName());
        super.onPostCreate(bundle);
    }

    @Override
    protected void onPostResume() {
        NBSAppInstrumentation.onPostResumeEvent(getClass().getName());
        super.onPostResume();
    }

    @Override
    protected void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(getClass().getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    protected void onResume() {
        // Like the other lifecycle overrides below, this only calls the tracing agent's hook
        // before the super call.
        NBSAppInstrumentation.activityResumeBeginIns(getClass().getName());
        super.onResume();
    }

    @Override
    protected void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(getClass().getName());
        super.onStart();
    }

    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(getClass().getName());
        super.onStop();
    }
}
