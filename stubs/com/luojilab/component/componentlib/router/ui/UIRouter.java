// Stand-in for the DDComponent component router (com.luojilab), which Maven Central does not serve.
// Holds the registered component routers (com.luojilab.gen.router.<Host>UiRouter) and opens a route through the one that owns its host.
package com.luojilab.component.componentlib.router.ui;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class UIRouter {
    private static final UIRouter INSTANCE = new UIRouter();

    private final Map<String, BaseCompRouter> routers = new ConcurrentHashMap<>();

    public static UIRouter getInstance() {
        return INSTANCE;
    }

    public void registerUI(String host) {
        if (host == null || host.isEmpty() || routers.containsKey(host)) {
            return;
        }
        String className = "com.luojilab.gen.router." + Character.toUpperCase(host.charAt(0)) + host.substring(1) + "UiRouter";
        try {
            routers.put(host, (BaseCompRouter) Class.forName(className).newInstance());
        } catch (ReflectiveOperationException | ClassCastException e) {
            Log.e("UIRouter", "no router for host " + host, e);
        }
    }

    public void unregisterUI(String host) {
        if (host != null) {
            routers.remove(host);
        }
    }

    public boolean openUri(Context context, String url, Bundle bundle, Integer requestCode) {
        if (url == null) {
            return false;
        }
        Uri uri = Uri.parse(url);
        BaseCompRouter router = uri.getHost() == null ? null : routers.get(uri.getHost());
        return router != null && router.openUri(context, uri, bundle, requestCode);
    }
}
