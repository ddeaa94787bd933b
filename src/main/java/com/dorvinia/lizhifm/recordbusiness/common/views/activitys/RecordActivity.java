/*
 * Runs the recording screen. Once audio and storage permissions are granted, it asks RecordManager
 * on a background task to open either a fresh record file or a draft found by upload id. It then
 * turns RecordManager callbacks into updates of the wave view, the bottom button bars, the
 * background-music panel and the timers. The bottom area switches between recording, replay and
 * clip bars, and each switch first snapshots what was playing into a PauseState through
 * captureCurrentState, so the user can be offered a resume afterwards. Finishing goes through the
 * program-name dialog to confirmRecording, which stops the mixer; onRecordStopFinished then
 * uploads, sets the result and calls finish, which deletes temporary recording files and detaches
 * the RecordManager listeners.
 */
package com.dorvinia.lizhifm.recordbusiness.common.views.activitys;

import android.Manifest;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.hardware.usb.UsbManager;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.percent.PercentLayoutHelper;
import android.support.percent.PercentRelativeLayout;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.luojilab.router.facade.annotation.RouteNode;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONArrayInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.wbtech.ums.UmsAgent;
import com.dorvinia.lizhifm.common.base.holder.BoolHolder;
import com.dorvinia.lizhifm.common.base.listeners.record.RecordManagerListener;
import com.dorvinia.lizhifm.common.base.listeners.record.RecordManagerReplayListener;
import com.dorvinia.lizhifm.common.base.models.storage.HumanVoiceUploadStorage;
import com.dorvinia.lizhifm.common.base.models.storage.VoiceUploadStorage;
import com.dorvinia.lizhifm.common.base.models.storage.ContributionStorage;
import com.dorvinia.lizhifm.common.base.models.bean.BaseCallback;
import com.dorvinia.lizhifm.common.base.models.bean.Contribution;
import com.dorvinia.lizhifm.common.base.models.bean.HumanVoiceUpload;
import com.dorvinia.lizhifm.common.base.models.bean.RecordConfig;
import com.dorvinia.lizhifm.common.base.models.bean.VoiceUpload;
import com.dorvinia.lizhifm.common.base.models.bean.record.HumanVoiceConfig;
import com.dorvinia.lizhifm.common.base.models.bean.record.PauseState;
import com.dorvinia.lizhifm.common.base.models.prefs.AppPrefs;
import com.dorvinia.lizhifm.common.base.models.receiver.WatchDogPushReceiver;
import com.dorvinia.lizhifm.common.base.models.storage2.PathManager;
import com.dorvinia.lizhifm.common.base.router.ServiceLocator;
import com.dorvinia.lizhifm.common.base.router.launcher.RouteLauncher;
import com.dorvinia.lizhifm.common.base.router.builder.record.RecordRouter;
import com.dorvinia.lizhifm.common.base.router.provider.live.ILivePlayerService;
import com.dorvinia.lizhifm.common.base.router.provider.voice.IMediaPlayerService;
import com.dorvinia.lizhifm.common.base.utils.LargeScreenUtils;
import com.dorvinia.lizhifm.common.base.views.activitys.ReqPermissionActivity;
import com.dorvinia.lizhifm.common.base.views.dialogs.CommonDialog;
import com.dorvinia.lizhifm.common.base.views.dialogs.CommonDialogBuilder;
import com.dorvinia.lizhifm.common.base.views.premission.PermissionReqHandlerImpl;
import com.dorvinia.lizhifm.common.base.views.tablayout.TabLayout;
import com.dorvinia.lizhifm.common.base.views.widget.ASMRViewWrapper;
import com.dorvinia.lizhifm.common.base.views.widget.Header;
import com.dorvinia.lizhifm.common.managers.SongInfoHelper;
import com.dorvinia.lizhifm.common.managers.notification.NotificationCenter;
import com.dorvinia.lizhifm.library.LZImageLoader;
import com.dorvinia.lizhifm.lzlogan.LzLogger;
import com.dorvinia.lizhifm.network.basecore.ITNetSceneEnd;
import com.dorvinia.lizhifm.network.basecore.NetScene;
import com.dorvinia.lizhifm.network.NetworkState;
import com.dorvinia.lizhifm.pay.utils.PayMessageUtils;
import com.dorvinia.lizhifm.permission.PermissionManager;
import com.dorvinia.lizhifm.protocol.LZCommonBusinessPtlbuf;
import com.dorvinia.lizhifm.protocol.LZModelsPtlbuf;
import com.dorvinia.lizhifm.record.audiomix.AudioMixSession;
import com.dorvinia.lizhifm.record.audiomix.AudioStateTrimmer;
import com.dorvinia.lizhifm.record.audiomix.TransAACEncoder;
import com.dorvinia.lizhifm.record.audiomixerclient.AudioMixClient;
import com.dorvinia.lizhifm.recordbusiness.R;
import com.dorvinia.lizhifm.recordbusiness.common.base.events.EventReporter;
import com.dorvinia.lizhifm.recordbusiness.common.base.events.RecordEventTracker;
import com.dorvinia.lizhifm.recordbusiness.common.base.utils.DeviceInfo;
import com.dorvinia.lizhifm.recordbusiness.common.base.utils.file.SoundMixFiles;
import com.dorvinia.lizhifm.recordbusiness.common.database.storage.RecordMaterialStorage;
import com.dorvinia.lizhifm.recordbusiness.common.prefs.RecordPrefs;
import com.dorvinia.lizhifm.recordbusiness.common.managers.BackgroundMusicManager;
import com.dorvinia.lizhifm.recordbusiness.common.managers.RecordManager;
import com.dorvinia.lizhifm.recordbusiness.common.managers.TeleprompterSettings;
import com.dorvinia.lizhifm.recordbusiness.common.views.progress.TransProgressDialog;
import com.dorvinia.lizhifm.recordbusiness.common.views.widget.AttachedPopupWindow;
import com.dorvinia.lizhifm.recordbusiness.common.views.widget.RecordBgMusicView;
import com.dorvinia.lizhifm.recordbusiness.common.views.widget.RecordSoundConsolePopup;
import com.dorvinia.lizhifm.recordbusiness.common.views.widget.RecordTapeView;
import com.dorvinia.lizhifm.recordbusiness.common.views.widget.RecordWaveLayout;
import com.dorvinia.lizhifm.recordbusiness.common.views.widget.TransDialogLayout;
import com.dorvinia.lizhifm.recordbusiness.common.views.widget.bottom.RecordBottomClipView;
import com.dorvinia.lizhifm.recordbusiness.common.views.widget.bottom.RecordBottomRecordingView;
import com.dorvinia.lizhifm.recordbusiness.common.views.widget.bottom.RecordBottomReplayView;
import com.dorvinia.lizhifm.recordbusiness.common.views.widget.delegate.AsmrControlDelegate;
import com.dorvinia.lizhifm.recordbusiness.common.views.widget.delegate.RecordRoomFunctionsPanelViewDelegate;
import com.dorvinia.lizhifm.recordbusiness.common.views.widget.delegate.RecordRoomPopMenuViewDelegate;
import com.dorvinia.lizhifm.recordbusiness.common.views.widget.delegate.RecordTutorialDelegate;
import com.dorvinia.lizhifm.recordbusiness.scene.VoiceFilterListScene;
import com.dorvinia.lizhifm.recordbusiness.record.PauseStateFactory;
import com.dorvinia.lizhifm.recordbusiness.record.RecordBehaviorAnalyzer;
import com.dorvinia.lizhifm.recordbusiness.record.RecordUploadFile;
import com.dorvinia.lizhifm.sdk.platformtools.AppContext;
import com.dorvinia.lizhifm.sdk.platformtools.FileUtils;
import com.dorvinia.lizhifm.sdk.platformtools.IntentBuilder;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.sdk.platformtools.NetworkUtils;
import com.dorvinia.lizhifm.sdk.platformtools.StringUtils2;
import com.dorvinia.lizhifm.sdk.platformtools.ThreadUtils;
import com.dorvinia.lizhifm.sdk.platformtools.ViewResourceUtils;
import com.dorvinia.lizhifm.sdk.platformtools.WakeLockUtils;
import com.dorvinia.lizhifm.sdk.platformtools.executor.ThreadExecutor;
import com.dorvinia.lizhifm.sdk.platformtools.utils.audio.SongInfo;
import com.dorvinia.lizhifm.sdk.platformtools.db.storage.session.SessionDbHolder;

import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import com.dorvinia.lizhifm.recordbusiness.response.VoiceFilterListResponse;

/**
 * Routed at "/RecordActivity". It implements the RecordManager listener interfaces and the
 * listener interfaces of every bottom bar, wave layout, music list and panel delegate, so all of
 * those objects call straight back into this one instance.
 */
