/*
 * Plays one template voice as a full-screen trial and turns the template's images in step with
 * playback. onCreate reads the voice id, template pack and record data from the intent and builds
 * the views. startTrial then pauses current playback, fills the image pager and creates a player
 * state listener. Only when both the pack and the record data are present is that listener
 * registered and the voice selected for playback. Progress callbacks go through execute and
 * setPlayProgress, which show the remaining time and move the pager at flip points; onDestroy
 * removes the listener and pauses whatever still plays.
 */
package com.dorvinia.lizhifm.template.common.views.activitys;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.luojilab.router.facade.annotation.RouteNode;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.dorvinia.audio.player.bean.PlayingData;
import com.dorvinia.lizhifm.common.base.models.bean.TemplatePack;
import com.dorvinia.lizhifm.common.base.models.bean.TemplateRecordData;
import com.dorvinia.lizhifm.common.base.models.bean.template.TemplateRankItem;
import com.dorvinia.lizhifm.common.base.models.bean.template.TemplateRecord;
import com.dorvinia.lizhifm.common.base.router.ServiceLocator;
import com.dorvinia.lizhifm.common.base.router.provider.voice.IMediaPlayerService;
import com.dorvinia.lizhifm.common.base.router.provider.voice.IPlayListManagerService;
import com.dorvinia.lizhifm.common.base.router.provider.voice.IPlayerStateControllerService;
import com.dorvinia.lizhifm.common.base.views.activitys.BaseActivity;
import com.dorvinia.lizhifm.sdk.platformtools.IntentBuilder;
import com.dorvinia.lizhifm.sdk.platformtools.ListUtils;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.template.R;
import com.dorvinia.lizhifm.template.common.base.utils.VoiceActionUtils;
import com.dorvinia.lizhifm.template.common.views.adapters.ImagePagerAdapter;
import com.dorvinia.lizhifm.template.common.views.widget.CardPageTransformer;

import java.util.ArrayList;

/**
 * 模板试听页面：随播放进度按翻页点翻动模板图片
 */

@RouteNode(path = "/TemplateDialogPlayActivity")
@NBSInstrumented
public class TemplateDialogPlayActivity extends BaseActivity {

    public NBSTraceUnit _nbs_trace;

    TextView playDurationView;
    ViewPager flipViewPager;

    private TemplatePack templatePack;
    private TemplateRecordData recordData;

    private IPlayerStateControllerService.PlayerStateControllerListener playerStateListener;
    /**
     * Set once status 7 is reported. After that, a status 5 rewinds, pauses and shows the finished
     * text instead of being counted in seekCount.
     */
    private boolean restartAfterEnd = false;

    /**
     * The voice to play, read from the intent; 0 when absent.
     */
    private long voiceId = 0L;

    /**
     * Player services taken from the service locator when the activity is constructed.
     */
    IPlayListManagerService playListManager = ServiceLocator.VoiceServices.playListManager;
    IMediaPlayerService mediaPlayer = ServiceLocator.VoiceServices.mediaPlayer;
    IPlayerStateControllerService playerStateController = ServiceLocator.VoiceServices.playerStateController;

    private boolean listening = false;
    private boolean playbackStarted = false;
    private int selectedIndex = 0;

    /**
     * Counts the status 5 events seen before completion; only the first of them rewinds the
     * playback position.
     */
    private int seekCount = 0;

    /**
     * Set together with restartAfterEnd on status 7. Once it is set, status 6 is ignored.
     */
    private boolean playCompleted;


    /**
     * The intent carries voiceId, templatePack and recordData, which onCreate reads back, the last
     * two as parcelables.
     */
    public static Intent intentFor(Context context, ArrayList<String> currentRecordVoiceIds, long starId, long voiceId, TemplateRankItem templateRecord, TemplatePack templatePack2, TemplateRecordData recordData2, TemplateRecord itemTemplate2, String performanceId2) {
        IntentBuilder builder = new IntentBuilder(context, TemplateDialogPlayActivity.class);
        builder.putExtra("voiceId", voiceId);
        builder.putExtra("templatePack", templatePack2);
        builder.putExtra("recordData", recordData2);
        return builder.getIntent();
    }

