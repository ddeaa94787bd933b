package com.dorvinia.lizhifm.common.base.models.bean.live;

public class BusinessGroupEntity {
    public Live live;

    /** The "live" group of the server config's businessGroup JSON. */
    public static class Live {
        public FanMedalConfig fanMedal;
        public String enterRoomText;
        public GuardGuideConfig guardGuide;
        public String guardGuideText;
    }
}
