/*
 * Runs a full-screen screen that records a voice track over a template pack. It first gets the
 * pack's images, the template cover and the background music, then shows the images in a swipeable
 * pager while the record manager service captures the microphone mixed with looping background
 * music. While recording, each forward page change stores the current record time in flipPoints,
 * so the finished take carries a timestamp for each image. Control runs from onCreate to
 * setupListeners (a permission request that leads to initRecord, plus loadResources) and then to
 * onDownloadCompleted, after which the start/pause button switches between resumeRecording and
 * pauseRecording. The shared fields recordManager, loading, started, flipPoints and downloadStatus
 * tie these paths together. Finishing needs a logged-in session, and the login-ok notification
 * re-enters finishRecording.
 */
package com.dorvinia.lizhifm.template.common.views.activitys;

import com.dorvinia.lizhifm.common.base.router.launcher.RouteLauncher;
import android.Manifest;
import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.view.ViewPager;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.dorvinia.lizhifm.common.base.listeners.record.RecordManagerListener;
import com.dorvinia.lizhifm.common.base.models.bean.DefaultProgramProperty;
import com.dorvinia.lizhifm.common.base.models.bean.RecordConfig;
import com.dorvinia.lizhifm.common.base.models.bean.TemplatePack;
import com.dorvinia.lizhifm.common.base.models.bean.TemplateRecordData;
import com.dorvinia.lizhifm.common.base.models.bean.VoiceUpload;
import com.dorvinia.lizhifm.common.base.models.bean.record.HumanVoiceConfig;
import com.dorvinia.lizhifm.common.base.models.bean.record.PauseState;
import com.dorvinia.lizhifm.common.base.models.bean.template.RecordTemplate;
import com.dorvinia.lizhifm.common.base.models.storage.VoiceUploadStorage;
import com.dorvinia.lizhifm.common.base.router.ServiceLocator;
import com.dorvinia.lizhifm.common.base.router.provider.record.IRecordManagerService;
import com.dorvinia.lizhifm.common.base.views.activitys.ReqPermissionActivity;
import com.dorvinia.lizhifm.common.base.views.premission.PermissionReqHandlerImpl;
import com.dorvinia.lizhifm.common.base.views.widget.IconFontTextView;
import com.dorvinia.lizhifm.common.managers.notification.NotificationCenter;
import com.dorvinia.lizhifm.common.managers.notification.NotificationObserver;
import com.dorvinia.lizhifm.library.LZImageLoader;
import com.dorvinia.lizhifm.library.glide.listener.ImageLoadingListener;
import com.dorvinia.lizhifm.record.audiomixerclient.AudioMixClient;
import com.dorvinia.lizhifm.sdk.platformtools.IntentBuilder;
import com.dorvinia.lizhifm.sdk.platformtools.ListUtils;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.sdk.platformtools.ThreadUtils;
import com.dorvinia.lizhifm.sdk.platformtools.db.storage.session.SessionDbHolder;
import com.dorvinia.lizhifm.sdk.platformtools.utils.audio.SongInfo;
import com.dorvinia.lizhifm.sdk.platformtools.DigestUtils;
import com.dorvinia.lizhifm.template.R;
import com.dorvinia.lizhifm.template.common.base.analytics.EventTracker;
import com.dorvinia.lizhifm.template.common.base.utils.VoiceActionUtils;
import com.dorvinia.lizhifm.template.common.managers.RecordManagerLogger;
import com.dorvinia.lizhifm.template.common.managers.TemplateDownloadHelper;
import com.dorvinia.lizhifm.template.common.managers.TemplatePackDownloadManager;
import com.dorvinia.lizhifm.template.common.models.prefs.RecordPrefs;
import com.dorvinia.lizhifm.template.common.views.adapters.ImagePagerAdapter;
import com.dorvinia.lizhifm.template.common.views.widget.CardPageTransformer;
import com.dorvinia.lizhifm.template.common.views.widget.RecordFlipGuideView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Acts as the gesture listener for taps on the pager, the click listener for the controls, and the
 * observer for the login-ok notification.
 */
