/*
 * Closes the player's H5 pendant web view, naming the page that asks, and returns a boolean.
 */
package com.dorvinia.lizhifm.common.base.listeners.voice;

/**
 * 播放页上的 H5 挂件
 */
public interface IPlayerH5PendantListener {
    boolean closeWebView(boolean isChangeState, String fromPage);
}
