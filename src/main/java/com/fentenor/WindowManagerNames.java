/*
 * Replaces the process's window session with a proxy, once. It fetches WindowManagerGlobal's
 * session by reflection, wraps it in a dynamic proxy for IWindowSession, and writes the proxy back
 * into the static sWindowSession field. The proxy forwards every call to the real session. After
 * any method whose name starts with addToDisplay, it posts a views refresh to the main thread. The
 * hooked flag is guarded by the class lock and keeps later calls from wrapping twice. Any failure
 * is logged and leaves hooked false, so a later call tries again.
 */
package com.fentenor;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

/**
 * The framework names read by reflection to reach the app's windows, and the window session hook:
 * a window added later (a dialog or popup) gets the current changes rendered into it.
 */
public class WindowManagerNames {
    /** WindowManagerImpl keeps the process-wide WindowManagerGlobal in this field. */
    public static final String WINDOW_MANAGER_FIELD = "mGlobal";
    /**
     * Class name of the WindowManagerImpl that holds the mGlobal field.
     */
    public static final String WINDOW_MANAGER_CLASS = "android.view.WindowManagerImpl";

    /**
     * Set only after the proxy has been stored, so a failed or skipped attempt can be retried.
     */
    private static boolean hooked;

    public static synchronized void hookWindowSession() {
        if (hooked) {
            return;
        }
        try {
            Class<?> globalCls = Class.forName("android.view.WindowManagerGlobal");
            final Object session = globalCls.getMethod("getWindowSession").invoke(null);
            Class<?> sessionCls = Class.forName("android.view.IWindowSession");
            // A null session, or one that is already a proxy, returns early without setting
            // hooked.
            if (session == null || Proxy.isProxyClass(session.getClass())) {
                return;
            }
            Object proxy = Proxy.newProxyInstance(sessionCls.getClassLoader(), new Class<?>[]{sessionCls},
                    new InvocationHandler() {
                        @Override
                        public Object invoke(Object p, Method method, Object[] args) throws Throwable {
                            Object result;
                            try {
                                // Calls go to the captured original session, not to the field, so
                                // the proxy never calls itself.
                                result = method.invoke(session, args);
                            } catch (InvocationTargetException e) {
                                // Rethrows the session's own exception instead of the reflection
                                // wrapper around it.
                                throw e.getCause();
                            }
                            // Matches every method whose name begins with addToDisplay. The
                            // refresh is posted only after the real call has returned, and it runs
                            // later on the main thread.
                            if (method.getName().startsWith("addToDisplay")) {
                                MainThreadHandler.getInstance().post(new Runnable() {
                                    @Override
                                    public void run() {
                                        AdhocManager.getInstance().refreshViews();
                                    }
                                });
                            }
                            return result;
                        }
                    });
            Field field = ReflectUtil.findDeclaredField(globalCls, "sWindowSession");
            // setAccessible lets the static field be written whatever its declared access.
            field.setAccessible(true);
            field.set(null, proxy);
            hooked = true;
        } catch (Throwable e) {
            AdhocLog.logError(e);
        }
    }
}
