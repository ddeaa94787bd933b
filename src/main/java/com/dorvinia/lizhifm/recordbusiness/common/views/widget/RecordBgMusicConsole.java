/*
 * A background-music control strip for recording that forwards its add, play/pause and play-order
 * taps to one registered BgMusicControlListener and drives music volume from a seek bar. The bar
 * runs from 0 to 10000 and starts at the static RecordManager.volumeProgress fraction. User drags
 * set the mix client's music volume, while every progress change reports the volume to
 * RecordManager. The play-state and play-order icons change only when callers invoke
 * updatePlayControl, refreshPlayState or updateOrderControl after changing that state elsewhere.
 */
package com.dorvinia.lizhifm.recordbusiness.common.views.widget;

import android.content.Context;
import android.media.AudioManager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.wbtech.ums.UmsAgent;
import com.dorvinia.lizhifm.common.base.views.widget.IconFontTextView;
import com.dorvinia.lizhifm.recordbusiness.R;
import com.dorvinia.lizhifm.recordbusiness.common.managers.RecordManager;
import com.dorvinia.lizhifm.sdk.platformtools.ThreadUtils;
import com.dorvinia.lizhifm.sdk.platformtools.utils.audio.SongInfo;
import com.dorvinia.lizhifm.share.base.views.LZSeekBar;

public class RecordBgMusicConsole extends FrameLayout {
    /**
     * Play-order values that updateOrderControl matches against orderMode to pick the order icon.
     */
    public static int ORDER_MODE_ONCE = 0;
    public static int ORDER_MODE_REPEAT = 1;
    public static int ORDER_MODE_SEQUENCE = 2;

    private IconFontTextView addMusicView;
    private IconFontTextView playControlView;
    private IconFontTextView orderControlView;
    private LZSeekBar seekBar;
    private IconFontTextView volumeMaxView;

    private BgMusicControlListener bgMusicControlListener;

    /**
     * Set from outside and never changed here, so callers must call updateOrderControl afterwards
     * for the icon to match.
     */
    public int orderMode;

    public RecordBgMusicConsole(Context context) {
        this(context, null);
    }

    public RecordBgMusicConsole(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The order matters: the layout must be inflated before initViews looks up its children,
        // and bindListeners dereferences those views.
        inflate(context, R.layout.view_record_bgmusic_console, this);
        initViews(context);
        bindListeners();
    }

