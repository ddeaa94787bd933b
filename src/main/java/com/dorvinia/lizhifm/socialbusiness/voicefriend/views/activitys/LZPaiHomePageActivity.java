/*
 * Hosts the voice chat room home screen: one party fragment placed in fragmentLayout, under a
 * translucent status bar with content padded below the notch. onCreate first looks for an existing
 * fragment under a fixed tag, and only creates and adds a new one if none is found, giving it a
 * copy of the launch extras as arguments. When a running instance receives a new intent,
 * onNewIntent copies the new extras into the existing fragment and asks it to process the room
 * arguments again. The intentFor builders create the intents whose room number, password and tab
 * id extras reach the fragment this way. EventBus registration in onCreate is paired with
 * unregistering in onDestroy.
 */
package com.dorvinia.lizhifm.socialbusiness.voicefriend.views.activitys;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.luojilab.router.facade.annotation.RouteNode;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.dorvinia.lizhifm.common.base.holder.timed.EnabledFlag;
import com.dorvinia.lizhifm.common.base.utils.NotchUtil;
import com.dorvinia.lizhifm.common.base.utils.StatusBarUtils;
import com.dorvinia.lizhifm.common.base.views.activitys.BaseActivity;
import com.dorvinia.lizhifm.common.base.views.widget.IconFontTextView;
import com.dorvinia.lizhifm.sdk.platformtools.IntentBuilder;
import com.dorvinia.lizhifm.sdk.platformtools.StringUtils2;
import com.dorvinia.lizhifm.socialbusiness.R;
import com.dorvinia.lizhifm.socialbusiness.R2;
import com.dorvinia.lizhifm.socialbusiness.voicefriend.views.fragments.LZPaiPartyFragment;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 语聊房首页面
 */
@RouteNode(path = "/LZPaiHomePageActivity")
@NBSInstrumented
public class LZPaiHomePageActivity extends BaseActivity {
    /**
     * intentFor writes only the first three keys. The fragment receives the whole extras bundle as
     * a copy, whichever keys it contains.
     */
    public static final String KEY_ROOM_NUMBER = "room_number";
    public static final String KEY_ROOM_PASSWORD = "room_password";
    public static final String KEY_TAB_ID = "key_tab_id";
    public static final String INTENT_ROOM_SOURCE = "intent_room_source";
    public static final String INTENT_ROOM_MANDATORYENTRY = "intent_room_mandatoryentry";
    public NBSTraceUnit _nbs_trace;
    private Unbinder unbinder;
    @BindView(R2.id.btn_back)
    IconFontTextView btnBack;

    @BindView(R2.id.content_layout)
    RelativeLayout contentLayout;

    @BindView(R2.id.fragment_layout)
    FrameLayout fragmentLayout;


    private Fragment currentFragment;

    private boolean needsRefresh = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(getClass().getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lzpai_home_page, false);
        StatusBarUtils.setTranslucentStatusBar(this);
        StatusBarUtils.setStatusBarLightMode(this);
        // Binding must come before the tag lookup and the padding step, because both read views
        // bound here.
        unbinder = ButterKnife.bind(this);
        // The tag joins the class simple name and the container id, giving
        // "LZPaiHomePageActivity_" followed by the id. After recreation the fragment manager
        // restores the fragment under this tag, so the lookup finds it and a second copy is not
        // added.
        String tag = LZPaiHomePageActivity.class.getSimpleName() + "_" + fragmentLayout.getId();
        currentFragment = getSupportFragmentManager().findFragmentByTag(tag);
        if (currentFragment == null) {
            currentFragment = com.dorvinia.lizhifm.socialbusiness.voicefriend.views.fragments.LZPaiPartyFragment.newInstance();
            // With no extras the fragment is added with no arguments.
            if (getIntent().getExtras() != null) {
                currentFragment.setArguments(new Bundle(getIntent().getExtras()));
                getIntent().getExtras().clear();
            }
            // commitAllowingStateLoss lets the add proceed even after state has been saved, at the
            // cost of the change being lost if the activity is then destroyed.
            getSupportFragmentManager().beginTransaction().add(fragmentLayout.getId(), currentFragment, tag).commitAllowingStateLoss();
        }
        //沉浸式适配
        applyStatusBarPadding();
        // EventBus throws when an already registered subscriber registers again; the guard avoids
        // that.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        btnBack.setOnClickListener(view -> onBackClick(view));
        NBSTraceEngine.exitMethod();
    }

    final void onBackClick(View v) {
        finish();
    }

    /**
     * 页面栈复用，不会调用到onCreate()
     * 调用onNewIntent()
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Only a fragment that is currently added is updated. The cast relies on the fragment
        // under the tag being the LZPaiPartyFragment that onCreate creates.
        if (currentFragment != null && currentFragment.isAdded()) {
            if (intent.getExtras() != null) {
                currentFragment.setArguments(new Bundle(intent.getExtras()));
                ((LZPaiPartyFragment) currentFragment).handleRoomArguments();
                intent.getExtras().clear();
            }
        }
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(getClass().getName());
        super.onResume();
        if (needsRefresh) {
            needsRefresh = false;
        }
    }

    /**
     * EventBus delivers this on the main thread. A null event, or one whose enabled flag is false,
     * leaves needsRefresh unchanged.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSocialEvent(EnabledFlag enabled) {
        if (enabled != null && enabled.enabled) {
            needsRefresh = true;
        }
    }

    /**
     * The notch height is added to the existing top padding rather than replacing it. Each call
     * therefore moves the content down again, so it is called once, from onCreate.
     */
    private void applyStatusBarPadding() {
        contentLayout.setPadding(contentLayout.getPaddingLeft(),
                contentLayout.getPaddingTop() + NotchUtil.getNotchHeight(this),
                contentLayout.getPaddingRight(),
                contentLayout.getPaddingBottom());
    }

    public static Intent intentFor(Context context) {
        IntentBuilder builder = new IntentBuilder(context, LZPaiHomePageActivity.class);
        return builder.getIntent();
    }

    /**
     * An empty room number or password is left out of the intent, while the tab id is always
     * added. For example, intentFor(ctx, "", "pw", 1) carries only the password and tab id 1.
     */
    public static Intent intentFor(Context context, String roomNumber, String password, int tabId) {
        IntentBuilder builder = new IntentBuilder(context, LZPaiHomePageActivity.class);
        if (!StringUtils2.isEmpty(roomNumber)) {
            builder.putExtra(KEY_ROOM_NUMBER, roomNumber);
        }
        if (!StringUtils2.isEmpty(password)) {
            builder.putExtra(KEY_ROOM_PASSWORD, password);
        }
        builder.putExtra(KEY_TAB_ID, tabId);
        return builder.getIntent();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // unbinder is null only if onCreate never reached the bind call.
        if (unbinder != null) {
            unbinder.unbind();
        }
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * This override and the lifecycle overrides below each report the step to the tracing agent,
     * then delegate to the superclass.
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
