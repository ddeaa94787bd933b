package com.dorvinia.lizhifm.station.postinfo.listeners;

/**
 * Actions of the comment "more" dialog built by CommentMoreDialogHelper.
 */
public interface OnCommentMoreDialogClickListener {

    void onReplyClick();

    void onDeleteClick();

    void onReportClick();
}
