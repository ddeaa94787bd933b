package com.dorvinia.lizhifm.station.common.util;

import com.dorvinia.lizhifm.station.common.event.StationEvent;
import com.dorvinia.lizhifm.station.stationcreate.model.bean.ServiceDuration;

import java.util.Calendar;

/**
 * Keeps the service duration chosen on the station duration page (the list items set it) and, on
 * each item click, tells the page through StationEvent: a chosen duration enables the confirm
 * button and carries its months as progress (months / 10) and its type as mode; none disables it.
 */
public class ServiceDurationHelper {

    private static ServiceDuration selected;

    public static void setSelected(ServiceDuration serviceDuration) {
        selected = serviceDuration;
    }

    public static void onDurationItemClick() {
        if (selected == null) {
            StationEvent.postDefault();
        } else {
            StationEvent.postProgress(getMonths(selected) / 10f, selected.type);
        }
    }

    /** Whole calendar months from the start to the end of the duration. */
    static int getMonths(ServiceDuration serviceDuration) {
        Calendar start = Calendar.getInstance();
        start.setTimeInMillis(serviceDuration.startTime);
        Calendar end = Calendar.getInstance();
        end.setTimeInMillis(serviceDuration.endTime);
        return (end.get(Calendar.YEAR) - start.get(Calendar.YEAR)) * 12
                + end.get(Calendar.MONTH) - start.get(Calendar.MONTH);
    }
}
