// Stand-in for the Tingyun APM agent (com.networkbench), which no registry serves: its instrumentation calls pass straight through.
package com.networkbench.agent.impl.instrumentation;

import java.net.URLConnection;

public class NBSInstrumentation {
    public static URLConnection openConnection(URLConnection connection) {
        return connection;
    }
}