@RouteNode(path = "/RecordActivity")
@NBSInstrumented
public class RecordActivity extends ReqPermissionActivity implements RecordManagerListener, RecordManagerReplayListener, ASMRViewWrapper.ASMRControlViewListener,
		ITNetSceneEnd, RecordBgMusicView.RecordBgMusicListListener, RecordTapeView.RecordTapeListener,
		RecordWaveLayout.WaveLayoutListener, RecordBottomClipView.RecordBottomClipViewListener, RecordBottomRecordingView.RecordBottomRecordingViewListener,
		RecordBottomReplayView.RecordBottomReplayViewListener, RecordRoomFunctionsPanelViewDelegate.OnFunctionsPanelViewListener, RecordRoomPopMenuViewDelegate.OnPopWindowEventListener {
	public NBSTraceUnit _nbs_trace;
	/**
	 * Preference key set to true in onJumpTemplateCenter; updateHeaderRightButton shows the
	 * header's red point only while it is still false.
	 */
	public static final String KEY_POP_AUDIO_SQUARE = "key_pop_audio_square";

	/**
	 * Beauty-filter JSON that buildRecordAiOptions falls back to when no filter is selected or the
	 * stored selection is not in the stored filter list. It holds ten EQ gain values paired with
	 * ten EQ frequencies, a reverb list, headset and non-headset volume, and an ear-monitor flag,
	 * all written as strings.
	 */
	private static final String DEFAULT_BEAUTY_FILTER_PARAMS = "{\n\t\"voice_beautify_filter_eq_gain\": [\"-12.0f\", \"0.0f\", \"0.0f\", \"1.0f\", \"2.0f\", \"2.0f\", \"1.0f\", \"-2.0f\", \"-9.0f\", \"-12.0f\"],\n\t\"voice_beautify_filter_eq_freq\": [\"31.5f\", \"62.5f\", \"125.0f\", \"250.0f\", \"500.0f\", \"1000.0f\", \"2000.0f\", \"4000.0f\", \"8000.0f\", \"16000.0f\"],\n\t\"voice_beautify_filter_reverb_android\": [\"0.0f\", \"0.5f\", \"1.0f\", \"0.5f\", \"0.0f\", \"0.2f\", \"1.0f\", \"0.1f\", \"0.5f\"],\n\t\"headset_volume\": \"4.0f\",\n\t\"non_headset_volume\": \"0.025f\",\n\t\"ear_monitor\": \"false\"\n}";

	/**
	 * Extra keys of the launch intent. intentFor writes the type, upload id, from-my flag and
	 * record path; onCreate reads the type, station id and go-to-draft flag; initRecordSession
	 * reads the contribute id.
	 */
	private static String KEY_INTENT_TYPE = "intentType";
	private static String KEY_UPLOAD_ID = "uploadId";
	private static String KEY_IS_FROM_MY = "isFromMy";
	private static String KEY_RECORD_PATH = "recordPath";
	private static String KEY_CONTRIBUTE_ID = "contributeId";
	private static String KEY_GOTO_DRAFT = "gotoDraft";
	/**
	 * The teleprompter screen is started with the current text under
	 * INTENT_PARAM_TELEPROMPTER_TEXT and returns edited text under
	 * KEY_INTENT_RECORD_TELEPROMPTER_TEXT, which onActivityResult reads.
	 */
	public static String KEY_INTENT_RECORD_TELEPROMPTER_TEXT = "KEY_INTENT_RECORD_TELEPROMPTER_TEXT";
	public static String INTENT_PARAM_TELEPROMPTER_TEXT = "INTENT_PARAM_TELEPROMPTER_TEXT";
	/**
	 * Optional station id extra, default 0; setRecordAiOptions configures human-voice options only
	 * while it is 0 or below.
	 */
	public static String KEY_INTENT_STATION_ID = "stationId";

	private Header header;
	private View recordHeaderView;
	private RelativeLayout rootLayout;

	private RecordBottomRecordingView bottomRecordingView;
	private RecordBottomClipView bottomClipView;
	private RecordBottomReplayView bottomReplayView;
	private RecordWaveLayout waveLayout;
	private TabLayout tabLayout;
	/**
	 * The delegates are created in onCreate after initViews returns. So initViews only touches
	 * them from a runnable posted 1 s later, and dispatchTouchEvent null-checks guideDelegate for
	 * touches that arrive before it exists.
	 */
	RecordTutorialDelegate guideDelegate;
	RecordRoomPopMenuViewDelegate popMenuDelegate;
	AsmrControlDelegate bottomPanelDelegate;

	RecordRoomFunctionsPanelViewDelegate functionsPanelDelegate;


	/**
	 * Set by confirmRecording and consumed once by onResume, which then refreshes the time text
	 * and clears isRecordFinished.
	 */
	private boolean needsResumeRefresh;
	private RecordSoundConsolePopup soundEffectWindow;
	private String programName;
	/**
	 * Set by finishRecordingAndExit. While false, confirmRecording shows a progress dialog; finish
	 * opens the draft list only when it is true.
	 */
	private boolean isRecordFinished;
	/**
	 * 0 for normal mode, 1 when the ASMR control is on. In mode 1 the ASMR view is hidden during
	 * clip and replay, and mic level updates go to it instead of the bottom bar.
	 */
	private int asmrMode = 0;
	/**
	 * Last state passed to animateBottomPanel, so repeated calls with the same state do not
	 * restart the animations.
	 */
	private boolean isPanelHidden;

	private boolean isGotoDraft;
	private Dialog programNameDialog;
	/**
	 * Snapshot taken when entering clip, replay or music sorting. When the user comes back, a
	 * resume dialog is offered only if the snapshot shows the mic, background music or an effect
	 * was active.
	 */
	private PauseState pauseState;
	private CommonDialogBuilder stopRecordingDialog;
	private HeadsetPlugReceiver headsetPlugReceiver;
	private UsbRecordReceiver usbRecordReceiver;
	/**
	 * Milliseconds already recorded before this session. It starts as the draft's duration
	 * (seconds × 1000) or 0, and the background init overwrites it with RecordManager's start
	 * record time. Thresholds use getRecordTime() − recordBaseMillis so that only newly recorded
	 * audio counts.
	 */
	private long recordBaseMillis;
	private String lastRecordFilePath;
	private long lastRecordUploadId;
	/**
	 * True when continuing a draft or when recreated from saved state. It suppresses the
	 * no-headset tip and triggers the continue-recording dialog; showContinueRecordDialog clears
	 * it so the dialog appears once.
	 */
	private boolean isContinueRecord;
	/**
	 * Changed only through setHasOpenRecord, which reports the begin event only when the value
	 * flips.
	 */
	private boolean hasOpenRecordBegun;
	/**
	 * 完成录音时的时间
	 * 用于记录录音的真实时间
	 *
	 */
	private long finalRecordMillis;

	/**
	 * Set once either permission callback has run the recording setup. Until then the mic button
	 * re-requests permissions and the back button just closes the screen.
	 */
	private boolean isPermissionGranted;

	/**
	 * Guards onUsbRecording so the USB-mic event is reported once per screen instance.
	 */
	public boolean isUsbReport;
	private VoiceFilterListScene voiceFilterScene;
	/**
	 * Filter list from the last successful filter-list response; onDestroy persists it through
	 * saveVoiceFilterList.
	 */
	private List<LZModelsPtlbuf.voiceFilter> voiceFilters;

	/**
	 * The no-headset tip currently shown. Every place that shows a new tip dismisses this one
	 * first, so at most one stays on screen.
	 */
	public CommonDialogBuilder mHeadsetTipsDialog;

	/**
	 * These are compile-time constants, which lets onActivityResult use them directly as case
	 * labels.
	 */
	private final int requestCodeMaterial = 1900;
	private final int requestCodeSortMusic = 1901;
	private final int requestCodeTeleprompter = 1902;
	private boolean isRecordPending = false;

	/**
	 * Chooses the result code in finishRecordingAndExit. onCreate overwrites it with the intent's
	 * type, which is 0 when the extras lack it, and 0 matches no result branch.
	 */
	private int intentType = INTENT_TYPE_NAV;

	/**
	 * Router flag marking entry from a draft. With it, handleExit leaves without a confirmation
	 * when nothing new was recorded.
	 */
	private boolean isFromPreviousRecord = false;

	/**
	 * Monitor notified by onInitFinishListener and onDestroy, waking any thread blocked in wait on
	 * it.
	 */
	private final Object recordLock = new Object();
	private String logTag = "RecordActivity";
	/**
	 * Looked up once at construction. onCreate stops the media player and tears down a playing
	 * live player before recording.
	 */
	private IMediaPlayerService mediaPlayerService = ServiceLocator.VoiceServices.mediaPlayer;
	private ILivePlayerService livePlayerService = ServiceLocator.LiveServices.livePlayer;
	/**
	 * Result codes that finishRecordingAndExit pairs with the intent types: NAV→1000 (only while
	 * shouldReturnResult holds), MATERIAL→1001, ABOUT→1002, CONTINUE_RECORD→1003.
	 */
	public static final int RESULT_FOR_NAV = 1000;
	public static final int RESULT_FOR_MATERIAL = 1001;
	public static final int RESULT_FOR_ABOUT = 1002;
	public static final int RESULT_FOR_CONTINUE_RECORD = 1003;

	public static final int INTENT_TYPE_NAV = 1;
	public static final int INTENT_TYPE_MATERIAL = 3;
	public static final int INTENT_TYPE_ABOUT = 5;
	public static final int INTENT_TYPE_CONTINUE_RECORD = 4;

	private long stationId;
	private String soundType;

	/**
	 * Keeps the field and the functions panel in step; the ASMR switch event is the only caller.
	 */
	private void setAsmrMode(int asmrMode) {
		this.asmrMode = asmrMode;
		functionsPanelDelegate.setAsmrMode(asmrMode);
	}

	/**
	 * The icon text is the same either way; only the red point differs, and it stays visible until
	 * the template-center preference has been set.
	 */
	private void updateHeaderRightButton() {
		boolean isPopMenuVisible = RecordPrefs.getBooleanValue(KEY_POP_AUDIO_SQUARE, false);
		if (isPopMenuVisible) {
			header.setRightBtnText(ViewResourceUtils.getStringResource(this, getString(R.string.record_music_icon), getString(R.string.record_music_icon)));
			header.setRightRedPointVisible(false);
		} else {
			header.setRightBtnText(ViewResourceUtils.getStringResource(this, getString(R.string.record_music_icon), getString(R.string.record_music_icon)));
			header.setRightRedPointVisible(true);
		}
	}

	/**
	 * When a finger lifts while a tutorial overlay is up, guideDelegate hides it and false is
	 * returned without calling super. The lift is therefore not delivered to the views, so the
	 * dismissing tap does not also press a button underneath.
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_UP) {
			if (guideDelegate != null && guideDelegate.hideVisibleTutorial(bottomRecordingView, bottomRecordingView.micButton)) {
				return false;
			}
		}
		return super.dispatchTouchEvent(event);
    }

	/**
	 * Must run after setContentView. It binds the views and their listeners, sets the ASMR flag of
	 * the recording bar, and sizes the buttons for the current record time through
	 * refreshButtonStates.
	 */
	private void initViews() {
		this.header = (Header) findViewById(R.id.header);
		this.recordHeaderView = findViewById(R.id.rl_record_header);
		this.rootLayout = (RelativeLayout) findViewById(R.id.root);
		this.bottomRecordingView = (RecordBottomRecordingView) findViewById(R.id.record_btn_layout);
		bottomRecordingView.setRecordBottomRecordingViewListener(this);
		boolean isASMRMode = asmrMode != 0;
		bottomRecordingView.setIsASMRMode(isASMRMode);


		this.bottomClipView = (RecordBottomClipView) findViewById(R.id.record_edit_btn_layout);
		bottomClipView.setRecordBottomClipViewListener(this);

		this.waveLayout = (RecordWaveLayout) findViewById(R.id.record_wave_layout);
		waveLayout.setWaveLayoutListener(this);

		this.bottomReplayView = (RecordBottomReplayView) findViewById(R.id.record_listen_btn_layout);
		bottomReplayView.setRecordBottomReplayViewListener(this);
		refreshButtonStates();

		// An upload id below 0 means a fresh recording, because intentFor passes −1 and the read
		// defaults to −1. The add-music tutorial is skipped for drafts and for material launches.
		if (getIntent().getLongExtra(KEY_UPLOAD_ID, -1L) < 0 && intentType != INTENT_TYPE_MATERIAL) {
			ThreadUtils.MainHandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					View view = functionsPanelDelegate.getGuideAnchorView();
					guideDelegate.showAddBgMusicTutorial(view, header);
				}
			}, 1000);
		}
		requestNextPermission();
		//标题栏右上角tips标记
		updateHeaderRightButton();
	}

	/**
	 * Builds a new sound-console popup with null arguments. The popup is shown later by
	 * onShowEffectButtonClicked.
	 */
	protected void requestNextPermission() {
		soundEffectWindow = new RecordSoundConsolePopup(this, null, null);
	}

	/**
	 * Makes sure soundEffectWindow is non-null before showPopup is called. An existing popup is
	 * dismissed and reused rather than rebuilt.
	 */
	private void refreshSoundWindow() {
		if (soundEffectWindow != null) {
			soundEffectWindow.dismissPopup();
		} else {
			requestNextPermission();
		}
	}

	/**
	 * Left button: exit handling with finish status 1. Right button: on the music tab
	 * (isMusicTabSelected) it opens the pop menu; otherwise it opens the teleprompter and reports
	 * "add" or "edit" depending on whether the panel's text is empty at the time of the click.
	 */
	private void setupHeaderListeners() {
		header.setLeftButtonOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				handleExit();
				RecordEventTracker.getInstance().setFinishStatus(1);
			}
		});
		header.setRightButtonOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (isMusicTabSelected) {
					LogUtils.info("bqtb  点击录音界面右上角的提示按钮");
					popMenuDelegate.showPopMenu(RecordActivity.this, header.getmRightBtn());
				} else {
					openTeleprompter();
					if (functionsPanelDelegate.getTeleprompterText().isEmpty()){
						UmsAgent.onEvent(RecordActivity.this, "EVENT_RECORD_SCRIPT_ADD");
					} else {
						UmsAgent.onEvent(RecordActivity.this, "EVENT_RECORD_SCRIPT_EDIT");
					}
				}
			}
		});
	}

	/**
	 * 初始化录制相关
	 */
	private void initRecordSession() {

		// Material launches preload one contribution. It is loaded by id, converted to a SongInfo,
		// and the music list is revealed only when addMaterial accepts it. A missing id, an id of
		// 0 or an unknown contribution adds nothing.
		if (intentType == INTENT_TYPE_MATERIAL) {
			long contributeId = 0;
			if (getIntent().getExtras() != null) {
				contributeId = getIntent().getExtras().getLong(KEY_CONTRIBUTE_ID);
			}
			if (contributeId > 0) {
				Contribution c = ContributionStorage.getInstance().getContribution(contributeId);
				if (c != null) {
					SongInfo songInfo = SongInfoHelper.createSongInfo(c);
					if (songInfo != null && functionsPanelDelegate.addMaterial(songInfo, programName)) {
						functionsPanelDelegate.showBgMusicList(true);
					}
				}
			}
		}
		// Only fresh recordings start with an empty teleprompter; drafts get theirs from the
		// ".teleprompter" file beside the record path.
		if (getIntent().getLongExtra(KEY_UPLOAD_ID, -1L) == -1) {
			TeleprompterSettings.getInstance().reset();
		}
		// The filter-list request is sent only with network. The end listener is registered before
		// the send, and any earlier scene is cancelled so a stale one cannot store its list after
		// the new request.
		if (NetworkUtils.isNetworkAvailable(RecordActivity.this)) {
			registerNetworkListener();
			if (voiceFilterScene != null) {
				voiceFilterScene.cancelTask();
			}
			voiceFilterScene = new VoiceFilterListScene(DeviceInfo.getModel(), DeviceInfo.getOsVersion());
			NetworkState.getNetCore().send(voiceFilterScene);
		}
	}

	// 5152：音效滤镜列表请求
	private void registerNetworkListener() {
		NetworkState.getNetCore().addNetSceneEndListener(5152, this);
	}

	private void unregisterNetworkListener() {
		NetworkState.getNetCore().removeNetSceneEndListener(5152, this);
	}

	/**
	 * One-time cleanup: the first time the flag is missing, every file in the sounds directory is
	 * removed and the flag is set, so later launches skip it.
	 */
	private void checkFirstRecordTip() {
		boolean isClear = RecordPrefs.isSoundConsoleClearFlagSet();
		if (!isClear) {
			FileUtils.clearDirectory(PathManager.getInstance().getSoundsPath());
			RecordPrefs.setSoundConsoleClearFlag();
		}
	}

	/**
	 * Entering clip mode from replay reuses the snapshot taken when replay was entered; from the
	 * recording bar a new snapshot is taken here, which also pauses everything.
	 */
	@Override
	public void onShowClipButtonClicked() {
		boolean isReplayMode = bottomReplayView.getVisibility() == View.VISIBLE;
		if (isReplayMode) {
			bottomReplayView.setVisibility(View.GONE);
			UmsAgent.onEvent(this, "EVENT_RECORD_REPLAY_CUT");
		} else {
			pauseState = captureCurrentState();
			UmsAgent.onEvent(this, "EVENT_RECORD_CUT");
		}
		setClipMode(true);
		ThreadUtils.MainHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				// The scroll tutorial needs more than 20 s recorded this session. For example,
				// base 30000 ms and current 55000 ms gives 25000, which is greater than 20000, so
				// it shows.
				if (getRecordTime() - recordBaseMillis > 20000) {
					guideDelegate.showCutScrollTutorial(waveLayout, header);
				}
			}
		}, 1000);
	}


	/**
	 * Opens the sound-effect console from the recording bar.
	 */
	@Override
	public void onShowEffectButtonClicked() {
		UmsAgent.onEvent(this, "EVENT_RECORD_SOUNDEFFECT_BUTTON_CLICK");

		// When the stored effect version is not 1, every sound-mix file is deleted and version 1
		// is stored, so the wipe happens once per version change.
		if (RecordPrefs.getNewestAudioEffectVersion() != 1) {
			File[] deletes = SoundMixFiles.getSoundMixFiles();
			if (deletes != null) {
				for (File file : deletes) {
					if (file.exists()) {
						file.delete();
					}
				}
			}
			RecordPrefs.setNewestAudioEffectVersion(1);
		}
		refreshSoundWindow();
		// refreshSoundWindow has just ensured the popup exists; it is anchored to the bottom of
		// the root layout.
		soundEffectWindow.showPopup(rootLayout, Gravity.BOTTOM, 0, 0);
	}

	public void closeSoundWindow() {
		if (soundEffectWindow != null) {
			soundEffectWindow.dismissPopup();
		}
		updateNewHint();
	}

	public void updateNewHint() {
		if (waveLayout != null) {
			waveLayout.updateNewHint();
		}
	}

	public void setRecordBtnPressedState() {
		bottomRecordingView.updateMicState();
	}

	/**
	 * Asks for a program name before finishing. captureCurrentState pauses recording and playback
	 * first; its returned snapshot is not kept here.
	 */
	private void showProgramNameDialog() {
		captureCurrentState();
		programNameDialog = new Dialog(this, R.style.CommonDialog);
		programNameDialog.setContentView(R.layout.dialog_edit_program_name);

		TextView title = (TextView) programNameDialog.findViewById(R.id.dialog_title);
		title.setText(getString(R.string.fmradio_record_program_title));
		TextView message = (TextView) programNameDialog.findViewById(R.id.dialog_message);
		message.setText(getString(R.string.fmradio_record_program_subtitle));
		final EditText programNameText = (EditText) programNameDialog.findViewById(R.id.dialog_program_name);
		final View delView = programNameDialog.findViewById(R.id.dialog_program_name_del);
		delView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				programNameText.setText("");
			}
		});
		programNameText.addTextChangedListener(new TextWatcher() {

			public void onTextChanged(CharSequence s, int start, int before, int count) {
				if (s != null && s.length() > 0) {
					delView.setVisibility(View.VISIBLE);
				} else {
					delView.setVisibility(View.GONE);
				}
			}

			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			public void afterTextChanged(Editable s) {

			}
		});
		// Timestamp name taken when the dialog opens. It is not put into the field; it only tells
		// OK whether the user typed something other than it, which decides the input-name event.
		final String defaultProgramName = StringUtils2.formatTimestampCompact(System.currentTimeMillis());
		if (!StringUtils2.isBlankOrNull(programName)) {
			programNameText.setText(programName);
			programNameText.setSelection(programName.length());
		}
		TextView btnOK = (TextView) programNameDialog.findViewById(R.id.dialog_ok);
		btnOK.setText(getResources().getString(R.string.finish_record_dialog_btn));
		btnOK.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				UmsAgent.onEvent(RecordActivity.this, "EVENT_RECORD_CONFIRM_FINISH");

				// 隐藏键盘
				InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
				if (imm != null) {
					imm.hideSoftInputFromWindow(programNameText.getWindowToken(), 0);
				}

				programName = programNameText.getText().toString().trim();
				// Blank names get a toast. Names over 90 bytes in the platform charset (UTF-8 on
				// Android) get an alert: 30 three-byte CJK characters are 90 bytes and pass, 31
				// are 93 and fail.
				if (StringUtils2.isBlankOrNull(programName)) {
					PayMessageUtils.showLongToast(getApplicationContext(), RecordActivity.this.getString(R.string.please_input_program_name));
				} else if (programName.getBytes().length > 90) {
					showAlertDialog(RecordActivity.this.getString(R.string.program_name),
							RecordActivity.this.getString(R.string.input_program_name));
				} else {
					// Valid name: dismiss, let the ASMR delegate save, mark finish status 2, then
					// stop the recording through confirmRecording.
					if (!programName.equals(defaultProgramName)) {
						UmsAgent.onEvent(RecordActivity.this, "EVENT_RECORD_INPUT_NAME");
					}
					programNameDialog.dismiss();
					bottomPanelDelegate.onSave();

					RecordEventTracker.getInstance().setFinishStatus(2);
					confirmRecording();
				}
			}
		});

		TextView btnCancel = (TextView) programNameDialog.findViewById(R.id.dialog_cancel);
		btnCancel.setText(getResources().getString(R.string.crash_file_restore_dialog_continue));
		btnCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// 隐藏键盘
				InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
				if (imm != null) {
					imm.hideSoftInputFromWindow(programNameText.getWindowToken(), 0);
				}

				// The second button continues recording, except at the one-hour cap, where
				// resuming is refused.
				long currentMills = getRecordTime();
				// 3600000 ms is 60 minutes, the same cap shown as "/60:00" in the time text and
				// enforced by recordTimerTask.
				if (currentMills >= 3600000L) {
					PayMessageUtils.showLongToast(getApplicationContext(), RecordActivity.this.getString(R.string.continue_recording_max_duration));
				} else {
					new CommonDialogBuilder(RecordActivity.this, programNameDialog).dismiss();
					resumeRecording();
				}
			}
		});

		// Dismissing with back pauses everything, so nothing resumes silently behind the closed
		// dialog.
		programNameDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

			@Override
			public void onCancel(DialogInterface dialog) {
				pauseAllPlayback();
			}
		});

		// At the cap the dialog cannot be dismissed by back or an outside touch, leaving only the
		// finish path.
		if (getRecordTime() >= 3600000L) {
			programNameDialog.setCancelable(false);
			programNameDialog.setCanceledOnTouchOutside(false);
		}
		programNameDialog.show();
	}

	/**
	 * Stops the take. finalRecordMillis is frozen before the mixer stops so uploadRecordFile sends
	 * the length as it stood at confirmation. The upload itself is done by finishRecordingAndExit,
	 * which onRecordStopFinished posts.
	 */
	private void confirmRecording() {
		// After finishRecordingAndExit has run once, isRecordFinished skips the progress dialog.
		if (!isRecordFinished) {
			showProgressDialog(getString(R.string.tips_handling), false, null);
		}
		refreshButtonStates();
		finalRecordMillis = getRecordTime();
		AudioMixClient audioMixClient = RecordManager.getInstance().getAudioMixClient();
		if (audioMixClient != null) {
			audioMixClient.stopRecord();
		}
		if (waveLayout != null && waveLayout.waveView != null) {
			waveLayout.waveView.stopPlay();
		}
		// Tells onResume to redraw the time and clear isRecordFinished the next time the screen
		// resumes.
		needsResumeRefresh = true;
		if (LogUtils.isLoggable()) {
			String path = lastRecordFilePath == null ? RecordConfig.DEFAULT_RECORD_PATH : lastRecordFilePath;
			File recordFile = new File(path);
			if (recordFile != null) {
				LogUtils.debug("RecordActivity confirm record file size = " + recordFile.length());
			}
		}
        functionsPanelDelegate.pause();
		// 上报录制完成时的美颜信息
		reportBeautyFilter(Long.valueOf(RecordPrefs.getLastRecordFilterSelect()).intValue());
    }

	/**
	 * The stored filter id (a long) is narrowed to int. 0 reports the ORIGIN event; for example, 7
	 * reports "EVENT_RECORD_SOUNDCONSOLE_BEAUTY_FILTER_7".
	 */
	private void reportBeautyFilter(int filterId) {
		if (filterId == 0) {
			EventReporter.trackEvent(this, "EVENT_RECORD_SOUNDCONSOLE_BEAUTY_FILTER_ORIGIN");
		} else {
			EventReporter.trackEvent(this, "EVENT_RECORD_SOUNDCONSOLE_BEAUTY_FILTER_" + filterId);
		}
	}

	/**
	 * Runs after permissions are granted. It registers the headset receiver (unregistered in
	 * onDestroy), shows the no-headset tip for fresh idle sessions, and for continued drafts
	 * either transcodes an ".mp3" draft to ".aac" or goes straight to the continue dialog.
	 */
	private void setupRecordingFile() {
		// The headset-plug broadcast is sticky, so this receiver also gets the current plug state
		// right after registration.
		headsetPlugReceiver = new HeadsetPlugReceiver();
		IntentFilter intentFilter1 = new IntentFilter(Intent.ACTION_HEADSET_PLUG);
		registerReceiver(headsetPlugReceiver, intentFilter1);

		// The tip shows only without a headset, while not recording, and not when continuing a
		// draft.
		final boolean hasHeadset = RecordManager.getInstance().isHasHeadset();
		boolean isRecording = RecordManager.getInstance().isRecording();
		if (!hasHeadset && !isRecording && !isContinueRecord) {
			if (null != mHeadsetTipsDialog) {
				mHeadsetTipsDialog.dismiss();
			}
			mHeadsetTipsDialog = showAlertDialog(getResources().getString(R.string.tips),
					getResources().getString(R.string.tips_content));
		}

		// Drafts whose file is gone get neither transcoding nor the continue dialog.
		if (lastRecordFilePath != null) {
			final File file = new File(lastRecordFilePath);
			if (isContinueRecord && file.exists()) {

				if(lastRecordFilePath != null && lastRecordFilePath.endsWith(".mp3")){
					final String filePath = lastRecordFilePath;
					// Every ".mp3" in the path is replaced, so "/x/draft.mp3" becomes
					// "/x/draft.aac" in the same directory.
					final String outputPath = lastRecordFilePath.replace(".mp3", ".aac");
					File outputFile = new File(outputPath);
					// Any earlier output is removed so the encoder writes a new file.
					if (outputFile.exists()){
						outputFile.delete();
					}
					// The session converts filePath into outputPath. Progress and finish callbacks
					// are forwarded to the main handler because they update the dialog and the
					// activity.
					final AudioMixSession session = new AudioMixSession(filePath, outputPath);
					final TransProgressDialog transProgressDialog = new TransProgressDialog(RecordActivity.this);
					session.prepare(new TransAACEncoder.Listener() {
						@Override
						public void onTransProgress(final float progress) {
							ThreadUtils.MainHandler.post(new Runnable() {
								@Override
								public void run() {
									// Progress is a fraction scaled to percent: 0.42 becomes 42.
									transProgressDialog.setProgress((int)(progress*100));
								}
							});
						}

						@Override
						public void onTransFinish(final boolean success) {
							// The session is released before any UI work, whatever the outcome.
							session.release();
							ThreadUtils.MainHandler.post(new Runnable() {
								@Override
								public void run() {
									File file = new File(outputPath);
									// On success the draft now points at the ".aac" file in the
									// field, in the preferences and in its stored upload row
									// (format, path and current size, or 0 if the file vanished).
									// The ".mp3" source is then deleted.
									if(success){
										transProgressDialog.reset();
										lastRecordFilePath = outputPath;
										LogUtils.debug("finishRecording mLastRecordFilePath=%s", lastRecordFilePath);
										RecordPrefs.setLastRecordFilePath(lastRecordFilePath);
										// 更新数据库
										final VoiceUpload upload = VoiceUploadStorage.getInstance().getUploadByLocalId(lastRecordUploadId);
										if (upload != null) {
											upload.format = "aac";
											upload.uploadPath = outputPath;
											if(file.exists()){
											    upload.size = (int) file.length();
											}else{
											    upload.size = 0;
											}
											AudioStateTrimmer trimmer = new AudioStateTrimmer();
											// The trimmer gets the path without ".aac":
											// "/x/draft.aac" becomes "/x/draft".
											String realPath = outputPath;
											if(realPath.endsWith(".aac")){
												realPath = outputPath.substring(0, outputPath.length() - ".aac".length());
											}
											trimmer.trimPositions(realPath, hasHeadset);
											VoiceUploadStorage.getInstance().updateUploadRecord(upload);
										}
										//删除转码前的文件
										File src = new File(filePath);
										if(src.exists()){
											src.delete();
										}
									}else{
										// On failure the partial output is deleted and the screen
										// closes, so the draft keeps its original ".mp3".
										if(file.exists()){
											file.delete();
										}
										finish();
									}
								}
							});
						}
					});
					// Transcoding starts only when the dialog reports onStartTran, after both
					// listeners are attached. Cancel on the confirm panel closes the screen;
					// elsewhere it pauses the session. Confirm moves on to the continue dialog.
					transProgressDialog.setTransListener(new TransDialogLayout.TransListener() {
						@Override
						public void onStartTran() {
							//注册完监听后，触发转码
							session.start();
						}

						@Override
						public void onCancel(boolean isConfirmPanel) {
							if (isConfirmPanel) {
								finish();
							} else {
								session.pause();
							}
						}

						@Override
						public void onConfirm() {
							showContinueRecordDialog();
						}
					});
					// Shows the progress dialog; whether conversion runs or the screen closes
					// depends on the callbacks above.
					transProgressDialog.show();
				}else{
					showContinueRecordDialog();
				}
			}
		}
	}

	/**
	 * Called once in onCreate. A mounted card whose free space is below 60 (in FileUtils' units)
	 * gets a warning dialog; no card gets a toast.
	 */
	private void checkSdCard() {
		if (FileUtils.isSdCardMounted()) {
			if (FileUtils.getSdCardFreeSpace() < 60) {
				showDialog(getResources().getString(R.string.tips_for_sdcard_title),
						getResources().getString(R.string.tips_for_sdcard_content));
			}
		} else {
			PayMessageUtils.showLongToast(this, getResources().getString(R.string.tips_no_sdcard));
		}
	}

	/**
	 * Toggles clip preview on the replay player's state. Failures are recorded on the event
	 * tracker instead of being thrown.
	 */
	@Override
	public void onBottomClipPlayOrPauseBtnClicked() {
		try {
			if (!RecordManager.getInstance().getAudioReplayIsPlaying()) {
				waveLayout.startPlay();//播放裁剪
				UmsAgent.onEvent(this, "EVENT_RECORD_CUT_PLAY");
				RecordEventTracker.getInstance().setPlayStep(true, null);
			} else {
				waveLayout.waveView.pauseClip();//暂停裁剪
				UmsAgent.onEvent(this, "EVENT_RECORD_CUT_PAUSE");
			}
		} catch (Exception e) {
			RecordEventTracker.getInstance().setPlayStep(false, e.getMessage());
		}
	}

	@Override
	public void onBottomClearRecordBtnClicked() {
		// 重新录制
		showClearRecordDialog();

	}

	/**
	 * Discards the whole take after confirmation and returns to the recording bar with the music
	 * list cleared.
	 */
	private void showClearRecordDialog() {
		showPosiNaviDialog(getString(R.string.record_clear_rerecord), getString(R.string.record_clear_is_sure),
				getString(R.string.record_clear_cancel), getString(R.string.record_clear_delete_rerecord),
				new Runnable() {

					@Override
					public void run() {
						waveLayout.pausePlay();
						showProgressDialog(getString(R.string.cut_record), false, null);
						// The cut runs on an io thread and the result is applied on the main
						// thread.
						io.reactivex.Observable.just("").subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.schedulers.Schedulers.io()).map(new Function<String, PauseState>() {
							@Override
							public PauseState apply(String s) throws Exception {
								//裁掉
								long removeTime = getRecordTime() - 0;
								// The cut dialog removes everything after the edit time it passes;
								// here 0 is passed, so nothing is kept.
								return PauseStateFactory.getPauseState(0);
							}
						}).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new Consumer<PauseState>() {
							@Override
							public void accept(PauseState pauseState) throws Exception {
								//成功裁剪
								UmsAgent.onEvent(RecordActivity.this,"EVENT_RECORD_REPLAY_RERECORD" );
								//清空背景音频
								RecordManager.getInstance().setBgMusicData(null);

								// After the cut: playback paused, clip button shown, recording bar
								// back, wave edit time taken from the new state, replay left and
								// buttons re-sized for the new length.
								pauseAllPlayback();
								waveLayout.clipButton.setVisibility(View.VISIBLE);
								bottomRecordingView.setVisibility(View.VISIBLE);
								bottomClipView.setVisibility(View.GONE);
								waveLayout.waveView.setEditTime(pauseState.editTime);

								setReplayMode(false);
								refreshButtonStates();

								dismissProgressDialog();

							}
						});

					}
				}, null, true);

	}

	@Override
	public void onBottomClipDoneBtnClicked() {
		showCutConfirmDialog();
		UmsAgent.onEvent(this, "EVENT_RECORD_CUT_CLICK");
	}

	/**
	 * Leaving clip mode without cutting offers a resume only when the snapshot shows something was
	 * active.
	 */
	@Override
	public void onBottomClipCancelBtnClicked() {
		setClipMode(false);
		// 继续录音对话框
		if (pauseState != null &&
				(pauseState.bgAudioEffectPlaying || pauseState.bgMusicPlaying || pauseState.recordDoing)) {
			// Title comes from the cancel-edit string resource.
			showCancelEditDialog(getString(R.string.cancel_edit));
		}
		UmsAgent.onEvent(this, "EVENT_RECORD_CUT_CANCEL");
	}

	/**
	 * Mic button. Without permissions it starts the request again with no saved state; otherwise
	 * it toggles the mic through RecordManager and syncs the button, status and timer.
	 */
	@Override
	public void onBottomRecordindBtnClicked() {
		if (!isPermissionGranted) {
			requestPermissionsAndStart(null);
		} else {
			if (!RecordManager.getInstance().isBgMusicPlaying()) {
				RecordManager.getInstance().pauseBgMusic();
			}
			try {
				// The mic step is recorded only when this press turned the mic on; turning it off
				// records nothing.
				boolean isCurrentRecording = RecordManager.getInstance().isOpenMic();
				RecordManager.getInstance().onMicBtnClicked();
				if (!isCurrentRecording) {
					RecordEventTracker.getInstance().setMicStep(RecordManager.getInstance().isOpenMic(), null);
				}
			} catch (Exception e) {
				RecordEventTracker.getInstance().setMicStep(false, e.getMessage());
			}
			setRecordBtnPressedState();
			updateRecordingStatus();

			// 指引用户回听开关
			if (!RecordManager.getInstance().isRecording()) {
				long recordMillis = RecordManager.getInstance().getRecordMillisecond();
				// After stopping, the cut tutorial appears once more than 5 s were recorded this
				// session: base 0 and 6000 ms shows it, base 10000 and 14000 ms does not.
				if (recordMillis - recordBaseMillis > 5000.0F) {
					guideDelegate.showCutTutorial(waveLayout);
				}
			}
			UmsAgent.onEvent(this, "EVENT_RECORD_MIC_BUTTON_PRESS");
		}
	}

	/**
	 * Audition enters replay mode, which snapshots and pauses the session first.
	 */
	@Override
	public void onBottomRecordindAuditionBtnClicked() {
		setReplayMode(true);
	}

	@Override
	public void onBottomRecordingConfirmBtnClicked() {
		UmsAgent.onEvent(this, "EVENT_RECORD_CLICK_FINISH");
		showProgramNameDialog();
	}

	/**
	 * Leaving replay offers a "continue recording" dialog only when the snapshot taken on entry
	 * shows activity.
	 */
	@Override
	public void onBottomReplayBackBtnClicked() {
		setReplayMode(false);
		// 继续录音对话框
		if (pauseState != null &&
				(pauseState.bgAudioEffectPlaying || pauseState.bgMusicPlaying || pauseState.recordDoing)) {
			showCancelEditDialog("继续录制");
		}
	}

	/**
	 * Toggles replay on the replay player's state and records the play step; failures are logged
	 * and recorded.
	 */
	@Override
	public void onBottomReplayPauseClicked() {
		try {
			if (RecordManager.getInstance().getAudioReplayIsPlaying()) {
				waveLayout.pausePlay();
			} else {
				waveLayout.startPlay();
			}
			RecordEventTracker.getInstance().setPlayStep(true, null);
		} catch (Exception e) {
			LogUtils.error(e);
			RecordEventTracker.getInstance().setPlayStep(false, e.getMessage());
		}
	}

	/**
	 * Reports the begin event when the value flips. updateRecordingStatus only ever passes true,
	 * so this fires once per screen. It dereferences the launch extras directly, so it needs an
	 * intent with extras, which intentFor always provides.
	 */
	public void setHasOpenRecord(boolean hasOpen) {
		if (this.hasOpenRecordBegun != hasOpen) {
			this.hasOpenRecordBegun = hasOpen;
			UmsAgent.onEvent(getBaseContext(), "EVENT_RECORD_BEGIN");
			if (getIntent().getExtras().getBoolean(KEY_IS_FROM_MY)) {
				UmsAgent.onEvent(getBaseContext(), "EVENT_RECORD_RECORD_SUCCESS_FROM_MYRECORD");
			}
		}
	}


	@Override
	public boolean getRecordingState() {
		return RecordManager.getInstance().isOpenMic();
	}

	/**
	 * The degree is truncated to int. The distance is offset by 0.1, so 0 becomes 0.1 and 0.5
	 * becomes 0.6. Nothing happens without a mixer client.
	 */
	@Override
	public void onASMRParamChanged(float degree,float distance) {
		if(RecordManager.getInstance().getAudioMixClient() != null) {
			RecordManager.getInstance().getAudioMixClient().setAsmrDirection((int) degree);
			float dp = 0.1f + distance;
			RecordManager.getInstance().getAudioMixClient().setAsmrDistance(dp);
		}
	}

	@Override
	public void onASMRControlRecordingClicked() {
		onBottomRecordindBtnClicked();
	}

	/**
	 * Delivered on the main thread by EventBus. Turning ASMR on halves the pager's height share
	 * from 0.55 to 0.275 of the parent and opens the ASMR control with the current mic state;
	 * turning it off restores 0.55 and closes the control.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onASMRSwitchEvent(BoolHolder boolHolder) {
		PercentRelativeLayout.LayoutParams lp = (PercentRelativeLayout.LayoutParams) functionsPanelDelegate.getViewPager().getLayoutParams();
		PercentLayoutHelper.PercentLayoutInfo info = lp.getPercentLayoutInfo();
		if (boolHolder.getEnabled()) {
			bottomRecordingView.setIsASMRMode(true);
			info.heightPercent = 0.275f;
			setAsmrMode(1);

			boolean isRecording = getRecordingState();
			bottomPanelDelegate.openAsmr(isRecording);
		} else {
			info.heightPercent = 0.55f;
			bottomRecordingView.setIsASMRMode(false);
			setAsmrMode(0);
			bottomPanelDelegate.closeAsmr();
		}
		// After the height change the panel is laid out again and the teleprompter text is
		// re-applied from the shared settings.
		functionsPanelDelegate.refreshLayout();
		functionsPanelDelegate.setTeleprompterText(TeleprompterSettings.getInstance().getTeleprompterText());
		functionsPanelDelegate.refreshPanel();

	}

	/**
	 * Opens the template page. captureCurrentState pauses everything first. With nothing recorded
	 * and the mic off, the session is cancelled and the page opens at once; otherwise the user is
	 * asked to save first.
	 */
	@Override
	public void onJumpTemplateCenter() {
		LogUtils.info("bqtb  是否正在录音：" + RecordManager.getInstance().isRecording());
		LogUtils.info("bqtb  录音时长：" + RecordManager.getInstance().getRecordMillisecond());
		captureCurrentState();
		if (!RecordManager.getInstance().isRecording() && RecordManager.getInstance().getRecordMillisecond() <= 0) {
			RecordEventTracker.getInstance().setFinishStatus(1);
			try {
				LogUtils.info("bqtb  没有录音，开始cancelRecord");
				RecordManager.getInstance().cancelRecord();
				LogUtils.info("bqtb  没有录音，结束cancelRecord");
			} catch (Exception e) {
				e.printStackTrace();
			}
			RecordPrefs.putBooleanValue(KEY_POP_AUDIO_SQUARE, true);
			RouteLauncher.openGradePage(this);
			EventReporter.trackIntEvent(this, "EVENT_RECORD_SCRIPTHUB_CLICK", "position", 1);
		} else {
			showPosiNaviDialog(getString(R.string.record_back_title),
					"已经开始录音了，是否先保存?", getString(R.string.cancel), "保存并前往",
					new Runnable() {
						@Override
						public void run() {
							// 给一个默认的节目名
							RecordEventTracker.getInstance().setFinishStatus(3);
							// Saving on the way out skips the NAV result, finishes with a
							// timestamp name and opens the template page right after
							// confirmRecording.
							shouldReturnResult = false;
							programName = StringUtils2.formatTimestampCompact(System.currentTimeMillis());
							confirmRecording();
							RecordPrefs.putBooleanValue(KEY_POP_AUDIO_SQUARE, true);
							RouteLauncher.openGradePage(RecordActivity.this);
							EventReporter.trackIntEvent(RecordActivity.this, "EVENT_RECORD_SCRIPTHUB_CLICK", "position", 1);
						}
					},
					new Runnable() {
						@Override
						public void run() {
							RecordEventTracker.getInstance().setFinishStatus(1);
							pauseAllPlayback();
						}
					}, false);
		}
	}

	/**
	 * Page 0 is the music tab; any other page is the script tab, which swaps the header icon to
	 * edit and hides the red point. isMusicTabSelected decides what the header's right button
	 * does.
	 */
	@Override
	public void onViewPagerPageSelected(int position) {
		if (position == 0) {
			LogUtils.info("bqtb  录音界面设置右上角的图标");
			isMusicTabSelected = true;
			updateHeaderRightButton();
			UmsAgent.onEvent(this, "EVENT_RECORD_MUSIC");
		} else {
			isMusicTabSelected = false;
			header.setRightBtnText(ViewResourceUtils.getStringResource(this, getString(R.string.ic_edit), getString(R.string.ic_edit)));
			header.setRightRedPointVisible(false);
			UmsAgent.onEvent(this, "EVENT_RECORD_SCRIPT");

		}
	}

	@Override
	public void onAddMusicButtonClicked() {
		openMaterialSelect();
		UmsAgent.onEvent(this, "EVENT_RECORD_ADD_MUSIC");
	}

	@Override
	public void onAddTextButtonClicked() {
		openTeleprompter();
		UmsAgent.onEvent(this, "EVENT_RECORD_SCRIPT_ADD");
	}

	/**
	 * Handles only the filter-list command. The response is read from the voiceFilterScene field,
	 * not from the passed scene. The list is kept only for error types 0 or 4, an error code below
	 * 246 and response code 0.
	 */
	@Override
	public void end(int errType, int errCode, String errMsg, NetScene scene) {
		VoiceFilterListScene scene1 = (VoiceFilterListScene) scene;
		if (scene1 != null) {
			switch (scene.getCmdId()) {
				case 5152:
					if (errType == 0 || errType == 4) {
						if (errCode < 246) {
							LZCommonBusinessPtlbuf.ResponseVoiceFilterList response = ((VoiceFilterListResponse) voiceFilterScene.reqResp.getResponse()).response185;
							if (response != null && response.hasRcode()) {
								int rcode = response.getRcode();
								switch (rcode) {
									case 0:
										voiceFilters = response.getFilterListList();
										break;
									default:
										break;
								}
							}
						}
					}
					break;
				default:
					break;
			}
		}
	}


	/**
	 * When the clip bar's play icon is showing, asks the bar to update its clip state; the
	 * edit-play callbacks call this on start and stop.
	 */
	private void stopClipPlayback() {
		boolean isPlaying = bottomClipView.playIcon != null && bottomClipView.playIcon.getVisibility() == View.VISIBLE;
		if (isPlaying) {
			bottomClipView.updateClipState();
		}
	}

	/**
	 * Same as stopClipPlayback, for the replay bar.
	 */
	private void stopReplayPlayback() {
		boolean isPlaying = bottomReplayView.playIcon != null && bottomReplayView.playIcon.getVisibility() == View.VISIBLE;
		if (isPlaying) {
			bottomReplayView.updateReplayState();
		}
	}

	/**
	 * Sizes the recording bar from two durations: the total, and the new time since
	 * recordBaseMillis. Total ≥ 2000 ms shows pause/audition, new ≥ 3000 ms shows save, total ≥
	 * 3000 ms enables audition, new ≥ 5000 ms enables clip. A draft with base 10000 at 12000 shows
	 * and enables audition but hides save and disables clip.
	 */
	private void refreshButtonStates() {
		long millis = getRecordTime();
		boolean isRecordNotEmpty = millis >= 2000;
		boolean canSave = (millis - recordBaseMillis) >= 3000;
		boolean canAudition = millis >= 3000;
		boolean canDiscard = (millis - recordBaseMillis) >= 5000.0F;
		updateButtonStates(isRecordNotEmpty, canSave, canAudition, canDiscard);
	}

	/**
	 * Entering replay hides both headers, snapshots and pauses the session, swaps the recording
	 * bar for the replay bar and hides the ASMR view. The wave layout switches to replay 150 ms
	 * later. Leaving reverses this at once. Both paths end in animateBottomPanel.
	 */
	private void setReplayMode(final boolean isReplayMode) {
		if (isReplayMode) {
			header.setVisibility(View.INVISIBLE);
			recordHeaderView.setVisibility(View.INVISIBLE);
			pauseState = captureCurrentState();

			bottomRecordingView.setVisibility(View.GONE);
			bottomReplayView.setVisibility(View.VISIBLE);
			if (asmrMode == 1) {
				bottomPanelDelegate.getAsmrView().setVisibility(View.GONE);
			}
			ThreadUtils.MainHandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					try {
						waveLayout.setReplayMode(true);
						RecordEventTracker.getInstance().setPlayStep(true, null);
					} catch (Exception e) {
						RecordEventTracker.getInstance().setPlayStep(false, e.getMessage());
					}
				}
			}, 150);
			UmsAgent.onEvent(this, "EVENT_RECORD_REPLAY");
		} else {
			header.setVisibility(View.VISIBLE);
			recordHeaderView.setVisibility(View.VISIBLE);
			waveLayout.setReplayMode(false);
			bottomRecordingView.setVisibility(View.VISIBLE);
			bottomReplayView.setVisibility(View.GONE);
		}
		animateBottomPanel(isReplayMode);
	}

	/**
	 * Same layout swap as setReplayMode for the clip bar, without taking a snapshot. The clip step
	 * is recorded as successful up front, and any exception is logged and recorded as a failure.
	 */
	private void setClipMode(final boolean isClipMode) {
		try {
			if (isClipMode) {
				RecordEventTracker.getInstance().setClipStep(true, null);
				header.setVisibility(View.INVISIBLE);
				recordHeaderView.setVisibility(View.INVISIBLE);
				bottomRecordingView.setVisibility(View.GONE);
				bottomClipView.setVisibility(View.VISIBLE);
				if (asmrMode == 1) {
					bottomPanelDelegate.getAsmrView().setVisibility(View.GONE);
				}
				ThreadUtils.MainHandler.postDelayed(new Runnable() {
					@Override
					public void run() {
						waveLayout.setClipMode(true);
					}
				}, 150);
			} else {
				header.setVisibility(View.VISIBLE);
				recordHeaderView.setVisibility(View.VISIBLE);
				waveLayout.setClipMode(false);
				bottomClipView.setVisibility(View.GONE);
				bottomRecordingView.setVisibility(View.VISIBLE);
			}
			animateBottomPanel(isClipMode);
		} catch (Exception e) {
			LogUtils.error(e);
			RecordEventTracker.getInstance().setClipStep(false, e.getMessage());
		}

	}

	/**
	 * Brings a continued draft back. With reloadState it shows progress and reloads the music list
	 * and teleprompter saved beside the record file. It then binds the mixer, either reopens the
	 * mic and music the mixer had active (shouldRecord) or pauses everything, and refreshes
	 * buttons only when nothing was reloaded.
	 */
	private void resumeRecordingSession(boolean shouldRecord, boolean reloadState) {
		if (reloadState) {
			showProgressDialog(getString(R.string.tips_handling), false, null);

			// Side files are named by appending to the full record path: "/x/draft.aac" uses
			// "/x/draft.aac.bglist" and "/x/draft.aac.teleprompter".
			String bglistPath = this.lastRecordFilePath != null ? this.lastRecordFilePath : RecordConfig.DEFAULT_RECORD_PATH;
			boolean hasBgMusic = functionsPanelDelegate.loadBgMusicList(bglistPath + ".bglist");
			functionsPanelDelegate.showBgMusicList(hasBgMusic);

			boolean hasNewTeleprompterListener = TeleprompterSettings.getInstance().load(bglistPath + ".teleprompter");
			if (hasNewTeleprompterListener) {
				functionsPanelDelegate.setTeleprompterText(TeleprompterSettings.getInstance().getTeleprompterText());
				functionsPanelDelegate.setTeleprompterSpeed(TeleprompterSettings.getInstance().getTeleprompterPosition());
			}
		}
		AudioMixClient audioMixClient = RecordManager.getInstance().getAudioMixClient();
		updateTimeText(getRecordTime());
		functionsPanelDelegate.bindAudioMixClient(audioMixClient, programName);
		dismissProgressDialog();

		// Each source is restored only if the mixer reports it active; failures are recorded on
		// the tracker.
		if (shouldRecord && audioMixClient != null) {
			if (audioMixClient.isMicEnabled()) {
				try {
					RecordManager.getInstance().openMic();
					RecordEventTracker.getInstance().setMicStep(RecordManager.getInstance().isOpenMic(), null);
				} catch (Exception e) {
					LogUtils.debug(e);
					RecordEventTracker.getInstance().setMicStep(false, e.getMessage());
				}
				setRecordBtnPressedState();
			}

			if (audioMixClient.isMusicPlaying()) {
				try {
					RecordManager.getInstance().playBgMusic();
					RecordEventTracker.getInstance().setPlayStep(true, null);
				} catch (Exception e) {
					RecordEventTracker.getInstance().setPlayStep(false, e.getMessage());
				}
			}
			updateRecordingStatus();
		} else {
			if (audioMixClient != null) {
				audioMixClient.pauseAll();
			}
		}

		if (!reloadState) {
			refreshButtonStates();
		}

	}

	/**
	 * Opening records the mic step; closing records nothing. Either failure is logged and recorded
	 * as a failed mic step.
	 */
	private void setMicOpen(boolean recordState) {
		try {
			if (recordState) {
				RecordManager.getInstance().openMic();
				RecordEventTracker.getInstance().setMicStep(RecordManager.getInstance().isOpenMic(), null);
			} else {
				RecordManager.getInstance().closeMic();
			}
		} catch (Exception e) {
			LogUtils.error(e);
			RecordEventTracker.getInstance().setMicStep(false, e.getMessage());
		}
	}

	/**
	 * Shown once per screen, because the flag is cleared before the dialog opens. Start resumes
	 * recording with saved state; pause loads the saved state but leaves everything paused.
	 */
	private void showContinueRecordDialog() {
		if (lastRecordFilePath != null) {
			if (isContinueRecord) {
				isContinueRecord = false;

				CommonDialogBuilder dialogBuilder = new CommonDialogBuilder(RecordActivity.this,
						CommonDialog.showTwoButtonDialogCancelable(RecordActivity.this, getString(R.string.recording_title),
								getString(R.string.recording_content),
								getString(R.string.recording_start), new Runnable() {
									@Override
									public void run() {
										resumeRecordingSession(true, true);
									}
								},
								getString(R.string.recording_pause), new Runnable() {
									@Override
									public void run() {
										resumeRecordingSession(false, true);
									}
								}, false));
				dialogBuilder.show();
				UmsAgent.onEvent(this, "EVENT_RECORD_CONTINUE_RECORD_HAPPEN");
			}
		}

	}


	//----------------------------------收尾操作---------------------------------

	private void uploadRecordFile(String programName) {
		// Uploads the finished file under the draft's upload id, falling back to the default path
		// for fresh recordings.
		String currentPath = lastRecordFilePath != null ? lastRecordFilePath : RecordConfig.DEFAULT_RECORD_PATH;
		// Current epoch time in whole seconds, narrowed to int.
		int now = (int) (System.currentTimeMillis() / 1000);

		RecordUploadFile recordUploadFile = new RecordUploadFile();
		// The duration is sent in whole seconds from the value frozen by confirmRecording: 65432
		// ms becomes 65.
		recordUploadFile.uploadRecord(AudioMixClient.recordStatusPath, currentPath, lastRecordUploadId, 0L, programName, now, (int) (finalRecordMillis / 1000), RecordManager.getInstance().getRecordSoundType(), stationId);
	}

	/**
	 * Cleared when leaving for the template page, so a NAV launch then gets no result code.
	 */
	private boolean shouldReturnResult = true;
	/**
	 * Runs on the main thread after the mixer reports the stop. It broadcasts session stats to the
	 * watchdog receiver, resets the recorder counters, frees the replay player, uploads, sets the
	 * result for the launch type and closes the screen.
	 */
	private void finishRecordingAndExit() {
		isRecordFinished = true;
		LogUtils.info("-------------------------finish mp3 encode--------------------------");
		if (LogUtils.isLoggable()) {

			String path = lastRecordFilePath != null ? lastRecordFilePath : RecordConfig.DEFAULT_RECORD_PATH;
			File recordFile = new File(path);
			LogUtils.debug("RecordActivity finishRecording record file size = " + recordFile.length());
		}

		Intent intent = new Intent(AppContext.getContext(), WatchDogPushReceiver.class);
		intent.putExtra("interruptCount", RecordManager.getInstance().getRecordTimer());
		intent.putExtra("material", RecordManager.getInstance().getRecordAiLength());
		intent.putExtra("startTime", RecordManager.getInstance().getStartTimeSeconds());
		intent.putExtra("type", 3);
		AppContext.getContext().sendBroadcast(intent);

		// The counters are reset after the broadcast has read them, so the next session starts
		// clean.
		RecordManager.getInstance().setRecordTimer(-1);
		RecordManager.getInstance().setRecordAiLength(0);
		RecordManager.getInstance().destoryAudioRecordReplay(); // 释放录音对象


		uploadRecordFile(programName);

		RecordManager.getInstance().resetRecordTimer();
		dismissProgressDialog();

		// A type matching none of these branches (for example 0 from missing extras) leaves the
		// result unset.
		if (intentType == INTENT_TYPE_NAV) {
			if (shouldReturnResult) {
				setResult(RESULT_FOR_NAV);
			}
		} else if (intentType == INTENT_TYPE_MATERIAL) {
			setResult(RESULT_FOR_MATERIAL);
		} else if (intentType == INTENT_TYPE_ABOUT) {
			setResult(RESULT_FOR_ABOUT);
		} else if (intentType == INTENT_TYPE_CONTINUE_RECORD) {
			setResult(RESULT_FOR_CONTINUE_RECORD);
		}

		finish();
	}

	/**
	 * Shared by the back key and the header's left button. Before permissions it just closes. An
	 * open clip or replay bar is closed through its own return button, edit playback asks before
	 * cancelling, and otherwise the session is paused and the exit is confirmed when needed.
	 */
	private void handleExit() {
		if (isPermissionGranted) {
			// performClick runs the bar's listener, which leaves that mode and may offer a resume
			// instead of exiting.
			if (bottomClipView.getVisibility() == View.VISIBLE) {
				bottomClipView.returnIcon.performClick();
			} else if (bottomReplayView.getVisibility() == View.VISIBLE) {
				bottomReplayView.returnIcon.performClick();
			} else if (waveLayout.waveView.isEditPlaying()) {
				waveLayout.pausePlay();
				showPosiNaviDialog(getString(R.string.record_back_title),
						getString(R.string.record_back_content), getString(R.string.cancel), getString(R.string.exit),
						new Runnable() {
							@Override
							public void run() {
								waveLayout.waveView.release();
								RecordManager.getInstance().cancelRecord();
							}
						});
			} else {
				// Pauses everything first, so the confirm dialog appears over a silent session.
				captureCurrentState();
				if (getRecordTime() > 0) {
					long pastRecordLength = recordBaseMillis;

					// A draft that had length and gained nothing new (current − base = 0) is
					// restored and cancelled without asking.
					if (pastRecordLength > 0 && isFromPreviousRecord && (getRecordTime() - recordBaseMillis) == 0) {
						// 返回草稿箱,取消功能
						UmsAgent.onEvent(RecordActivity.this, "EVENT_RECORD_RECORD_EXIT_CONFIRM");
						RecordUploadFile.recoverRecord(lastRecordUploadId, null);
						RecordManager.getInstance().cancelRecord();
					} else {
						showPosiNaviDialog(getString(R.string.record_back_title),
								getString(R.string.record_back_content),
								getString(R.string.cancel), getString(R.string.exit),
								new Runnable() {
									@Override
									public void run() {
										UmsAgent.onEvent(RecordActivity.this, "EVENT_RECORD_RECORD_EXIT_CONFIRM");
										RecordUploadFile.recoverRecord(lastRecordUploadId, null);
										RecordManager.getInstance().cancelRecord();
									}
								},
								new Runnable() {
									@Override
									public void run() {
										pauseAllPlayback();
									}
								}, false);
					}
				} else {
					// With nothing recorded the session is cancelled directly;
					// onRecordCancelFinished then closes the screen.
					RecordManager.getInstance().cancelRecord();
				}
			}
		} else {
			// Permissions never finished, so there is no session to cancel and super.finish is
			// called directly.
			LzLogger.tag("jdoe").i("RecordActivity#finishActivity has not init");
			super.finish();
		}
	}
	//------------------------全局播放相关---------------------

	private void pauseAllPlayback() {
		// Closes the mic, syncs the button and pauses background music and effects, leaving the
		// session paused but not stopped.
		setMicOpen(false);
		setRecordBtnPressedState();
		RecordManager.getInstance().pauseBgMusic();
		RecordManager.getInstance().pauseAudioEffect();
	}

	/**
	 * Pauses the recorder, then closes the UI side of whichever of mic, music and effect is
	 * active. resumeRecording later restores each source from the mixer's isMicEnabled,
	 * isMusicPlaying and isEffectPlaying flags.
	 */
	private void pauseAudioRecording() {
		RecordManager.getInstance().pauseAudioRecord();
		if (RecordManager.getInstance().isOpenMic()) {
			RecordManager.getInstance().closeUIMic();
			setRecordBtnPressedState();
		}
		if (RecordManager.getInstance().isBgMusicPlaying()) {
			RecordManager.getInstance().pauseUIBgMusic();
		}
		if (RecordManager.getInstance().isAudioEffectPlaying()) {
			RecordManager.getInstance().pauseUIAudioEffect();
		}
	}

	/**
	 * Counterpart of pauseAudioRecording. It resumes the recorder, reopens each source the mixer
	 * still marks active and syncs the status. With no mixer client only the recorder is resumed.
	 */
	private void resumeRecording() {
		RecordManager.getInstance().resumeAudioRecord();
		AudioMixClient audioMixClient = RecordManager.getInstance().getAudioMixClient();
		if (audioMixClient != null) {
			if (audioMixClient.isMicEnabled()) {
				try {
					RecordManager.getInstance().openMic();
					setRecordBtnPressedState();
					RecordEventTracker.getInstance().setMicStep(RecordManager.getInstance().isOpenMic(), null);
				} catch (Exception e) {
					RecordEventTracker.getInstance().setMicStep(false, e.getMessage());
				}
			}
			if (audioMixClient.isMusicPlaying()) {
				try {
					RecordManager.getInstance().playBgMusic();
					RecordEventTracker.getInstance().setPlayStep(true, null);
				} catch (Exception e) {
					RecordEventTracker.getInstance().setPlayStep(false, e.getMessage());
				}
			}
			if (audioMixClient.isEffectPlaying()) {
				RecordManager.getInstance().playAudioEffect();
			}
			updateRecordingStatus();
		}
	}

	/**
	 * Builds the snapshot behind the resume dialogs, then pauses.
	 */
	private PauseState captureCurrentState() {
		PauseState pauseState = new PauseState();
		// The flags are read before pauseAudioRecording; read afterwards they would all be false
		// and no resume would be offered.
		pauseState.bgMusicPlaying = RecordManager.getInstance().isBgMusicPlaying();
		pauseState.bgAudioEffectPlaying = RecordManager.getInstance().isAudioEffectPlaying();
		pauseState.recordDoing = RecordManager.getInstance().isOpenMic();
		pauseAudioRecording();
		updateRecordingStatus();
		return pauseState;
	}
	/**
	 * 实际录制状态改变
	 *
	 */
    private void updateRecordingStatus() {
    	// Syncs the screen with whether RecordManager is actually recording, reporting the begin
    	// event and driving the timer.
    	boolean active = RecordManager.getInstance().isRecording();
    	if (active) {
            functionsPanelDelegate.onRecordingStarted();
			setHasOpenRecord(true);
			if (asmrMode == 1) {
				bottomPanelDelegate.updateRecordingState(getRecordingState());
			}
			// The screen wake lock is held only while recording and released on any pause.
			WakeLockUtils.acquireScreenWakeLock();
        } else {
			bottomPanelDelegate.pauseRecording();
            functionsPanelDelegate.onRecordingPaused();
			WakeLockUtils.releaseScreenWakeLock();
        }
		// Starts or stops recordTimerTask to match.
		updateRecordTimer(active);
        bottomRecordingView.updateAssistText();
    }
	/**
	 * Removing before posting keeps a single copy of the timer task queued, however often this is
	 * called.
	 */
	private void updateRecordTimer(boolean playing) {
		if (playing) {
			ThreadUtils.MainHandler.removeCallbacks(recordTimerTask);
			ThreadUtils.MainHandler.post(recordTimerTask);
		} else {
			ThreadUtils.MainHandler.removeCallbacks(recordTimerTask);
		}
	}
	/**
	 * Same single-copy scheduling for the replay progress task.
	 */
	private void updateReplayProgress(boolean playing) {
		if (playing) {
			ThreadUtils.MainHandler.removeCallbacks(replayProgressTask);
			ThreadUtils.MainHandler.post(replayProgressTask);
		} else {
			ThreadUtils.MainHandler.removeCallbacks(replayProgressTask);
		}
	}
	/**
	 * Moves the panel out or back when the mode changes.
	 */
	private void animateBottomPanel(boolean isReplayMode) {
		if (isPanelHidden != isReplayMode) {
			isPanelHidden = isReplayMode;
			final View bgMusicView = functionsPanelDelegate.getTabsLayout();
			// Distances are based on the tab strip's current height h.
			final float screenHeight = bgMusicView.getHeight();
			if (isReplayMode) {
				//回听
				Animation animation = new AlphaAnimation(1.0f, 0.0f);
				// Hiding fades the tabs out over 50 ms, then slides the wave layout from 2h to −h
				// over 500 ms (h = 120 px gives 240 to −120). It marks pager and tabs invisible at
				// once and GONE at the end.
				animation.setDuration(50);
				bgMusicView.startAnimation(animation);
				animation.setAnimationListener(new Animation.AnimationListener() {
					@Override
					public void onAnimationStart(Animation animation) {
					}

					@Override
					public void onAnimationEnd(Animation animation) {
						final TranslateAnimation transAnimation =
								new TranslateAnimation(0, 0, 2 * screenHeight, -screenHeight);
						transAnimation.setDuration(500);
						transAnimation.setFillAfter(true);
						waveLayout.startAnimation(transAnimation);
						final ViewPager tabsPager = functionsPanelDelegate.getViewPager();
						final View tabsLayout = functionsPanelDelegate.getTabsLayout();
						tabsPager.setVisibility(View.INVISIBLE);
						tabsLayout.setVisibility(View.INVISIBLE);
						transAnimation.setAnimationListener(new Animation.AnimationListener() {
							@Override
							public void onAnimationStart(Animation animation) {

							}

							@Override
							public void onAnimationEnd(Animation animation) {
								waveLayout.clearAnimation();

								final ViewPager recordBgMusicView1 = functionsPanelDelegate.getViewPager();
								final View recordTapeView1 = functionsPanelDelegate.getTabsLayout();
								recordBgMusicView1.setVisibility(View.GONE);
								recordTapeView1.setVisibility(View.GONE);
							}

							@Override
							public void onAnimationRepeat(Animation animation) {

							}
						});
					}

					@Override
					public void onAnimationRepeat(Animation animation) {

					}
				});
			} else {
				// Showing slides the wave layout down by h over 300 ms, then restores pager and
				// tabs, fades the tabs in over 100 ms and re-shows the ASMR view in mode 1.
				TranslateAnimation animation = new TranslateAnimation(0, 0, 0, screenHeight);
				animation.setDuration(300);
				animation.setFillAfter(true);
				waveLayout.startAnimation(animation);
				animation.setAnimationListener(new Animation.AnimationListener() {
					@Override
					public void onAnimationStart(Animation animation) {
					}

					@Override
					public void onAnimationEnd(Animation animation) {
						waveLayout.clearAnimation();

						ViewPager recordBgMusicView1 = functionsPanelDelegate.getViewPager();
						View recordTapeView1 = functionsPanelDelegate.getTabsLayout();
						recordBgMusicView1.setVisibility(View.VISIBLE);
						recordTapeView1.setVisibility(View.VISIBLE);
						AlphaAnimation tabsAnimation = new AlphaAnimation(0.0f, 1.0f);
						tabsAnimation.setDuration(100);
						recordTapeView1.setAnimation(tabsAnimation);
						if (asmrMode == 1) {
							bottomPanelDelegate.getAsmrView().setVisibility(View.VISIBLE);
						}
					}

					@Override
					public void onAnimationRepeat(Animation animation) {
					}
				});
				// Runs as the show animation starts, not after it ends.
				functionsPanelDelegate.onPanelShown();
			}
		}
	}
	/**
	 * Called after a successful cut with the new state. It redraws time and buttons, then offers
	 * to continue.
	 */
	private void showContinueAfterCut(final PauseState pauseState) {
		updateTimeText(getRecordTime());
		refreshButtonStates();
		if (pauseState != null) {
			showPosiNaviDialog(getString(R.string.continue_after_cutted), getString(R.string.continue_after_cutted_msg),
					getString(R.string.cancel), getString(R.string.continue_record),
					new Runnable() {
						@Override
						public void run() {
							AudioMixClient audioMixClient = RecordManager.getInstance().getAudioMixClient();
							// bindAudioMixClient's result decides between resuming the recording
							// and staying paused.
							boolean shouldRecord = functionsPanelDelegate.bindAudioMixClient(audioMixClient, programName);
							if (shouldRecord) {
								resumeRecording();
							} else {
								pauseAllPlayback();
							}
						}
					});
		}
	}
	/**
	 * Left button keeps the session paused; right button resumes the recording.
	 */
	private void showCancelEditDialog(final String title) {
		CommonDialogBuilder cancelEditDlg = new CommonDialogBuilder(RecordActivity.this,
				CommonDialog.showTwoButtonDialogCancelable(RecordActivity.this, title,
						getString(R.string.continue_after_cutted_msg),
						"稍后继续", new Runnable() {
							@Override
							public void run() {
								pauseAllPlayback();
							}
						},
						getString(R.string.continue_record), new Runnable() {
							@Override
							public void run() {
								resumeRecording();
							}
						}, false));
		cancelEditDlg.show();
	}
	/**
	 * Each view is changed only when its state differs, so the timer can call this every tick
	 * cheaply.
	 */
	private void updateButtonStates(boolean showButtons, boolean allowSave, boolean enableAudioPlayback, boolean canDiscard) {
		int buttonsVisibility = showButtons ? View.VISIBLE : View.INVISIBLE;

		// The audition label follows the pause button's visibility, and the save label follows the
		// confirm button.
		if (bottomRecordingView.pauseButton.getVisibility() != buttonsVisibility) {
			bottomRecordingView.pauseButton.setVisibility(buttonsVisibility);
			bottomRecordingView.auditionText.setVisibility(buttonsVisibility);
		}
		int saveVisible = allowSave ? View.VISIBLE : View.INVISIBLE;
		if (bottomRecordingView.confirmButton.getVisibility() != saveVisible) {
			bottomRecordingView.confirmButton.setVisibility(saveVisible);
			bottomRecordingView.saveText.setVisibility(saveVisible);
		}
		if (bottomRecordingView.pauseButton.isEnabled() != enableAudioPlayback) {
			bottomRecordingView.pauseButton.setEnabled(enableAudioPlayback);
		}

		// The pause button's colour follows its enabled state only while it is visible: accent
		// colour when enabled, light grey when not.
		if (bottomRecordingView.pauseButton.getVisibility() == View.VISIBLE) {
			if (enableAudioPlayback) {
				bottomRecordingView.pauseButton.setTextColor(ContextCompat.getColor(this, R.color.color_affe5353));
			} else {
				bottomRecordingView.pauseButton.setTextColor(Color.LTGRAY);
			}
		}
		// The clip button is enabled only after 5 s of new recording.
		if (waveLayout.clipButton.isEnabled() != canDiscard) {
			waveLayout.clipButton.setEnabled(canDiscard);
		}
	}
	/**
	 * Divides by RecordConfig.SEND_MESSAGE_DELAY, the period the timer reposts at, before
	 * formatting, and appends the fixed "/60:00" cap.
	 */
	private void updateTimeText(long recordMillis) {
		if (waveLayout.timeText != null) {
			// Skipped while the wave layout has no time text view.
			waveLayout.timeText.setText(StringUtils2.formatDuration(recordMillis / RecordConfig.SEND_MESSAGE_DELAY) + "/60:00");
		}
	}
	/**
	 * Total recorded length from RecordManager, draft time included.
	 */
	private long getRecordTime() {
		return RecordManager.getInstance().getRecordMillisecond();
	}
    /**
     * 定时更新录制的时间
     */
    private Runnable recordTimerTask = new Runnable() {
        // Each tick refreshes the buttons and the time text.
        @Override
		public void run() {
        	refreshButtonStates();
        	long millis = getRecordTime();
            updateTimeText(millis);
            // Reposts every SEND_MESSAGE_DELAY until one hour is reached.
            if (millis < 3600000L) {
                ThreadUtils.MainHandler.postDelayed(recordTimerTask, RecordConfig.SEND_MESSAGE_DELAY);
            } else {
                PayMessageUtils.showLongToast(getApplicationContext(), RecordActivity.this.getString(R.string.continue_recording_max_duration));
                // At the cap it shows a toast and clicks save, which opens the program-name
                // dialog.
                bottomRecordingView.confirmButton.performClick();
            }
        }
    };
	/**
	 * After confirmation, cuts the take at the wave's edit time on a background executor.
	 */
	private void showCutConfirmDialog() {
		UmsAgent.onEvent(this, "EVENT_RECORD_CUT_CONFIRM");
		showPosiNaviDialog(getString(R.string.cut_record), getString(R.string.be_sure_cut_record_msg), new Runnable() {
			@Override
			public void run() {
				// 裁剪音频
				waveLayout.pausePlay();
				showProgressDialog(getString(R.string.cut_record), false, null);
				// The result is applied back on the main thread; any exception only dismisses
				// progress and records a failed clip step.
				ThreadExecutor.ASYNC.execute(new Runnable() {
					@Override
					public void run() {
						try {
							// Length removed is total minus edit time: 90000 ms recorded with edit
							// time 60000 removes 30000 ms.
							final long removeTime = getRecordTime() - waveLayout.waveView.getEditTime();
							final PauseState pauseState = PauseStateFactory.getPauseState(waveLayout.waveView.getEditTime());
							// 成功裁剪后，继续录制
							ThreadUtils.MainHandler.post(new Runnable() {
								@Override
								public void run() {
									EventReporter.trackCutDuration(RecordActivity.this, "EVENT_RECORD_CUT_TIME", removeTime, 1);
									waveLayout.clipButton.setVisibility(View.VISIBLE);
									bottomRecordingView.setVisibility(View.VISIBLE);
									bottomClipView.setVisibility(View.GONE);
									waveLayout.waveView.setEditTime(pauseState.editTime);

									setClipMode(false);
									dismissProgressDialog();
									showContinueAfterCut(pauseState);
								}
							});

						} catch (Exception e) {
							LogUtils.error(e);
							RecordEventTracker.getInstance().setClipStep(false, e.getMessage());
							ThreadUtils.MainHandler.post(new Runnable() {
								@Override
								public void run() {
									dismissProgressDialog();
								}
							});
						}
					}
				});
			}
		});
	}
	/**
	 * Redraws "position/total" (both in seconds) and the wave progress while the wave view is
	 * replaying.
	 */
	private Runnable replayProgressTask = new Runnable() {
		@Override
		public void run() {
			// Once replaying is false the task stops reposting itself; updateReplayProgress(false)
			// also removes it.
			if (waveLayout.waveView.replaying) {
				long recordMillis = getRecordTime();
				if (RecordManager.getInstance().getAudioReplayIsPlaying()) {
					// Positions are in ms and divided by 1000 before formatting: 75300 ms of
					// 180000 formats 75 and 180 seconds.
					String text = StringUtils2.formatDuration(RecordManager.getInstance().getAudioRecordReplay().getPositionMs() / 1000L) + "/" + StringUtils2.formatDuration(recordMillis / 1000L);
					waveLayout.timeText.setText(text);
					waveLayout.refreshProgress();
				}
				ThreadUtils.MainHandler.postDelayed(replayProgressTask, RecordConfig.SEND_MESSAGE_DELAY);
			}
		}
	};
	/**
	 * Reacts to headphone changes and to an "encode" extra. Both unplugging and plugging refresh
	 * the mixer's record mode and stop an active recording through the stop dialog.
	 */
	public class HeadsetPlugReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {

			// The platform's "state" extra is 0 for unplugged and 1 for plugged.
			if (intent.hasExtra("state")) {
				int playState = intent.getIntExtra("state", 0);
				if (playState == 0) {

					boolean playing = RecordManager.getInstance().getAudioReplayIsPlaying();
					// Clip preview is paused only when the wave view is showing and replay is
					// playing.
					boolean isBottomClipping = waveLayout.waveView.getVisibility() == View.VISIBLE && playing;
					if (isBottomClipping) {
						waveLayout.pausePlay();
					}

					AudioMixClient audioMixClient = RecordManager.getInstance().getAudioMixClient();
					if (audioMixClient != null) {
						audioMixClient.refreshRecordMode();
					}
                    // While recording, the session is stopped and the event marked; otherwise a
                    // fresh session gets the no-headset tip.
                    if (RecordManager.getInstance().isRecording()) {
                        ((RecordActivity) context).stopRecording();
                        RecordBehaviorAnalyzer.getInstance().markBgMusic();
	                } else if (!isContinueRecord) {
                        if (null != mHeadsetTipsDialog) {
                            mHeadsetTipsDialog.dismiss();
                        }
                        mHeadsetTipsDialog = showAlertDialog(context.getString(R.string.tips), context.getString(R.string.tips_content));
                    }
				} else if (playState == 1) {
					// Plugging in has no tip; it only refreshes the mode and stops an active
					// recording.
					AudioMixClient audioMixClient = RecordManager.getInstance().getAudioMixClient();
					if(audioMixClient != null) {
						audioMixClient.refreshRecordMode();
					}
					if (RecordManager.getInstance().isRecording()) {
						((RecordActivity) context).stopRecording();
						RecordBehaviorAnalyzer.getInstance().markBgMusic();
					}
				}
			}else if (intent.hasExtra("encode")){
				// An "encode" extra with no "state" shows the no-headset tip.
				if (null != mHeadsetTipsDialog) {
					mHeadsetTipsDialog.dismiss();
				}
				mHeadsetTipsDialog = showAlertDialog(context.getString(R.string.tips), context.getString(R.string.tips_content));
			}
		}
	}

	/**
	 * Enables the mixer's audio recording on USB attach and disables it on detach. It is
	 * registered twice in onCreate, once per action, and the single unregisterReceiver in
	 * onDestroy removes both filters.
	 */
	public class UsbRecordReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			AudioMixClient audioMixClient = RecordManager.getInstance().getAudioMixClient();
			if(audioMixClient != null) {
				if (UsbManager.ACTION_USB_DEVICE_ATTACHED.equals(intent.getAction())) {
					audioMixClient.setAudioRecordEnabled(true);
				} else if(UsbManager.ACTION_USB_DEVICE_DETACHED.equals(intent.getAction())) {
					audioMixClient.setAudioRecordEnabled(false);
				}
			}
		}
	}

	/**
	 * Only a true value stops; false is ignored.
	 */
	@Override
	public void onRecordStop(boolean isStop) {
		if (isStop) {
			stopRecording();
		}
	}

	@Override
	public void onRecordStart() {

	}

	/**
	 * Total recorded length, the same value as getRecordTime.
	 */
	@Override
	public long getRecordDuration() {
		return RecordManager.getInstance().getRecordMillisecond();
	}

	/**
	 * With two or more songs in the list, the play-order tutorial appears 200 ms after an item
	 * click.
	 */
	@Override
	public void onListViewItemDidClick(SongInfo item) {
		//演示引导
		final RecordBgMusicView bgMusicView = functionsPanelDelegate.getBgMusicView();
		if (bgMusicView.getDataCount() >= 2) {
			ThreadUtils.MainHandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					guideDelegate.showPlayerOrderTutorial(bgMusicView, header);
				}
			}, 200);
		}
	}

	/**
	 * Console play/pause. The event is chosen from the state before the toggle, and a closed mic
	 * is closed again through setMicOpen so the button stays in sync.
	 */
	@Override
	public void onConsolePlayControlDidClick() {

		if (RecordManager.getInstance().isBgMusicPlaying()) {
			UmsAgent.onEvent(this, "EVENT_RECORD_PLAYLIST_PAUSE_BUTTON");
		} else {
			UmsAgent.onEvent(this, "EVENT_RECORD_PLAYLIST_PLAY_BUTTON");
		}

		RecordManager.getInstance().playBgMusic();
		if (!RecordManager.getInstance().isOpenMic()) {
			setMicOpen(false);
		}

		//触发录音按钮的引导
		if (!RecordManager.getInstance().isRecording()) {
			guideDelegate.showCutTutorial(waveLayout);
		}

	}

	@Override
	public void onConsoleSelectMaterial() {
		openMaterialSelect();
		UmsAgent.onEvent(this, "EVENT_RECORD_PLAYLIST_ADD_MUSIC");
	}

	/**
	 * Snapshots and pauses, then opens the sort screen with a copy of the list; onActivityResult
	 * applies the sorted list.
	 */
	@Override
	public void onConsoleSortMusic(List<SongInfo> songInfos) {
		this.pauseState = captureCurrentState();

		Intent intent = new Intent(RecordActivity.this, RecordSortBgMusicActivity.class);
		intent.putExtra(RecordSortBgMusicActivity.SORT_DATALIST, new ArrayList<>(songInfos));
		startActivityForResult(intent, requestCodeSortMusic);
	}

	/**
	 * Stop request from the recorder or headset. It pauses first, rejects takes of 3000 ms or less
	 * with a toast, and otherwise asks whether to continue or finish.
	 */
	@Override
	public void stopRecording() {
		LogUtils.error("RecordActivity stopRecording");
		captureCurrentState();

		if (getRecordTime() <= 3000) {
			PayMessageUtils.showLongToast(this, getResources().getString(R.string.record_time_short));
		} else {
			// A new dialog is built only when none is showing, so repeated stop events do not
			// stack dialogs.
			if (stopRecordingDialog == null || !stopRecordingDialog.getDialog().isShowing()) {
				stopRecordingDialog = new CommonDialogBuilder(this, CommonDialog.showTwoButtonDialogCancelable(this, getString(R.string.stop_recording),
						getString(R.string.stop_recording_prompt), getString(R.string.continue_recording), new Runnable() {
							@Override
							public void run() {
								resumeRecording();
							}
						}, getString(R.string.finish_recording), new Runnable() {
							@Override
							public void run() {
								showProgramNameDialog();
							}
						}, false));
				stopRecordingDialog.show();
			}
		}
	}

	@Override
	public void onMusicFileNonExist() {

	}

	/**
	 * May be called off the main thread, so the list sync is posted to the main handler; on the
	 * main thread it runs directly.
	 */
	@Override
	public void onBgMusicPlayFinished() {
		if (Thread.currentThread() != ThreadUtils.MainThread) {
			ThreadUtils.MainHandler.post(new Runnable() {
				@Override
				public void run() {
					RecordBgMusicView musicView = functionsPanelDelegate.getBgMusicView();
					musicView.syncBgMusicState();
				}
			});
		} else {
			RecordBgMusicView musicView = functionsPanelDelegate.getBgMusicView();
			musicView.syncBgMusicState();
		}
		// Runs on the calling thread in both cases.
		updateRecordingStatus();
	}

	@Override
	public void onPauseEffect() {
		updateRecordingStatus();
	}

	/**
	 * Posts the "effect_play_finished" notification before syncing the status.
	 */
	@Override
	public void onEffectPlayFinished() {
		NotificationCenter.getInstance().postNotification("effect_play_finished");
		updateRecordingStatus();
	}

	/**
	 * Posted to the main thread because finishRecordingAndExit updates the UI and closes the
	 * screen.
	 */
	@Override
	public void onRecordStopFinished() {
		ThreadUtils.MainHandler.post(new Runnable() {
			@Override
			public void run() {
				finishRecordingAndExit();
			}
		});
	}

	/**
	 * Cancelling ends by closing the screen; finish then clears the temporary files.
	 */
	@Override
	public void onRecordCancelFinished() {
		ThreadUtils.MainHandler.post(new Runnable() {
			@Override
			public void run() {
				finish();
			}
		});
	}

	/**
	 * On memory failure the user is told, and closing the dialog cancels the recording.
	 */
	@Override
	public void onOutOfMemoryError() {
		ThreadUtils.MainHandler.post(new Runnable() {
			@Override
			public void run() {
				RecordActivity.this.showDialog(getResources().getString(R.string.tips),
						getResources().getString(R.string.record_out_of_memmory_error), new Runnable() {

							@Override
							public void run() {
								RecordManager.getInstance().cancelRecord();
							}
						});
			}
		});
	}

	/**
	 * Back follows the same exit path as the header's left button, with finish status 1.
	 */
	@Override
	public void onBackPressed() {
		RecordEventTracker.getInstance().setFinishStatus(1);
		handleExit();
	}

	/**
	 * Keeps recordChannelHasBeenForbidden from showing its dialog more than once.
	 */
	private boolean hasShownForbiddenDialog = false;

	/**
	 * Shown 200 ms later and once only. Both the permission denial path and the recorder can
	 * trigger it.
	 */
	@Override
	public void recordChannelHasBeenForbidden() {
		ThreadUtils.MainHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				if (!hasShownForbiddenDialog) {
					String title;
					String content;

					boolean hasWritePermission = PermissionManager.hasPermission(RecordActivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE});
					boolean hasRecordPermission = PermissionManager.hasPermission(RecordActivity.this, new String[]{Manifest.permission.RECORD_AUDIO});
					// Missing storage permission with record permission granted picks the storage
					// wording; every other combination gets the general forbidden wording.
					if (!hasWritePermission && hasRecordPermission) {
						title = getResources().getString(R.string.record_channel_forbidden_error_title_without_storage_permission);
						content = getResources().getString(R.string.record_channel_forbidden_error_without_storage_permission);
					} else {
						title = getResources().getString(R.string.record_channel_forbidden_error_title);
						content = getResources().getString(R.string.record_channel_forbidden_error);
					}
					// The only button records finish status 4, cancels and closes; the final false
					// argument is passed through to showDialog.
					showDialog(title, content, "退出", new Runnable() {
						@Override
						public void run() {
							RecordEventTracker.getInstance().setFinishStatus(4);
							RecordManager.getInstance().cancelRecord();
							finish();
						}
					}, false);
					hasShownForbiddenDialog = true;
				}
			}
		}, 200);
	}

	/**
	 * On a recording error the take is finished as a draft; a missing name becomes a timestamp so
	 * confirmRecording has one.
	 */
	@Override
	public void onRecordChannelRecordingError() {
		PayMessageUtils.showShortToast(this, "录音已保存至草稿");
		if (programName == null || programName.length() <= 0) {
			programName = StringUtils2.formatTimestampCompact(System.currentTimeMillis());
		}
		confirmRecording();

		LogUtils.error("onRecordChannelRecordingError");
	}

	/**
	 * Init finished: wakes any waiter on recordLock and dismisses, on the main thread, the loading
	 * dialog shown by initRecordFromIntent.
	 */
	@Override
	public void onInitFinishListener(boolean recordState) {
		synchronized (recordLock) {
			recordLock.notify();
		}
		ThreadUtils.MainHandler.post(new Runnable() {
			@Override
			public void run() {
				dismissProgressDialog();
			}
		});
	}

	/**
	 * Music started or paused: refreshes the console's play state and the list, then the status.
	 */
	@Override
	public void onPlayBgMusic() {
		RecordBgMusicView bgMusicView = functionsPanelDelegate.getBgMusicView();
		bgMusicView.getBgMusicConsole().refreshPlayState();
		bgMusicView.refreshList();
		updateRecordingStatus();
	}

	@Override
	public void onPauseBgMusic() {
		RecordBgMusicView bgMusicView = functionsPanelDelegate.getBgMusicView();
		bgMusicView.getBgMusicConsole().refreshPlayState();
		bgMusicView.refreshList();
		updateRecordingStatus();
	}

	/**
	 * Feeds each volume sample to the wave view as it arrives.
	 */
	@Override
	public void onAddVolumeData(float value) {
		waveLayout.waveView.addVolume(value);
	}

	/**
	 * Mic level goes to the recording bar only outside ASMR mode.
	 */
	@Override
	public void onAddMicVolume(float value) {
		if (this.asmrMode == 0) {
			bottomRecordingView.updateMicLevel(value);
		}
	}

	/**
	 * Music progress updates the list only while playing and only if the music view exists.
	 */
	@Override
	public void onUpDataMusic(long total, long current, boolean isPlaying) {
		if (isPlaying) {
			RecordBgMusicView bgMusicView = functionsPanelDelegate.getBgMusicView();
			if (bgMusicView != null) {
				bgMusicView.setPlayPosition(total, current);
			}
		}
	}

	/**
	 * Reports the USB-mic event once per screen instance.
	 */
	@Override
	public void onUsbRecording() {
		if (!isUsbReport) {
			UmsAgent.onEvent(this, "EVENT_RECORD_USBMIC");
			isUsbReport = true;
		}
	}

	@Override
	public void onRecordChannelWhiffMic() {

	}

	@Override
	public void onPlayEffect() {
		updateRecordingStatus();
	}

	/**
	 * Forwarded to the panel once it exists.
	 */
	@Override
	public void onVolumeChanged(float volume) {
        if (functionsPanelDelegate != null) {
            functionsPanelDelegate.setVolume(volume);
        }
	}

	/**
	 * A lost record file pauses everything, and the dialog's button cancels the recording.
	 */
	@Override
	public void onRecordFileLostError() {
		ThreadUtils.MainHandler.post(new Runnable() {
			@Override
			public void run() {
				pauseAllPlayback();
				showDialog(getResources().getString(R.string.tips),
						getResources().getString(R.string.record_file_lost_error),
						getResources().getString(R.string.record_cancel),
						new Runnable() {
							@Override
							public void run() {
								RecordManager.getInstance().cancelRecord();
							}
						}, false);
			}
		});
	}

	/**
	 * Media open and init errors both pause everything and show an alert; open errors are posted
	 * to the main thread.
	 */
	@Override
	public void onOpenMediaError() {
		ThreadUtils.MainHandler.post(new Runnable() {
			@Override
			public void run() {
				pauseAllPlayback();
				showAlertDialog(getResources().getString(R.string.tips),
						getResources().getString(R.string.record_open_media_error));
			}
		});
	}

	@Override
	public void onInitMediaError() {
		pauseAllPlayback();
		showAlertDialog(getResources().getString(R.string.tips),
				getResources().getString(R.string.record_init_media_error));
	}

	/**
	 * Edit playback started: starts the progress task and syncs both bars' play controls, unless
	 * the screen is finishing.
	 */
	@Override
	public void onEditPlayStart() {
		ThreadUtils.MainHandler.post(new Runnable() {
			@Override
			public void run() {
				if (!isFinishing()) {
					updateReplayProgress(true);

					stopClipPlayback();
					stopReplayPlayback();
				}
			}
		});

	}

	/**
	 * Called per position update; it runs on the calling thread and is skipped once finishing.
	 */
	@Override
	public void onEditPlayUpdate(long position) {
		if (waveLayout.waveView != null && !isFinishing()) {
			waveLayout.waveView.updatePlayPosition(position);
		}
	}
	
	/**
	 * Edit playback stopped: tells the wave view, rewinds it when stopEdit is true, stops the
	 * progress task and syncs both bars.
	 */
	@Override
	public void onEditPlayStop(final boolean stopEdit) {
		ThreadUtils.MainHandler.post(new Runnable() {
			@Override
			public void run() {
				if (waveLayout.waveView != null && !isFinishing()) {

					waveLayout.waveView.onPlayStopped();
					if (stopEdit) {
						waveLayout.waveView.resetPosition();
					}
					updateReplayProgress(false);
					stopReplayPlayback();
					stopClipPlayback();
				}
			}
		});
	}


	/**
	 * Called by intentFor before any launch. It toggles the app's media player when it is in one
	 * of the states 3, 4 or 5, and frees the image loader's memory cache.
	 */
	public static void doSomethingBeforeRecord() {
		if (ServiceLocator.VoiceServices.mediaPlayer != null) {
			int state = ServiceLocator.VoiceServices.mediaPlayer.getState();

			if ((state == 5) || (state == 4) || (state == 3)) {
				ServiceLocator.VoiceServices.mediaPlayer.playOrPause();
			}
		}

		LZImageLoader.getInstance().clearMemory();
	}


	/**
	 * −1 as upload id marks a fresh recording with no path.
	 */
	public static Intent intentFor(Context context, int type) {
		return intentFor(context, type, -1L, null);
	}

	/**
	 * Always sets the from-my flag to false.
	 */
	public static Intent intentFor(Context context, int type, long uploadId, String recordPath) {
		doSomethingBeforeRecord();
		IntentBuilder builder = new IntentBuilder(context, RecordActivity.class);
		builder.putExtra(KEY_INTENT_TYPE, type);
		builder.putExtra(KEY_UPLOAD_ID, uploadId);
		builder.putExtra(KEY_IS_FROM_MY, false);
		builder.putExtra(KEY_RECORD_PATH, recordPath);
		return builder.getIntent();
	}

	/**
	 * The result arrives in onActivityResult under requestCodeMaterial.
	 */
	private void openMaterialSelect() {
		Intent intent = RecordMaterialSelectActivity.intentFor(this);
		startActivityForResult(intent, requestCodeMaterial);
	}



	/**
	 * Sends the panel's current text so the teleprompter screen edits it.
	 */
	private void openTeleprompter() {
		Intent intent = new Intent(this, RecordTeleprompterActivity.class);
		String text = functionsPanelDelegate.getTeleprompterText();
		intent.putExtra(INTENT_PARAM_TELEPROMPTER_TEXT, text);
		startActivityForResult(intent, requestCodeTeleprompter);
	}

	/**
	 * Dispatches on the request codes above. A null data intent leaves the screen unchanged.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent requestIntent) {
		super.onActivityResult(requestCode, resultCode, requestIntent);
		switch (requestCode) {
			case requestCodeMaterial:
				if (requestIntent != null) {
					final ArrayList<SongInfo> arrayList = (ArrayList<SongInfo>) requestIntent.getSerializableExtra(RecordMaterialSelectActivity.RECORD_MATERIAL_SELECT_LIST);
					functionsPanelDelegate.showBgMusicList(true);
					// Taken before adding, so every new song is added knowing whether the list
					// already had music.
					boolean hasAddMusic = functionsPanelDelegate.getBgMusicView().getDataCount() > 0;
					int addMusicReported = 0;
					int addMaterialReported = 0;
					for (int i = 0, size = arrayList.size(); i < size; i++) {
						SongInfo info = arrayList.get(i);
						functionsPanelDelegate.addBgMusic(info, hasAddMusic, programName);
						// A contribution id above 0 marks imported material. Each of the two
						// success events is reported at most once per batch.
						if (info.contributionId > 0) {
							if (addMaterialReported == 0) {
								UmsAgent.onEvent(this, "EVENT_RECORD_IMPORT_MATERIAL_SUCCESS");
								addMaterialReported = 1;
							}
						} else if (addMusicReported == 0) {
							UmsAgent.onEvent(this, "EVENT_RECORD_ADD_MUSIC_SUCCESS");
							addMusicReported = 1;
						}
					}
					// Any addition shows the select-music tutorial 800 ms later.
					if (arrayList.size() > 0) {
						ThreadUtils.MainHandler.postDelayed(new Runnable() {
							@Override
							public void run() {
								RecordBgMusicView bgMusicView = functionsPanelDelegate.getBgMusicView();
								guideDelegate.showSelectMusicTutorial(bgMusicView, header);
							}
						}, 800);
					}
				}
				break;
			case requestCodeSortMusic:
				if (requestIntent != null) {
					final ArrayList<SongInfo> arrayList = (ArrayList<SongInfo>) requestIntent.getSerializableExtra(RecordSortBgMusicActivity.SORT_DATALIST);
					final RecordBgMusicView bgMusicView = functionsPanelDelegate.getBgMusicView();
					bgMusicView.setSongList(arrayList);
					bgMusicView.refreshList();
					// An empty sorted list hides the music panel; the order is saved under the
					// program name.
					if (arrayList.size() == 0) {
						functionsPanelDelegate.showBgMusicList(false);
					}
					bgMusicView.saveBgMusicList(programName);

					if (pauseState != null &&
							(pauseState.bgAudioEffectPlaying || pauseState.bgMusicPlaying || pauseState.recordDoing)) {
						showCancelEditDialog("继续录制");
					}
				}
				break;
			case requestCodeTeleprompter:
				// Teleprompter text is applied only for RESULT_OK with a non-null text; failures
				// are recorded on the tracker.
				if (requestIntent != null && resultCode == RESULT_OK) {
					String text = requestIntent.getStringExtra(KEY_INTENT_RECORD_TELEPROMPTER_TEXT);
					if (text != null) {
						try {
							functionsPanelDelegate.updateTeleprompterText(text);
							RecordEventTracker.getInstance().setLinesStep(true, null);
						} catch (Exception e) {
							LogUtils.error(e);
							RecordEventTracker.getInstance().setLinesStep(false, e.getMessage());
						}
					}
				}
				break;
			default:
				break;
		}
	}


	/**
	 * The panel pauses whenever the screen does.
	 */
	@Override
	protected void onPause() {
		super.onPause();
        functionsPanelDelegate.pause();
	}

	/**
	 * Re-attaches this screen as RecordManager's listeners, which finish and onDestroy detach, and
	 * syncs the mic button and status.
	 */
	@Override
	protected void onResume() {
		NBSAppInstrumentation.activityResumeBeginIns(this.getClass().getName());
		super.onResume();
		recordPauseRefresh();
		RecordManager.getInstance().setRecordListner(this);
		RecordManager.getInstance().setRecordManagerReplayListener(this);
		// Consumes the flag set by confirmRecording.
		if (needsResumeRefresh) {
			updateTimeText(getRecordTime());
			isRecordFinished = false;
			needsResumeRefresh = false;
		}
	}

	/**
	 * 恢复时，实时更新状态
	 *
	 */
	private void recordPauseRefresh() {
		// Syncs the mic button and recording status when the screen returns.
		if (RecordManager.getInstance().isOpenMic()) {
			setRecordBtnPressedState();
		}
		updateRecordingStatus();
	}

	/**
	 * Closes the screen and clears all session state. It detaches listeners, resets RecordManager
	 * and deletes the cache, status and default voice files and crash-status files. It also resets
	 * the stored program and station, and may open the draft list.
	 */
	@Override
	public void finish() {
		super.finish();
		AttachedPopupWindow.clearSongs();
		RecordManager.getInstance().setRecordListner(null);
		RecordManager.getInstance().setRecordManagerReplayListener(null);
		RecordManager.getInstance().reset();
		RecordPrefs.setLastRecordFilePath(null);
		// The cache and temporary ".aac" names are joined straight onto the upload path.
		String soundsPath = PathManager.getInstance().getUploadPath();
		File crashFile = new File(soundsPath + "recording_cache.dat");
		if (crashFile.exists()) {
			crashFile.delete();
		}

		soundsPath = PathManager.getInstance().getUploadPath();
		File tempAac = new File(soundsPath + "recording.aac");
		if (tempAac.exists()) {
			tempAac.delete();
			LogUtils.info("recordActivity delete aac");
		}

		File recordVoiceFile = new File(RecordConfig.DEFAULT_RECORD_VOICE_PATH);
		if (recordVoiceFile.exists()) {
			recordVoiceFile.delete();
			LogUtils.error("recordActivity delete recording_voice.aac");
		}

		File recordStatusFile = new File(AudioMixClient.recordStatusPath);
		if (recordStatusFile.exists()) {
			recordStatusFile.delete();
		}

		File crashRecordStatusFile = new File(AudioMixClient.crashRecordStatusPath);
		if (crashRecordStatusFile.exists()) {
			crashRecordStatusFile.delete();
		}
		// −1 and 0 mean no current program or station.
		RecordPrefs.setLastRecordProgramId(-1L);
		RecordPrefs.setLastSoundStationId(0L);
		AudioMixClient.deleteCrashStatusFiles();
		overridePendingTransition(R.anim.enter_lefttoright, R.anim.exit_lefttoright);

		// The draft list opens only when the launch asked for it, the take finished and a user is
		// logged in.
		if (isGotoDraft && isRecordFinished && SessionDbHolder.getSessionDb().isLoggedIn()) {
			RouteLauncher.openDraftList(this);
		}

	}

