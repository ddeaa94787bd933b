package com.dorvinia.lizhifm.rds.Models;

import android.content.Context;

/**
 * One kind of report: its name, where it is posted, its text, and what follows a send.
 */
public interface RDSDataInterface {
    String type();

    /** The path under the report host; empty for data that is never posted. */
    String urlPath();

    String dataString(Context context);

    void onNetworkSendFinished(Context context, String content, boolean success);
}
