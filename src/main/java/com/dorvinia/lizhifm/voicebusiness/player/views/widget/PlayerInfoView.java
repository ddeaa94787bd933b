/*
 * Shows playback position, duration, a buffer bar and a quality button for the player, with
 * `AudioPlayerManager`'s singleton as the source of position and duration in milliseconds. The
 * seek bar works in percent from 0 to 100. Drags convert that percent to milliseconds and seek the
 * player, bracketed by "program_playing_seek_start" and a delayed "program_playing_seek_end"
 * notification. The `seeking` flag lets periodic `setPlayProgress(int)` updates be ignored while a
 * finger is on the bar. Whether quality can be changed is stored as a 0/1 tag on `qualityText`,
 * which the click handler reads to either toast or call the listener.
 */
package com.dorvinia.lizhifm.voicebusiness.player.views.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.wbtech.ums.UmsAgent;
import com.dorvinia.lizhifm.common.base.listeners.playlist.IVoicePlayListManager;
import com.dorvinia.lizhifm.common.base.models.bean.Voice;
import com.dorvinia.lizhifm.common.base.utils.ToastUtils;
import com.dorvinia.lizhifm.common.managers.notification.NotificationCenter;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.sdk.platformtools.StringUtils2;
import com.dorvinia.lizhifm.sdk.platformtools.ThreadUtils;
import com.dorvinia.lizhifm.share.base.views.LZSeekBar;
import com.dorvinia.lizhifm.voicebusiness.R;
import com.dorvinia.lizhifm.voicebusiness.player.base.audioengine.AudioPlayerManager;
import com.dorvinia.lizhifm.voicebusiness.player.base.audioengine.playlist.PlayListManager;

/**
 * 播放器的进度条，播放时间，音质控制
 */

@NBSInstrumented
public class PlayerInfoView extends RelativeLayout {

    private LZSeekBar seekBar;
    private TextView progressText;
    private TextView durationText;
    private TextView qualityText;
    private View qualityLayout;
    /**
     * True between touch start and touch stop on the seek bar.
     */
    private boolean seeking;
    private OnQualityListener qualityListener;
    /**
     * Screen width in dp, not pixels, because it is divided by density.
     */
    private int screenWidth;

    public PlayerInfoView(Context context) {
        this(context, null);
    }

