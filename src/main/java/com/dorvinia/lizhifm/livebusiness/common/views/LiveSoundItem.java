/*
 * Shows one sound effect as a list row inflated from a layout, with a title, a play icon and an
 * animated spectrum. bindSongInfo compares the given SongInfo with the state of the
 * LivePushController singleton. It then switches the row between a playing look (spectrum
 * animating, highlight colour and selected background) and an idle look (play icon, normal colour
 * and plain background).
 */
package com.dorvinia.lizhifm.livebusiness.common.views;

import android.content.Context;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.dorvinia.lizhifm.common.base.views.widget.IconFontTextView;
import com.dorvinia.lizhifm.common.base.views.widget.VectorDrawableImageView;
import com.dorvinia.lizhifm.livebusiness.R;
import com.dorvinia.lizhifm.livebusiness.mylive.manager.LivePushController;
import com.dorvinia.lizhifm.sdk.platformtools.utils.audio.SongInfo;

public class LiveSoundItem extends FrameLayout {

    private TextView titleView;
    private IconFontTextView playIcon;
    private VectorDrawableImageView spectrumView;

    public LiveSoundItem(@NonNull Context context) {
        this(context, null);
    }

    public LiveSoundItem(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LiveSoundItem(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int
            defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, R.layout.view_live_sound_list_item, this);
        titleView = (TextView) findViewById(R.id.txt_audio_effect_name);
        playIcon = (IconFontTextView) findViewById(R.id.img_audio_effect_toplay_spec);
        spectrumView = (VectorDrawableImageView) findViewById(R.id.img_audio_effect_playing_spec);
    }

    /**
     * Both branches set every visual part, so a reused row never keeps the look of an earlier
     * binding. A null songInfo leaves the title as it was and shows the idle look.
     */
    public void bindSongInfo(SongInfo songInfo) {
        if (songInfo != null) {
            String sounName = songInfo.getName();
            // Drops the last four characters, so "rain.mp3" becomes "rain". The name must have at
            // least four characters, or substring throws StringIndexOutOfBoundsException.
            String soundTitle = sounName.substring(0, sounName.length() - 4);
            titleView.setText(soundTitle);
        }
        boolean isPlaying = LivePushController.getInstance().isPlayingSound();
        boolean isCurrentSound = songInfo != null ? LivePushController.getInstance()
                .isCurrentSoundPath(songInfo.path) : false;
        // The playing look needs both conditions: the controller is playing some sound, and its
        // current path equals this item's path.
        if (isPlaying && isCurrentSound) {
            showSpectrum();
            spectrumView.setVisibility(View.VISIBLE);
            playIcon.setVisibility(View.GONE);
            titleView.setTextColor(getResources().getColor(R.color.color_8066625b));
            setBackgroundResource(R.drawable.shape_audio_effect_select_rectangle);
        } else {
            hideSpectrum();
            spectrumView.setVisibility(View.GONE);
            playIcon.setVisibility(View.VISIBLE);
            titleView.setTextColor(getResources().getColor(R.color.color_66625b));
            setBackgroundResource(R.drawable.shape_audio_effect_rectangle);
        }
    }

    private void showSpectrum() {
        // The same animation resource id is used to start and to stop, so the two methods must
        // name the same drawable.
        spectrumView.playVectorAnimation(R.drawable.playing_spectrum_vector_anim_18_1);
    }

    private void hideSpectrum() {
        spectrumView.stopVectorAnimation(R.drawable.playing_spectrum_vector_anim_18_1);
    }
}
