/*
 * Horizontal row with a seek bar that mirrors the music stream volume. The constructor inflates
 * the layout and loads the stream's maximum and current volume into the bar. Releasing the bar
 * writes its position back with no flags, so no system volume UI appears. While the view is
 * attached, a receiver for volume-change broadcasts re-reads the music volume, so hardware keys
 * move the bar too.
 */
package com.dorvinia.lizhifm.voicebusiness.player.views.widget;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;

import com.dorvinia.lizhifm.common.base.utils.ScreenUtils;
import com.dorvinia.lizhifm.share.base.views.LZSeekBar;
import com.dorvinia.lizhifm.voicebusiness.R;

/**
 * catching and adjust volume settings
 */
public class VolumeSettingView extends LinearLayout implements LZSeekBar.OnSeekBarChangeListener {

  ///
  /// views.
  ///
  private LZSeekBar volumeSeekBar;

  // receiver for volume
  private VolumeReceiver volumeReceiver;

  public VolumeSettingView(Context context) {
    this(context, null);
  }

  public VolumeSettingView(Context context,
      AttributeSet attrs) {
    super(context, attrs);
    setOrientation(HORIZONTAL);
    setGravity(Gravity.CENTER_VERTICAL);
    setMinimumHeight(ScreenUtils.dpToPx(context, 56.0F));
    inflate(context, R.layout.voice_play_volume_settings_view, this);

    volumeSeekBar = (LZSeekBar) findViewById(R.id.volume_seekbar);
    volumeSeekBar.setOnSeekBarChangeListener(this);

    syncVolume();

    // Created once; it is registered only between attach and detach.
    volumeReceiver = new VolumeReceiver();
  }

  /**
   * The bar's range equals the stream's step count, so each position maps directly to one volume
   * index.
   */
  private void syncVolume() {
    AudioManager audioManager = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);
    int max = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
    int currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);

    volumeSeekBar.setMax(max);
    volumeSeekBar.setProgress(currentVolume);

  }

  @Override
  public void onProgressChanged(LZSeekBar seekBar, float progress, boolean fromUser) {

  }

  @Override
  public void onStartTrackingTouch(LZSeekBar seekBar) {

  }

  @Override
  public void onStopTrackingTouch(LZSeekBar seekBar) {
    AudioManager audioManager = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);
    // The float position is truncated, e.g. 7.8 becomes index 7.
    int progress= (int) seekBar.getProgress();
     audioManager.setStreamVolume(AudioManager.STREAM_MUSIC,   // 音乐
        progress,   // index
        0);
  }

  @Override
  protected void onAttachedToWindow() {
    super.onAttachedToWindow();

    IntentFilter filter = new IntentFilter();
    filter.addAction("android.media.VOLUME_CHANGED_ACTION");
    // Each attach registers the receiver, and the matching detach must unregister it.
    getContext().registerReceiver(volumeReceiver, filter);
  }

  @Override
  protected void onDetachedFromWindow() {
    super.onDetachedFromWindow();

    getContext().unregisterReceiver(volumeReceiver);
  }

  private class VolumeReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {

      String action = intent.getAction();
      // Broadcasts for other streams are ignored. The bar is set from the AudioManager's current
      // value rather than from the intent extras.
      if (action.equals("android.media.VOLUME_CHANGED_ACTION") &&
          AudioManager.STREAM_MUSIC == intent.getIntExtra("android.media.EXTRA_VOLUME_STREAM_TYPE", 0)) {

        AudioManager audioManager = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);
        int currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        volumeSeekBar.setProgress(currentVolume);
      }
    }
  }
}
