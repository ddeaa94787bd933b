package com.dorvinia.lizhifm.common.base.models.bean.voice.station;

import java.util.ArrayList;
import com.dorvinia.lizhifm.protocol.LZModelsPtlbuf;
import com.dorvinia.lizhifm.common.base.models.bean.SimpleUser;
import java.util.List;

public class Station {
    public static final int STATION_ROLE_OWNER = 0;
    public long stationId;
    public String name;
    public SimpleUser owner;
    public StationExProperty exProperty;
    public String intro;
    public int role;
    public long userId;
    public String cover;
    public int topicMode;
    public Object passModeProperty;
    public List<Object> categoryTags = new ArrayList<>();
    public int getTopicModeType() {
        return topicMode;
    }

    public Station() {
    }

    public Station(LZModelsPtlbuf.station src) {
        Station dst = this;
        if (src.hasStationId()) dst.stationId = src.getStationId();
        if (src.hasName()) dst.name = src.getName();
        if (src.hasOwner()) dst.owner = new SimpleUser(src.getOwner());
        if (src.hasIntro()) dst.intro = src.getIntro();
        if (src.hasRole()) dst.role = src.getRole();
        if (src.hasUserId()) dst.userId = src.getUserId();
        if (src.hasCover()) dst.cover = src.getCover();
        if (src.hasTopicMode()) dst.topicMode = src.getTopicMode();
    }
}
