package com.dorvinia.lizhifm.lzzego.listener;

/**
 * Told when the zego room was left.
 */
public interface ZegoCallBackListner {
    void onLogoutRoom();
}