//--------------------------录音初始化相关----------------------------

	private void initRecordFromIntent(Bundle savedInstanceState) {
		// Runs from a permission callback. It sets up the session from the intent or saved state,
		// then initialises RecordManager on a background task.
		if (savedInstanceState != null) {
			UmsAgent.onEvent(this, "EVENT_RECORD_RECORD_RETRIEVE");
		}
		// −1 when the launch has no upload id, which means a fresh recording.
		if (getIntent().getExtras() != null) {
			lastRecordUploadId = getIntent().getExtras().getLong(KEY_UPLOAD_ID, -1);
			// 初始化是否从草稿进入的录制
			isFromPreviousRecord = getIntent().getExtras().getBoolean(RecordRouter.SHOW_DIALOG_ONLY_WHEN_HAS_MODIFY_KEY, false);

			RecordPrefs.setLastRecordProgramId(lastRecordUploadId);
		}

		// Extras are dereferenced without a check, so launches need them; a blank path falls back
		// to the default.
		String recordPath = getIntent().getExtras().getString(KEY_RECORD_PATH);
		if (StringUtils2.isBlankOrNull(recordPath)) {
			recordPath = RecordConfig.DEFAULT_RECORD_PATH;
		}

		String bgListPath = null;
		// On recreation, the background list comes from the newest crash status path (empty counts
		// as none). A fresh start deletes any leftover default ".bglist".
		if (savedInstanceState != null) {
			bgListPath = AudioMixClient.getMaxCrashStatusPath();
			if (bgListPath == null || bgListPath.length() <= 0) {
				bgListPath = null;
			}
		} else {
			File bgFile = new File(RecordConfig.DEFAULT_RECORD_PATH + ".bglist");
			if (bgFile.exists()) {
				bgFile.delete();
			}
		}

		// The default voice output is cleared every time. A draft whose human-voice file still
		// exists uses that file instead.
		String voicePath = RecordConfig.DEFAULT_RECORD_VOICE_PATH;
		File voiceFile = new File(RecordConfig.DEFAULT_RECORD_VOICE_PATH);
		if (voiceFile.exists()) {
			voiceFile.delete();
		}
		RecordBehaviorAnalyzer.getInstance().setState(0); //重置录入状态
		// Draft branch: the duration in seconds becomes the base (95 becomes 95000 ms), and path,
		// station, name and sound type are loaded.
		if (lastRecordUploadId >= 0) {
			VoiceUpload upload = VoiceUploadStorage.getInstance().getUploadByLocalId(lastRecordUploadId);
			if (upload != null) {
				recordBaseMillis = upload.duration * 1000;
				lastRecordFilePath = upload.uploadPath;
				stationId = upload.stationId;
				RecordPrefs.setLastSoundStationId(stationId);
				programName = upload.name;
				soundType = upload.soundType;
				HumanVoiceUpload basicUpload = HumanVoiceUploadStorage.getInstance().getUploadByLocalId(lastRecordUploadId);

				// The recorder state tag is taken from the human-voice row only when it has a
				// path.
				if (basicUpload != null && basicUpload.uploadPath != null) {
					RecordBehaviorAnalyzer.getInstance().setState(basicUpload.tag);
					RecordBehaviorAnalyzer.getInstance().markBgEffect();
					File file = new File(basicUpload.uploadPath);
					if (file.exists()) {
						voicePath = basicUpload.uploadPath;
					}
				}
			}
			// Set even when the upload row is missing, so the continue flow still runs.
			isContinueRecord = true;

			RecordPrefs.setLastRecordFilePath(lastRecordFilePath);
			// For a fresh launch the list path is the record path minus ".aac": "/x/d.aac" becomes
			// "/x/d".
			if(lastRecordFilePath != null && lastRecordFilePath.length() > 0 && savedInstanceState == null){
				bgListPath = lastRecordFilePath.replace(".aac", "");
			}
			// A leftover flag for a finished program deletes that draft's upload row and clears
			// the flag.
			if (RecordPrefs.isLastRecordProgramFinished()) {
				VoiceUploadStorage.getInstance().deleteByLocalId(lastRecordUploadId);
				RecordPrefs.setLastRecordProgramFinished(false);
			}
		} else {
			// Fresh branch: default path, no base, no continue. A recreated session keeps the
			// record path.
			RecordPrefs.setLastRecordFilePath(RecordConfig.DEFAULT_RECORD_PATH);
			recordBaseMillis = 0;
			isContinueRecord = false;

			if (savedInstanceState != null) {
				lastRecordFilePath = recordPath;
			}

		}

		// Attached before init so the init-finished callback reaches this screen.
		RecordManager.getInstance().setRecordListner(this);

		showProgressDialog("加载中", false, null);
		// Tells RecordManager a record screen exists; onDestroy sets it back to false.
		RecordManager.getInstance().setRecordActivityCreated(true);

		final String filePath = recordPath;
		final String bgPath = bgListPath;
		final String voiceOutPath = voicePath;

		// Runs off the main thread; recordBaseMillis is written from there.
		ThreadExecutor.ASYNC.execute(new Runnable() {
			@Override
			public void run() {
				// setRecordFilePath has to finish before setRecordAiOptions and applyRecordSoundType, as
				// the comment below says, so all three run in order on one background task. The
				// loading dialog shown above is dismissed in onInitFinishListener.
				RecordManager.getInstance().setRecordFilePath(filePath, bgPath, buildRecordAiOptions());

				// 需要初始化录制的数据，然后才设置录制参数
				setRecordAiOptions(voiceOutPath);

				// Overwrites the draft-derived base with the recorder's own start time.
				recordBaseMillis = RecordManager.getInstance().getStartRecordTime();
				applyRecordSoundType();
			}
		});


		// A recreated screen is treated as continuing, so it gets no headset tip.
		if (savedInstanceState != null) {
			isContinueRecord = true;
		}
	}

	/**
	 * Chooses the filter parameters. The stored params are used only when a filter is selected and
	 * its id appears in the stored list; otherwise the defaults are used. For example, id 3 with
	 * the list [{"filterid":1},{"filterid":3}] uses the stored params.
	 */
	private String buildRecordAiOptions() {
		String paramsJson = RecordPrefs.getLastRecordFilterParamsJson();
		String filterList = RecordPrefs.getLastRecordFilterList();
		long filterId = RecordPrefs.getLastRecordFilterSelect();

		String aiOptions = "";
		// Empty params or filter 0 use the defaults.
		if (StringUtils2.isEmpty(paramsJson) || filterId == 0) {
			aiOptions = DEFAULT_BEAUTY_FILTER_PARAMS; //默认的美颜
		} else {
			boolean hasFilter = false;
			// A malformed list leaves hasFilter false, so the defaults are used.
			if (!StringUtils2.isEmpty(filterList) && filterId > 0) {
				try {
					JSONArray result = NBSJSONArrayInstrumentation.init(filterList);
					for (int i = 0, len = result.length(); i < len; i++) {
						JSONObject object = result.getJSONObject(i);
						if (object.getLong("filterid") == filterId) {
							hasFilter = true;
							break;
						}
					}
				} catch (JSONException ignore) {

				}
			}
			aiOptions = hasFilter ? paramsJson : DEFAULT_BEAUTY_FILTER_PARAMS;
		}
		return aiOptions;
	}

	/**
	 * Human-voice options are set only without a station. They come from the parsed config 5001
	 * and are written to outputPath.
	 */
	private void setRecordAiOptions(String outputPath) {
		if (stationId <= 0) {
			HumanVoiceConfig.HumanVoice humanVoice = HumanVoiceConfig.parseHumanVoiceParam(5001);
			RecordManager.getInstance().setRecordAIOptions(outputPath, humanVoice.isOpen(), humanVoice.getChannel(), humanVoice.getBitRate(), humanVoice.getDuration());
		}
	}

	/**
	 * Only drafts carry a sound type to restore.
	 */
	private void applyRecordSoundType() {
		if (lastRecordUploadId >= 0) {
			RecordManager.getInstance().setRecordSoundType(soundType);
		}
	}

	/**
	 * Order matters here. Extras are read, then the layout and views are set up, then the
	 * delegates that initViews' delayed runnable needs are created, then the session. Receivers
	 * and the player shutdown follow, and the permission request last.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
			NBSTraceEngine.startTracing(this.getClass().getName());
			super.onCreate(savedInstanceState);
			 // Portrait is locked only when the large-screen check matches.
			 if (LargeScreenUtils.isHuaweiLargeScreen(this)) {
		            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		        }
			// Registration is guarded so a second register cannot throw; onDestroy unregisters.
			if (!EventBus.getDefault().isRegistered(this)){
				EventBus.getDefault().register(this);
			}
			RecordEventTracker.getInstance().start();
			checkFirstRecordTip();
			Bundle intentBundle = getIntent().getExtras();
			if (null != intentBundle) {
				// getInt gives 0 when the type is missing, replacing the NAV default.
				intentType = intentBundle.getInt(KEY_INTENT_TYPE);
				stationId = intentBundle.getLong(KEY_INTENT_STATION_ID, 0);
				isGotoDraft = intentBundle.getBoolean(KEY_GOTO_DRAFT, false);
			}

			setContentView(R.layout.activity_record_mini, false);
			initViews();
			setupHeaderListeners();

			popMenuDelegate = new RecordRoomPopMenuViewDelegate(this);
			popMenuDelegate.setOnPopWindowEventListener(this);

			RelativeLayout mRecordMainView = (RelativeLayout) findViewById(R.id.root);
			guideDelegate = new RecordTutorialDelegate(this, mRecordMainView);
			bottomPanelDelegate = new AsmrControlDelegate(this, mRecordMainView, asmrMode);
			functionsPanelDelegate = new RecordRoomFunctionsPanelViewDelegate(this, mRecordMainView);
			final ViewPager tabsPager = functionsPanelDelegate.getViewPager();

			// Needs functionsPanelDelegate, so it runs after the delegates exist.
			initRecordSession();

			// Two tabs are added and then tied to the panel's pager.
			tabLayout = (TabLayout) findViewById(R.id.tabs);
			tabLayout.setTabMode(1);
			tabLayout.addTab(tabLayout.newTab(), true);
			tabLayout.addTab(tabLayout.newTab(), true);
			tabLayout.setupWithViewPager(tabsPager);
			functionsPanelDelegate.refreshPanel();
			functionsPanelDelegate.setTeleprompterText("");
			functionsPanelDelegate.setTeleprompterSpeed(0);
			// One receiver is registered under two filters.
			usbRecordReceiver = new UsbRecordReceiver();
			IntentFilter usbFilter = new IntentFilter(UsbManager.ACTION_USB_DEVICE_DETACHED);
			registerReceiver(usbRecordReceiver, usbFilter);
			usbFilter = new IntentFilter(UsbManager.ACTION_USB_DEVICE_ATTACHED);
			registerReceiver(usbRecordReceiver, usbFilter);
			// Other playback is stopped so it does not play during recording.
			if (mediaPlayerService != null) {
				mediaPlayerService.stop(true);
			}
			if (livePlayerService != null) {
				livePlayerService.getLiveEngine().isPlay(new BaseCallback<Boolean>() {
					@Override
					public void onResponse(Boolean data) {
						if (data) {
							livePlayerService.getLiveEngine().destroyLivePlayer(true);
						}
					}
				});
			}
			checkSdCard();
			RecordMaterialStorage.getInstance().clearMaterials();
			UmsAgent.onEvent(this, "EVENT_RECORD_INTO_RECORD_INTERFACE");

			// A recreated screen restores the music list and teleprompter 1.5 s later, giving the
			// background init time to run.
			if (savedInstanceState != null) {
				ThreadUtils.MainHandler.postDelayed(new Runnable() {
					@Override
					public void run() {
						restoreRecordingState();
					}
				}, 1500);
			}
			// Everything recording-related starts from the permission callbacks.
			requestPermissionsAndStart(savedInstanceState);

			NBSTraceEngine.exitMethod();

	}

	/**
	 * Requests record, write and read storage permissions. Setup runs when all are granted, or
	 * when record and write are granted even if read is missing; otherwise the forbidden dialog is
	 * shown.
	 */
	private void requestPermissionsAndStart(final Bundle savedInstanceState) {
		//初始化环境
		LzLogger.tag("jdoe").i("RecordActivity#getPermission");
		requestPermissions(new PermissionReqHandlerImpl() {
			@Override
			public void onAllPermissionGrant(int requestCode, @NonNull String[] permission) {
				LzLogger.tag("jdoe").i("RecordActivity#getPermission grant");
				// Setup order: session init, base time shown, headset receiver and draft handling,
				// then the granted flag.
				initRecordFromIntent(savedInstanceState);
				updateTimeText(recordBaseMillis);
				setupRecordingFile();
				isPermissionGranted = true;

				// Saves the current touch-sound setting and turns it off; onDestroy restores it
				// when not recording. A failure here is only logged.
				try {
					int old = Settings.System.getInt(getContentResolver(),
							Settings.System.SOUND_EFFECTS_ENABLED, 0);
					SharedPreferences sharedPrefs = AppContext.getContext().getSharedPreferences(AppContext.getPreferencesName(),
							Context.MODE_PRIVATE);
					sharedPrefs.edit().putInt("enable_touch_sound", old).apply();
					Settings.System.putInt(getContentResolver(), Settings.System.SOUND_EFFECTS_ENABLED, 0); //录制时关闭按键音效
				} catch (Exception e) {
					LogUtils.error(e);
				}
			}

			@Override
			public void onNotAllPermissionGrant(int requestCode, @NonNull String[] permissions,
												@NonNull List<String> granted, @NonNull List<String> deny,
												@NonNull List<String> never) {
				LzLogger.tag("jdoe").i("RecordActivity#getPermission" + deny);
				// This path does not change the touch-sound setting.
				if (PermissionManager.hasPermission(RecordActivity.this, new String[]{Manifest.permission.RECORD_AUDIO,
						Manifest.permission.WRITE_EXTERNAL_STORAGE})) {
					initRecordFromIntent(savedInstanceState);
					updateTimeText(recordBaseMillis);
					setupRecordingFile();
					isPermissionGranted = true;
				} else {
					recordChannelHasBeenForbidden();
				}
			}
		}, Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE,
				Manifest.permission.READ_EXTERNAL_STORAGE);
	}

	/**
	 * 恢复背景音乐列表和提词器状态
	 */
	private void restoreRecordingState() {
		// Delayed restore after recreation: reloads the music list and teleprompter saved beside
		// the record file, then binds the mixer if it exists.
		if (lastRecordFilePath != null && lastRecordFilePath.length() > 0) {
			boolean hasBgMusic = functionsPanelDelegate.loadBgMusicList(lastRecordFilePath + ".bglist");
			//设置播放列表
			functionsPanelDelegate.showBgMusicList(hasBgMusic);
		}

		if (lastRecordFilePath != null && lastRecordFilePath.length() > 0) {
			boolean hasNewTeleprompterListener = TeleprompterSettings.getInstance().load(lastRecordFilePath + ".teleprompter");
			if (hasNewTeleprompterListener) {
				functionsPanelDelegate.setTeleprompterText(TeleprompterSettings.getInstance().getTeleprompterText());
				functionsPanelDelegate.setTeleprompterSpeed(TeleprompterSettings.getInstance().getTeleprompterPosition());
			}
		}
		// Binding is skipped while the background init has not created a mixer client.
		AudioMixClient audioMixClient = RecordManager.getInstance().getAudioMixClient();
		if (audioMixClient != null) {
			functionsPanelDelegate.bindAudioMixClient(audioMixClient, programName);
		}
	}

	/**
	 * Saves the launch type, RecordManager's save path and the upload id for recreation.
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		outState.putInt("mIntentType", intentType);
		outState.putString("savePath", RecordManager.getInstance().getRecordSavePath());
		outState.putLong("mLastRecordUploadId", lastRecordUploadId);

		super.onSaveInstanceState(outState);
	}

	/**
	 * A non-empty save path replaces the record path; a missing upload id reads as −1.
	 */
	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		intentType = savedInstanceState.getInt("mIntentType");
		String savePath = savedInstanceState.getString("savePath");
		if (savePath != null && savePath.length() > 0) {
			lastRecordFilePath = savePath;
		}
		lastRecordUploadId = savedInstanceState.getLong("mLastRecordUploadId", -1);
		super.onRestoreInstanceState(savedInstanceState);
	}

