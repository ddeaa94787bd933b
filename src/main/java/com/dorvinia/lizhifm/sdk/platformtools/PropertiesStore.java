/*
 * Reads and writes single keys in a java.util.Properties file given by path. Every static call
 * builds a fresh instance that loads the whole file, so nothing is cached between calls. Each
 * write rewrites the full file with all keys loaded at that moment. A file that cannot be read is
 * logged and treated as empty.
 */
package com.dorvinia.lizhifm.sdk.platformtools;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.Properties;

public class PropertiesStore {

    private Properties properties = null;// 属性集合对象
    private String filePath = null;

    private PropertiesStore(String file) {
        properties = new Properties();
        this.filePath = file;
        try (FileInputStream in = new FileInputStream(file)) {
            properties.load(in);
        } catch (Exception e) {
            LogUtils.error(e, "Read File:%s Failed.", file);
        }
    }

    /**
     * Missing keys and values that do not parse as a long both give defaultValue; "12x", for
     * example, returns the default.
     */
    public static long getLong(String file, String keyStr, long defaultValue) {
        Long value = new PropertiesStore(file).getLongValue(keyStr);
        return (value != null) ? value : defaultValue;
    }

    /**
     * 如果key存在，返回对应值；否则返回null
     *
     * @param key
     * @return
     */
    private String getValue(String key) {
        String result = null;
        if (properties != null && properties.containsKey(key)) {
            result = properties.getProperty(key);
        }
        return result;
    }

    public static String getString(String file, String key) {
        return new PropertiesStore(file).getValue(key);
    }

    public static boolean putString(String file, String key, String newValue) {
        return new PropertiesStore(file).saveValue(key, newValue);
    }

    /**
     * 如果key存在，返回对应Long；否则返回null
     *
     * @param keyStr
     * @return
     */
    private Long getLongValue(String keyStr) {
        Long value = null;
        String stringValue = getValue(keyStr);
        if (stringValue != null) {
            try {
                value = Long.parseLong(stringValue);
            } catch (Exception e) {
                LogUtils.debug("getLongValue ParseLong :%s Failed.", stringValue);
            }
        }
        return value;
    }

    /**
     * Properties.store writes a comment line and a date line before the keys; any exception while
     * writing is logged and returns false.
     */
    private boolean saveValue(String key, String newValue) {
        boolean result = true;
        try (FileOutputStream fos = new FileOutputStream(filePath)) {
            properties.setProperty(key, newValue);
            properties.store(fos, "");
        } catch (Exception e) {
            LogUtils.error(e, "Write File:%s Failed.", filePath);
            result = false;
        }
        return result;
    }

    /**
     * 存入&lt;key, long&gt;属性
     *
     * @param file
     * @param key
     * @param value
     * @return
     */
    public static boolean putLong(String file, String key, long value) {
        // Stored as decimal text, which getLong parses back.
        return (new PropertiesStore(file)).saveValue(key, String.valueOf(value));
    }
}
