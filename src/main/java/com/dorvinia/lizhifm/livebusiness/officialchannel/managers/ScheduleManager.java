package com.dorvinia.lizhifm.livebusiness.officialchannel.managers;

/**
 * The current user's schedule state in the official channel, shared by the host screens: 0 none,
 * 3 applied, 4 scheduled (SchedulePresenter keeps it in step).
 */
public class ScheduleManager {

    private static final ScheduleManager instance = new ScheduleManager();

    private volatile int currentSchedule;

    public static ScheduleManager getInstance() {
        return instance;
    }

    public void setCurrentSchedule(int currentSchedule) {
        this.currentSchedule = currentSchedule;
    }

    /**
     * True while the user holds an applied or scheduled time slot in the channel.
     */
    public boolean isManagingSchedule() {
        return currentSchedule == 3 || currentSchedule == 4;
    }
}