    public static void start(Context context,ArrayList<String> currentRecordVoiceIds,long starId, TemplateRankItem templateRecord, TemplatePack templatePack2,TemplateRecord itemTemplate2,long voiceId, String performanceId2) {
        context.startActivity(intentFor(context,currentRecordVoiceIds,starId,voiceId,templateRecord,templatePack2,null,itemTemplate2,performanceId2));
    }

	/**
	 * The window feature and fullscreen flag are set before setContentView, as
	 * requestWindowFeature must come before content is added. initViews must run before
	 * startTrial, which writes to playDurationView.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		NBSTraceEngine.startTracing(getClass().getName());
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		if (getIntent() != null) {
			voiceId = getIntent().getLongExtra("voiceId", 0L);
			templatePack = getIntent().getParcelableExtra("templatePack");
			recordData = getIntent().getParcelableExtra("recordData");
		}
		setContentView(R.layout.activity_template_play_dialog, false);
		initViews();
		startTrial();
		NBSTraceEngine.exitMethod();
	}

    /**
     * The exit button calls finish(), which picks the closing animation.
     */
    private void initViews() {
        playDurationView = (TextView) findViewById(R.id.tv_playDuration1);
        flipViewPager = (ViewPager) findViewById(R.id.vpg_flip_view);
        findViewById(R.id.itv_exit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                finish();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    private void startTrial() {
        // Any voice already playing is paused first so the trial does not overlap it.
        if (ServiceLocator.VoiceServices.playListManager.isPlaying()) {
            ServiceLocator.VoiceServices.mediaPlayer.playOrPause();
        }

        setupFlipAdapter();

        playerStateListener = new IPlayerStateControllerService.PlayerStateControllerListener() {
            @Override
            public void onStateChange(String mediaPlayerId, int status) {
                LogUtils.error("hwl state" + status);
                // Status 5 after completion rewinds, pauses and shows the finished text. Before
                // completion, only the first status 5 rewinds the position; later ones are just
                // counted.
                if (status == 5) {
                    LogUtils.error("hwl playingToEnd" + restartAfterEnd);
                    if (restartAfterEnd) {
                        VoiceActionUtils.resetPlaybackPosition();
                        LogUtils.info("bqtb  播放到头从新开始播放，mediaPlayerIsPlaying=" + ServiceLocator.VoiceServices.playListManager.isPlaying());
                        if (playListManager.isPlaying()) {
                            ServiceLocator.VoiceServices.mediaPlayer.playOrPause();
                        }
                        playDurationView.setText(getResources().getString(R.string.template_duration_finish));
                    } else {
                        if(seekCount == 0){
                            LogUtils.error("hwl seekToCount");
                            VoiceActionUtils.resetPlaybackPosition();
                        }
                        seekCount++;
                    }
                } else if (status == 6) {
                    // Pauses playback and shows the finished text, unless status 7 has already
                    // been seen.
                    if (playCompleted) {
                        return;
                    }
                    if (playListManager.isPlaying()) {
                        mediaPlayer.playOrPause();
                    }
                    playDurationView.setText(getResources().getString(R.string.template_duration_finish));
                } else if (status == 7) {
                    LogUtils.info("bqtb  播放完毕了，voiceId=" + voiceId
                            + " ，event=" + status
                            +  ",  mediaPlayerIsPlaying=" + ServiceLocator.VoiceServices.playListManager.isPlaying()
                            +  ",  tag=" + mediaPlayerId);
                    // Marks completion so that later status 5 and 6 events take their completed
                    // paths.
                    restartAfterEnd = true;
                    playCompleted = true;

                }
            }

            @Override
            public void onProgress(String tag, int progress) { // 播放进度到达翻页点时进行翻页

                // Every progress update refreshes the remaining time and may turn the page.
                execute(progress);
            }

            @Override
            public void onError(String tag, int what, String extra) {

            }

            @Override
            public void onBufferingUpdate(String tag, float percent) {

            }

            @Override
            public void onPlayingProgramChanged(PlayingData playingData) {

            }
        };

        // Without both the pack and the record data, the listener is created but never registered
        // and nothing plays; the label still shows the trial text.
        if (templatePack != null && recordData != null) {
            listening = true;
            ServiceLocator.VoiceServices.playerStateController.addAudioPlayerListener(playerStateListener);

            playListManager.setPlayOrder(2);
            ServiceLocator.VoiceServices.playListManager.selectPlay(
                    1,
                    1L,
                    voiceId,
                    false,
                    18,
                    0,
                    ""
            );
            playbackStarted = true;
        }

        // Initial label, until the first progress update replaces it with the remaining time.
        playDurationView.setText("试听中");
    }

    /**
     * A progress beyond the current duration is treated as 0, and nothing is shown until the
     * player reports a positive duration. For example, progress 5000 with duration 4000 becomes 0
     * and shows the full 00:04 remaining.
     */
    public void execute(int progress) {
        int duration = ServiceLocator.VoiceServices.mediaPlayer.getDuration();
        int cur = progress;

        if(cur > duration){
            cur = 0;
        }

        if (duration > 0) {

            LogUtils.debug("hwl progress initProgress cur = %s", cur);
            setPlayProgress(cur, duration);
        }
    }

    /**
     * Shows the remaining time, then turns to the first flip point after the current page whose
     * second matches the current second.
     */
    public void setPlayProgress(int cur, int duration) {
        if (duration < cur) {
            return;
        }

        // Example: duration 95000 and cur 30000 leave 65000, shown as 01:05.
        int playRemainTime = duration - cur;
        String playRemainText = String.format("试听中 %02d:%02d", playRemainTime / (60 * 1000), (playRemainTime / 1000) % 60);
        playDurationView.setText(playRemainText);

        // 没有翻页点数据就不翻页
        if (recordData == null || ListUtils.isEmpty(recordData.flipPoint)) {
            return;
        }

        // Flip points are compared with cur at whole-second resolution, so a point at 12400
        // matches any cur from 12000 to 12999. The scan stops at the first non-positive point
        // after index 0. Only a page after the current one is selected, so the pager never moves
        // backwards.
        int pageId = flipViewPager.getCurrentItem();
        for (int i = 0; i < recordData.flipPoint.size(); i++) {
            Long aLong = recordData.flipPoint.get(i);
            if (i > 0 && aLong.intValue() <= 0) {
                return;
            }

            if (aLong / 1000 == cur / 1000 && i > pageId) { //秒相同且在当前页之后才翻页
                flipViewPager.setCurrentItem(i,true);
                return;
            }
        }
    }

    /**
     * Removes the listener that startTrial created and pauses any voice still playing, so the
     * trial stops when the screen closes.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (playerStateListener != null) {
            playerStateController.removeAudioPlayerListener(playerStateListener);
        }
        // 停止播放播放列表中当前正在播放的
        if (playListManager.isPlaying()) {
            mediaPlayer.playOrPause();
        }
    }

    @Override
    public void finish() {
        super.finish();
        // A scale transition is used when both the pack and the record data arrived; otherwise the
        // screen slides in from below and out upwards.
        if (templatePack != null && recordData != null) {
            overridePendingTransition(R.anim.activity_in_scale, R.anim.activity_out_scale);
        } else {
            overridePendingTransition(R.anim.activity_in_from_down, R.anim.activity_out_to_up);
        }
        if(listening){
        }
    }

    /**
     * The pager gets an adapter only when the pack has at least one image. Otherwise it stays
     * empty, and getCurrentItem returns 0 for the flip check.
     */
    private void setupFlipAdapter() {
        if (templatePack != null && templatePack.imageUrls.size() > 0) {
            ImagePagerAdapter imagePagerAdapter = new ImagePagerAdapter(this, templatePack.getImageUrls());
            flipViewPager.setAdapter(imagePagerAdapter);
            flipViewPager.setPageTransformer(true, new CardPageTransformer());
        }
    }

	/**
	 * These lifecycle overrides only report each event to the tracing agent around the base call.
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
