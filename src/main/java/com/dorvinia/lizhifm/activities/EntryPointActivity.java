package com.dorvinia.lizhifm.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.dorvinia.lizhifm.app.startup.EntryStartupManager;
import com.dorvinia.lizhifm.common.base.views.activitys.BaseActivity;

/**
 * The launcher. The first start of a process runs the entry start-up project, whose
 * EntryDispatchTask hands the intent to EntryPointController; once that has run, each later
 * intent is dispatched at once.
 */
public class EntryPointActivity extends BaseActivity {

    private boolean hasClearTop;

    public static Intent getLauchIntent(Context context) {
        Intent intent = new Intent(context, EntryPointActivity.class);
        intent.setAction(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        hasClearTop = (getIntent().getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0;
        if (!EntryStartupManager.getInstance().start(this)) {
            new EntryPointController(this).dispatch();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        hasClearTop = (intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0;
        new EntryPointController(this).dispatch();
    }

    /**
     * A login asked for by the dispatch (need_session) comes back here; once signed in the intent
     * is dispatched again, now to its component.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 4098 && resultCode == RESULT_OK) {
            new EntryPointController(this).dispatch();
        }
        finish();
    }

    /**
     * Whether the intent asked to bring this activity up with CLEAR_TOP.
     */
    public boolean isHasClearTop() {
        return hasClearTop;
    }

    /**
     * The entry closes once it has dispatched, but waits for the login that a need_session intent
     * starts for result.
     */
    public boolean isFinishAfterResume() {
        return !getIntent().getBooleanExtra("need_session", false);
    }
}
