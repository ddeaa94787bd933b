/*
 * Shows and edits the signed-in user's message-notification preferences: local voice and vibrate
 * toggles, server-side push switches, a no-disturb hour window, and a shortcut to the system
 * notification settings. onCreate loads the stored switch settings for the session uid into
 * pushSettings, builds the views in initViews and draws them with applySettings. Each server
 * switch click flips a field of pushSettings and calls syncPushSettings, which queues an oplog
 * with the changed fields and sends a SyncScene. end() receives that scene's result, dismisses the
 * progress dialog and requests a fresh query; on error it reloads stored settings to restore the
 * UI. The end listener is registered in onCreate and removed in onDestroy, so the two must stay
 * paired.
 */
package com.dorvinia.lizhifm.activities.settings;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.luojilab.router.facade.annotation.RouteNode;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.trello.rxlifecycle2.android.ActivityEvent;
import com.wbtech.ums.UmsAgent;
import com.dorvinia.lizhifm.R;
import com.dorvinia.lizhifm.activebusiness.common.base.tracking.StatisticsHelper;
import com.dorvinia.lizhifm.activebusiness.common.switches.SwitchSceneWrapper;
import com.dorvinia.lizhifm.app.AppDbManager;
import com.dorvinia.lizhifm.app.NetworkManager;
import com.dorvinia.lizhifm.common.base.analytics.AnalyticsReporter;
import com.dorvinia.lizhifm.common.base.listeners.Oplog;
import com.dorvinia.lizhifm.common.base.models.model.NotifySettings;
import com.dorvinia.lizhifm.common.base.views.activitys.BaseActivity;
import com.dorvinia.lizhifm.common.base.views.widget.Header;
import com.dorvinia.lizhifm.common.base.views.widget.SettingsButton;
import com.dorvinia.lizhifm.common.base.views.widget.SwitchButton;
import com.dorvinia.lizhifm.common.netwoker.scenes.SyncScene;
import com.dorvinia.lizhifm.network.basecore.ITNetSceneEnd;
import com.dorvinia.lizhifm.network.basecore.NetScene;
import com.dorvinia.lizhifm.network.rxscene.request.SceneObserver;
import com.dorvinia.lizhifm.network.rxscene.request.SceneResult;
import com.dorvinia.lizhifm.protocol.LZActiveBusinessPtlbuf;
import com.dorvinia.lizhifm.protocol.LZModelsPtlbuf;
import com.dorvinia.lizhifm.protocol.LZUserSyncPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.config.AppConfig;
import com.dorvinia.lizhifm.sdk.platformtools.db.storage.session.SessionDBHelper;
import com.dorvinia.lizhifm.sdk.platformtools.IntentBuilder;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.util.db.NewMessageSwitchStorage;
import com.dorvinia.lizhifm.common.managers.notification.NotificationHelper;
import com.dorvinia.lizhifm.views.DoublePickerView;

import java.util.ArrayList;

/**
 * 消息通知设置
 */
@RouteNode(path = "/MessageNotificationActivity")
@NBSInstrumented
public class MessageNotificationActivity extends BaseActivity implements ITNetSceneEnd {

    public NBSTraceUnit _nbs_trace;
	/**
	 * Captured when the activity is constructed and passed into each push-settings SyncScene;
	 * end() compares a scene's initialSelector with it to tell this screen's sync results from
	 * other scenes finishing under the same command id.
	 */
	private long startTime = System.currentTimeMillis();
	/**
	 * In-memory copy of the server push switches for the session uid. Click handlers mutate it
	 * before syncPushSettings, and onCreate, the progress Runnable and the error path in end()
	 * each replace it with a fresh copy from storage.
	 */
	private NewMessageSwitchStorage.MessageSwitchSettings pushSettings;
	private Header header;
    private SettingsButton voiceSwitch;
    private SettingsButton vibrateSwitch;
    private SettingsButton laudShareSubSwitch;
    private SettingsButton generalCommentSwitch;
    private SettingsButton commentLaudSwitch;
	private SettingsButton radioUpdateSwitch;
    private SettingsButton giveLizhiSwitch;
    private SettingsButton lizhiRankSwitch;
    private SettingsButton activeUpdateSwitch;
    private TextView notifySwitchText;
    RelativeLayout notifyLayout;
    TextView notifyTip;
    private TextView noDisturbText;
    private SwitchButton noDisturbSwitch;
    /**
     * The last sent update scene and query scene, kept so end() can recognise which response it is
     * handling.
     */
    private SyncScene pushSettingsScene;
    private SyncScene pushSwitchQueryScene;

