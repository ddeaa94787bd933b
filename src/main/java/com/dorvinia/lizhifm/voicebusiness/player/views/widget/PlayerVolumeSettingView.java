/*
 * Shows and sets the device's music-stream volume with a seek bar and an icon-font glyph. At
 * construction it copies the stream's maximum and current volume into the bar. Moving the bar only
 * swaps the glyph, and the new volume is written to the system once the touch ends. While the view
 * is attached, a broadcast receiver pulls the current music volume back into the bar, so changes
 * made elsewhere show up here. The receiver is registered on attach and unregistered on detach, so
 * those two calls must stay paired.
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
import com.dorvinia.lizhifm.common.base.views.widget.IconFontTextView;
import com.dorvinia.lizhifm.share.base.views.LZSeekBar;
import com.dorvinia.lizhifm.voicebusiness.R;

public class PlayerVolumeSettingView extends LinearLayout implements LZSeekBar.OnSeekBarChangeListener {

    private LZSeekBar seekBar;

    private IconFontTextView volumeIcon;

    private String noVolumeText;
    private String lowVolumeText;
    private String loudVolumeText;

    /**
     * Half the stream maximum, which is the upper bound of the "low" glyph range in
     * onProgressChanged.
     */
    private float halfMaxVolume;

    private VolumeChangeReceiver volumeReceiver;

    public PlayerVolumeSettingView(Context context) {
        this(context, null);
    }

    public PlayerVolumeSettingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(LinearLayout.HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        setMinimumHeight(ScreenUtils.dpToPx(context, 56.0f));
        inflate(context, R.layout.voice_player_volume_settings, this);
        seekBar = findViewById(R.id.volume_seekbar);
        volumeIcon = findViewById(R.id.ic_volume);
        noVolumeText = context.getString(R.string.lz_ic_no_volume);
        lowVolumeText = context.getString(R.string.lz_ic_low_volume);
        loudVolumeText = context.getString(R.string.lz_ic_loud_volume);
        seekBar.setOnSeekBarChangeListener(this);
        refreshVolume();
        // Created once here but registered only while the view is attached to a window.
        volumeReceiver = new VolumeChangeReceiver();
    }

    private void refreshVolume() {
        AudioManager audioManager = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);
        int maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        int currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        seekBar.setMax(maxVolume);
        // The shift halves and rounds down, so a maximum of 15 gives 7: volumes 1 to 7 show the
        // low glyph and 8 to 15 show the loud one.
        halfMaxVolume = maxVolume >> 1;
        seekBar.setProgress(currentVolume);
    }

    @Override
    public void onProgressChanged(LZSeekBar seekBar, float progress, boolean fromUser) {
        // Progress is a float, so only exactly 0 picks the mute glyph. With a maximum of 15, 7.0
        // is low and 7.5 is loud.
        if (progress == 0) {
            volumeIcon.setText(noVolumeText);
        } else if (progress > 0 && progress <= halfMaxVolume) {
            volumeIcon.setText(lowVolumeText);
        } else {
            volumeIcon.setText(loudVolumeText);
        }
    }

    @Override
    public void onStartTrackingTouch(LZSeekBar seekBar) {

    }

    /**
     * The system volume is set only when the drag ends, not on every progress change.
     */
    @Override
    public void onStopTrackingTouch(LZSeekBar seekBar) {
        AudioManager audioManager = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);
        // The cast truncates a fractional progress, and flags 0 asks AudioManager not to show its
        // own volume UI.
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, (int) seekBar.getProgress(), 0);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        IntentFilter filter = new IntentFilter();
        // This action string must match the one tested in onReceive.
        filter.addAction("android.media.VOLUME_CHANGED_ACTION");
        getContext().registerReceiver(volumeReceiver, filter);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Undoes the registration from onAttachedToWindow. Each attach registers the same receiver
        // instance again.
        getContext().unregisterReceiver(volumeReceiver);
    }

    private class VolumeChangeReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("android.media.VOLUME_CHANGED_ACTION")) {
                // Only music-stream changes are applied. The default 0 is not STREAM_MUSIC, so a
                // broadcast without the stream extra is ignored.
                if (AudioManager.STREAM_MUSIC == intent.getIntExtra("android.media.EXTRA_VOLUME_STREAM_TYPE", 0)) {
                    AudioManager audioManager = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);
                    // The volume is read back from AudioManager rather than taken from the intent
                    // extras.
                    int currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
                    seekBar.setProgress(currentVolume);
                }
            }
        }
    }
}