    private void bindListeners() {
        addMusicView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // Taps are dropped until setBgMusicControlListener has supplied a listener.
                if (bgMusicControlListener != null) {
                    bgMusicControlListener.onAddMusicClicked();
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        playControlView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                if (bgMusicControlListener != null) {
                    bgMusicControlListener.onPlayControlClicked();
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        orderControlView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                if (bgMusicControlListener != null) {
                    bgMusicControlListener.onOrderControlClicked();
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        // Progress is scaled by 10000, so a stored fraction of 0.35 seeds the bar at 3500; the
        // change listener is attached only after this, so seeding cannot reach it.
        seekBar.setMax(10000.0f);
        float volume = RecordManager.volumeProgress * seekBar.getMax();
        seekBar.setProgress((int) volume);
        updateVolumeIcon(volume);
        seekBar.setOnSeekBarChangeListener(new LZSeekBar.OnSeekBarChangeListener() {
            @Override
            public void onStopTrackingTouch(LZSeekBar seekBar) {
                // Only records an analytics event split by wired-headset state; the volume itself
                // is applied in onProgressChanged.
                if (isHeadsetConnected()) {
                    UmsAgent.b(getContext(), "EVENT_RECORD_CHANGE_MUSIC_VOLUME_HEADPHONE");
                } else {
                    UmsAgent.b(getContext(), "EVENT_RECORD_CHANGE_MUSIC_VOLUME_SPEAKER");
                }
            }

            @Override
            public void onStartTrackingTouch(LZSeekBar seekBar) {

            }

            @Override
            public void onProgressChanged(LZSeekBar seekBar, float progress, boolean fromUser) {
                // Maps progress back to a 0..1 fraction, e.g. 5000 of 10000 gives 0.5; on speaker
                // with the mic open it is squared to 0.25, which lowers the middle of the range
                // more than the ends.
                float volume = progress * 1.0f / seekBar.getMax();
                boolean hasHeadset = RecordManager.getInstance().isHasHeadset();
                boolean isOpenMic = RecordManager.getInstance().isOpenMic();
                if (!hasHeadset && isOpenMic) {// 不带耳机且开麦时，音量取平方
                    volume = (float) Math.pow(volume, 2);
                }
                updateVolumeIcon(progress);
                if (RecordManager.getInstance().getAudioMixClient() != null) {
                    if (fromUser) { //保证：只有音量滑动滑动条是调整它，调用其他不调
                        float fixedGain = 1.0f;
                        RecordManager.getInstance().getAudioMixClient().setMusicVolume(volume / fixedGain);
                    }
                }
                // Unlike the mix-client call above, this runs for every progress change, including
                // programmatic ones such as those from setBgMusicVolume.
                RecordManager.getInstance().onVolumeChanged(volume, 1.0f);
            }
        });
    }

    private void initViews(Context context) {
        addMusicView = (IconFontTextView) findViewById(R.id.addMusicViewId);
        playControlView = (IconFontTextView) findViewById(R.id.playControlViewId);
        orderControlView = (IconFontTextView) findViewById(R.id.orderControlViewId);
        seekBar = (LZSeekBar) findViewById(R.id.playSeekBarId);
        volumeMaxView = (IconFontTextView) findViewById(R.id.playVolumeMaxId);
    }

    public void setMusicInfo(SongInfo info) {
        if (null != info) {
            updateMusicInfo(info);
        }
    }

   /**
    * The song's fields are not shown; a non-null info only refreshes the play/pause icon from
    * RecordManager's playing state.
    */
   public void updateMusicInfo(SongInfo info) {
        if (null != info) {
            updatePlayControl();
        }
    }

    /**
     * An orderMode outside the three constants leaves the icon text as it was.
     */
    public void updateOrderControl() {
        if (orderMode == ORDER_MODE_ONCE) {
            orderControlView.setText(R.string.ic_play_order_once);
        } else if (orderMode == ORDER_MODE_SEQUENCE) {
            orderControlView.setText(R.string.ic_play_order_squence);
        } else if (orderMode == ORDER_MODE_REPEAT) {
            orderControlView.setText(R.string.ic_play_order_repeat);
        }
    }

    public void updatePlayControl() {
        if (RecordManager.getInstance().isBgMusicPlaying()) {
            playControlView.setText(R.string.ic_mask_pause);
        } else {
            playControlView.setText(R.string.ic_mask_play);
        }
    }

    private void updateVolumeIcon(float progress) {
        volumeMaxView.setText(R.string.ic_volume_max);
    }

    public void setBgMusicControlListener(BgMusicControlListener bgMusicControlListener) {
        this.bgMusicControlListener = bgMusicControlListener;
    }

    public void refreshPlayState() {
        updatePlayControl();
    }

    public IconFontTextView getOrderControlView() {
        return orderControlView;
    }

    /**
     * Checks only wired headsets through AudioManager, separately from RecordManager's
     * isHasHeadset flag that shapes the volume curve.
     */
    private boolean isHeadsetConnected() {
        AudioManager audioManager = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);
        return audioManager.isWiredHeadsetOn();
    }

    /**
     * The update is posted through ThreadUtils.MainHandler rather than run inline; it moves the
     * bar (0.8 becomes 8000) and stores the fraction that a newly built console will start from.
     */
    public void setBgMusicVolume(final float volume) {
        ThreadUtils.MainHandler.post(new Runnable() {
            @Override
            public void run() {
                seekBar.setProgress((int) (volume * seekBar.getMax()));
                RecordManager.volumeProgress = volume;
            }
        });
    }

    /**
     * The console only forwards taps; changing play state or order and then refreshing the icons
     * is left to the implementer.
     */
    public interface BgMusicControlListener {
        void onAddMusicClicked();

        void onOrderControlClicked();

        void onPlayControlClicked();
    }
}
