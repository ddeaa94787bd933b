/*
 * Key-value storage that sends reads and writes either to the local PrefsStore or to a
 * ContentProvider at ProviderInfo.CONTENT_URI through ContentResolver.call, chosen by useProvider.
 * init must run first to set both the mode and the application context. Without a context,
 * provider-mode reads return fixed fallbacks and writes are dropped. Provider-mode writes are
 * queued on TaskExecutor's single-thread pool, so they run in submission order but after the
 * caller returns. Reads call the provider synchronously on the calling thread. Provider calls are
 * skipped below API 11, where ContentResolver.call does not exist.
 */
package com.fentenor;

import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;

import java.lang.ref.WeakReference;

public class PrefsHelper {

    private static final Uri providerUri = Uri.parse(ProviderInfo.CONTENT_URI);
    /**
     * Holds the application context weakly; isContextMissing treats a cleared reference like an
     * absent one.
     */
    public static WeakReference<Context> contextRef;
    // true: values go through the ContentProvider at providerUri, false: local PrefsStore
    public static boolean useProvider = true;

    /**
     * The caller's default is sent as "default_value" so the provider can answer with it, and the
     * answer is read from "value". If the provider returns no Bundle, or the API level is below
     * 11, the caller's default is returned. With no context, the result is 0 whatever the default;
     * for example getLong("k", 5) returns 0.
     */
    public static long getLong(final String key, long defaultValue) {
        if (!useProvider) {
            defaultValue = PrefsStore.getLong(key, defaultValue);
        } else {
            if (!isContextMissing()) {
                if (Build.VERSION.SDK_INT >= 11) {
                    Bundle argument = new Bundle();
                    argument.putString("key", key);
                    argument.putLong("default_value", defaultValue);
                    // The method names ("get_long", "put_string" and the others) must match what
                    // the provider's call implementation handles.
                    Bundle res = contextRef.get().getContentResolver().call(providerUri, "get_long", null, argument);
                    if (res != null) {
                        defaultValue = res.getLong("value");
                    }
                }
            } else {
                defaultValue = 0;
            }
        }
        return defaultValue;
    }

    /**
     * Returns the given id at once; in provider mode the write happens later on the single-thread
     * pool. The id is stored under "client_id" but sent with the method "save_clientID".
     */
    public static synchronized String saveClientId(final String clientId) {
        if (!useProvider) {
            PrefsStore.putString("client_id", clientId);
        } else {
            AdhocLog.error("SPHelper", "saveClientId: " + clientId);
            if (!isContextMissing()) {
                TaskExecutor.getInstance().executeOnSinglePool(new Runnable() {
                    @Override
                    public void run() {
                        if (Build.VERSION.SDK_INT >= 11) {
                            Bundle argument = new Bundle();
                            argument.putString("key", "client_id");
                            argument.putString("value", clientId);
                            contextRef.get().getContentResolver().call(providerUri, "save_clientID", null, argument);
                        }
                    }
                });
            }
        }
        return clientId;
    }

    /**
     * The mode is set even when c is null; the context reference is replaced only by a non-null
     * context, and the application context is stored, not the caller's.
     */
    public static void init(Context c, boolean remote) {
        useProvider = remote;
        if (c != null) contextRef = new WeakReference<>(c.getApplicationContext());
    }

    // async call
    public static synchronized void putBoolean(final String key, final Boolean value) {
        // The class-level lock covers only the local write or the queuing of the task; the
        // provider call itself runs later, outside the lock.
        if (!useProvider) {
            PrefsStore.putBoolean(key, value);
        } else {
            if (!isContextMissing()) {
                TaskExecutor.getInstance().executeOnSinglePool(new Runnable() {
                    @Override
                    public void run() {
                        if (Build.VERSION.SDK_INT >= 11) {
                            Bundle argument = new Bundle();
                            argument.putString("key", key);
                            argument.putBoolean("value", value);
                            contextRef.get().getContentResolver().call(providerUri, "put_boolean", null, argument);
                        }
                    }
                });
            }
        }
    }

