package com.dorvinia.lizhifm.voicebusiness.player.base.listeners;

/**
 * 下载按钮点击后的回调
 *
 */
public interface OnDownloadClickListener {

    /**
     * 下载按钮被点击了
     */
    void onDownloadBtnClicked();

}
