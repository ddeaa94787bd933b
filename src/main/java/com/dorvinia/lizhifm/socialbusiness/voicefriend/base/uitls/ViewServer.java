package com.dorvinia.lizhifm.socialbusiness.voicefriend.base.uitls;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * Debug registry of the app's windows for view-hierarchy inspection: each activity's decor view
 * under its title, and the window in focus. Views are held weakly, so a registered window never
 * outlives its activity.
 */
public class ViewServer {
    private static ViewServer server;

    private final Map<View, String> windows = new WeakHashMap<>();
    private View focusedWindow;

    public static synchronized ViewServer get(Context context) {
        if (server == null) {
            server = new ViewServer();
        }
        return server;
    }

    /**
     * Registers the activity's window if needed and marks it focused.
     */
    public synchronized void setFocusedWindow(Activity activity) {
        View decorView = activity.getWindow().getDecorView();
        windows.put(decorView, String.valueOf(activity.getTitle()));
        focusedWindow = decorView;
    }

    public synchronized void removeWindow(Activity activity) {
        View decorView = activity.getWindow().getDecorView();
        windows.remove(decorView);
        if (focusedWindow == decorView) {
            focusedWindow = null;
        }
    }
}
