/*
 * Callback with one method, share(), for a share-button click.
 */
package com.dorvinia.lizhifm.voicebusiness.player.base.listeners;

/**
 * 点击分享按钮事件
 *
 */
public interface OnShareClickListener {
    void share();
}
