/*
 * Fluent wrapper around a single Intent: each setter forwards to the matching Intent method and
 * returns this builder, so calls can be chained. getIntent() hands out that same Intent, so calls
 * made after it still change the object the caller holds.
 */
package com.dorvinia.lizhifm.sdk.platformtools;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Parcelable;

import java.io.Serializable;

public class IntentBuilder {
    private final Intent intent;

    public IntentBuilder() {
        intent = new Intent();
    }

    /**
     * Sets the Intent's explicit target component from the context's package and the given class.
     */
    public IntentBuilder(Context context, Class<?> targetClass) {
        intent = new Intent(context, targetClass);
    }

    public Intent getIntent() {
        return intent;
    }

    public IntentBuilder setData(Uri data) {
        intent.setData(data);
        return this;
    }

    public IntentBuilder addFlags(int flags) {
        intent.addFlags(flags);
        return this;
    }

    /**
     * The putExtra overloads map one to one onto Intent.putExtra, and a repeated name replaces the
     * earlier extra.
     */
    public IntentBuilder putExtra(String name, Parcelable value) {
        intent.putExtra(name, value);
        return this;
    }

    public IntentBuilder putExtra(String name, String value) {
        intent.putExtra(name, value);
        return this;
    }

    public IntentBuilder putExtra(String name, String[] value) {
        intent.putExtra(name, value);
        return this;
    }

    public IntentBuilder putExtra(String name, int value) {
        intent.putExtra(name, value);
        return this;
    }

    public IntentBuilder putExtra(String name, long value) {
        intent.putExtra(name, value);
        return this;
    }

    public IntentBuilder putExtra(String name, boolean value) {
        intent.putExtra(name, value);
        return this;
    }

    public IntentBuilder putExtra(String name, Serializable value) {
        intent.putExtra(name, value);
        return this;
    }
}
