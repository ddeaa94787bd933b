/*
 * Shows how much space two groups of cached files use, and clears either group on request.
 * onCreate builds the header and two settings buttons showing a loading text. loadCacheSizes then
 * measures the folders on the IO executor and posts the formatted sizes back to the main thread.
 * Tapping a button goes through showClearCacheDialog: after the user confirms, that button's
 * delete action runs on the IO executor while a progress dialog is up, and a main-thread post then
 * hides the dialog and resets the button text. The lifecycle overrides only report events to the
 * tracing library around the superclass calls.
 */
package com.dorvinia.lizhifm.activities.settings;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.luojilab.router.facade.annotation.RouteNode;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.dorvinia.lizhifm.R;
import com.dorvinia.lizhifm.common.base.models.storage2.PathManager;
import com.dorvinia.lizhifm.common.base.router.ServiceLocator;
import com.dorvinia.lizhifm.common.base.views.activitys.BaseActivity;
import com.dorvinia.lizhifm.common.base.views.widget.Header;
import com.dorvinia.lizhifm.common.base.views.widget.SettingsButton;
import com.dorvinia.lizhifm.sdk.platformtools.FileUtils;
import com.dorvinia.lizhifm.sdk.platformtools.StringUtils2;
import com.dorvinia.lizhifm.sdk.platformtools.ThreadUtils;
import com.dorvinia.lizhifm.sdk.platformtools.executor.ThreadExecutor;
import com.dorvinia.lizhifm.util.AppPreferences;

/**
 * The router annotation maps "/ClearCacheActivity" to this activity, so it can be opened by that
 * path as well as through intentFor.
 */
@RouteNode(path = "/ClearCacheActivity")
@NBSInstrumented
public class ClearCacheActivity extends BaseActivity {
    public NBSTraceUnit _nbs_trace;
    /**
     * The two buttons are fields rather than locals because the background size load and the clear
     * callbacks set their text after initViews has returned.
     */
    private Header header;
    private SettingsButton clearProgramCacheButton;
    private SettingsButton clearImageCacheButton;
    /**
     * Builds a plain explicit intent for this screen; the screen reads no extras from it.
     */
    public static Intent intentFor(Context context) {
        Intent intent = new Intent(context, ClearCacheActivity.class);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(getClass().getName());
        super.onCreate(savedInstanceState);
        // The layout must contain the header id and both button ids that initViews looks up.
        setContentView(R.layout.activity_clear_cache, false);
        // initViews has to run before loadCacheSizes, since the posted size update writes to the
        // button fields that initViews assigns.
        initViews();

        loadCacheSizes();
        NBSTraceEngine.exitMethod();
    }

