package com.dorvinia.lizhifm.core.model.trend;

/**
 * A programme shown in a trend: its cover, name, jockey, the jockey's radio band and its length.
 */
public class VoiceCard {
    public long id;
    public String cover;
    public String name;
    public long jockeyId;
    public String jockeyName;
    public String waveband;
    public int duration;
}
