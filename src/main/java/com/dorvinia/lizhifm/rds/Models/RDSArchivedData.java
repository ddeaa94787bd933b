package com.dorvinia.lizhifm.rds.Models;

import android.content.Context;

import com.dorvinia.lizhifm.rds.Persistence.RDSPersistence;
import com.dorvinia.lizhifm.rds.RDStat;

/**
 * The events kept while they could not be sent, posted together under the report head; they are dropped
 * once they went.
 */
public class RDSArchivedData implements RDSDataInterface {

    @Override
    public String type() {
        return "archived";
    }

    @Override
    public String urlPath() {
        return "/archived";
    }

    @Override
    public String dataString(Context context) {
        String events = RDSPersistence.readData(context, "event");
        if (events == null || events.isEmpty()) {
            return null;
        }
        return RDStat.getHeadString(context) + "\n" + events;
    }

    @Override
    public void onNetworkSendFinished(Context context, String content, boolean success) {
        if (success) {
            RDSPersistence.clearData(context, "event");
        }
    }
}
