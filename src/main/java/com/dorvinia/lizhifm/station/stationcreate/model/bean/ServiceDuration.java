package com.dorvinia.lizhifm.station.stationcreate.model.bean;

/**
 * One service-duration option of a new station: its title, the period it covers and its index
 * (0 one month, 1 three months, 2 six months), which is also the station's pay type.
 */
public class ServiceDuration {

    /** The pay type a station gets when no duration was chosen: the first option. */
    public static final int DEFAULT = 0;

    public String title;
    public long startTime;
    public long endTime;
    public int type;

    public ServiceDuration(String title, long startTime, long endTime, int type) {
        this.title = title;
        this.startTime = startTime;
        this.endTime = endTime;
        this.type = type;
    }
}
