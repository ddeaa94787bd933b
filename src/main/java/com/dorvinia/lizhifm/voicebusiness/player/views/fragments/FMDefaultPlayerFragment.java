/*
 * Inflates the classic FM player and wires its controls to the play list. The dial and the
 * previous and next buttons all call PlayListManager.playNextInOrder, true for forward and false
 * for backward. The play button toggles playback and then updates the dial's play state. Voice and
 * group changes arrive through fireVoiceChange and fireGroupChange, which push the voice to the
 * radio display as the next one when the flag is true and as the previous one otherwise.
 * shownVoice remembers the voice for onDeleteVoice. After the first layout pass, the root's size
 * is written to the static playerWidth and playerHeight.
 */
package com.dorvinia.lizhifm.voicebusiness.player.views.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Toast;

import com.dorvinia.lizhifm.common.base.models.bean.Voice;
import com.dorvinia.lizhifm.common.base.views.fragment.BaseFragment;
import com.dorvinia.lizhifm.voicebusiness.R;
import com.dorvinia.lizhifm.voicebusiness.player.base.audioengine.AudioPlayerManager;
import com.dorvinia.lizhifm.voicebusiness.player.base.audioengine.playlist.PlayListManager;
import com.dorvinia.lizhifm.voicebusiness.player.views.widget.FMRadioInfoView;
import com.dorvinia.lizhifm.voicebusiness.player.views.widget.TuningView;

/**
 * The classic FM player: the played voice on the radio display, a tuning dial and previous,
 * play/pause and next buttons. Turning the dial forward or backward tunes to the next or previous
 * voice. Its size is kept for ClassicPlayerLayout, which shares the height among its parts.
 */
public class FMDefaultPlayerFragment extends BaseFragment {
    /**
     * Static and shared by every instance; it stays 0 until the posted runnable runs after layout,
     * and each new instance overwrites it.
     */
    public static int playerWidth;
    public static int playerHeight;

    private FMRadioInfoView radioInfoView;
    private TuningView tuningView;
    private Voice shownVoice;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View root = inflater.inflate(R.layout.voice_fm_default_player_fragment, container, false);
        radioInfoView = (FMRadioInfoView) root.findViewById(R.id.fmradio_view_radioinfo);
        // The dial is taken by position as the root's second child, so the layout must keep it
        // there and its root must be a ViewGroup.
        tuningView = (TuningView) ((ViewGroup) root).getChildAt(1);
        tuningView.setOnTuningViewListener(new TuningView.TuningViewListener() {
            @Override
            public void onTuningForward() {
                // The dial turning forward and the next button make the same call; turning
                // backward and the previous button make the other.
                PlayListManager.playNextInOrder(true, false);
            }

            @Override
            public void onTuningBackward() {
                PlayListManager.playNextInOrder(false, false);
            }
        });
        ((Button) root.findViewById(R.id.fm_player_prev)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PlayListManager.playNextInOrder(false, false);
            }
        });
        ((Button) root.findViewById(R.id.fm_player_play)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AudioPlayerManager.getInstance().playOrPause();
                tuningView.setPlayState(!PlayListManager.isPlaying());
            }
        });
        ((Button) root.findViewById(R.id.fm_player_next)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PlayListManager.playNextInOrder(true, false);
            }
        });
        // The size is read in a posted runnable because width and height are 0 before the first
        // layout pass; requestLayout then lets layouts that read the statics measure again.
        root.post(new Runnable() {
            @Override
            public void run() {
                playerWidth = root.getWidth();
                playerHeight = root.getHeight();
                root.requestLayout();
            }
        });
        // Whatever voice is already playing is shown at once as a forward move; with none, the
        // display stays empty until a change arrives.
        Voice voice = PlayListManager.getPlayList().getPlayedVoice();
        if (voice != null) {
            showVoice(voice, true);
        }
        return root;
    }

    private void showVoice(Voice voice, boolean forward) {
        shownVoice = voice;
        if (forward) {
            radioInfoView.showNextInfo(voice);
        } else {
            radioInfoView.showPreviousInfo(voice);
        }
    }

    /**
     * voiceChanged only picks the display's animation direction; playedSeconds is not read.
     */
    public void fireVoiceChange(boolean voiceChanged, Voice voice, int playedSeconds) {
        showVoice(voice, voiceChanged);
        tuningView.setPlayState(PlayListManager.isPlaying());
    }

    /**
     * Only groupChanged and the voice are used; groupId, playListName and playedSeconds are not
     * read.
     */
    public void fireGroupChange(boolean groupChanged, long groupId, Voice voice, String playListName, int playedSeconds) {
        showVoice(voice, groupChanged);
    }

    /** When the shown voice is deleted the display moves on to the voice played now. */
    public void onDeleteVoice(long playlistId, long voiceId) {
        Voice played = PlayListManager.getPlayList().getPlayedVoice();
        // Moves only when the deleted id is the shown voice's and a played voice exists; a
        // deletion of any other voice leaves the display as it is.
        if (shownVoice != null && shownVoice.voiceId == voiceId && played != null) {
            showVoice(played, true);
        }
    }

    public void onPlayOrderChanged(int order) {
        // The order argument is not read; the toast shows whatever name PlayListManager reports
        // now.
        Toast.makeText(getContext(), PlayListManager.getPlayOrderName(), Toast.LENGTH_SHORT).show();
    }
}
