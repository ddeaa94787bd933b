/*
 * Holds a partial CPU wake lock, a bright-screen wake lock and a Wi-Fi lock as static singletons
 * created on first use, and offers acquire and release calls for each. All three are
 * non-reference-counted, so a single release frees a lock however many times it was acquired.
 * Acquire and release steps run under one shared monitor, and their exceptions are logged instead
 * of thrown.
 */
package com.dorvinia.lizhifm.sdk.platformtools;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.os.PowerManager;

/**
 * 唤醒锁工具类
 */
public class WakeLockUtils {
    
    private static PowerManager.WakeLock wakeLock;
    private static PowerManager.WakeLock screenWakeLock;
    private static WifiManager.WifiLock wifiLock;
    private static Object lock = new Object();

    /**
     * When true, acquireWakeLock() and acquireWifiLock() do nothing unless called with force. The
     * timed and screen acquires and all releases ignore this flag.
     */
    public static boolean wakeLockDisabled = false;

    private static void initWifiLock() {
        if (wifiLock == null) {
            WifiManager mgr = (WifiManager) AppContext.getContext().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            wifiLock = mgr.createWifiLock(WakeLockUtils.class.getName());
            wifiLock.setReferenceCounted(false);
        }
    }

    private static void initWakeLock() {
        if (wakeLock == null) {
            PowerManager pm = (PowerManager) AppContext.getContext().getSystemService(Context.POWER_SERVICE);
            wakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, WakeLockUtils.class.getName());
            wakeLock.setReferenceCounted(false);
        }
    }

    private static void initScreenWakeLock() {
        if (screenWakeLock == null) {
            PowerManager pm = (PowerManager) AppContext.getContext().getSystemService(Context.POWER_SERVICE);
            // ON_AFTER_RELEASE keeps the screen on briefly after release instead of turning it off
            // at once.
            screenWakeLock = pm.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK | PowerManager.ON_AFTER_RELEASE,
                    WakeLockUtils.class.getName());
            screenWakeLock.setReferenceCounted(false);
        }
    }

    public static void acquireWakeLock() {
        acquireWakeLock(false);
    }

    public static void acquireWakeLock(boolean force) {
        if (wakeLockDisabled && !force) {
            return;
        }
        initWakeLock();
        LogUtils.verbose("acquire power wake lock");
        synchronized(lock) {
            try {
            	wakeLock.acquire();
            } catch (Exception exception) {
            	LogUtils.error(exception);
            }
        }
    }

    public static void releaseWakeLock() {
        initWakeLock();
        LogUtils.verbose("release power wake lock");
        synchronized(lock) {
            try {
	            // Release is attempted only while the lock is held, so calling this with nothing
	            // held changes nothing.
	            if (wakeLock.isHeld()) {
	            	wakeLock.release();
	            }
            } catch (Exception exception) {
            	LogUtils.error(exception);
            }
        }
    }

    public static void acquireWakeLock(long timeout) {
        initWakeLock();
        LogUtils.verbose("acquire power wake lock - %d", timeout);
        synchronized(lock) {
            try {
            	// The timed form releases the lock by itself after timeout milliseconds and is not
            	// blocked by wakeLockDisabled.
            	wakeLock.acquire(timeout);
            } catch (Exception exception) {
            	LogUtils.error(exception);
            }
        }
    }

    public static void acquireWifiLock() {
        acquireWifiLock(false);
    }

    public static void acquireWifiLock(boolean force) {
        if (wakeLockDisabled && !force) {
            return;
        }

        initWifiLock();
        LogUtils.verbose("acquire Wifi wake lock - ");
        synchronized(lock) {
            try {
	            wifiLock.acquire();
            } catch (Exception exception) {
            	LogUtils.error(exception);
            }
        }
    }

    public static void releaseWifiLock() {
        initWifiLock();
        LogUtils.verbose("release Wifi wake lock - ");
        synchronized(lock) {
            try {
	            if (wifiLock.isHeld()) {
	            	wifiLock.release();
	            }
            } catch (Exception exception) {
            	LogUtils.error(exception);
            }
        }
    }

    /**
     * 开启屏幕常亮
     */
    public static void acquireScreenWakeLock() {
        initScreenWakeLock();
        synchronized(lock) {
            try {
            	if (screenWakeLock != null) {
            		screenWakeLock.acquire();
            	}
            } catch (Exception exception) {
            	LogUtils.error(exception);
            }
        }
    }

    public static void releaseScreenWakeLock() {
        initWifiLock();
        synchronized(lock) {
        	// screenWakeLock is created only by acquireScreenWakeLock, so before any screen
        	// acquire it is null and this call does nothing.
        	if (screenWakeLock != null) {
		        try {
			        if (screenWakeLock.isHeld()) {
			        	screenWakeLock.release();
			        }
		        } catch (Exception exception) {
		        	LogUtils.error(exception);
		        }        	
        	}
        }
    }
}
