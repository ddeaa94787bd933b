package com.dorvinia.lizhifm.common.base.models.bean.live;

public class ABTestConfigEntity {
    public LiveEndGuide liveEndGuide;

    /** The share of devices, in percent, that take part in the live-end guide test. */
    public static class LiveEndGuide {
        public int testBoundary;
    }
}
