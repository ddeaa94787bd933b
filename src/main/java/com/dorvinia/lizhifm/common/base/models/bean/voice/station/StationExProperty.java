/*
 * Extra station counts and operating days, carried in Station's parcel behind a presence flag.
 */
package com.dorvinia.lizhifm.common.base.models.bean.voice.station;

import java.util.List;

public class StationExProperty {
    public List<Integer> operatingDays;
    public int memberCount;
    public int postCount;
}
