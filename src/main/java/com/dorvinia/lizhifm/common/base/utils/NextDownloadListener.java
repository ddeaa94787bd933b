package com.dorvinia.lizhifm.common.base.utils;

/** Told when one download of a queue is done, so that the next one can start. */
public interface NextDownloadListener {
    void onStartNext(String taskKey);
}
