/*
 * Passes each line unchanged to Log.println, keeping the priority and tag it was given.
 */
package com.dorvinia.lizhifm.lzlogan.tree;

import android.util.Log;

import com.dorvinia.lizhifm.lzlogan.LzLogger;

/**
 * Prints every line to logcat.
 */
public class DebugTree implements LzLogger.Tree {
    @Override
    public void log(int priority, String tag, String message) {
        Log.println(priority, tag, message);
    }
}