@NBSInstrumented
public class TemplateRecordActivity extends ReqPermissionActivity
        implements GestureDetector.OnGestureListener, View.OnClickListener, NotificationObserver {
    /**
     * Local upload id returned by createUpload, used to look up voiceUpload and handed to the next
     * screen; it stays 0 when the record module is absent.
     */
    private long uploadId;
    private VoiceUpload voiceUpload;
    /**
     * Assigned only in initRecord, after every requested permission is granted, so it is null
     * until then; this is why nearly every method checks it first.
     */
    private IRecordManagerService recordManager;

    /**
     * Both objects travel as parcelable extras under the keys "templatePack" and "template", which
     * onCreate reads back.
     */
    public static void start(Context context, @NonNull TemplatePack templatePack,
                             @NonNull RecordTemplate template) {
        IntentBuilder builder = new IntentBuilder(context, TemplateRecordActivity.class);
        builder.putExtra("templatePack", templatePack);
        builder.putExtra("template", template);
        context.startActivity(builder.getIntent());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(this.getClass().getName());
        super.onCreate(savedInstanceState);
        // Must come before setContentView, since Android rejects window features requested after
        // the content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_template_record, false);
        bindViews();
        // Reads the pack and template passed by start; if either is missing, finishWithError shows
        // a toast and finishes.
        if (getIntent() != null) {
            templatePack = getIntent().getParcelableExtra("templatePack");
            recordTemplate = getIntent().getParcelableExtra("template");
        }
        if (templatePack == null || recordTemplate == null) {
            finishWithError();
        }
        // Starts the permission request and resource loading, which both need templatePack and
        // recordTemplate from the intent.
        setupListeners();
        ServiceLocator.RecordServices.recordModule.recordBehaviorAnalyze_setTag(0);
        // 监听耳机插拔
        registerHeadsetReceiver();
        // A login-ok notification makes onNotify call finishRecording; the observer is removed
        // again in onDestroy.
        NotificationCenter.getInstance().addObserver("notifiLoginOk", this);
        NBSTraceEngine.exitMethod();
    }

    /**
     * These views are looked up in bindViews and must not be used before it runs.
     */
    RelativeLayout rootLayout;
    View closeView;
    View loadView;
    RelativeLayout playControlLayout;
    ImageView startPauseView;
    LinearLayout retryLayout;
    LinearLayout okLayout;
    ImageView breathingPointView;
    TextView statusTipView;
    IconFontTextView closeIconView;
    ViewPager flipViewPager;
    GestureDetector gestureDetector;
    private TemplatePack templatePack;
    private RecordTemplate recordTemplate;
    /**
     * One slot per pack image, holding the record time in milliseconds at which that page was
     * reached. It is allocated in onDownloadCompleted and replaced by a zeroed array on a backward
     * swipe, on restart and in checkFlipPoints.
     */
    private long[] flipPoints;
    private RecordFlipGuideView flipGuideView;
    private HeadsetPlugReceiver headsetPlugReceiver;

    /**
     * 配乐
     */
    private SongInfo bgMusicInfo;

    /**
     * offset循环偏移
     */
    private long recordOffset;

    /**
     * Built from flipPoints in finishRecording; navigateAfterRecord then adds device and speaker
     * information to it.
     */
    private TemplateRecordData recordData;

    /**
     * Receives ACTION_HEADSET_PLUG broadcasts, whose "state" extra is 0 for unplugged and 1 for
     * plugged. Both cases report the same headset change to the record module, and only while
     * recording is in progress.
     */
    public class HeadsetPlugReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A broadcast without the state extra is ignored.
            if (intent.hasExtra("state")) {
                int state = intent.getIntExtra("state", 0);
                switch (state) {
                    case 0:// 未插入耳机
                        if (recordManager != null && recordManager.isRecording()) {
                            //耳机已拔出
                            ServiceLocator.RecordServices.recordModule.recordBehaviorAnalyze_headsetPlugChange();
                        }
                        break;
                    case 1:
                        if (recordManager != null && recordManager.isRecording()) {
                            //耳机已插入
                            ServiceLocator.RecordServices.recordModule.recordBehaviorAnalyze_headsetPlugChange();
                        }
                        break;
                }
            }
        }
    }

    /**
     * Must run after setContentView. Four controls share this activity as click listener, and
     * onClick tells them apart by view id.
     */
    private void bindViews() {
        rootLayout = (RelativeLayout) findViewById(R.id.rl_root);
        closeView = findViewById(R.id.fl_close);
        closeIconView = (IconFontTextView) findViewById(R.id.itv_close);
        loadView = findViewById(R.id.load_view);
        playControlLayout = (RelativeLayout) findViewById(R.id.rl_play_control);
        startPauseView = (ImageView) findViewById(R.id.iv_start_pause);
        retryLayout = (LinearLayout) findViewById(R.id.ll_retry);
        okLayout = (LinearLayout) findViewById(R.id.ll_ok);
        breathingPointView = (ImageView) findViewById(R.id.iv_breathing_point);
        statusTipView = (TextView) findViewById(R.id.tv_record_status_tip);
        flipViewPager = (ViewPager) findViewById(R.id.vpg_flip_view);

        // The close handler sits on the icon view, not on closeView, which only takes part in the
        // fade animations.
        startPauseView.setOnClickListener(this);
        retryLayout.setOnClickListener(this);
        okLayout.setOnClickListener(this);
        closeIconView.setOnClickListener(this);

    }

    /**
     * Shows the loading view, configures the pager, asks for permissions and starts loading
     * resources. Permission grant and download completion can finish in either order, and the
     * loading flag reconciles them.
     */
    private void setupListeners() {
        loadView.setVisibility(View.VISIBLE);
        gestureDetector = new GestureDetector(this, this);
        // 卡片特效
        flipViewPager.setOffscreenPageLimit(3);
        flipViewPager.setPageTransformer(true, new CardPageTransformer());
        // Returns false so the pager still handles the swipe itself while the gesture detector
        // sees the same events for tap detection.
        flipViewPager.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // 将触摸事件交给手势检测器
                gestureDetector.onTouchEvent(event);
                return false;
            }
        });
        flipViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i2) {

            }

            @Override
            public void onPageSelected(int position) {
                NBSActionInstrumentation.onPageSelectedEnter(position, this);
                // Without pack images there are no flip points, so only the index is tracked.
                if (templatePack == null || ListUtils.isEmpty(templatePack.imageUrls)) {
                    currentPage = position;
                    NBSActionInstrumentation.onPageSelectedExit();
                    return;
                }

                // 往回翻页时重置翻页时间点
                if (currentPage > position && flipPoints != null && flipPoints.length > 0) {
                    flipPoints = new long[templatePack.imageUrls.size()];
                    currentPage = position;
                } else {
                    currentPage = position;
                    // A forward swipe while recording stamps the new page. For example, reaching
                    // page 2 when the recorder reports 12400 ms sets flipPoints[2] to 12400. The
                    // index check guards against positions beyond the image list.
                    IRecordManagerService service = ServiceLocator.RecordServices.recordManager;
                    if (service != null && service.isRecording() && currentPage < templatePack.imageUrls.size()) {
                        long ts = service.getRecordMillisecond();
                        flipPoints[currentPage] = ts;
                    }
                }
                NBSActionInstrumentation.onPageSelectedExit();
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        // If all of audio recording and external storage read/write are granted, initRecord runs.
        // Any denial goes through recordChannelHasBeenForbidden, which shows a dialog whose button
        // closes the activity.
        requestPermissions(new PermissionReqHandlerImpl() {
            @Override
            public void onAllPermissionGrant(int requestCode, @NonNull String[] permissions) {
                initRecord();
            }

            @Override
            public void onNotAllPermissionGrant(int requestCode, @NonNull String[] permissions,
                                                @NonNull List<String> perminentlyDeninedList,
                                                @NonNull List<String> rationalList,
                                                @NonNull List<String> deniedList) {
                recordListener.recordChannelHasBeenForbidden();
            }
        }, Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE);
        // Runs right away, in parallel with the permission dialog, so the downloads may complete
        // before or after initRecord.
        loadResources();
    }

    /**
     * Points the recorder at the default record path with no continue-file path, sets the AI voice
     * options and the default console sound type. It also subscribes to phone call state so an
     * incoming call pauses the session.
     */
    private void initRecord() {
        recordManager = ServiceLocator.RecordServices.recordManager;
        if (recordManager != null) {
            recordManager.setRecordActivityCreated(true);
            recordManager.setRecordFilePathAndContinueRecordFilePath(RecordConfig.DEFAULT_RECORD_PATH, null);
            setupRecordAi(RecordConfig.DEFAULT_RECORD_VOICE_PATH);
            recordManager.setRecordSoundType("RECORD_SOUND_CONSOLE_DEFAULT");
            // If the downloads already completed, onDownloadCompleted ran prepareBgMusic while
            // recordManager was still null, so the music and listener could not be attached then;
            // they are attached here. Otherwise onDownloadCompleted will do it later.
            if (!loading) {
                prepareBgMusic();
            }

            TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
            if (tm != null) {
                callStateListener = new CallStateListener();
                tm.listen(callStateListener,
                        PhoneStateListener.LISTEN_CALL_STATE);
            }
        }
    }

    private void setupRecordAi(String path) {
        if (recordManager != null) {
            // Reads the human-voice settings and passes the path, on/off flag, channel, bit rate
            // and duration unchanged to the record manager.
            HumanVoiceConfig.HumanVoice humanVoice = HumanVoiceConfig.parseHumanVoiceParam(5002);
            recordManager.setRecordAIOptions(path, humanVoice.isOpen(), humanVoice.getChannel(), humanVoice.getBitRate(),
                    humanVoice.getDuration());
        }

    }

    /**
     * Null until initRecord registers it; onDestroy unregisters it only when set.
     */
    private CallStateListener callStateListener;
    /**
     * Becomes true on the first start/pause tap and false only in setStatusIdle. When true, back
     * and close ask before leaving instead of finishing at once.
     */
    private boolean started;

    /**
     * Attached to the record manager in prepareBgMusic and detached in onDestroy.
     */
    private RecordManagerListener recordListener = new RecordManagerLogger() {
        @Override
        public void recordChannelHasBeenForbidden() {
            //在录制的时候，用户修改权限，则退出录制
            ThreadUtils.MainHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    String errTitle = TemplateRecordActivity.this.getResources()
                            .getString(R.string.record_channel_forbidden_error_title);
                    String errMsg =
                            TemplateRecordActivity.this.getResources().getString(R.string.record_channel_forbidden_error);
                    showDialog(errTitle, errMsg, "退出", new Runnable() {
                        @Override
                        public void run() {
                            TemplateRecordActivity.this.finish();
                        }
                    }, false);
                }
            }, 200);
        }

        @Override
        public void onBgMusicPlayFinished() {
            // 背景音乐播放完后置为null
            loopCount++;
            if (recordManager != null) {
                recordManager.setBgMusicData(null);
                if (bgMusicInfo != null) {
                    recordManager.setBgMusicData(bgMusicInfo);
                }
                if (recordManager.getAudioMixClient() != null) {
                    recordManager.getAudioMixClient().setMusicVolume(0.2f);
                }
                if (!recordManager.isBgMusicPlaying()) {
                    recordManager.playBgMusic();
                }

            }

        }

        @Override
        public void onUpDataMusic(long totalDuration, long playDuration, boolean musicIsPlaying) {
            super.onUpDataMusic(totalDuration, playDuration, musicIsPlaying);

            // Gives the position on the music timeline across loops. For example, with a 60000 ms
            // track that has finished twice and is 1500 ms into its third pass, the offset is 2 *
            // 60000 + 1500 = 121500.
            recordOffset = loopCount * totalDuration + playDuration;
        }
    };

    /**
     * Count of finished background-music passes, raised in onBgMusicPlayFinished and used for
     * recordOffset.
     */
    private int loopCount = 0;

    /**
     * 来电状态监听
     */
    class CallStateListener extends PhoneStateListener {
        @Override
        public void onCallStateChanged(int state, String incomingNumber) {
            super.onCallStateChanged(state, incomingNumber);
            switch (state) {
                case TelephonyManager.CALL_STATE_RINGING: {//来电
                    LogUtils.info("bqtb  电话响铃");
                    if (recordManager != null && recordManager.isRecording()) {
                        recordManager.stopRecording();
                    }
                    pauseRecording();

                    // The layout positions are saved before the fade-in so the controls return to
                    // their recorded Y. Updating lastToggleTime also blocks toggleControls for the
                    // next 500 ms.
                    saveLayoutPositions();
                    if (playControlLayout.getAlpha() < 1) {
                        lastToggleTime = System.currentTimeMillis();
                        VoiceActionUtils.fadeInAtPosition(closeView, closeY);
                        VoiceActionUtils.fadeInSlideUp(playControlLayout, playControlY);
                    }
                }
                break;
            }
        }

    }

    /**
     * Last selected pager index; onPageSelected compares against it to tell a backward swipe from
     * a forward one.
     */
    private int currentPage = 0;
    private int lastPageIndex = -1;
    /**
     * Maps each image URL, the cover URL and the music URL to whether it is ready. Once every
     * value is true, onDownloadCompleted runs. It is updated from download callbacks, and
     * onResourceReady holds the activity lock while doing so.
     */
    Map<String, Boolean> downloadStatus = new HashMap<>();

    /**
     * Needs templatePack and recordTemplate to be non-null. It marks what is already available,
     * fetches the rest and completes at once if nothing is missing.
     */
    private void loadResources() {
        // 初始化下载状态
        List<String> resources = new ArrayList<>();
        resources.addAll(templatePack.getImageUrls());
        if (recordTemplate.cover != null) {
            resources.add(recordTemplate.cover);
        }

        for (String resource : resources) {
            // An image already in the image loader's disk cache counts as ready without a fetch.
            if (LZImageLoader.getInstance().getDiskCacheFile(resource) == null) {
                downloadStatus.put(resource, false);
            } else {
                downloadStatus.put(resource, true);
            }
        }
        // 下载音频
        final String musicUrl = templatePack.getMusicUrl();
        if (TemplatePackDownloadManager.getInstance().isDownloaded(musicUrl)) {
            downloadStatus.put(templatePack.getMusicUrl(), true);
        } else {
            downloadStatus.put(templatePack.getMusicUrl(), false);
            // A successful music download marks its URL ready; a failed one closes the screen with
            // the error toast.
            TemplatePackDownloadManager.getInstance().download(templatePack.getMusicUrl(), new TemplatePackDownloadManager.OnDownloadCompleted() {
                @Override
                public void onDownloadCompleted() {
                    onResourceReady(musicUrl);
                }

                @Override
                public void onDownloadFailed() {
                    finishWithError();
                }
            });
        }

        // 下载图片资源
        for (final String resource : resources) {
            // Only resources not yet ready are fetched. Each loaded bitmap is recycled after its
            // URL is marked ready, since the bitmap is not kept here.
            if (!downloadStatus.get(resource)) {
                LZImageLoader.getInstance().loadImage(resource, new ImageLoadingListener() {
                    @Override
                    public void onException(String url, View view, Exception e) {
                        finishWithError();
                    }

                    @Override
                    public void onResourceReady(String url, View view, Bitmap bitmap) {
                        TemplateRecordActivity.this.onResourceReady(url);
                        if (!bitmap.isRecycled()) {
                            bitmap.recycle();
                        }
                    }
                });
            }
        }

        // Covers the case where everything was cached or downloaded already, because then no
        // callback would ever call onResourceReady. For example, two cached images, a cached cover
        // and downloaded music give all-true values and complete right away.
        boolean allReady = true;
        for (String resource : downloadStatus.keySet()) {
            if (!downloadStatus.get(resource)) {
                allReady = false;
                break;
            }
        }
        if (allReady) {
            onDownloadCompleted();
        }
    }


    /**
     * Marks one URL ready and rescans the whole map; the callback that makes the last entry true
     * triggers onDownloadCompleted.
     */
    synchronized void onResourceReady(String resource) {
        downloadStatus.put(resource, true);
        boolean allReady = true;
        for (String key : downloadStatus.keySet()) {
            if (!downloadStatus.get(key)) {
                allReady = false;
                break;
            }
        }
        if (allReady) {
            onDownloadCompleted();
        }
    }

    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(this.getClass().getName());
        LogUtils.error("onStop");
        saveLayoutPositions();
        if (playControlLayout.getAlpha() < 1) {
            VoiceActionUtils.fadeInAtPosition(closeView, closeY);
            VoiceActionUtils.fadeInSlideUp(playControlLayout, playControlY);
        }
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        if (tm != null && callStateListener != null) {
            tm.listen(callStateListener, PhoneStateListener.LISTEN_NONE);
        }
        callStateListener = null;
        unregisterHeadsetReceiver();
        VoiceActionUtils.cancelRecording();
        if (recordManager != null) {
            recordManager.setRecordActivityCreated(false);
            recordManager.setRecordListner(null);
        }

        NotificationCenter.getInstance().removeObserver("notifiLoginOk", this);
        if (flipGuideView != null && flipGuideView.isShown()) {
            flipGuideView.dismiss();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Once recording has been started, back restores any hidden controls at once, without
        // animation, asks for confirmation and consumes the key. Before that, back behaves
        // normally.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (started) {
                if (playControlLayout.getAlpha() < 1) {
                    closeView.setAlpha(1);
                    closeView.setY(closeY);
                    playControlLayout.setAlpha(1);
                    playControlLayout.setY(playControlY);
                }
                showExitDialog();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * The only status setter that clears started. The indicator is green when idle, red while
     * recording and yellow when paused.
     */
    private void setStatusIdle() {
        started = false;
        breathingPointView.setImageResource(R.drawable.record_room_breathing_point_green);
        statusTipView.setText(R.string.template_record_status_no_start);
    }

    private void setStatusRecording() {
        breathingPointView.setImageResource(R.drawable.record_room_breathing_point_red);
        statusTipView.setText(R.string.template_record_status_start);
    }

    private void setStatusPaused() {
        breathingPointView.setImageResource(R.drawable.record_room_breathing_point_yellow);
        statusTipView.setText(R.string.template_record_status_pause);
    }

    /**
     * Runs once every resource is ready. It clears loading so initRecord knows the music can be
     * attached, sizes flipPoints to the image count and leaves the mic and music off.
     */
    public void onDownloadCompleted() {
        loading = false;
        LogUtils.info("bqtb  背景资源和伴奏音乐全部下载完毕");

        // 等待loading效果展示完
        loadView.postDelayed(new Runnable() {
            @Override
            public void run() {
                loadView.setVisibility(View.GONE);
            }
        }, 500);

        // 初始化翻页时间点
        if (templatePack.imageUrls != null && templatePack.imageUrls.size() > 0) {
            flipPoints = new long[templatePack.imageUrls.size()];
        }

        prepareBgMusic();

        // pauseRecording makes sure the mic and music are off. The mute icon and setStatusIdle
        // then overwrite its paused icon and status, so the screen shows not started.
        pauseRecording();
        startPauseView.setImageResource(R.drawable.record_template_mute);

        okLayout.setVisibility(View.GONE);
        retryLayout.setVisibility(View.GONE);

        setStatusIdle();
        showFlipGuide();
        // The pager adapter is set last, after flipPoints exists, so page-selection callbacks can
        // record into it.
        final ImagePagerAdapter adapter = new ImagePagerAdapter(this, templatePack.getImageUrls());
        flipViewPager.setAdapter(adapter);
    }

    /**
     * True until onDownloadCompleted. It decides whether initRecord prepares the music and whether
     * quitting also logs the loading-quit event.
     */
    private boolean loading = true;

    /**
     * Shows a short failure toast and closes the screen; it is used for missing intent data and
     * failed downloads.
     */
    private void finishWithError() {
        Toast.makeText(this, "资源加载失败，请稍后重试", Toast.LENGTH_SHORT).show();
        finish();
    }

    /**
     * Shown only the first time: the preference is marked as soon as the guide is added, not when
     * it is dismissed. A tap on the guide dismisses it.
     */
    private void showFlipGuide() {
        if (!RecordPrefs.isMarked("RECORD_TUTORIAL_FLIP_GESTURE_GUIDE") && rootLayout != null) {
            flipGuideView = new RecordFlipGuideView(this, null);
            RelativeLayout.LayoutParams layoutParams =
                    new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                            RelativeLayout.LayoutParams.MATCH_PARENT);

            rootLayout.addView(flipGuideView, layoutParams);
            flipGuideView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    flipGuideView.dismiss();
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
            RecordPrefs.markSeen("RECORD_TUTORIAL_FLIP_GESTURE_GUIDE");
        }
    }

    // 录制时的数据
    private ArrayList<String> pendingUrls = new ArrayList<>();

    /**
     * Pauses the mic, music and audio record before asking. Cancel resumes the audio record. Exit
     * cancels the recording, deletes the files (only printing any error), logs the quit and
     * finishes.
     */
    private void showExitDialog() {
        pauseRecording();
        if (recordManager != null) {
            recordManager.pauseAudioRecord();
        }
        showPosiNaviDialog(getString(R.string.record_back_title), getString(R.string.record_back_content),
                getString(R.string.cancel), getString(R.string.exit), new Runnable() {
                    @Override
                    public void run() {
                        VoiceActionUtils.cancelRecording();
                        try {
                            VoiceActionUtils.deleteRecordingFiles();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        EventTracker.track(TemplateRecordActivity.this, "EVENT_RECORD_TEMPLATE_QUIT");
                        if (loading) {
                            EventTracker.track(TemplateRecordActivity.this,
                                    "EVENT_RECORD_TEMPLATE_LOADING_QUIT");
                        }
                        finish();
                    }
                }, new Runnable() {
                    @Override
                    public void run() {
                        if (recordManager != null) {
                            recordManager.resumeAudioRecord();
                        }
                    }
                }, false);
    }

    /**
     * Looks for the downloaded music at templateDir plus a digest of its URL. If the file exists,
     * it is attached at 0.2 volume with the digest's hash as tag. The listener is attached
     * whenever the URL is non-empty, even if the file is missing.
     */
    private void prepareBgMusic() {
        if (templatePack != null && !TextUtils.isEmpty(templatePack.musicUrl)) {
            String key = DigestUtils.digestQuietly(templatePack.musicUrl);
            File file = new File(TemplateDownloadHelper.templateDir + key);
            if (file.exists()) {
                bgMusicInfo = new SongInfo();
                bgMusicInfo.setPath(file.getAbsolutePath());
                bgMusicInfo.tag = key.hashCode();
                if (recordManager != null) {
                    recordManager.setBgMusicData(bgMusicInfo);
                    if (recordManager.getAudioMixClient() != null) {
                        LogUtils.info("bqtb  设置背景音乐声音");
                        recordManager.getAudioMixClient().setMusicVolume(0.2f);
                    }
                }
            }
            //添加监听事件
            if (recordManager != null) {
                recordManager.setRecordListner(recordListener);
            }
        }
    }

    /**
     * Time of the last control toggle, used to ignore toggles that come within 500 ms of each
     * other.
     */
    private long lastToggleTime;

    /**
     * Opens the mic if closed, re-attaches the music data if the manager has none, sets the mix
     * volume to 0.2, starts the music if idle and switches the UI to recording.
     */
    private void resumeRecording() {
        if (recordManager != null) {
            LogUtils.info("bqtb  正在录音，Mic:" + recordManager.isOpenMic() + "  ,Music:" + recordManager.isBgMusicPlaying());
            if (!recordManager.isOpenMic()) {
                recordManager.openMic();
            }
            if (recordManager.getBgMusicData() == null && bgMusicInfo != null) {
                recordManager.setBgMusicData(bgMusicInfo);
            }
            if (recordManager.getAudioMixClient() != null) {
                recordManager.getAudioMixClient().setMusicVolume(0.2f);
            }
            if (!recordManager.isBgMusicPlaying()) {
                recordManager.playBgMusic();
            }

            startPauseView.setImageResource(R.drawable.record_template_recording);
            okLayout.setVisibility(View.VISIBLE);
            retryLayout.setVisibility(View.VISIBLE);
            setStatusRecording();

            // On the first start, started is still false because onClick only sets it afterwards,
            // so the pager jumps back to the first image.
            if (!started) {
                flipViewPager.setCurrentItem(0, true);
            }
        }
    }

    /**
     * Pauses first so nothing is captured while the confirm dialog is open; only the confirm
     * button restarts.
     */
    private void confirmRestart() {
        pauseRecording();
        showPosiNaviDialog("重新录制", "确定要重新录制吗？", getString(R.string.cancel),
                "确定", new Runnable() {
                    @Override
                    public void run() {
                        restartRecording();
                    }
                });
    }

    /**
     * Stops any replay, then commits a cut of the record file at offset 0 on an io thread. Back on
     * the main thread it closes the mic, pauses music and effects and returns the UI to idle.
     */
    private void restartRecording() {
        if (recordManager != null && recordManager.getAudioReplayIsPlaying()) {
            recordManager.getAudioRecordReplay().stop();
        }

        showProgressDialog("正在重置状态", false, null);

        io.reactivex.Observable.just("").subscribeOn(Schedulers.io()).observeOn(Schedulers.io()).map(new Function<String, PauseState>() {

            @Override
            public PauseState apply(String s) throws Exception {
                PauseState pauseStateReturned = ServiceLocator.RecordServices.recordModule.cutRecordFile_commitEdit(0L);
                return pauseStateReturned;
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<PauseState>() {
            @Override
            public void accept(PauseState pauseState) throws Exception {
                if (recordManager != null) {
                    // The music data is cleared together with the reset, then bgMusicInfo is
                    // re-attached below at 0.2 volume, ready for the next start.
                    recordManager.setBgMusicData(null);
                    recordManager.closeMic();
                    recordManager.pauseBgMusic();
                    recordManager.pauseAudioEffect();

                    startPauseView.setImageResource(R.drawable.record_template_mute);
                    okLayout.setVisibility(View.GONE);
                    retryLayout.setVisibility(View.GONE);
                    setStatusIdle();
                    if (bgMusicInfo != null) {
                        recordManager.setBgMusicData(bgMusicInfo);
                    }
                    if (recordManager.getAudioMixClient() != null) {
                        recordManager.getAudioMixClient().setMusicVolume(0.2f);
                    }
                    dismissProgressDialog();
                    EventTracker.track(TemplateRecordActivity.this, "EVENT_RECORD_TEMPLATE_RESTART");
                }
            }
        });

        // Runs at once, not after the async reset, so flip times collected from now on start from
        // a zeroed array.
        if (templatePack != null && templatePack.imageUrls != null && templatePack.imageUrls.size() > 0) {
            flipPoints = new long[templatePack.imageUrls.size()];
        }
    }

    /**
     * Pauses the music and closes the mic only if each is active, then shows the continue icon and
     * the paused status.
     */
    private void pauseRecording() {
        if (recordManager != null) {
            LogUtils.info("bqtb   暂停录音，Mic:" + recordManager.isOpenMic() + "  ,Music:" + recordManager.isBgMusicPlaying());
            if (recordManager.isBgMusicPlaying()) {
                recordManager.pauseBgMusic();
            }
            if (recordManager.isOpenMic()) {
                recordManager.closeMic();
            }

            startPauseView.setImageResource(R.drawable.record_template_continue);
            setStatusPaused();
        }
    }

    /**
     * A take can only be submitted while logged in. Otherwise the login screen opens, and the
     * login-ok notification calls this method again through onNotify.
     */
    private void finishRecording() {
        pauseRecording();
        if (SessionDbHolder.getSessionDb().isLoggedIn()) {
            VoiceActionUtils.cancelRecording();
            // 校验flipPoints
            checkFlipPoints();

            recordData = new TemplateRecordData(flipPoints);
            uploadId = createUpload();
            voiceUpload = VoiceUploadStorage.getInstance().getUploadByLocalId(uploadId);
            LogUtils.info("bqtb  录制的翻页数据，uploadId=" + uploadId + "  " + recordData.toString());
            navigateAfterRecord();
        } else {
            ServiceLocator.HostServices.hostModule.loginEntranceUtilStartActivity(this);
        }
    }

    private void checkFlipPoints() {
        if (flipPoints != null && templatePack != null) {

            // An array shorter than the image list is replaced by a zeroed one of the right
            // length.
            if (flipPoints.length >= templatePack.imageUrls.size()) {
                // 合法性校验
                for (int i = 0; i < flipPoints.length - 1; i++) {
                    LogUtils.info("checkFlipPointValid  flipPoint[" + i + "] = " + flipPoints[i] + ", and flipPoint[" + (i + 1) + "] = " + flipPoints[i + 1]);
                    if (flipPoints[i] >= flipPoints[i + 1]) {
                        if (templatePack != null && flipPoints.length >= templatePack.imageUrls.size()) {
                            return;
                        }
                        flipPoints = new long[templatePack.imageUrls.size()];
                        break;
                    }
                }
            } else {
                // 不合法的flipPoints array
                flipPoints = new long[templatePack.imageUrls.size()];
            }
        }
    }

    /**
     * Adds the device maker and model to the record data, with useSpeaker 1 without a headset and
     * 0 with one. If the local upload exists, the publish screen opens; otherwise the program page
     * opens with the upload id.
     */
    private void navigateAfterRecord() {
        if (voiceUpload != null) {
            // 添加机型信息
            if (recordData != null) {
                recordData.brand = android.os.Build.MANUFACTURER;
                recordData.unitType = android.os.Build.MODEL;
                if (recordManager != null) {
                    recordData.useSpeaker = recordManager.isHasHeadset() ? 0 : 1;
                }
            }
            startActivities(new Intent[]{
                    ScriptAuditionPublishActivity.intentFor(this, uploadId, voiceUpload.localId,
                            recordTemplate.cover, templatePack, recordData)
            });
        } else {
            RouteLauncher.openProgramPage(this,
                    uploadId, 2,
                    new DefaultProgramProperty(templatePack.templateId, recordTemplate.cover,
                            recordManager.isHasHeadset() ? 0 : 1, recordData),
                    pendingUrls, 0L, templatePack
            );
        }
        // Logs completion and closes the recorder on both paths.
        EventTracker.track(this, "EVENT_RECORD_TEMPLATE_DONE");
        finish();
    }

    /**
     * Registers the recording with the record module and returns its local id, or 0 if the module
     * is absent. Times are in whole seconds, truncated; for example, 65432 recorded ms becomes 65.
     */
    private long createUpload() {
        long uploadId = 0;
        String strRecordPath = AudioMixClient.recordStatusPath;
        String strConFile = RecordConfig.DEFAULT_RECORD_PATH;
        // The program name is the square title, " | ", then the template title when a template is
        // present.
        String strProgramName = getResources().getString(R.string.audio_square_title) + " | ";
        if (recordTemplate != null) {
            strProgramName += recordTemplate.title;
        }
        int createTime = (int) (System.currentTimeMillis() / 1000);

        int mRecordTime = (int) (recordManager.getRecordMillisecond() / 1000);
        long mCover = 24229808361177776L;
        String recordType = recordManager.getRecordSoundType();
        long broadcastId = 0;
        LogUtils.info("bqtb  ProgrameName=" + strProgramName + ",   createTime=" + createTime + ",   mRecordTime=" + mRecordTime);
        if (ServiceLocator.RecordServices.recordModule != null) {
            uploadId = ServiceLocator.RecordServices.recordModule.createUploadFile(strRecordPath, strConFile, -1L,
                    mCover, strProgramName, createTime, mRecordTime, recordType, 1, broadcastId);
        }
        return uploadId;
    }

    @Override
    public Context getObserverContext() {
        // Used by the notification center for the login-ok observer.
        return this;
    }

    @Override
    public void onNotify(String action, Object obj) {
        // Only login-ok matters here; it resumes the submission that finishRecording started
        // before the login screen.
        if ("notifiLoginOk".equals(action)) {
            finishRecording();
        }
    }

    @Override
    public void onClick(View v) {
        // The enter and exit instrumentation calls must stay paired, which is why the early return
        // below also calls exit.
        NBSActionInstrumentation.onClickEventEnter(v, this);
        int i = v.getId();
        if (i == R.id.itv_close) {
            // Before any start, close just finishes; afterwards it goes through the exit dialog.
            if (started) {
                showExitDialog();
            } else {
                finish();
            }
        } else if (i == R.id.iv_start_pause) {
            // An open mic means recording is active, so the tap pauses; otherwise it resumes and
            // toggles the controls, which hides them on the first start. started becomes true
            // either way.
            if (recordManager != null && recordManager.isOpenMic()) {
                pauseRecording();
            } else {
                resumeRecording();
                toggleControls();
            }
            started = true;
        } else if (i == R.id.ll_retry) {
            confirmRestart();
        } else if (i == R.id.ll_ok) {
            // While recording, the music fades out before submitting. Without a mixer, or when not
            // recording, it submits at once.
            if (recordManager != null && recordManager.isRecording()) {
                // 淡出bgMusic
                final AudioMixClient audioMixClient = recordManager.getAudioMixClient();
                if (audioMixClient == null) {
                    finishRecording();
                    NBSActionInstrumentation.onClickEventExit();
                    return;
                }
                // Fades the volume from its current value to 0 over 2000 ms; from the usual 0.2,
                // that is about 0.1 after one second. A progress dialog covers the fade, and
                // finishRecording runs when the fade ends.
                ValueAnimator animator = ValueAnimator.ofFloat(audioMixClient.musicVolume, 0);
                animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animator) {
                        float value = (float) animator.getAnimatedValue();
                        audioMixClient.setMusicVolume(value);
                    }
                });
                animator.addListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animator) {
                        showProgressDialog("", true, new Runnable() {
                            @Override
                            public void run() {
                                // 忽略
                            }
                        });
                    }

                    @Override
                    public void onAnimationEnd(Animator animator) {
                        dismissProgressDialog();
                        finishRecording();
                    }

                    @Override
                    public void onAnimationCancel(Animator animator) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animator) {

                    }
                });
                animator.setDuration(2000);
                animator.start();
            } else {
                // 提交
                finishRecording();
            }
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * closeY is reset to 0 each time, and playControlY is captured only while it is still 0. For
     * example, a first reading of 1600 is kept for every later fade.
     */
    private void saveLayoutPositions() {
        closeY = 0;
        if (playControlY == 0) {
            playControlY = playControlLayout.getY();
        }
    }

    private float closeY = 0;
    private float playControlY = 0;

    /**
     * Ignores calls within 500 ms of the last toggle. Controls with alpha below 1 count as hidden
     * and fade in; fully opaque controls fade out.
     */
    private void toggleControls() {
        saveLayoutPositions();
        if (System.currentTimeMillis() - lastToggleTime > 500) {
            lastToggleTime = System.currentTimeMillis();
            closeView.clearAnimation();
            playControlLayout.clearAnimation();
            if (playControlLayout.getAlpha() < 1) {
                VoiceActionUtils.fadeInAtPosition(closeView, closeY);
                VoiceActionUtils.fadeInSlideUp(playControlLayout, playControlY);
            } else {
                VoiceActionUtils.fadeOutSlideUp(closeView, closeY);
                VoiceActionUtils.fadeOutSlideDown(playControlLayout, playControlY);
            }
        }

    }

    @Override
    public boolean onDown(MotionEvent e) {
        return true;
    }

    @Override
    public void onShowPress(MotionEvent e) {

    }

    /**
     * A tap shows or hides the controls only while recording.
     */
    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        LogUtils.error("MJ:onSingleTapUp");
        // 控制菜单
        if (recordManager != null && recordManager.isRecording()) {
            toggleControls();
        }
        return true;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        return true;
    }

    @Override
    public void onLongPress(MotionEvent e) {

    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        return false;
    }

    /**
     * Register for phone headset plug/unplug
     */

    private void registerHeadsetReceiver() {
        // Registered from onCreate and paired with unregisterHeadsetReceiver in onDestroy.
        headsetPlugReceiver = new HeadsetPlugReceiver();
        IntentFilter filter = new IntentFilter(Intent.ACTION_HEADSET_PLUG);
        this.registerReceiver(headsetPlugReceiver, filter);
    }

    private void unregisterHeadsetReceiver() {
        // Clearing the field afterwards makes a second call a no-op.
        if (headsetPlugReceiver != null) {
            unregisterReceiver(headsetPlugReceiver);
            headsetPlugReceiver = null;
        }
    }

    /**
     * These lifecycle overrides only report to the tracing instrumentation and then delegate to
     * the superclass.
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
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(this.getClass().getName());
        super.onResume();
    }

    @Override
    protected void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(this.getClass().getName());
        super.onStart();
    }

    public NBSTraceUnit _nbs_trace;
}
