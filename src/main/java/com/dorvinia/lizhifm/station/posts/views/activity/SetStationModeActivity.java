/*
 * Lets the user pick one of two station modes for the station whose id arrives as an intent extra,
 * sends the choice to the server, and returns it to the caller. The two mode views act as a toggle
 * pair that sets stationMode to 0, 1 or 2 and enables the confirm button only while one of them is
 * checked. Confirm opens a two-button dialog whose confirm action runs submitStationMode, which
 * sends the StationScene request while a progress dialog is shown. On a zero response code the
 * chosen mode goes back as the "topicMode" result extra with RESULT_OK and the activity closes.
 */
package com.dorvinia.lizhifm.station.posts.views.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.luojilab.router.facade.annotation.RouteNode;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.trello.rxlifecycle2.android.ActivityEvent;
import com.dorvinia.lizhifm.common.base.utils.ToastUtils;
import com.dorvinia.lizhifm.common.base.views.activitys.BaseActivity;
import com.dorvinia.lizhifm.common.base.views.dialogs.CommonDialog;
import com.dorvinia.lizhifm.common.base.views.dialogs.CommonDialogBuilder;
import com.dorvinia.lizhifm.common.base.views.widget.Header;
import com.dorvinia.lizhifm.network.rxscene.BaseSceneWrapper;
import com.dorvinia.lizhifm.network.rxscene.request.SceneObserver;
import com.dorvinia.lizhifm.network.rxscene.request.SceneResult;
import com.dorvinia.lizhifm.protocol.LZPodcastBusinessPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.AppContext;
import com.dorvinia.lizhifm.sdk.platformtools.IntentBuilder;
import com.dorvinia.lizhifm.station.R;
import com.dorvinia.lizhifm.station.common.scene.StationScene;
import com.dorvinia.lizhifm.station.stationcreate.views.widget.StationThemeModeSelectView;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;

@RouteNode(path = "/SetStationModeActivity")
@NBSInstrumented
public class SetStationModeActivity extends BaseActivity {
    public NBSTraceUnit _nbs_trace;

    @BindView(R.id.header)
    Header header;
    @BindView(R.id.st_classics_mode)
    StationThemeModeSelectView stClassicsMode;
    @BindView(R.id.st_level_mode)
    StationThemeModeSelectView stLevelMode;
    @BindView(R.id.tv_confirm)
    TextView tvConfirm;

    /**
     * Selected mode: 0 when neither option is checked, 1 for the classics option, 2 for the level
     * option; only 1 and 2 are ever submitted.
     */
    private int stationMode;
    /**
     * Station to update, read from the "stationId" extra; 0 stands for an absent extra and closes
     * the activity.
     */
    private long stationId;


    /**
     * Builds the launch intent, putting stationId under the same "stationId" key that
     * readStationId reads back.
     */
    public static Intent intentFor(Context context, long stationId) {
        IntentBuilder intentBuilder = new IntentBuilder(context, SetStationModeActivity.class);
        intentBuilder.putExtra("stationId",stationId);
        return intentBuilder.getIntent();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(this.getClass().getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_station_mode, false);
        // Binding must follow setContentView so the annotated views exist, and must come before
        // initHeader, which uses header.
        ButterKnife.bind(this);
        initHeader();
        readStationId();
        NBSTraceEngine.exitMethod();

    }

    private void readStationId() {
        // A missing extra falls back to 0, so a launch without intentFor's extra finishes at once;
        // onCreate still runs to its end after finish().
        stationId = this.getIntent().getLongExtra("stationId", 0);
        if (stationId == 0) {
            finish();
        }
    }

