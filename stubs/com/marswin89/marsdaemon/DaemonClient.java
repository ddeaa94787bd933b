// Stand-in for the MarsDaemon keep-alive library (com.marswin89.marsdaemon), which no registry serves; no guard process is started.
package com.marswin89.marsdaemon;

import android.content.Context;

public class DaemonClient {
    private final DaemonConfigurations configurations;

    public DaemonClient(DaemonConfigurations configurations) {
        this.configurations = configurations;
    }

    public void onAttachBaseContext(Context base) {
    }
}
