/*
 * Snapshot taken when recording pauses: edit time, whether recording, background music and the
 * audio effect were active, and which songs they use.
 */
package com.dorvinia.lizhifm.common.base.models.bean.record;

import com.dorvinia.lizhifm.sdk.platformtools.utils.audio.SongInfo;

public class PauseState {
    public long editTime;
    public boolean bgAudioEffectPlaying;
    public boolean bgMusicPlaying;
    public boolean recordDoing;
    public SongInfo bgMusicInfo;
    public SongInfo bgAudioEffect;
}
