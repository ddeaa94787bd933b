package com.dorvinia.lizhifm.common.base.models.bean.voice.station;

import java.util.List;

public class StationExProperty {
    public List<Object> operatingDays;
    public int memberCount;
    public int postCount;
}
