/*
 * Builds a PauseState snapshot of the recording mixer at a pause point. It rolls the mixer back to
 * the requested time and records which sources are active. It also describes the background music
 * and effect tracks that are loaded. With no mixer from RecordManager it returns a PauseState
 * holding only its default field values. Track details come from SongInfo through one shared
 * MediaMetadataRetriever. A track's display name is replaced when ContributionStorage holds a
 * contribution for the same path.
 */
package com.dorvinia.lizhifm.recordbusiness.record;

import android.media.MediaMetadataRetriever;

import com.dorvinia.lizhifm.common.base.models.bean.Contribution;
import com.dorvinia.lizhifm.common.base.models.bean.record.PauseState;
import com.dorvinia.lizhifm.common.base.models.storage.ContributionStorage;
import com.dorvinia.lizhifm.record.audiomixerclient.AudioMixClient;
import com.dorvinia.lizhifm.record.recordutilities.JNIFFmpegDecoder;
import com.dorvinia.lizhifm.recordbusiness.common.managers.RecordManager;
import com.dorvinia.lizhifm.sdk.platformtools.utils.audio.SongInfo;

public class PauseStateFactory
{

    public static PauseState getPauseState(long editTime)
    {
        PauseState pauseState = new PauseState();
        AudioMixClient mixer = RecordManager.getInstance().getAudioMixClient();
        if (mixer != null)
        {
            // The stored editTime is the value rollbackToTime returns, so it is the mixer's own
            // rollback point and can differ from the argument.
            editTime = mixer.rollbackToTime(editTime);
            pauseState.editTime = editTime;
            pauseState.bgMusicPlaying = mixer.isMusicPlaying();
            pauseState.bgAudioEffectPlaying = mixer.isEffectPlaying();
            pauseState.recordDoing = mixer.isMicEnabled();

            // One retriever serves both the music lookup and the effect lookup, and it is released
            // only after both are done.
            MediaMetadataRetriever mmr = new MediaMetadataRetriever();
            if (mixer.getMusicPath() != null)
            {
                SongInfo bgSong = SongInfo.getSongInfo(mmr, mixer.getMusicPath());
                if (bgSong != null)
                {
                    // A contribution stored under the same path gives the track its name; without
                    // one, the name from SongInfo is kept.
                    Contribution contribution = ContributionStorage.getInstance().getContributionByUrl(mixer.getMusicPath());
                    if (contribution != null)
                    {
                        bgSong.name = contribution.name;
                    }
                    // The extension follows the decoder type: MP3 gives ".mp3", and every other
                    // type gives ".m4a".
                    bgSong.setExtension(mixer.getMusicType() == JNIFFmpegDecoder.AudioType.MP3 ? ".mp3" : ".m4a");
                    pauseState.bgMusicInfo = bgSong;
                }
            }

            // The effect track follows the same steps as the music track, and its result goes into
            // bgAudioEffect instead of bgMusicInfo.
            if (mixer.getEffectPath() != null)
            {
                SongInfo audioEffectSong = SongInfo.getSongInfo(mmr, mixer.getEffectPath());
                if (audioEffectSong != null)
                {
                    Contribution contribution = ContributionStorage.getInstance().getContributionByUrl(mixer.getEffectPath());
                    if (contribution != null)
                    {
                        audioEffectSong.name = contribution.name;
                    }
                    audioEffectSong.setExtension(mixer.getEffectType() == JNIFFmpegDecoder.AudioType.MP3 ? ".mp3" : ".m4a");
                    pauseState.bgAudioEffect = audioEffectSong;
                }
            }
            // A failure to release is swallowed, so the snapshot is still returned.
            try
            {
                mmr.release();
            }
            catch (Exception e)
            {
            }
        }
        return pauseState;
    }
}
