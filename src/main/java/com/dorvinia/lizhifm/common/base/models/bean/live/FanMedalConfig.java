package com.dorvinia.lizhifm.common.base.models.bean.live;

import com.dorvinia.lizhifm.common.base.models.bean.action.Action;

/**
 * The fan-medal part of the server's business configuration (read from its JSON): the live
 * room's medal entrance (entrance1) and the comment editor's medal entry (entrance2). Times are
 * in seconds.
 */
public class FanMedalConfig {
    public Entrance entrance1;
    public EditorEntrance entrance2;

    public static class Entrance {
        public boolean enable;
        public String image;
        public float imageAspect;
        public TimeRange imageTime;
        public TimeRange actionTime;
        public Action action;
    }

    public static class EditorEntrance {
        public long enableTime;
    }

    public static class TimeRange {
        public long begin;
        public long end;
    }
}
