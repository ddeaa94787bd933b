/*
 * Chooses the connection config the network dispatcher starts with, from a mode number the server
 * config store keeps in a file, and holds the four fixed configs the choice is made among.
 */
package com.dorvinia.lizhifm.network;

import android.content.Context;

import com.dorvinia.lizhifm.commonbusiness.config.ServerConfigStore;
import com.dorvinia.lizhifm.itnet.ItnetDispatcher;
import com.dorvinia.lizhifm.itnet.config.ConnConfig;
import com.dorvinia.lizhifm.sdk.platformtools.StringUtils2;

/**
 * The server environments the debug settings switch between, and the start-up choice among them:
 * the mode stored in ServerConfigStore (1 or 4 development, 2 gateway, 5 intranet, else
 * production); a stored "host:port" points the development router at that host.
 */
public class ITNetConfig {
    public static final ConnConfig devServer = new ConnConfig(ServerEnv.noCdnCheckEnv,
            new String[0], new int[0], new String[0], new String[0]);
    public static final ConnConfig lzgwServer = new ConnConfig("lzgw",
            new String[]{"apigw.audio-one.example"}, new int[]{80}, new String[0], new String[0]);
    public static final ConnConfig backupServer = new ConnConfig("product",
            new String[]{"long.audio-one.example"}, new int[]{80},
            new String[]{"https://proxy.audio-one.example/apptest"},
            new String[]{"https://proxy.audio-two.example/apptest"});
    public static final ConnConfig intranetServer = new ConnConfig("intranet",
            new String[0], new int[0], new String[0], new String[0]);

    public static void init(Context context) {
        int mode = ServerConfigStore.readIntFromFile(ServerConfigStore.serverMainPath);
        ConnConfig config;
        // Modes 1 and 4 both take the development config; a blank stored host, or one with no
        // colon, leaves its host as built.
        if (mode == 1 || mode == 4) {
            config = devServer;
            String host = ServerConfigStore.loadHost();
            if (!StringUtils2.isBlankOrNull(host) && host.contains(":")) {
                // config is the static devServer object itself, so the host set here stays on that
                // shared object for the rest of the process.
                config.setHost(host);
            }
        } else if (mode == 2) {
            config = lzgwServer;
        } else if (mode == 5) {
            config = intranetServer;
        } else {
            config = backupServer;
        }
        // Calling init again reads the mode again and replaces the dispatcher's config.
        ItnetDispatcher.getInstance().setConnConfig(config);
    }
}
