/*
 * Gets whether removing a download succeeded.
 */
package com.dorvinia.lizhifm.common.base.listeners.voice;

public interface OnDownloadRemoveListener {
    void onDownloadRemove(boolean result);
}
