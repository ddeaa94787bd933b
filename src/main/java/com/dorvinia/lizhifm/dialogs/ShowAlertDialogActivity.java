/*
 * Activity that exists only to show one alert dialog described by its intent extras, and that
 * closes when that dialog is dismissed. showAlert reads the title, message and button texts and
 * picks the dialog style from event_type. It wires the buttons to Runnables that createActions
 * builds and stores in the actions field, and the dialog callbacks run them. A new intent with a
 * different event type dismisses the open dialog without finishing and builds a new one. The same
 * event type while a dialog is showing is ignored. The remaining lifecycle overrides only add
 * tracing calls around the base behavior.
 */
package com.dorvinia.lizhifm.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.dorvinia.lizhifm.R;
import com.dorvinia.lizhifm.app.AppDbManager;
import com.dorvinia.lizhifm.common.base.models.prefs.AppPrefs;
import com.dorvinia.lizhifm.common.base.router.ServiceLocator;
import com.dorvinia.lizhifm.common.base.router.provider.voice.IMediaPlayerService;
import com.dorvinia.lizhifm.common.base.views.activitys.BaseActivity;
import com.dorvinia.lizhifm.common.base.views.dialogs.CommonDialog;
import com.dorvinia.lizhifm.common.base.views.dialogs.CommonDialogBuilder;
import com.dorvinia.lizhifm.common.managers.notification.NotificationCenter;
import com.dorvinia.lizhifm.itnet.services.coreservices.NetChangeListener;
import com.dorvinia.lizhifm.network.checker.CDNCheckerActivity;
import com.dorvinia.lizhifm.sdk.platformtools.AlertIntentFactory;
import com.dorvinia.lizhifm.sdk.platformtools.AppContext;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.sdk.platformtools.StringUtils2;
import com.dorvinia.lizhifm.uploadlibrary.UploadManager2;
import com.dorvinia.lizhifm.uploadlibrary.model.datamodel.BaseUpload;

import java.io.Serializable;
import java.util.Map;

@NBSInstrumented
public class ShowAlertDialogActivity extends BaseActivity {
  /**
   * Current dialog; its dismiss listener finishes the activity, so dismissing it ends the screen.
   */
  private Dialog dialog;
  /**
   * Button callbacks for the current dialog, rebuilt by each showAlert that gets past the message
   * check. Index 0 serves the OK or first choice and index 1 the cancel or second choice; either
   * slot may be null.
   */
  private Runnable[] actions;
  public NBSTraceUnit _nbs_trace;
  /**
   * Event type of the last intent shown, or 0 when the extras lack it. onNewIntent compares
   * against it to decide whether the open dialog must be replaced.
   */
  private int eventType;

  /**
   * showAlert later reads event_type, title, message, btn_ok_text and btn_cancel_text from the
   * resulting intent, and createActions reads event_params from it.
   */
  public static Intent intentFor(Context context, int event_type,
      Serializable event_params, String title, String message,
      String btnOkText, String btnCancelText) {
    return AlertIntentFactory.create(context, event_type, event_params, title, message,
        btnOkText, btnCancelText);
  }

  @Override protected void onNewIntent(Intent intent) {
    super.onNewIntent(intent);
    // setIntent is required because createActions and the event 1 action read event_params through
    // getIntent(), which would otherwise still return the first intent.
    setIntent(intent);
    int event = intent.getIntExtra("event_type", 0);
    LogUtils.debug("init mEvent =%s,event=%s", eventType, event);
    // Only a different event type forces a replacement; the same type while a dialog is showing
    // changes nothing.
    showAlert(intent, event != eventType);
  }

  @Override protected void onCreate(Bundle bundle) {
    NBSTraceEngine.startTracing(getClass().getName());
    overridePendingTransition(R.anim.fade_in, R.anim.fade_in);
    super.onCreate(bundle);
    // The first showing never counts as an event change, so nothing is dismissed.
    showAlert(getIntent(), false);
    NBSTraceEngine.exitMethod();
  }

