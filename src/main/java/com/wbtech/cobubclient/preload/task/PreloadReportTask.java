package com.wbtech.cobubclient.preload.task;

/** The push id and its type that PreLoadStore.init was given, as id:type. */
public class PreloadReportTask extends Task {
    private final String gcmId;
    private final int type;

    public PreloadReportTask(String gcmId, int type) {
        this.gcmId = gcmId;
        this.type = type;
    }

    @Override
    public String getKey() {
        return "";
    }

    @Override
    public void run() {
        setValue(gcmId + ":" + type);
        setState(STATE_INIT_FINISH);
    }
}
