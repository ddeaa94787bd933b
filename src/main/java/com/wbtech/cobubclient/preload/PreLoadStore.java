package com.wbtech.cobubclient.preload;

import com.wbtech.cobubclient.preload.task.ActivationTask;
import com.wbtech.cobubclient.preload.task.BatteryTask;
import com.wbtech.cobubclient.preload.task.CameraTask;
import com.wbtech.cobubclient.preload.task.CellLocationTask;
import com.wbtech.cobubclient.preload.task.DeviceSensorTask;
import com.wbtech.cobubclient.preload.task.ImeiTask;
import com.wbtech.cobubclient.preload.task.LastLocationTask;
import com.wbtech.cobubclient.preload.task.LocationTask;
import com.wbtech.cobubclient.preload.task.PreloadReportTask;
import com.wbtech.cobubclient.preload.task.AppListTask;
import com.wbtech.cobubclient.preload.task.NetworkTask;
import com.wbtech.cobubclient.preload.task.PackageTask;
import com.wbtech.cobubclient.preload.task.LanguageTask;
import com.wbtech.cobubclient.preload.task.TimeZoneTask;
import com.wbtech.cobubclient.preload.task.BluetoothTask;
import com.wbtech.cobubclient.preload.task.WifiTask;
import com.wbtech.cobubclient.preload.task.DisplayTask;
import com.wbtech.cobubclient.preload.task.MemoryTask;
import com.wbtech.cobubclient.preload.task.SystemPropertyTask;
import com.wbtech.cobubclient.preload.task.StorageTask;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;

import java.util.HashMap;

/**
 * Process-wide holder for the preloaded map. All access goes through static methods on one eagerly
 * created instance.
 */
public class PreLoadStore {
    private static PreLoadStore instance = new PreLoadStore();

    private HashMap<String, String> values;

    private PreLoadStore() {
    }

    /**
     * 初始化
     */
    public static void init(String gcmId, int type) {
        // All tasks start together, so this order only sets the insertion order of the map. It
        // decides which value wins when two keys decode the same. The call blocks the current
        // thread for up to 60 seconds.
        PreLoadManager manager = new PreLoadManager(
                new LocationTask(),
                new LastLocationTask(),
                new WifiTask(),
                new CellLocationTask(),
                new SystemPropertyTask(),
                new PreloadReportTask(gcmId, type),
                new DisplayTask(),
                new CameraTask(),
                new DeviceSensorTask(),
                new AppListTask(),
                new TimeZoneTask(),
                new StorageTask(),
                new MemoryTask(),
                new NetworkTask(),
                new BatteryTask(),
                new ActivationTask(),
                new ImeiTask(),
                new PackageTask(),
                new LanguageTask(),
                new BluetoothTask()
        );

        // Replaces any earlier map wholesale, and calling init again reruns every task.
        instance.values = manager.execute();
    }

    /**
     * 根据key取value
     */
    public static String get(String key) {
        // Null before init, after clear, and for any key that no task produced.
        String value = null;
        if (instance.values != null) {
            value = instance.values.get(key);
        }

        // Every lookup logs both the key and its value.
        LogUtils.debug("PreLoadManger from jni get_k:%s_v:%s", key, value);
        return value;
    }

    /**
     * 清空预加载数据
     */
    public static void clear() {
        // get returns null for every key until init runs again.
        instance.values = null;
    }

}