    /**
     * Builds the launch Intent for this screen through IntentBuilder.
     */
    public static Intent intentfor(Context context) {
		return new IntentBuilder(context, MessageNotificationActivity.class).getIntent();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(this.getClass().getName());
        super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_message_notification_setting, false);

        // Settings must be loaded before applySettings below. initViews must run first because
        // applySettings writes into the view fields that it assigns.
        SessionDBHelper sessionDBHelper = AppDbManager.getInstance().getDatabase().getSessionDBHelper();
		pushSettings = AppDbManager.getInstance().getDatabase().getSettingStorage().getMessageSwitch(sessionDBHelper.getUid());

		initViews();
		applySettings(pushSettings);

		// Listens for scene completions under command id 128; end() filters further, and onDestroy
		// removes this same registration.
		NetworkManager.getInstance().getNetworkClient().addNetSceneEndListener(128, this);
		
        NBSTraceEngine.exitMethod();
	}

	@Override
	protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(this.getClass().getName());
		super.onResume();

		// Re-read on every resume so the label reflects changes the user made in the system
		// settings opened from notifySwitchText; the prompt layout is re-evaluated for the same
		// reason.
		boolean checked = NotificationHelper.areNotificationsEnabled3(this);
		notifySwitchText.setText(checked ? R.string.settings_radio_update_open : R.string.settings_radio_timer_close);

        updateNotifyLayoutVisibility();
	}

    @Override
    protected void onDestroy() {
        NetworkManager.getInstance().getNetworkClient().removeNetSceneEndListener(128, this);
        super.onDestroy();
    }

    /**
     * Binds every view, sets titles and attaches click handlers. It ends by recording whether
     * system notifications are enabled, so onBackPressed can detect a change made while this
     * screen was open.
     */
    private void initViews() {
		header = (Header) findViewById(R.id.header);
		header.setLeftButtonOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
				// The header back button goes through onBackPressed so the notification-state
				// check there also runs.
				onBackPressed();
                NBSActionInstrumentation.onClickEventExit();
			}
		});
		voiceSwitch = SettingsButton.fromActivityById(this, R.id.settings_switch_voice,
				SettingsButton.SettingsBtnType.NORMAL_SWITCH);
		vibrateSwitch = SettingsButton.fromActivityById(this, R.id.settings_switch_vibrate,
				SettingsButton.SettingsBtnType.NORMAL_SWITCH_NEW);
		radioUpdateSwitch = SettingsButton.fromActivityById(this, R.id.settings_radio_update_switch,
				SettingsButton.SettingsBtnType.NORMAL_SWITCH);

		laudShareSubSwitch = SettingsButton.fromActivityById(this, R.id.settings_laud_share_sub_switch,
				SettingsButton.SettingsBtnType.NORMAL_SWITCH);
		generalCommentSwitch = SettingsButton.fromActivityById(this, R.id.settings_general_comment_switch,
				SettingsButton.SettingsBtnType.NORMAL_SWITCH);
		commentLaudSwitch = SettingsButton.fromActivityById(this, R.id.settings_comment_laud_switch,
				SettingsButton.SettingsBtnType.NORMAL_SWITCH);
        giveLizhiSwitch = SettingsButton.fromActivityById(this, R.id.settings_give_lizhi_switch,
                SettingsButton.SettingsBtnType.NORMAL_SWITCH);
        lizhiRankSwitch = SettingsButton.fromActivityById(this, R.id.settings_lizhi_rank_switch,
                SettingsButton.SettingsBtnType.NORMAL_SWITCH);
        activeUpdateSwitch = SettingsButton.fromActivityById(this, R.id.settings_active_update_switch,
                SettingsButton.SettingsBtnType.NORMAL_SWITCH_NEW);
        notifySwitchText = (TextView) findViewById(R.id.settings_notify_switch);
        noDisturbText = (TextView)findViewById(R.id.txv_no_disturb);
        noDisturbSwitch = (SwitchButton)findViewById(R.id.btn_no_disturb);
        notifyLayout = (RelativeLayout) findViewById(R.id.notify_layout);
        notifyTip = (TextView) findViewById(R.id.notify_tip);
        // Needs notifyLayout, which is found just above; moving this call earlier would
        // dereference a null field.
        updateNotifyLayoutVisibility();
		voiceSwitch.setButtonTitle(R.string.message_notification_voice);
		vibrateSwitch.setButtonTitle(R.string.message_notification_vibrate);
		radioUpdateSwitch.setButtonTitle(R.string.settings_radio_update);
		laudShareSubSwitch.setButtonTitle(R.string.settings_laud_share_sub);
		generalCommentSwitch.setButtonTitle(R.string.settings_general_comment);
		commentLaudSwitch.setButtonTitle(R.string.settings_comment_laud);
        giveLizhiSwitch.setButtonTitle(R.string.settings_give_lizhi_switch);
        lizhiRankSwitch.setButtonTitle(R.string.settings_lizhi_rank_switch);
        activeUpdateSwitch.setButtonTitle(R.string.settings_active_update_switch);

		// Voice and vibrate are local preferences kept in NotifySettings: each click inverts the
		// stored flag and redraws from it, with no server sync.
		voiceSwitch.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
				NotifySettings.setVoiceNotifyEnabled(!NotifySettings.isVoiceNotifyEnabled());
				refreshVoiceSwitch();
                NBSActionInstrumentation.onClickEventExit();
			}
		});
		vibrateSwitch.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
				NotifySettings.setVibrateNotifyEnabled(!NotifySettings.isVibrateNotifyEnabled());
				refreshVibrateSwitch();
                NBSActionInstrumentation.onClickEventExit();
			}
		});

		radioUpdateSwitch.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
				// Reported before the flip, with no state attached.
				UmsAgent.onEvent(MessageNotificationActivity.this, "EVENT_SETTING_SUBSCRIBE_NOTIFY");

				// Server switches use the same mapping as setButtonState: an off switch stores 1
				// and is drawn with setSwitchStyles(false), otherwise it stores 0 and is drawn
				// with setSwitchStyles(true). The click result therefore matches what
				// applySettings would draw after a reload.
				if (radioUpdateSwitch.isSwitchOff()) {
					pushSettings.subUpdate = 1;
					radioUpdateSwitch.setSwitchStyles(false);
				} else {
					pushSettings.subUpdate = 0;
					radioUpdateSwitch.setSwitchStyles(true);
				}

				syncPushSettings();
                NBSActionInstrumentation.onClickEventExit();
			}
		});

		// Same flip-and-sync pattern as radioUpdateSwitch, applied to the laudShareSub field.
		laudShareSubSwitch.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
				UmsAgent.onEvent(MessageNotificationActivity.this, "EVENT_SETTING_MESSAGE_NOTIFY_PROGRAM_RFS");

				if (laudShareSubSwitch.isSwitchOff()) {
					pushSettings.laudShareSub = 1;
					laudShareSubSwitch.setSwitchStyles(false);
				} else {
					pushSettings.laudShareSub = 0;
					laudShareSubSwitch.setSwitchStyles(true);
				}

				syncPushSettings();
                NBSActionInstrumentation.onClickEventExit();
			}
		});
		generalCommentSwitch.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
				UmsAgent.onEvent(MessageNotificationActivity.this, "EVENT_SETTING_MESSAGE_NOTIFY_COMMENT");

				if (generalCommentSwitch.isSwitchOff()) {
					pushSettings.generalComment = 1;
					generalCommentSwitch.setSwitchStyles(false);
				} else {
					pushSettings.generalComment = 0;
					generalCommentSwitch.setSwitchStyles(true);
				}

				syncPushSettings();
                NBSActionInstrumentation.onClickEventExit();
			}
		});
		commentLaudSwitch.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
				UmsAgent.onEvent(MessageNotificationActivity.this, "EVENT_SETTING_MESSAGE_NOTIFY_RATE_COMMENT");

				if (commentLaudSwitch.isSwitchOff()) {
					pushSettings.commentLaud = 1;
					commentLaudSwitch.setSwitchStyles(false);
				} else {
					pushSettings.commentLaud = 0;
					commentLaudSwitch.setSwitchStyles(true);
				}

				syncPushSettings();
                NBSActionInstrumentation.onClickEventExit();
			}
		});
        giveLizhiSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                UmsAgent.onEvent(MessageNotificationActivity.this, "EVENT_SETTING_MESSAGE_NOTIFY_PRESENT");

                if (giveLizhiSwitch.isSwitchOff()) {
                    pushSettings.giveLizhi = 1;
                    giveLizhiSwitch.setSwitchStyles(false);
                } else {
                    pushSettings.giveLizhi = 0;
                    giveLizhiSwitch.setSwitchStyles(true);
                }

                syncPushSettings();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        lizhiRankSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                UmsAgent.onEvent(MessageNotificationActivity.this, "EVENT_SETTING_MESSAGE_NOTIFY_RANK");

                if (lizhiRankSwitch.isSwitchOff()) {
                    pushSettings.lizhiRank = 1;
                    lizhiRankSwitch.setSwitchStyles(false);
                } else {
                    pushSettings.lizhiRank = 0;
                    lizhiRankSwitch.setSwitchStyles(true);
                }

                syncPushSettings();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        activeUpdateSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);

                // Unlike the other switches, the event is reported after the flip, so
                // buildStatusJson receives the new activeUpdate value.
                if (activeUpdateSwitch.isSwitchOff()) {
                    pushSettings.activeUpdate = 1;
                    activeUpdateSwitch.setSwitchStyles(false);
                } else {
                    pushSettings.activeUpdate = 0;
                    activeUpdateSwitch.setSwitchStyles(true);
                }
                AnalyticsReporter.reportEventWithData("EVENT_SETTING_MESSAGE_NOTIFY_MOMENT_UPDATE", AnalyticsReporter.buildStatusJson(pushSettings.activeUpdate));
                syncPushSettings();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        notifySwitchText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // Reports 0 when notifications are currently enabled and 1 when they are not, then
                // hands off to the system notification settings; the result is picked up in
                // onResume.
                StatisticsHelper.reportEventWithValue("EVENT_OPENMESSAGE_CLICK", StatisticsHelper.stateJson(NotificationHelper.areNotificationsEnabled3(MessageNotificationActivity.this) ? 0 : 1));
                NotificationHelper.openNotificationSettings(MessageNotificationActivity.this);
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        // The whole no-disturb row toggles the switch. Checked becomes unchecked with noDisturb 0,
        // and unchecked becomes checked with noDisturb 1, which matches refreshNoDisturbViews,
        // where checked means noDisturb == 1.
        findViewById(R.id.view_no_disturb).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                if(noDisturbSwitch.isChecked()){
                    noDisturbSwitch.setChecked(false);
                    pushSettings.noDisturb = 0;
                    AnalyticsReporter.reportEventWithData("EVENT_PUSH_PREVENT_DISTURB_BEGIN", AnalyticsReporter.buildTimeJson(noDisturbText.getText().toString()));
                }else{
                    noDisturbSwitch.setChecked(true);
                    pushSettings.noDisturb = 1;
                    AnalyticsReporter.reportEvent("EVENT_PUSH_PREVENT_DISTURB_CLOSE");
                }
                syncPushSettings();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        // Tapping the range text opens the hour picker instead of toggling.
        noDisturbText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                showNoDisturbPicker();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        // Baseline for onBackPressed, captured once at creation after the views are built.
        initialNotifyEnabled = NotificationHelper.areNotificationsEnabled3(this);
	}

    // Config entry 3013 set to 1 hides the notification prompt while system notifications are enabled
    private void updateNotifyLayoutVisibility() {
        // A missing or non-Integer extra is treated as 0, which keeps the layout visible.
        Object hideNotifySettings = AppConfig.getInstance().getExtra(3013);
        int hideNotify = 0;
        if (hideNotifySettings != null && hideNotifySettings instanceof Integer) {
            hideNotify = ((Integer)hideNotifySettings).intValue();
        }
        if (NotificationHelper.areNotificationsEnabled3(this) && hideNotify == 1) {
            notifyLayout.setVisibility(View.GONE);
        } else {
            notifyLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onBackPressed() {
        // Only reports to the server when the system notification state has changed since
        // initViews; leaving without a change sends nothing.
        if (initialNotifyEnabled != NotificationHelper.areNotificationsEnabled3(this)) {
            requestSystemMsgSwitch();
        }
        super.onBackPressed();
    }

    private void requestSystemMsgSwitch() {
        // Sends 1 for enabled and 0 for disabled. The request is bound to the DESTROY event, and
        // the observer ignores the response.
        int onoff = NotificationHelper.areNotificationsEnabled3(this) ? 1 : 0;
        SwitchSceneWrapper.getInstance()
                .getSystemMsgSwitch(onoff)
                .bindActivity(this, ActivityEvent.DESTROY)
                .execute()
                .subscribe(new SceneObserver<SceneResult<LZActiveBusinessPtlbuf.ResponseSystemMsgSwitch>>() {
                    @Override
                    public void onSucceed(SceneResult<LZActiveBusinessPtlbuf.ResponseSystemMsgSwitch> result) {

                    }
                });
    }

    /**
     * Sends the current pushSettings to the server in three steps: a progress dialog, an oplog
     * entry describing the update, and a SyncScene that end() later matches by startTime. The
     * dialog's Runnable reloads stored settings and redraws, which discards in-memory toggles that
     * are not in storage.
     */
    private void syncPushSettings() {
        LogUtils.debug("MessageNotificationActivity showProgressDialog");
        showProgressDialog("", true, new Runnable() {
            @Override
            public void run() {
                SessionDBHelper sessionDBHelper = AppDbManager.getInstance().getDatabase().getSessionDBHelper();
                pushSettings = AppDbManager.getInstance().getDatabase().getSettingStorage().getMessageSwitch(sessionDBHelper.getUid());
                applySettings(pushSettings);
            }
        });

		// The payload is built when getData is called. It reads the stored settings at that moment
		// and sets only the fields whose value differs from pushSettings. For example, flipping
		// only giveLizhi from 0 to 1 yields a request with giveLizhi set, plus the no-disturb
		// block.
		AppDbManager.getInstance().getDatabase().getStorage().addOplog(new Oplog() {
			@Override
			public byte[] getData() {
				LZUserSyncPtlbuf.RequestUpdateMyPushSwitches.Builder builder = LZUserSyncPtlbuf.RequestUpdateMyPushSwitches.newBuilder();

                SessionDBHelper sessionDBHelper = AppDbManager.getInstance().getDatabase().getSessionDBHelper();
				NewMessageSwitchStorage.MessageSwitchSettings oldSettings = AppDbManager.getInstance().getDatabase().getSettingStorage()
						.getMessageSwitch(sessionDBHelper.getUid());

				if (oldSettings.chatMsg != pushSettings.chatMsg) {
					builder.setChatMsg(pushSettings.chatMsg);
				}

				if (oldSettings.commentLaud != pushSettings.commentLaud) {
					builder.setCommentLaud(pushSettings.commentLaud);
				}
				if (oldSettings.generalComment != pushSettings.generalComment) {
					builder.setGeneralComment(pushSettings.generalComment);
				}
				if (oldSettings.subUpdate != pushSettings.subUpdate) {
					builder.setSubUpdate(pushSettings.subUpdate);
				}
				if (oldSettings.laudShareSub != pushSettings.laudShareSub) {
					builder.setLaudShareSub(pushSettings.laudShareSub);
				}
                if (oldSettings.giveLizhi != pushSettings.giveLizhi) {
                    builder.setGiveLizhi(pushSettings.giveLizhi);
                }
                if (oldSettings.lizhiRank != pushSettings.lizhiRank) {
                    builder.setLizhiRank(pushSettings.lizhiRank);
                }
                if (oldSettings.activeUpdate != pushSettings.activeUpdate) {
                    builder.setActiveUpdate(pushSettings.activeUpdate);
                }
                // The no-disturb block is included on every call, whether or not it changed, and
                // carries the flag plus the begin and end times in seconds.
                builder.setNoDisturbSetting(LZModelsPtlbuf.pushNoDisturbSetting.newBuilder()
                        .setNoDisturb(pushSettings.noDisturb)
                        .setBeginTime(pushSettings.beginTime)
                        .setEndTime(pushSettings.endTime).build());
				return builder.build().toByteArray();
			}

			@Override
			public int getCmd() {
				return 61460;
			}
		});
		// The second argument is startTime, the marker that end() checks through initialSelector.
		pushSettingsScene = new SyncScene(2, startTime);
		NetworkManager.getInstance().getNetworkClient().send(pushSettingsScene);
	}

	/**
	 * Enabled draws setSwitchStyles(true), the opposite polarity to setButtonState, where a stored
	 * 1 draws false.
	 */
	private void refreshVoiceSwitch() {
		if (NotifySettings.isVoiceNotifyEnabled()) {
			voiceSwitch.setSwitchStyles(true);
		} else {
			voiceSwitch.setSwitchStyles(false);
		}
	}

	private void refreshVibrateSwitch() {
		if (NotifySettings.isVibrateNotifyEnabled()) {
			vibrateSwitch.setSwitchStyles(true);
		} else {
			vibrateSwitch.setSwitchStyles(false);
		}
	}

    /**
     * Converts stored seconds back to hours for display: beginTime becomes a start hour, and
     * endTime, measured from that start, becomes a duration. Example: beginTime 79200 and endTime
     * 108000 give start 22 and duration 8, which formatTimeRange shows as a two-day range from 22
     * to 6.
     */
    private void refreshNoDisturbViews() {
        noDisturbSwitch.setChecked(pushSettings.noDisturb == 1);
        int beginHour = clampHour(pushSettings.beginTime, 0, 23);
        int endHour = clampHour(pushSettings.endTime, beginHour, 22);
        noDisturbText.setText(formatTimeRange(beginHour, endHour));
    }

    /**
     * The parameter shadows the field, and refreshNoDisturbViews reads the field rather than the
     * parameter, so each caller assigns the field first and then passes it.
     */
    private void applySettings(NewMessageSwitchStorage.MessageSwitchSettings pushSettings) {
        refreshVoiceSwitch();
        refreshVibrateSwitch();
        refreshNoDisturbViews();
        setButtonState(laudShareSubSwitch, pushSettings.laudShareSub);
        setButtonState(generalCommentSwitch, pushSettings.generalComment);
        setButtonState(commentLaudSwitch, pushSettings.commentLaud);
        setButtonState(radioUpdateSwitch, pushSettings.subUpdate);
        setButtonState(giveLizhiSwitch, pushSettings.giveLizhi);
        setButtonState(lizhiRankSwitch, pushSettings.lizhiRank);
        setButtonState(activeUpdateSwitch, pushSettings.activeUpdate);
    }

    /**
     * A stored 1 draws setSwitchStyles(false); any other value, including unexpected ones, draws
     * true.
     */
    private void setButtonState(SettingsButton button, int switchState) {
        if (switchState == 1) {
            button.setSwitchStyles(false);
        }
        else {
            button.setSwitchStyles(true);
        }
    }

    /**
     * Sends the query only when the session is logged in; the scene is kept so end() can dismiss
     * the dialog when it returns.
     */
    private void requestPushSettings() {
        if(AppDbManager.getInstance().getDatabase().getSessionDBHelper().isLoggedIn()){
            pushSwitchQueryScene = new SyncScene(2);
            NetworkManager.getInstance().getNetworkClient().send(pushSwitchQueryScene);
        }
    }

	@Override
	public void end(int errType, int errCode, String errMsg, NetScene scene) {
		LogUtils.debug("MessageNotificationActivity end errType=%s,errCode=%s,scene=%s", errType, errCode, scene);

		if (scene.getCmdId() == 128) {
			if (scene != null && pushSettingsScene != null && scene instanceof SyncScene &&  ((SyncScene) scene).initialSelector == startTime) {
                dismissProgressDialog();
                requestPushSettings();//同步设置账户状态
				// Read as (errType != 0 && errType != 4) || errCode >= 246, because && binds
				// tighter than ||: errType 0 or 4 with errCode below 246 counts as success.
				if (errType != 0 && errType != 4 || errCode >= 246) {
					defaultEnd(errType, errCode, errMsg, scene);

                    SessionDBHelper sessionDBHelper = AppDbManager.getInstance().getDatabase().getSessionDBHelper();
					pushSettings = AppDbManager.getInstance().getDatabase().getSettingStorage().getMessageSwitch(sessionDBHelper.getUid());
					applySettings(pushSettings);
				}
			}else if(scene != null && pushSwitchQueryScene == scene){
                dismissProgressDialog();
            }
		}
	}

    /**
     * Whether system notifications were enabled when initViews ran.
     */
    private boolean initialNotifyEnabled;

    /**
     * Builds a two-column hour picker. The left list holds 24 start hours from 00:00 to 23:00, and
     * the right list holds 23 durations where index i means i + 1 hours, so every conversion adds
     * or subtracts one at the right index.
     */
    private void showNoDisturbPicker() {
        final Dialog dialog = new Dialog(this, R.style.CommonDialogNoTitle);

        ArrayList<String> leftList = new ArrayList<>();
        ArrayList<String> rightList = new ArrayList<>();

        for (int leftIndex = 0; leftIndex < 24; leftIndex++) {
            leftList.add(String.format("%02d:00", leftIndex));
            if (leftIndex != 0) {
                rightList.add(leftIndex + getResources().getString(R.string.hour));
            }
        }

        View dialogContent = LayoutInflater.from(this).inflate(R.layout.dialog_push_time_picker, null);
        dialog.setContentView(dialogContent);
        final DoublePickerView timePicker = (DoublePickerView) dialogContent.findViewById(R.id.picker);
        int beginHour = clampHour(pushSettings.beginTime, 0, 23);
        int endHour = clampHour(pushSettings.endTime, beginHour, 22);
        // The stored duration is shifted down by one to become a right index; for example, an
        // 8-hour window selects index 7.
        timePicker.setData(leftList, rightList, beginHour, endHour - 1);
        final TextView title = (TextView) dialogContent.findViewById(R.id.title);
        timePicker.setOnPickedListener(new DoublePickerView.OnPickedListener() {
            @Override
            public void onTimePicked(int leftIndex, int rightIndex) {
                // Only the dialog title previews the range; nothing is stored until OK.
                title.setText(formatTimeRange(leftIndex, rightIndex + 1));
            }
        });
        dialogContent.findViewById(R.id.dialog_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                dialog.dismiss();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        dialogContent.findViewById(R.id.dialog_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // Saving stores begin as the start hour in seconds and end as start plus duration,
                // which may pass 24 hours: start 22 with right index 7 stores 79200 and 108000.
                // The largest end is 23 + 22 + 1 = 46 hours, or 165600 seconds, which fits in an
                // int. It also sets noDisturb to 0 and unchecks the switch, keeping the two in
                // step, before syncing.
                pushSettings.noDisturb = 0;
                pushSettings.beginTime = hoursToSeconds(timePicker.getLeftSelectIndex());
                pushSettings.endTime = hoursToSeconds(timePicker.getLeftSelectIndex() + timePicker.getRightSelectIndex() + 1);

                noDisturbSwitch.setChecked(false);
                dialog.dismiss();
                noDisturbText.setText(formatTimeRange(timePicker.getLeftSelectIndex(), timePicker.getRightSelectIndex() + 1));
                syncPushSettings();
                AnalyticsReporter.reportEventWithData("EVENT_PUSH_PREVENT_DISTURB_BEGIN", AnalyticsReporter.buildTimeJson(noDisturbText.getText().toString()));
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        dialog.show();
    }

    /**
     * Renders a start hour and a duration, wrapping the end past midnight. (22, 8) uses the
     * two-day template with 22 and 6, while (20, 4) stays one-day with 20 and 24, because the test
     * is strictly greater than 24.
     */
    private String formatTimeRange(int start, int hours) {
        if (start + hours > 24) {
            return String.format(getResources().getString(R.string.message_notification_time_picker_title_tow_day),
                    start, hours + start - 24);
        }
        else {
            return String.format(getResources().getString(R.string.message_notification_time_picker_title_one_day),
                    start, hours + start);
        }
    }

    private long hoursToSeconds(int hours) {
        return hours * 60 * 60;
    }

    /**
     * Returns the whole hours of seconds above minHour. 0 seconds gives 0, and more than
     * defaultHour hours above minHour gives defaultHour; partial hours truncate, so 5400 gives 1.
     * Examples: (28800, 0, 23) gives 8, (108000, 22, 22) gives 30 - 22 = 8, and (172800, 0, 23)
     * gives 23.
     */
    private int clampHour(long seconds, int minHour, int defaultHour) {
        if (seconds == 0) {
            return 0;
        }
        else if (seconds - minHour * 60 * 60 <= defaultHour * 60 * 60) {
            return (int) (seconds / (60 * 60)) - minHour;
        }
        else {
            return defaultHour;
        }
    }

    /**
     * The remaining lifecycle overrides only report post-create, post-resume, restart, start and
     * stop events to the tracing hooks around the super calls.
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
        NBSAppInstrumentation.activityRestartBeginIns(this.getClass().getName());
	  	super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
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
