/*
 * Fluent wrapper that fills one Android Bundle. Each put returns this for chaining, and getBundle
 * hands back the same Bundle field, so later puts still change a bundle already obtained.
 */
package com.dorvinia.lizhifm.common.base.router.bundle;

import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;

import java.io.Serializable;

/**
 * bundle构建
 */
public class BundleBuilder {

    private Bundle bundle;

    public BundleBuilder() {
        bundle = new Bundle();
    }

    /**
     * Primitive values are stored unconditionally. Putting an existing key again replaces its
     * earlier value.
     */
    public BundleBuilder putInt(String key, int value) {
        bundle.putInt(key, value);
        return this;
    }

    public BundleBuilder putBoolean(String key, boolean value) {
        bundle.putBoolean(key, value);
        return this;
    }

    public BundleBuilder putLong(String key, long value) {
        bundle.putLong(key, value);
        return this;
    }

    public BundleBuilder putString(String key, String value) {
        // Null and empty strings are skipped, so the key stays absent or keeps an earlier value.
        // For example, putString("a", "") leaves a new bundle without "a".
        if (!TextUtils.isEmpty(value)) {
            bundle.putString(key, value);
        }
        return this;
    }


    public BundleBuilder putSerializable(String key, Serializable value) {
        // Null objects and arrays are skipped the same way here and in the put methods below,
        // leaving any earlier value for the key in place.
        if (value != null) {
            bundle.putSerializable(key, value);
        }
        return this;
    }

    public BundleBuilder putParcelable(String key, Parcelable value) {
        if (value != null) {
            bundle.putParcelable(key, value);
        }
        return this;
    }

    public BundleBuilder putStringArray(String key, String[] value) {
        if (value != null) {
            bundle.putStringArray(key, value);
        }
        return this;
    }

    public BundleBuilder putIntArray(String key, int[] value) {
        if (value != null) {
            bundle.putIntArray(key, value);
        }
        return this;
    }

    public Bundle getBundle() {
        return bundle;
    }
}
