/*
 * Builds the per-comment action menu and keeps reply-editing state between calls. One lazily
 * created shared instance holds the comment id, the reply id and the default reply prefix inserted
 * into the input box. trimReplyPrefix, extractReplyContent and isEditedContent all read that
 * prefix, so it must be set before they are used. createMoreDialog picks a menu string array from
 * how the session user relates to the comment and the post, puts the commenter's name into the
 * first entry, then shows a list dialog whose clicks go to the listener.
 */
package com.dorvinia.lizhifm.station.postinfo.utils;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

import com.dorvinia.lizhifm.common.base.views.dialogs.CommonDialog;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.sdk.platformtools.StringUtils2;
import com.dorvinia.lizhifm.sdk.platformtools.db.storage.session.SessionDBHelper;
import com.dorvinia.lizhifm.sdk.platformtools.db.storage.session.SessionDbHolder;
import com.dorvinia.lizhifm.station.R;
import com.dorvinia.lizhifm.station.postinfo.listeners.OnCommentMoreDialogClickListener;
import com.dorvinia.lizhifm.station.postinfo.models.bean.Post;
import com.dorvinia.lizhifm.station.postinfo.models.bean.PostComment;
import com.dorvinia.lizhifm.station.postinfo.models.datacenter.PostInfoDataCenter;

/**
 *
 * 1.单例.
 *
 * 2.createMoreDialog() 创建点击评论右边的more按钮和长按评论时候弹出的dialog.
 *
 * 3.showMoreDialog() 显示dialog.
 *
 * 4.extractReplyContent() 提取输入框内容
 *
 * 5.isEditedContent() 判断输入框内容是否被编辑过
 */
public class CommentMoreDialogHelper {

    public static CommentMoreDialogHelper instance = null;

    /**
     * Shared by every caller of the single instance; values persist until overwritten.
     */
    private long commentId;
    private long replyId;
    private String defaultReplyStr;

    /**
     * 双重检查的线程安全单例模式.
     */
    public static CommentMoreDialogHelper getInstance() {
        if (instance == null) {
            synchronized (CommentMoreDialogHelper.class) {
                // The second check inside the lock stops two threads that both saw null from each
                // creating an instance.
                if (instance == null) {
                    instance = new CommentMoreDialogHelper();
                }
            }
        }
        return instance;
    }

    /**
     * 去掉开头的默认回复内容并去除前后空格，内容为空时返回null.
     */
    public String trimReplyPrefix(String text) {
        if (!StringUtils2.isBlankOrNull(text)) {
            if(!StringUtils2.isBlankOrNull(defaultReplyStr)){
                // Only an exact leading match is cut. For example, with prefix "@Tom:" the text
                // "@Tom: hi " becomes " hi " and then "hi", while text without the prefix is just
                // trimmed.
                if(text.startsWith(defaultReplyStr)){
                    text = text.substring(defaultReplyStr.length());
                }
            }
        }
        // Blank input, or input that was only the prefix, becomes null here; trimming after this
        // check keeps null away from trim().
        if (StringUtils2.isBlankOrNull(text)) {
            text = null;
        }
        if (text != null) {
            text = text.trim();
        }
        return text;
    }



    /**
     * 提取回复内容，剔除默认内容，如果得到的内容时空的 返回null.
     *
     * @return 返回提取的回复内容，返回时已经去掉了前后空格。
     * 拿到的可能是没有动过的默认文本或者是动过之后的文本。
     */
    public String extractReplyContent(String content) {
        String replyContent = null;
        // This cuts by length, not by matching: the first prefix-length characters are dropped
        // whatever they are. With prefix "@Tom:" (5 chars), "@Tom: hi" gives "hi". Content no
        // longer than the prefix, or a blank prefix, gives null. Only spaces after the prefix give
        // "", because trimming comes after the length test.
        if (!StringUtils2.isBlankOrNull(content) && !StringUtils2.isBlankOrNull(getInstance().getDefaultReplyStr())
                && content.length() > getInstance().getDefaultReplyStr().length()) {
            replyContent = content.substring(getInstance().getDefaultReplyStr().length());
            LogUtils.debug("getReplyContent = " + replyContent);
            if (replyContent != null) {
                replyContent = replyContent.trim();
            }
        }
        return replyContent;
    }

    /**
     * 判断当前插入到输入框的默认字符串内容是否被编辑过.
     *
     * @return 编辑过返回true,没有编辑过返回false.
     */
    public boolean isEditedContent(String editContent) {
        //true 被编辑
        //false 没被编辑
        boolean isEditedContent = true;
        // True only when both strings are non-blank and the content no longer contains the prefix
        // anywhere. For example, "@Tom: hi" gives false and "hi" gives true; blank content gives
        // false.
        if(!StringUtils2.isBlankOrNull(editContent) && !StringUtils2.isBlankOrNull(getInstance().getDefaultReplyStr())){
            LogUtils.debug("editContent length = %s mCurrentReplyDefaultStr length +%s", editContent.length(), getInstance().getDefaultReplyStr().length());
            if (editContent.contains(getInstance().getDefaultReplyStr())) {
                isEditedContent = false;
            }
        }else {
            isEditedContent = false;
        }

        return isEditedContent;
    }