    /**
     * Same pattern as putBoolean: local write under the class lock, or an asynchronous provider
     * "put_long" call.
     */
    public static synchronized void putLong(final String key, final Long value) {
        if (!useProvider) {
            PrefsStore.putLong(key, value);
        } else {
            if (!isContextMissing()) {
                TaskExecutor.getInstance().executeOnSinglePool(new Runnable() {
                    @Override
                    public void run() {
                        if (Build.VERSION.SDK_INT >= 11) {
                            Bundle argument = new Bundle();
                            argument.putString("key", key);
                            argument.putLong("value", value);
                            contextRef.get().getContentResolver().call(providerUri, "put_long", null, argument);
                        }
                    }
                });
            }
        }
    }

    /**
     * Same pattern as putBoolean, sending a String value with the method "put_string".
     */
    public static synchronized void putString(final String key, final String value) {
        if (!useProvider) {
            PrefsStore.putString(key, value);
        } else {
            if (!isContextMissing()) {
                TaskExecutor.getInstance().executeOnSinglePool(new Runnable() {
                    @Override
                    public void run() {
                        if (Build.VERSION.SDK_INT >= 11) {
                            Bundle argument = new Bundle();
                            argument.putString("key", key);
                            argument.putString("value", value);
                            contextRef.get().getContentResolver().call(providerUri, "put_string", null, argument);
                        }
                    }
                });
            }
        }
    }

    /**
     * Each time the context is absent, an exception is logged, so every fallback path in this
     * class leaves a log entry.
     */
    public static boolean isContextMissing() {
        if (contextRef != null && contextRef.get() != null) {
            return false;
        } else {
            AdhocLog.printError(new Exception("SPHelper context is null ------------------- please init AdhocSDK"));
        }
        return true;
    }

    /**
     * Same flow as getLong; with no context, the result is false whatever the default.
     */
    public static boolean getBoolean(final String key, boolean defaultValue) {
        if (!useProvider) {
            defaultValue = PrefsStore.getBoolean(key, defaultValue);
        } else {
            if (!isContextMissing()) {
                if (Build.VERSION.SDK_INT >= 11) {
                    Bundle argument = new Bundle();
                    argument.putString("key", key);
                    argument.putBoolean("default_value", defaultValue);
                    Bundle res = contextRef.get().getContentResolver().call(providerUri, "get_boolean", null, argument);
                    if (res != null) {
                        defaultValue = res.getBoolean("value");
                    }
                }
            } else {
                defaultValue = false;
            }
        }
        return defaultValue;
    }

    /**
     * No key is sent; the provider decides which value to return. The result is "" when there is
     * no context, the API level is below 11, or no Bundle comes back. Bundle.getString yields null
     * when "value" is absent.
     */
    public static String getClientId() {
        String defaultValue = "";
        if (!useProvider) {
            defaultValue = PrefsStore.getString("client_id", "");
        } else {
            if (!isContextMissing()) {
                if (Build.VERSION.SDK_INT >= 11) {
                    Bundle argument = new Bundle();
                    Bundle res = contextRef.get().getContentResolver().call(providerUri, "get_clientID", null, argument);
                    if (res != null) {
                        defaultValue = res.getString("value");
                    }
                }
            }
        }
        return defaultValue;
    }

    /**
     * Same flow as getLong; with no context, the result is "" rather than the caller's default.
     */
    public static String getString(final String key, String defaultValue) {
        if (!useProvider) {
            defaultValue = PrefsStore.getString(key, defaultValue);
        } else {
            if (!isContextMissing()) {
                if (Build.VERSION.SDK_INT >= 11) {
                    Bundle argument = new Bundle();
                    argument.putString("key", key);
                    argument.putString("default_value", defaultValue);
                    Bundle res = contextRef.get().getContentResolver().call(providerUri, "get_string", null, argument);
                    if (res != null) {
                        defaultValue = res.getString("value");
                    }
                }
            } else {
                defaultValue = "";
            }
        }
        return defaultValue;
    }

}