    private void initHeader() {
        // The header's left button closes the activity without setting a result.
        header.setLeftButtonOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                finish();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    @OnClick({R.id.st_classics_mode, R.id.st_level_mode, R.id.tv_confirm})
    public void onViewClicked(View view) {
        int id = view.getId();
        if (id == R.id.st_classics_mode) {
            // Each option toggles itself, and checking one unchecks the other, so at most one is
            // checked; for example, tapping classics once gives mode 1 with confirm enabled, and
            // tapping it again gives mode 0 with confirm disabled.
            stClassicsMode.toggleChecked();
            if (stClassicsMode.isChecked()) {
                stLevelMode.uncheck();
                stationMode = 1;
                tvConfirm.setEnabled(true);
            } else {
                stationMode = 0;
                tvConfirm.setEnabled(false);
            }
        } else if (id == R.id.st_level_mode) {
            // Mirrors the classics branch, with mode 2.
            stLevelMode.toggleChecked();
            if (stLevelMode.isChecked()) {
                stationMode = 2;
                stClassicsMode.uncheck();
                tvConfirm.setEnabled(true);
            } else {
                stationMode = 0;
                tvConfirm.setEnabled(false);
            }
        } else if (id == R.id.tv_confirm) {
            // Confirm only opens the dialog; nothing is sent until the dialog's confirm action
            // runs.
            showConfirmDialog();
        }
    }


    private void showConfirmDialog() {
        new CommonDialogBuilder(this,
                CommonDialog.showTwoButtonDialogCancelable(this,getString(R.string.post_delete_alert),
                        getString(R.string.station_theme_mode_alert_dialog_title),
                        getString(R.string.station_theme_mode_alert_dialog_cancel),
                        new Runnable() {
                            // The cancel action is empty, so declining leaves the selection and
                            // the screen as they are.
                            @Override
                            public void run() {
                            }
                        },
                        getString(R.string.station_theme_mode_alert_dialog_confirm),
                        new Runnable() {
                            @Override
                            public void run() {
                                submitStationMode();
                            }
                        }, true))
                .show();
    }


    private void submitStationMode() {
        // Mode 0 sends no request, so a confirm with nothing selected does nothing.
        if (stationMode == 1 || stationMode == 2) {
            // The observer is declared before the request chain because the progress dialog's
            // cancel action calls its unSubscribe.
            SceneObserver<SceneResult<LZPodcastBusinessPtlbuf.ResponseSetStationMode>> observer = new SceneObserver<SceneResult<LZPodcastBusinessPtlbuf.ResponseSetStationMode>>() {

                @Override
                public void onSucceed(SceneResult<LZPodcastBusinessPtlbuf.ResponseSetStationMode> result) {
                    // Code 0 returns the mode to the caller as "topicMode" and closes the
                    // activity; code 1 shows the server's prompt message as a long toast; any
                    // other code is ignored and the screen stays open.
                    switch (result.getResponse().getRcode()) {
                        case 0:
                            Intent intent=new Intent();
                            intent.putExtra("topicMode",stationMode);
                            setResult(RESULT_OK,intent);
                            finish();
                            break;
                        case 1:
                            ToastUtils.showLongToast(AppContext.getContext(), result.getResponse().getPrompt().getMsg());
                            break;
                    }
                }

                @Override
                public void onFailed(BaseSceneWrapper.SceneException e) {
                    // Failures are left to SceneObserver's default handling.
                    super.onFailed(e);
                }
            };

            // The request is bound to the activity's DESTROY event; doOnSubscribe shows the
            // progress dialog as soon as the request is subscribed, and doFinally hides it however
            // the request ends, including after cancellation.
            StationScene.getInstance().setStationMode(stationId, stationMode).bindActivity(this, ActivityEvent.DESTROY).execute().doOnSubscribe(new Consumer() {
                // shows a cancelable progress dialog that unsubscribes the request when dismissed
                public void onSubscribed(Disposable disposable) throws Exception {
                    showProgressDialog("", true, new Runnable() {
                        @Override
                        public void run() {
                            observer.unSubscribe();
                        }
                    });
                }

                // The raw Consumer receives an untyped value, so it is cast to Disposable before
                // being passed on.
                @Override
                public void accept(Object o) throws Exception {
                    onSubscribed((Disposable) o);
                }
            }).doFinally(new Action() {
                @Override
                public void run() throws Exception {
                    dismissProgressDialog();
                }
            }).subscribe(observer);
        }
    }

    /**
     * These lifecycle overrides only report each event to the NBS instrumentation around the
     * superclass call.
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