    public PlayerInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.view_player_info, this);
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        screenWidth = (int) (metrics.widthPixels / metrics.density);
        initViews();
    }

    private void initViews() {
        seekBar = (LZSeekBar) findViewById(R.id.player_seekbar);
        progressText = (TextView) findViewById(R.id.player_progress_text);
        durationText = (TextView) findViewById(R.id.player_duration_text);
        qualityText = (TextView) findViewById(R.id.txt_play_quality);
        qualityText.setEnabled(false);
        qualityLayout = findViewById(R.id.quality_layout);

        // Sets the quality tag to 1 before any click can read and parse it.
        setTextQualityEnable(false);
        setCoverBackground(NBSBitmapFactoryInstrumentation.decodeResource(getResources(), R.drawable.ic_default_radio_cover));

        seekBar.setMax(100f);
        seekBar.setOnSeekBarChangeListener(new LZSeekBar.OnSeekBarChangeListener() {
            @Override
            public void onStopTrackingTouch(LZSeekBar seekBar) {
                NotificationCenter.getInstance().postNotification("program_playing_seek_start");
                // Converts the bar's percent to a fraction of the duration. For example, 25 on a
                // 200000 ms track seeks to 50000 ms.
                float progress = seekBar.getProgress() / 100f;
                AudioPlayerManager.getInstance().seekTo((int) (progress * AudioPlayerManager.getInstance().getDuration()));
                setPlayProgress(progress * AudioPlayerManager.getInstance().getDuration(), AudioPlayerManager.getInstance().getDuration());
                seeking = false;
                UmsAgent.b(getContext(), "EVENT_FM_PLAYER_PROGRESS");
                // "program_playing_seek_end" follows one second after the seek, on the main
                // handler.
                ThreadUtils.MainHandler.postDelayed(
                        new Runnable() {
                            @Override
                            public void run() {
                                NotificationCenter.getInstance().postNotification("program_playing_seek_end");
                            }
                        }, 1000);
                LogUtils.debug("yks on EVENT_FM_PLAYER_PROGRESS");
            }

            @Override
            public void onStartTrackingTouch(LZSeekBar seekBar) {
                seeking = true;
            }


            @Override
            public void onProgressChanged(LZSeekBar seekBar, float newProgress, boolean isTouch) {
                // Only touch-driven changes update the time labels. Playback ticks are ignored
                // while seeking, so the labels follow the finger during a drag.
                if (isTouch) {
                    setPlayProgress(AudioPlayerManager.getInstance().getDuration() * newProgress / 100f, AudioPlayerManager.getInstance().getDuration());
                }
            }
        });

        qualityLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                UmsAgent.b(getContext(), "EVENT_FM_PLAYER_HQ");
                // The tag is 1 when quality is disabled, which shows the toast. It is 0 when
                // enabled, which calls the listener if one is set.
                if (Integer.parseInt(qualityText.getTag().toString()) > 0) {
                    ToastUtils.showLongToast(getContext(), getResources().getString(R.string.player_can_change_quality_toast));
                } else if (qualityListener != null) {
                    qualityListener.onChangeQualityListener();
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    private void setCoverBackground(Bitmap sourceBitmap) {
        Bitmap bitmap = Bitmap.createBitmap(screenWidth, 56, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        //先获取Bitmap的基本信息
        float dstH = sourceBitmap.getHeight() * 56.0F / screenWidth;
        int left = 0, top = (int) (sourceBitmap.getHeight() - dstH), right = sourceBitmap.getWidth(), bottom = sourceBitmap.getHeight();
        Rect src = new Rect(left, top, right, bottom);//图片截取范围
        Rect dst = new Rect(0, 0, screenWidth, 56);//将图片截取范围画入该区域
        //会进行自动拉伸，会导致图片变形
        canvas.drawBitmap(sourceBitmap, src, dst, new Paint());
        //旋转
        canvas.rotate(90);
        // Overlays black at alpha 128 of 255, about half opacity.
        canvas.drawARGB(128, 0, 0, 0);
        //释放bitmap
        bitmap.recycle();
    }

    public void updateQualityEnable(Voice songInfo) {
        if (songInfo != null) {
            PlayListManager.getInstance();
            IVoicePlayListManager playlist = PlayListManager.getPlayList();
            if (playlist != null) {
                // Quality switching is disabled for playlist types 6 and 7, for type 1 with group
                // id 1, when there is no playlist, and when `songInfo` is null.
                if (playlist.getType() == 6
                        || playlist.getType() == 7
                        || (playlist.getType() == 1 && playlist.getGroupId() == 1L)) {
                    setTextQualityEnable(false);
                } else {
                    setTextQualityEnable(true);
                }
            } else {
                setTextQualityEnable(false);
            }
        } else {
            setTextQualityEnable(false);
        }
    }

    public void updateSeekState(boolean initForNewSong, boolean seekAble) {
        // reset seek state for new song play
        seekBar.setEnabled(seekAble);
        if (initForNewSong) {
            // Only a new song refreshes the buffer bar from the player's current buffer percent.
            setBufferedProgress(AudioPlayerManager.getInstance().getBufferPercent());
        }
    }

    public void renderQuality(int quality) {
        LogUtils.debug("yks renderQualityView quality = %s", quality);
        // Maps 1, 2 and 3 to the LQ, HQ and SQ labels. Any other value shows HQ.
        switch (quality) {
            case 1:
                qualityText.setText(R.string.player_quality_lq);
                break;
            case 2:
                qualityText.setText(R.string.player_quality_hq);
                break;
            case 3:
                qualityText.setText(R.string.player_quality_sq);
                break;
            default:
                qualityText.setText(R.string.player_quality_hq);
                break;
        }
    }

    public void updateProgress(Voice songInfo, int curMilliSecond, float bufferPercent) {
        // `songInfo.duration` is in seconds and is scaled to milliseconds. For example, 240
        // becomes 240000.
        setPlayProgress(curMilliSecond, songInfo.duration * 1000);
        setBufferedProgress(bufferPercent);
    }

    public void refreshProgress() {
        setPlayProgress(AudioPlayerManager.getInstance().getCurrentPosition());
    }

    public void setPlayProgress(int position) {
        float duration = AudioPlayerManager.getInstance().getDuration();
        // A position past the duration is shown as 0. Nothing is drawn while dragging or when the
        // duration is not positive.
        if (position > duration) {
            position = 0;
        }
        if (!seeking) {
            if (duration > 0) {
                setPlayProgress(position, duration);
            }

        }
    }

    public void setPlayProgress(float position, float duration) {
        // Milliseconds are truncated to whole seconds for display. The bar shows percent: for
        // example, 30000 of 120000 ms gives 25.
        progressText.setText(StringUtils2.formatDuration((long) (int) (position / 1000)));
        durationText.setText(StringUtils2.formatDuration((long) (int) (duration / 1000)));
        if (duration > 0) {
            seekBar.setProgress((int) (position / duration * 100));
        } else {
            seekBar.setProgress(0f);
        }
    }

    public void setBufferedProgress(float bufferedProgress) {
        // Takes a fraction from 0 to 1 and shows it as a percent on the secondary track.
        seekBar.setSecondaryProgress(bufferedProgress * 100);
    }

    public void seekBy(int seekTime) {
        NotificationCenter.getInstance().postNotification("program_playing_seek_start");
        int progress = AudioPlayerManager.getInstance().getCurrentPosition() + seekTime;
        int duration = AudioPlayerManager.getInstance().getDuration();
        // Clamps the target. Anything at or below 0 becomes 0, and anything at or past the end
        // becomes one second before it. For example, 118000 + 15000 on a 120000 ms track becomes
        // 119000.
        if (progress <= 0) {
            progress = 0;
        } else if (progress >= duration) {
            progress = duration - 1000;
        }
        // The labels and bar are updated before the seek call, so the display moves at once.
        setPlayProgress(progress, duration);
        AudioPlayerManager.getInstance().seekTo(progress);
        ThreadUtils.MainHandler.postDelayed(
                new Runnable() {
                    @Override
                    public void run() {
                        NotificationCenter.getInstance().postNotification("program_playing_seek_end");
                    }
                }, 1000);
    }

    public interface OnQualityListener {
        void onChangeQualityListener();
    }

    public void setOnQualityListener(OnQualityListener onQualityListener) {
        qualityListener = onQualityListener;
    }

    /**
     * Disabled means a muted colour, 20% alpha and tag 1. Enabled means white, full alpha and tag
     * 0.
     */
    private void setTextQualityEnable(boolean enable) {
        if (!enable) {
            qualityText.setTextColor(getResources().getColor(R.color.color_e6e1d2));
            qualityText.setTag(1);
            qualityText.setAlpha(0.2f);
        } else {
            qualityText.setTextColor(getResources().getColor(R.color.color_ffffff));
            qualityText.setTag(0);
            qualityText.setAlpha(1f);
        }

    }


}
