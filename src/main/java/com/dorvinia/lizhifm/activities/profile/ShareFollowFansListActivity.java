/*
 * Lists the logged-in user's followers as share targets for a link card. intentFor packs the card
 * and the list type, and onCreate injects the session user id before the inherited list screen
 * starts. Tapping a fan opens a confirmation dialog whose accept button returns that fan's id as
 * an OK result and closes the page. The page also closes on any TimedFlag event posted while it is
 * registered, and right after creation when there is no logged-in id or no card.
 */
package com.dorvinia.lizhifm.activities.profile;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import com.luojilab.router.facade.annotation.RouteNode;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.dorvinia.lizhifm.R;
import com.dorvinia.lizhifm.common.base.holder.timed.TimedFlag;
import com.dorvinia.lizhifm.common.base.models.bean.UserFansFollowBean;
import com.dorvinia.lizhifm.common.base.views.dialogs.CommonDialogBuilder;
import com.dorvinia.lizhifm.common.base.views.dialogs.ShareDialog;
import com.dorvinia.lizhifm.sdk.platformtools.IntentBuilder;
import com.dorvinia.lizhifm.sdk.platformtools.StringUtils2;
import com.dorvinia.lizhifm.sdk.platformtools.db.storage.session.SessionDbHolder;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 分享给粉丝的列表页
 */
@RouteNode(path = "/ShareFollowFansListActivity")
@NBSInstrumented
public class ShareFollowFansListActivity extends UserFansFollowListActivity {
    public final static String KEY_LINK_CARD = "link_card";//分享卡片对象
    public NBSTraceUnit _nbs_trace;
    private String linkCard;

    public static Intent intentFor(Context context, String linkCard, int type) {
        IntentBuilder intentBuilder = new IntentBuilder(context, ShareFollowFansListActivity.class);
        // An empty card is not stored, so onCreate reads null for it and finishes.
        if (!StringUtils2.isEmpty(linkCard)) {
            intentBuilder.putExtra(KEY_LINK_CARD, linkCard);
        }
        intentBuilder.putExtra("user_list_type", type);
        return intentBuilder.getIntent();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(getClass().getName());
        long useId = SessionDbHolder.getSessionDb().getUid();//当前登录用户id
        // Written into the intent before super.onCreate so the value is already present when the
        // inherited setup runs; any user_id the caller passed is overwritten.
        getIntent().putExtra("user_id", useId);
        super.onCreate(savedInstanceState);
        linkCard = getIntent().getStringExtra(KEY_LINK_CARD);

        if (null != headerItemProvider) {
            // The card string is handed to the header provider as its keyword when the inherited
            // setup has created one.
            headerItemProvider.setKeyword(linkCard);
        }

        // finish() does not end onCreate, so the EventBus registration below still happens and
        // onDestroy removes it.
        if (useId <= 0 || StringUtils2.isEmpty(linkCard)) {
            finish();
        }
        // EventBus throws when the same subscriber registers twice, hence the check.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        NBSTraceEngine.exitMethod();
    }

    /**
     * 发送成功，退出当前页面
     */
    @Subscribe(threadMode = ThreadMode.POSTING)
    public void onSocialShareEvent(TimedFlag timedFlag) {
        // Runs on the posting thread; any TimedFlag closes the page whatever it contains.
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public void onUserFansItemClick(UserFansFollowBean item) {
        // The dialog title is the localized send-to text with the fan's name; no result is set
        // unless the dialog's button is pressed.
        ShareDialog shareDialog = new ShareDialog(this, getString(R.string.send_to, item.getUserPlus().user.name),
                linkCard,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent();
                        // The result marks a single user as the target, not a group, with the
                        // fan's user id under target_id.
                        intent.putExtra("is_send_to_qun", false);
                        intent.putExtra("target_id", item.getUserPlus().user.userId);//要发送给的对象id
                        setResult(RESULT_OK, intent);
                        finish();
                    }
                });
        new CommonDialogBuilder(this, shareDialog).show();
    }

    /**
     * This and the following lifecycle overrides only report each stage to the performance agent
     * around the normal superclass call.
     */
    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        NBSAppInstrumentation.onPostCreateEvent(getClass().getName());
        super.onPostCreate(savedInstanceState);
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