//------------------------录音状态跟踪，释放-----------------------


	@Override
	public void onDestroy() {
		// Wakes any waiter first.
		synchronized (recordLock) {
			recordLock.notify();
		}
		// The filter list is saved asynchronously, outliving the screen.
		saveVoiceFilterList();
		RecordManager.getInstance().setRecordActivityCreated(false);

		// Releases the wave view and unregisters both receivers and the network listener.
		if (waveLayout.waveView != null) {
			waveLayout.waveView.release();
		}
		if (headsetPlugReceiver != null) {
			unregisterReceiver(headsetPlugReceiver);
		}
		if (usbRecordReceiver != null) {
			unregisterReceiver(usbRecordReceiver);
		}
		unregisterNetworkListener();

		RecordManager.getInstance().setRecordListner(null);
		RecordManager.getInstance().setRecordManagerReplayListener(null);
		ThreadUtils.MainHandler.removeCallbacks(recordTimerTask);


		// Touch sound is restored only when no recording is running.
		if (!RecordManager.getInstance().isRecording()) {
			try {
				SharedPreferences prefs = AppPrefs.prefs(AppContext.getPreferencesName(), Context.MODE_PRIVATE);
				int oldVolume = prefs.getInt("enable_touch_sound", 0);
				Settings.System.putInt(getContentResolver(), Settings.System.SOUND_EFFECTS_ENABLED, oldVolume);
			} catch (Exception e) {
				LogUtils.error("rsmith record=" + e);
			}
		}
		// The shared background music list is cleared before unregistering from EventBus.
		BackgroundMusicManager.getInstance().clearMusicList();
		if(EventBus.getDefault().isRegistered(this)){
			EventBus.getDefault().unregister(this);
		}
		// The tracker finishes after super.onDestroy.
		super.onDestroy();
		RecordEventTracker.getInstance().finish();
	}

	/**
	 * On a background executor, writes the filter list as JSON objects with filterid, title, icon
	 * and params. Nothing is written when no list arrived; JSON errors drop the write.
	 */
	private void saveVoiceFilterList() {
		ThreadExecutor.ASYNC.execute(new Runnable() {
			@Override
			public void run() {
				try {
					if (voiceFilters != null) {
						// Entries are added in list order.
						JSONArray array = new JSONArray();
						for (LZModelsPtlbuf.voiceFilter filter : voiceFilters) {
							JSONObject object = new JSONObject();
							object.put("filterid", filter.getFilterId());
							object.put("title", filter.getTitle());
							object.put("icon", filter.getIcon());
							object.put("params", filter.getParamsJson());
							array.put(object);
						}
						RecordPrefs.setLatScanPath(array instanceof JSONArray ? NBSJSONArrayInstrumentation.toString(array) : array.toString());
					}
				} catch (JSONException ignore) {

				}
			}
		});
	}

	/**
	 * The lifecycle overrides that follow only report to the tracing library around the super
	 * calls.
	 */
	@Override
	protected void onStart() {
		NBSApplicationStateMonitor.getInstance().activityStarted(this.getClass().getName());
		super.onStart();
	}

	@Override
	protected void onRestart() {
		NBSAppInstrumentation.activityRestartBeginIns(this.getClass().getName());
		super.onRestart();
		NBSAppInstrumentation.activityRestartEndIns();
	}

	@Override
	protected void onPostResume() {
		NBSAppInstrumentation.onPostResumeEvent(this.getClass().getName());
		super.onPostResume();
	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		NBSAppInstrumentation.onPostCreateEvent(this.getClass().getName());
		super.onPostCreate(savedInstanceState);
	}

	@Override
	protected void onStop() {
		NBSApplicationStateMonitor.getInstance().activityStopped(this.getClass().getName());
		super.onStop();
	}

	/**
	 * The panel is told whether the new orientation is portrait.
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		if(functionsPanelDelegate != null){
			functionsPanelDelegate.setPortrait(newConfig.orientation == Configuration.ORIENTATION_PORTRAIT);
		}
	}

	/**
	 * Starts true because page 0, the music tab, is selected first; onViewPagerPageSelected
	 * updates it.
	 */
	private boolean isMusicTabSelected = true;
}
