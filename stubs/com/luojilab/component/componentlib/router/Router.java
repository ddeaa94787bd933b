// Stand-in for the DDComponent component router (com.luojilab), which Maven Central does not serve.
// Keeps the services that components add by name, and starts each component (an IApplicationLike) named by class.
package com.luojilab.component.componentlib.router;

import android.util.Log;

import com.luojilab.component.componentlib.applicationlike.IApplicationLike;

import java.util.HashMap;
import java.util.Map;

public class Router {
    private static final Router INSTANCE = new Router();
    private static final Map<String, IApplicationLike> components = new HashMap<>();

    private final Map<String, Object> services = new HashMap<>();

    public static Router getInstance() {
        return INSTANCE;
    }

    public synchronized void addService(String name, Object service) {
        if (name != null && service != null) {
            services.put(name, service);
        }
    }

    public synchronized Object getService(String name) {
        return name == null ? null : services.get(name);
    }

    public synchronized void removeService(String name) {
        if (name != null) {
            services.remove(name);
        }
    }

    public static synchronized void registerComponent(String className) {
        if (className == null || components.containsKey(className)) {
            return;
        }
        try {
            IApplicationLike applicationLike = (IApplicationLike) Class.forName(className).newInstance();
            applicationLike.onCreate();
            components.put(className, applicationLike);
        } catch (ReflectiveOperationException | ClassCastException e) {
            Log.e("Router", "registerComponent " + className, e);
        }
    }

    public static synchronized void unregisterComponent(String className) {
        IApplicationLike applicationLike = components.remove(className);
        if (applicationLike != null) {
            applicationLike.onStop();
        }
    }
}
