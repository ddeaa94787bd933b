/*
 * Hosts a voice share started outside the normal screens. An intent with share type 1 and a
 * positive program id makes onCreate hand the id to VoiceShareHelper with no result handler; a
 * missing intent, a type of 0 or below, or a zero id closes the activity at once. The static
 * helpers build that intent, and persist a pending request in AppContext's preferences so
 * getIntentFromSharedPreferences can rebuild it later. The lifecycle overrides only add NBS
 * tracing calls around the base methods, and finish swaps in a top-to-bottom exit animation.
 */
package com.dorvinia.lizhifm.common.managers.share.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.dorvinia.lizhifm.common.R;
import com.dorvinia.lizhifm.common.base.views.activitys.BaseActivity;
import com.dorvinia.lizhifm.common.managers.share.ShareResultHandler;
import com.dorvinia.lizhifm.common.managers.share.VoiceShareHelper;
import com.dorvinia.lizhifm.sdk.platformtools.AppContext;
import com.dorvinia.lizhifm.sdk.platformtools.IntentBuilder;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;

@NBSInstrumented
public class SharePopWindowActivity extends BaseActivity {
    public NBSTraceUnit _nbs_trace;
    private int shareType;
    private long programId;
    private boolean showShareInfo;

    /**
     * Intent extras and saved preferences use the same key names, so a stored request maps
     * directly onto an intent.
     */
    public static final String KEY_SHARE_TYPE = "share_pop_window_share_type";
    public static final String KEY_PROGRAM_ID = "share_pop_window_program_id";
    public static final String KEY_SHOW_SHARE_INFO = "share_pop_window_show_share_info";

    /**
     * In this class the poster keys are only reset by saveShareProgramInfo, never read.
     */
    public static final String KEY_YXS_SHARE_POSTER_COVER = "record_yxs_share_poster_cover";
    public static final String KEY_YXS_SHARE_POSTER_TEXT = "record_yxs_share_poster_text";
    public static final String KEY_YXS_SHARE_PLAY_DURATION = "record_yxs_share_play_duration";
    public static final String KEY_YXS_SHARE_VOICE_RECORD_TYPE = "record_yxs_share_voice_record_type";

    public static Intent intentForShareProgram(Context context, long programId, boolean showShareInfo) {
        IntentBuilder builder = new IntentBuilder(context, SharePopWindowActivity.class);
        // Always type 1, the only type onCreate acts on.
        builder.putExtra(KEY_SHARE_TYPE, 1);
        builder.putExtra(KEY_PROGRAM_ID, programId);
        builder.putExtra(KEY_SHOW_SHARE_INFO, showShareInfo);
        // Starting an activity from a non-Activity context requires FLAG_ACTIVITY_NEW_TASK, so the
        // flag is added only in that case.
        if(!(context instanceof Activity)) {
            builder.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        return builder.getIntent();
    }

    public static Intent getIntentFromSharedPreferences(Context context) {
        SharedPreferences sharedPreferences = AppContext.getSharedPreferences(0);
        // Returns an intent only when the stored type is 1 and the stored id is above 0; for
        // example, type 1 with id 0 yields null. A missing show-info flag defaults to true, and
        // the stored values are left in place.
        if (1 == sharedPreferences.getInt(KEY_SHARE_TYPE, 0) && sharedPreferences.getLong(KEY_PROGRAM_ID, 0) > 0) {
            return SharePopWindowActivity.intentForShareProgram(context, sharedPreferences.getLong(KEY_PROGRAM_ID, 0), sharedPreferences.getBoolean(KEY_SHOW_SHARE_INFO, true));
        }
        return null;
    }

    public static void saveShareProgramInfo(long programId, boolean showShareInfo) {
        // Uses commit, so the values are written before it returns. Passing null to putString
        // removes the two poster strings, and the duration and record type go back to 0.
        AppContext.getSharedPreferences(0).edit().putBoolean("share_pop_window_need_show", true).putInt(KEY_SHARE_TYPE, 1)
                .putLong(KEY_PROGRAM_ID, programId).putBoolean(KEY_SHOW_SHARE_INFO, showShareInfo)
                .putString(KEY_YXS_SHARE_POSTER_COVER, null).putString(KEY_YXS_SHARE_POSTER_TEXT, null)
                .putLong(KEY_YXS_SHARE_PLAY_DURATION, 0L).putInt(KEY_YXS_SHARE_VOICE_RECORD_TYPE, 0).commit();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Every exit path below calls NBSTraceEngine.exitMethod to close the trace opened here.
        NBSTraceEngine.startTracing(getClass().getName());
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        if (null == intent) {
            finish();
            NBSTraceEngine.exitMethod();
            return;
        }
        shareType = intent.getIntExtra(KEY_SHARE_TYPE, 0);
        // A missing extra reads as 0, so an intent without a type finishes here.
        if (shareType <= 0) {
            finish();
            NBSTraceEngine.exitMethod();
            return;
        }
        switch (shareType) {
            case 1:
                programId = getIntent().getLongExtra(KEY_PROGRAM_ID, 0L);
                LogUtils.debug("mProgramId=%s", programId);
                showShareInfo = getIntent().getBooleanExtra(KEY_SHOW_SHARE_INFO, true);
                // A zero or missing id finishes without sharing.
                if (programId > 0) {
                    // The cast only gives null a static type for method selection; no
                    // ShareResultHandler is supplied.
                    VoiceShareHelper.shareVoiceWithCallback(this, programId, showShareInfo, (ShareResultHandler) null);
                    break;
                } else {
                    finish();
                    break;
                }
        }
        NBSTraceEngine.exitMethod();
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(getClass().getName());
        super.onResume();
    }

    @Override
    public void finish() {
        super.finish();
        // Called right after super.finish so it applies to this closing transition: 0 gives no
        // enter animation to the screen beneath, and this one leaves with exit_toptobottom.
        this.overridePendingTransition(0, R.anim.exit_toptobottom);
    }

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
        // onRestart alone reports both the begin and the end of its base call to NBS.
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
