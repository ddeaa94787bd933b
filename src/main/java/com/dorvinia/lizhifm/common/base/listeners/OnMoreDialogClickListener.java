/*
 * Two callbacks, for the reply and delete choices of a comment menu.
 */
package com.dorvinia.lizhifm.common.base.listeners;

/**
 * 评论“更多”菜单的点击
 */
public interface OnMoreDialogClickListener {
    void onReplyClick();

    void onDeleteClick();
}
