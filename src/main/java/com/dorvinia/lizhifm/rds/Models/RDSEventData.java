package com.dorvinia.lizhifm.rds.Models;

import android.content.Context;

import com.dorvinia.lizhifm.rds.Persistence.RDSPersistence;
import com.dorvinia.lizhifm.rds.RDStat;

/**
 * An event: its id, label and time. One that fails to go is kept for the archived upload.
 */
public class RDSEventData implements RDSDataInterface {
    public String eventId;
    public String label;
    public long time;

    @Override
    public String type() {
        return "event";
    }

    @Override
    public String urlPath() {
        return "/event";
    }

    @Override
    public String dataString(Context context) {
        return RDStat.getEventString(context, eventId, label);
    }

    @Override
    public void onNetworkSendFinished(Context context, String content, boolean success) {
        if (!success) {
            RDSPersistence.saveData(context, type(), content);
        }
    }
}