    /**
     * 获取当前登录的用户，没有返回0.
     */
    public long getSessionUserId() {
        long notLogin = 0;
        SessionDBHelper sessionDBHelper = SessionDbHolder.getSessionDb();
        // Reads the session store on every call, so the result follows logins and logouts;
        // buildMenuItems uses 0 to detect the logged-out case.
        boolean isUserLogin = sessionDBHelper.isLoggedIn();
        long userId = 0;
        if (isUserLogin) {
            userId = sessionDBHelper.getUid();
        } else {
            userId = notLogin;
        }
        return userId;
    }

    public void setReplyId(long replyId) {
        this.replyId = replyId;
    }

    public void setCommentId(long commentId) {
        this.commentId = commentId;
    }

    public long getCommentId() {
        return commentId;
    }

    public long getReplyId() {
        return replyId;
    }

    /**
     * With a null or blank prefix, trimReplyPrefix only trims, extractReplyContent returns null
     * and isEditedContent returns false.
     */
    public void setDefaultReplyStr(String defaultReplyStr){
        this.defaultReplyStr = defaultReplyStr;
    }

    public String getDefaultReplyStr() {
        return defaultReplyStr;
    }



    /**
     * Shows the dialog at once and returns it. commentId is only used by the click handler, and
     * the post and comment only decide the menu.
     */
    public Dialog createMoreDialog(Context context, Post post, long commentId,
                                   PostComment postComment, OnCommentMoreDialogClickListener l) {
        String[] items = buildMenuItems(context, post, commentId, postComment);
        return showMoreDialog(context, commentId, items, l);
    }

    private static String[] buildMenuItems(android.content.Context context, Post postInfoModel,
                                             long commentId, PostComment postComment) {
        String[] items;
        long loginUserId = getInstance().getSessionUserId();
        // A logged-out user always gets the other-comment menu.
        if (loginUserId == 0) { // 还没有登录
            items = context.getResources().getStringArray(R.array.post_info_dialog_list_comment_other_comment);
        } else {
            boolean isCurrentUserComment = postComment != null
                    && postComment.user != null
                    && postComment.user.userId == loginUserId;
            boolean isPostMaster = postInfoModel != null
                    && postInfoModel.user.user != null
                    && postInfoModel.user.user.userId == loginUserId;

            // The my-comment menu is shown when the user wrote the comment or matches
            // post.user.user, so that user gets it on every comment of the post.
            if (!isCurrentUserComment && !isPostMaster) {
                items = context.getResources().getStringArray(R.array.post_info_dialog_list_comment_other_comment);
            } else {
                LogUtils.debug("session user's comment");
                items = context.getResources().getStringArray(R.array.post_info_dialog_list_comment_my_comment);
            }
        }

        // The commenter's name is appended after a space, so an entry "X" becomes "X Tom".
        if (items.length > 0 && postComment != null && postComment.user != null) {
            StringBuilder sb = new StringBuilder();
            sb.append(items[0]).append(" ").append(postComment.user.name);
            items[0] = sb.toString();
        }
        return items;
    }

    private static Dialog showMoreDialog(final Context context, final long commentId, final
    String[] items, final OnCommentMoreDialogClickListener l) {

        DialogInterface.OnClickListener onListClickListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                if (items != null && which >= 0 && items.length > which && l != null) {
                    // Row 0 is always treated as reply, whatever its text, because its text now
                    // carries the commenter's name. Other rows are matched against string
                    // resources, so the menu arrays must use those exact strings.
                    if (which == 0) {
                        if (l != null) {
                            l.onReplyClick();
                        }
                    } else if (items[which]
                            .equals(context.getResources().getString(R.string.program_comments_delete_comment))) {
                        if (l != null) {
                            l.onDeleteClick();
                        }
                    } else if (items[which]
                            .equals(context.getResources().getString(R.string.program_comments_copy))) {
                        if (commentId > 0) {
                            if (PostInfoDataCenter.getInstance().getCommentItem(commentId) != null) {
                                // 复制操作在这里不做任何事
                            }
                        }
                    } else if (items[which]
                            .equals(context.getResources().getString(R.string.trend_comments_report))) {
                        if (l != null) {
                            l.onReportClick();
                        }
                    }

                }
            }
        };

        return CommonDialog.showListDialog(context, context.getResources().getString(R.string
                .radio_list_item_more), items, onListClickListener);
    }

}
