// Stand-in for the Tingyun APM agent (com.networkbench), which no registry serves: its instrumentation calls pass straight through.
package com.networkbench.agent.impl;

import android.content.Context;

public class NBSAppAgent {
    private NBSAppAgent() {
    }

    public static NBSAppAgent setLicenseKey(String key) {
        return new NBSAppAgent();
    }

    public NBSAppAgent withLocationServiceEnabled(boolean enabled) {
        return this;
    }

    public void startInApplication(Context context) {
    }

    public static void setUserCrashMessage(String key, String value) {
    }
}
