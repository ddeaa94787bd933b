package com.dorvinia.lizhifm.common.base.models.bean.record;

public class PauseState {
    public long editTime;
    public boolean bgAudioEffectPlaying;
    public boolean bgMusicPlaying;
    public boolean recordDoing;
    public String bgMusicInfo;
    public String bgAudioEffect;
}