    private void initViews() {
        header = (Header) findViewById(R.id.header);
        clearProgramCacheButton = SettingsButton.fromActivityById(
                this,
                R.id.settings_clear_program_cache,
                SettingsButton.SettingsBtnType.NORMAL_TEXT);
        clearImageCacheButton = SettingsButton.fromActivityById(
                this,
                R.id.settings_clear_image_cache,
                SettingsButton.SettingsBtnType.NORMAL_TEXT);

        header.setTitle(R.string.settings_clear_cache);
        clearProgramCacheButton.setButtonTitle(R.string.settings_clear_program_cache);
        // Both buttons show the loading string until the result posted by loadCacheSizes replaces
        // it.
        clearProgramCacheButton.setButtonText(R.string.loading);

        clearImageCacheButton.setButtonTitle(R.string.settings_clear_image_cache);
        clearImageCacheButton.setButtonText(R.string.loading);

        // The header's left button only closes the screen.
        header.setLeftButtonOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                finish();
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        clearProgramCacheButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                showClearCacheDialog(
                        clearProgramCacheButton,
                        getString(R.string.settings_clear_program_cache_msg),
                        new Runnable() {
                            @Override
                            public void run() {
                                // The media player reached through ServiceLocator may be unset, so
                                // its own cache is cleared only when it exists; the tmp folder is
                                // deleted in either case.
                                if (ServiceLocator.VoiceServices.mediaPlayer != null) {
                                    ServiceLocator.VoiceServices.mediaPlayer.clearPlayerCache();
                                }
                                FileUtils.deleteFile(PathManager.getInstance().getTmpPath());
                            }
                        });
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        clearImageCacheButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                showClearCacheDialog(
                        clearImageCacheButton,
                        getString(R.string.settings_clear_image_cache_msg),
                        new Runnable() {
                    @Override
                    public void run() {
                        // The flag is written first, then the image folder and the ad folder are
                        // deleted, the same two paths that loadCacheSizes adds up for this button.
                        AppPreferences.setImageCacheCleared(true);

                        FileUtils.deleteFile(PathManager.getInstance().getImagePath());
                        FileUtils.deleteFile(PathManager.getInstance().getAdPath());
                    }
                });
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    private void loadCacheSizes() {
        // Measuring folders is disk work, so it runs on the IO executor; the results reach the
        // views only through ThreadUtils.MainHandler.
        ThreadExecutor.IO.execute(new Runnable() {
            @Override
            public void run() {
                // The program size is the sum of FileUtils.getFileSize for "onlineTmp/" under the
                // cache path and for the tmp path. The sum goes through
                // StringUtils2.formatFileSize to give the button text.
                final String programCacheSize = StringUtils2.formatFileSize(
                        FileUtils.getFolderSize(PathManager.getCachePath() + "onlineTmp/")
                        + FileUtils.getFolderSize(PathManager.getInstance().getTmpPath()));
                // The image size likewise adds the image and ad folder sizes before formatting
                // them.
                final String imageCacheSize = StringUtils2.formatFileSize(
                        FileUtils.getFolderSize(PathManager.getInstance().getImagePath())
                        + FileUtils.getFolderSize(PathManager.getInstance().getAdPath()));

                // Both texts are set together in one main-thread post, once both sums are done.
                ThreadUtils.MainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        clearProgramCacheButton.setButtonText(programCacheSize);
                        clearImageCacheButton.setButtonText(imageCacheSize);
                    }
                });
            }
        });
    }

    /**
     * Shows a confirm dialog titled with the clear-cache string and the given message; only the
     * confirm runnable starts the work, so cancelling leaves the files alone. The action runs on
     * the IO executor, so it must not touch views.
     */
    public void showClearCacheDialog(final SettingsButton button,
                                      String title,
                                      final Runnable action) {
        showPosiNaviDialog(getString(R.string.settings_clear_cache), title,
                new Runnable() {
                    @Override
                    public void run() {
                        // The work is queued first and the progress dialog shown after. If this
                        // runnable runs on the main thread, the posted dismiss cannot run until
                        // showProgressDialog has returned, so the dismiss never comes before the
                        // show.
                        ThreadExecutor.IO.execute(new Runnable() {
                            @Override
                            public void run() {
                                action.run();
                                ThreadUtils.MainHandler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        dismissProgressDialog();
                                        // The button gets the fixed text "0.0KB" instead of the
                                        // folders being measured again.
                                        button.setButtonText("0.0KB");
                                    }
                                });
                            }
                        });
                        // The progress dialog stays up until the main-thread post queued above
                        // dismisses it.
                        showProgressDialog(
                                getString(R.string.settings_clear_cache_doing),
                                false,
                                null);
                    }
                });
    }

    /**
     * Each lifecycle override reports its event to the tracing library first and then calls super.
     */
    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        NBSAppInstrumentation.onPostCreateEvent(this.getClass().getName());
        super.onPostCreate(savedInstanceState);
    }

    @Override
    protected void onPostResume() {
        NBSAppInstrumentation.onPostResumeEvent(this.getClass().getName());
        super.onPostResume();
    }

    @Override
    protected void onRestart() {
        // onRestart is the only override that marks both a start and an end, around the super
        // call.
        NBSAppInstrumentation.activityRestartBeginIns(this.getClass().getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(this.getClass().getName());
        super.onResume();
    }

    @Override
    protected void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(this.getClass().getName());
        super.onStart();
    }

    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(this.getClass().getName());
        super.onStop();
    }
}
