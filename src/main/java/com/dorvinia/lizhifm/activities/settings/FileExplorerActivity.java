/*
 * Hosts a folder-browsing fragment declared in the layout and lets the user pick a download
 * folder. The back button and the three action views all act on that one fragment. Saving stores
 * the fragment's selected path as the download path and closes. Creating asks the fragment to make
 * a folder and keeps the page open. Resetting asks the fragment to reset the path and closes. Back
 * presses go through an optional listener set with setBackPressedListener.
 */
package com.dorvinia.lizhifm.activities.settings;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.dorvinia.lizhifm.R;
import com.dorvinia.lizhifm.common.base.views.activitys.BaseActivity;
import com.dorvinia.lizhifm.common.base.views.widget.Header;
import com.dorvinia.lizhifm.sdk.platformtools.IntentBuilder;
import com.dorvinia.lizhifm.util.AppPreferences;
import com.dorvinia.lizhifm.util.fileexplorer.FileViewFragment;

@NBSInstrumented
public class FileExplorerActivity extends BaseActivity
{
    public NBSTraceUnit _nbs_trace;
    private Header header;
    private TextView savePathView;
    private TextView createPathView;
    private TextView resetPathView;
    /**
     * Optional back-press hook; null until setBackPressedListener is called.
     */
    private IBackPressedListener backPressedListener;
    /**
     * Looked up from the layout rather than created here, so the layout must declare it under
     * file_explorer_fragment.
     */
    private FileViewFragment fileViewFragment;

    public static Intent intentFor(Context context)
    {
        IntentBuilder builder = new IntentBuilder(context, FileExplorerActivity.class);
        return builder.getIntent();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        NBSTraceEngine.startTracing(getClass().getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_file_explorer, false);
        header = (Header) findViewById(R.id.header);
        fileViewFragment = ((FileViewFragment) getSupportFragmentManager().findFragmentById(R.id.file_explorer_fragment));
        // The show transaction makes the layout-declared fragment visible.
        getSupportFragmentManager().beginTransaction().show(fileViewFragment).commit();
        savePathView = ((TextView) findViewById(R.id.save_download_path));
        createPathView = ((TextView) findViewById(R.id.create_download_path));
        resetPathView = ((TextView) findViewById(R.id.reset_download_path));

        header.setLeftButtonOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                finish();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        savePathView.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // The selection is read at click time, so the stored path is whatever folder the
                // fragment has selected at that moment.
                AppPreferences.setDownloadPath(fileViewFragment.getSelectedPath());
                finish();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        createPathView.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // No finish here, so after creating a folder the page stays open and a selection
                // can still be saved.
                fileViewFragment.createFolder();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        resetPathView.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // Reset is left to the fragment; the page then closes without calling
                // setDownloadPath itself.
                fileViewFragment.resetPath();
                finish();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        NBSTraceEngine.exitMethod();
    }

    public void setBackPressedListener(IBackPressedListener backPressedListener)
    {
        this.backPressedListener = backPressedListener;
    }

    @Override
    public void onBackPressed()
    {
        // Default back handling runs only when a listener exists and its onBack returns false. A
        // listener returning true has consumed the press. With no listener set, super is not
        // called.
        if (backPressedListener != null && !backPressedListener.onBack())
        {
            super.onBackPressed();
        }
    }

    /**
     * Lifecycle overrides below only report to the tracing instrumentation around the usual super
     * calls.
     */
    @Override
    protected void onPostCreate(Bundle savedInstanceState)
    {
        NBSAppInstrumentation.onPostCreateEvent(getClass().getName());
        super.onPostCreate(savedInstanceState);
    }

    @Override
    protected void onPostResume()
    {
        NBSAppInstrumentation.onPostResumeEvent(getClass().getName());
        super.onPostResume();
    }

    @Override
    protected void onRestart()
    {
        NBSAppInstrumentation.activityRestartBeginIns(getClass().getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    protected void onResume()
    {
        NBSAppInstrumentation.activityResumeBeginIns(getClass().getName());
        super.onResume();
    }

    @Override
    protected void onStart()
    {
        NBSApplicationStateMonitor.getInstance().activityStarted(getClass().getName());
        super.onStart();
    }

    @Override
    protected void onStop()
    {
        NBSApplicationStateMonitor.getInstance().activityStopped(getClass().getName());
        super.onStop();
    }

    /**
     * Return true from onBack when the press was handled, or false to let the activity's default
     * back handling run.
     */
    public interface IBackPressedListener{

        boolean onBack();
    }
}
