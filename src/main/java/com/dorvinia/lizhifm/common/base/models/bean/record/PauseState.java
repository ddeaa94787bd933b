package com.dorvinia.lizhifm.common.base.models.bean.record;

public class PauseState {
    public long editTime;
    public Object bgAudioEffectPlaying;
    public Object bgMusicPlaying;
    public Object recordDoing;
    public String bgMusicInfo;
    public Object bgAudioEffect;
}