  private void showAlert(Intent intent, boolean isEventChanged) {
    // The dismiss listener is cleared first, so dismissing the old dialog does not finish the
    // activity that is about to show the new one.
    if (isEventChanged && dialog != null) {
      dialog.setOnDismissListener(null);
      dialog.dismiss();
    }
    // A dialog that is still showing is kept as is; a missing or already closed one is built again
    // from the intent.
    if (dialog == null || !dialog.isShowing()) {
      Bundle extras = intent.getExtras();
      if (extras != null) {
        try {
          eventType = extras.getInt("event_type", 0);
        } catch (Exception e) {
          e.printStackTrace();
        }
        String title = extras.getString("title");
        if (StringUtils2.isEmpty(title)) title = getString(R.string.tips);
        String message = extras.getString("message");
        // Without a message this returns without building a dialog and without calling finish.
        // Title and OK text fall back to string resources instead.
        if (StringUtils2.isEmpty(message)) {
          return;
        }
        String btn_ok_text = extras.getString("btn_ok_text");
        if (StringUtils2.isEmpty(btn_ok_text)) {
          btn_ok_text = getString(R.string.iknow);
        }
        String btn_cancel_text = extras.getString("btn_cancel_text");
        // Actions are created before the dialog so the listeners below can capture them.
        actions = createActions(eventType);
        // Event 2 shows a list with the two getButtonTexts entries. Tapping position i runs
        // actions[i] only when the array has that index, so any other position does nothing.
        if (eventType == 2) {
          dialog = CommonDialog.showListDialogWithMessage(this, title, message,
              getButtonTexts(), -1, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                  if (i == 0 && actions.length > 0) {
                    actions[0].run();
                  } else if (i == 1 && actions.length > 1) {
                    actions[1].run();
                  } else if (i == 2 && actions.length > 2) {
                    actions[2].run();
                  } else if (i == 3 && actions.length > 3) {
                    actions[3].run();
                  }
                }
              }, null);
        } else if (StringUtils2.isEmpty(btn_cancel_text)) {
          dialog = CommonDialog.showCancelableConfirmDialog(this, title,
              message, btn_ok_text, actions[0]);
        } else {
          boolean isBackEnable = eventType == 2;
          dialog = CommonDialog.showTwoButtonDialogCancelable(this, title,
              message, btn_cancel_text, actions[1], btn_ok_text, actions[0],
              !isBackEnable);
        }
        // If no dialog was created, or the activity is already finishing, the activity finishes at
        // once instead of staying open and empty.
        if (dialog != null && !isFinishing()) {
          dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override public void onDismiss(DialogInterface dialogInterface) {
              finish();
            }
          });
          CommonDialogBuilder commonDialogBuilder =
              new CommonDialogBuilder(ShowAlertDialogActivity.this, dialog);
          // The dialog is shown through CommonDialogBuilder as not cancelable, and only when the
          // builder does not report it as already showing.
          if (!commonDialogBuilder.isShowing()) {
            commonDialogBuilder.setCancelable(false);
            commonDialogBuilder.show();
          }
        } else {
          finish();
        }
      }
    }
  }

  /**
   * Builds the callbacks for one event type as a two-slot array. A slot stays null when the event
   * needs no action there or its data is missing. Event 2 replaces the array with
   * createPlayerActions. Types other than 1, 2, 5, 7 and 8 get two null slots.
   */
  private Runnable[] createActions(int event_type) {
    Runnable[] a = new Runnable[2];
    switch (event_type) {
      case 1:
        a[0] = new Runnable() {
          @Override public void run() {
            // Event 1 reads event_params as a URL string and opens the CDN checker with it; an
            // empty string makes the button do nothing.
            String cdntestUrl = (String) getIntent().getSerializableExtra(
                "event_params");

            if (!StringUtils2.isEmpty(cdntestUrl)) {
              startActivity(
                  CDNCheckerActivity.intentFor(ShowAlertDialogActivity.this,
                      cdntestUrl));
              overridePendingTransition(R.anim.scale_fade_in, 0);
            }
          }
        };
        break;
      case 2:
        a = createPlayerActions();
        break;
      case 5: {
        try {
          // Event 5 expects event_params to be a Map holding a BaseUpload under "upload" and a
          // Boolean under "reset". A wrong type or a missing reset value throws inside this try
          // block; the error is logged and both slots stay null.
          @SuppressWarnings("unchecked") Map<String, Object> params =
              (Map<String, Object>) getIntent().getSerializableExtra(
                  "event_params");
          if (params != null) {
            BaseUpload uploadInfo = (BaseUpload) params.get("upload");
            if (uploadInfo != null) {
              long uploadId = uploadInfo.uploadId;
              final BaseUpload upload;
              // reload the upload from the storage matching its media type
              switch (uploadInfo.mediaType) {

                case 0:
                  upload = AppDbManager.getInstance().getDatabase().getPhotoStorage().queryByUploadId(uploadId);
                  break;
                // Media type 1 looks up by upload id first and, if nothing is found, looks the
                // same id up as a program id.
                case 1: {
                  BaseUpload found = AppDbManager.getInstance().getDatabase().getBuildTableLoader().queryByUploadId(uploadId);
                  if (found == null) {
                    found = AppDbManager.getInstance().getDatabase().getBuildTableLoader().getUploadByProgramId(uploadId);
                  }
                  upload = found;
                  break;
                }
                case 2:
                  upload = AppDbManager.getInstance().getDatabase().getSearchStorage().queryByUploadId(uploadId);
                  break;
                // For other media types the upload from the params is used as is, without a
                // storage lookup.
                default:
                  upload = uploadInfo;
              }
              // When no stored upload is found, no actions are set and both buttons do nothing.
              if (upload != null) {
                final boolean reset = (Boolean) params.get("reset");

                // OK hands the reloaded upload to UploadManager2.addUpload.
                a[0] = new Runnable() {
                  @Override public void run() {
                    if (upload != null) {
                      UploadManager2.getInstance().addUpload(upload, false, false);
                    }
                  }
                };

                // Cancel resets the upload only when the reset flag was true; otherwise it does
                // nothing.
                a[1] = new Runnable() {
                  @Override public void run() {
                    if (upload != null && reset) {
                      upload.resetUpload(true);
                    }
                  }
                };
              }
            }
          }
        } catch (Exception e) {
          LogUtils.error(e);
        }

        break;
      }
      // Event 7: OK sets NetChangeListener.suppressBroadcast and posts update_my_live_state true,
      // while cancel posts false.
      case 7: {
        try {
          a[0] = new Runnable() {
            @Override public void run() {
              NetChangeListener.suppressBroadcast = true;
              NotificationCenter.getInstance().postNotificationWithObject("update_my_live_state", true);
            }
          };

          a[1] = new Runnable() {
            @Override public void run() {
              NotificationCenter.getInstance().postNotificationWithObject("update_my_live_state", false);
            }
          };
        } catch (Exception ignore) {

        }
        break;
      }

      case 8:
        try {
          // Event 8 posts update_my_live_state false as soon as the actions are built, before the
          // user answers. OK then posts true and cancel posts false again. Both clear the live
          // player's network interrupt runnable, and cancel also sets its cancel-dialog flag.
          NotificationCenter.getInstance().postNotificationWithObject("update_my_live_state", false);
          a[0] = new Runnable() {
            @Override public void run() {
              NotificationCenter.getInstance().postNotificationWithObject("update_my_live_state", true);
              ServiceLocator.LiveServices.livePlayer.setNetworkInterruptRunnable(null);
            }
          };

          a[1] = new Runnable() {
            @Override public void run() {
              NotificationCenter.getInstance().postNotificationWithObject("update_my_live_state", false);
              ServiceLocator.LiveServices.livePlayer.setCancelDialog(true);
              ServiceLocator.LiveServices.livePlayer.setNetworkInterruptRunnable(null);
            }
          };
        } catch (Exception ignore) {
        }
        break;
    }
    return a;
  }

  /**
   * The order must match createPlayerActions, because list position i runs actions[i]: position 0
   * continues playback and position 1 continues with the alert turned off.
   */
  private String[] getButtonTexts() {
    return new String[] {
        getString(R.string.continue_play),
        getString(R.string.network_flow_continue_play_not_alert)
    };
  }

  /**
   * Both entries turn off the player's network alert and call playOrPause. The second also posts
   * cancel_network_alert and stores network_switch false in the default prefs, so the choice is
   * kept after this dialog closes.
   */
  private Runnable[] createPlayerActions() {
    return new Runnable[] {
        new Runnable() {
          @Override public void run() {
            IMediaPlayerService service = ServiceLocator.VoiceServices.mediaPlayer;
            service.setNeedNetworkAlert(false);
            service.playOrPause();
          }
        }, new Runnable() {
      @Override public void run() {
        IMediaPlayerService service = ServiceLocator.VoiceServices.mediaPlayer;
        service.setNeedNetworkAlert(false);
        service.playOrPause();
        NotificationCenter.getInstance().postNotification("cancel_network_alert");
        AppPrefs.defaultPrefs()
            .edit()
            .putBoolean("network_switch", false)
            .apply();
      }
    }
    };
  }

  @Override public void finish() {
    super.finish();
    // The fade-out transition has to follow super.finish so it replaces the default exit
    // animation.
    overridePendingTransition(R.anim.fade_out, R.anim.fade_out);
  }

  /**
   * This and the overrides below report lifecycle events to the tracing library and otherwise keep
   * the base behavior.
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
    NBSApplicationStateMonitor.getInstance()
        .activityStarted(getClass().getName());
    super.onStart();
  }

  @Override protected void onStop() {
    NBSApplicationStateMonitor.getInstance()
        .activityStopped(getClass().getName());
    super.onStop();
  }
}
