/*
 * Keeps the reply state of one comment input in a process-wide singleton: the default reply prefix
 * shown in the box, the id of the user being replied to, and a root id. The prefix helpers read
 * that shared prefix, so setDefaultReplyText must be called first; while it is blank,
 * stripReplyPrefix only trims, extractReplyContent returns null and hasCustomContent returns
 * false. createCommentMoreDialog builds a comment's long-press menu from TrendCache and the
 * logged-in user, and routes each tap to the listener or to ClipboardUtils.
 */
package com.dorvinia.lizhifm.activebusiness.trend.base.cache;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

import com.dorvinia.lizhifm.R;
import com.dorvinia.lizhifm.station.postinfo.listeners.OnCommentMoreDialogClickListener;
import com.dorvinia.lizhifm.activebusiness.trend.models.cache.TrendCache;
import com.dorvinia.lizhifm.app.AppDbManager;
import com.dorvinia.lizhifm.common.base.views.dialogs.CommonDialog;
import com.dorvinia.lizhifm.core.model.trend.Trend;
import com.dorvinia.lizhifm.core.model.trend.TrendComment;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.sdk.platformtools.StringUtils2;
import com.dorvinia.lizhifm.sdk.platformtools.db.storage.session.SessionDBHelper;

public class TrendCommentHelper {


    private String defaultReplyText;
    private long replyUserId; //被评论的用户id
    private long rootId;

    public static TrendCommentHelper instance = null;

    /**
     * Double-checked locking: the outer check skips the lock once the helper exists, and the inner
     * check stops two threads that both passed the outer check from creating two helpers.
     */
    public static TrendCommentHelper getInstance() {
        if (null == instance) {
            synchronized (TrendCommentHelper.class) {
                if (null == instance) {
                    instance = new TrendCommentHelper();
                }
            }
        }
        return instance;
    }

    /**
     * Removes the prefix only when the text begins with it, then maps a blank result to null and
     * trims the rest. Example: prefix "Reply Tom:" and input "Reply Tom: hi " give "hi"; input
     * equal to the prefix alone leaves "", which becomes null.
     */
    public String stripReplyPrefix(String editText) {
        if (!StringUtils2.isBlankOrNull(editText) && !StringUtils2.isBlankOrNull(defaultReplyText)) {
            if (editText.startsWith(defaultReplyText)) {
                editText = editText.substring(defaultReplyText.length());
            }
        }
        if (StringUtils2.isBlankOrNull(editText)) {
            editText = null;
        }
        if (null != editText) {
            editText = editText.trim();
        }
        return editText;
    }

    /**
     * 截取真正要评论的部分
     */
    public String extractReplyContent(String content) {
        String replyContent = null;
        if (StringUtils2.isBlankOrNull(content) || StringUtils2.isBlankOrNull(TrendCommentHelper.getInstance().getDefaultReplyText())) {
            return replyContent;
        }

        if (content.length() > TrendCommentHelper.getInstance().getDefaultReplyText().length()) {
            replyContent = content.substring(TrendCommentHelper.getInstance().getDefaultReplyText().length());
            LogUtils.debug("getReplyContent = " + replyContent);
            if (null != replyContent) {
                replyContent = replyContent.trim();
            }
        }
        return replyContent;
    }

    /**
     * 输入框里是否有新内容
     */
    public boolean hasCustomContent(String editContent) {
        boolean hasNewContent = true;
        if (!StringUtils2.isBlankOrNull(editContent) && !StringUtils2.isBlankOrNull(TrendCommentHelper.getInstance().getDefaultReplyText())) {
            LogUtils.debug("editContent length = %s mCurrentReplyDefaultStr length +%s", editContent.length(), TrendCommentHelper.getInstance().getDefaultReplyText().length());
            if (editContent.contains(TrendCommentHelper.getInstance().getDefaultReplyText())) {
                hasNewContent = false;
            }
        } else {
            hasNewContent = false;
        }
        return hasNewContent;
    }

    /**
     * Returns 0 when no one is logged in, which buildDialogItems treats as the logged-out case.
     */
    public long getSessionUserId() {
        SessionDBHelper session1 = AppDbManager.getInstance().getDatabase().getSessionDBHelper();
        long userId = 0;
        if (session1.isLoggedIn()) {
            userId = session1.getUid();
        }
        return userId;
    }

    public void setRootId(long rootId) {
        this.rootId = rootId;
    }

    public void setReplyUserId(long replyUserId) {
        this.replyUserId = replyUserId;
    }

    public long getReplyUserId() {
        return replyUserId;
    }

    public long getRootId() {
        return rootId;
    }


    public void setDefaultReplyText(String defaultReplyText) {
        this.defaultReplyText = defaultReplyText;
    }

    public String getDefaultReplyText() {
        return defaultReplyText;
    }


    /**
     * 创建点击item后更多操作的dialog
     */
    public Dialog createCommentMoreDialog(final Context context, final Trend trend, final long commentId, final OnCommentMoreDialogClickListener listener) {
        String[] items = buildDialogItems(context, trend, commentId);
        return createDialog(context, commentId, items, listener);
    }

    /**
     * Logged-out users get the other-comment labels; logged-in users get the my-comment labels
     * when they wrote the comment or the trend. A comment missing from TrendCache, or one without
     * a user, counts as not theirs.
     */
    private static String[] buildDialogItems(final Context context, final Trend trend, long commentId) {
        TrendComment trendComment = TrendCache.getInstance().getTrend(commentId);
        long userId = TrendCommentHelper.getInstance().getSessionUserId();
        boolean isCommentBySessionUser = false;
        boolean isTrendByCurrentUser = false;
        String[] items;
        if (userId == 0) {
            items = context.getResources().getStringArray(R.array.dialog_list_trend_comment_other_comment);
        } else {
            if (trendComment != null && trendComment.user != null) {
                isCommentBySessionUser = trendComment.user.userId == userId ? true : false;
            }
            if (trend != null && trend.author != null) {
                isTrendByCurrentUser = trend.author.userId == userId ? true : false;
            }

            if (isCommentBySessionUser || isTrendByCurrentUser) {
                //当前用户的评论
                LogUtils.debug("session user's comment");
                items = context.getResources().getStringArray(R.array.dialog_list_trend_comment_my_comment);
            } else {
                items = context.getResources().getStringArray(R.array.dialog_list_trend_comment_other_comment);
            }
        }

        // Appending the commenter's name changes the first label's text, which is why createDialog
        // recognises item 0 by position rather than by comparing strings.
        if (items.length > 0 && trendComment != null && trendComment.user != null) {
            items[0] += " " + trendComment.user.name;
        }

        return items;
    }

    /**
     * Index 0 always means reply. The other rows are identified by comparing their text with the
     * delete, copy and report strings, so those strings must match the array entries exactly. Copy
     * re-reads the comment from TrendCache and copies it only if the id is positive and the
     * comment is still cached.
     */
    private static Dialog createDialog(final Context context, final long commentId, final String[] items, final OnCommentMoreDialogClickListener listener) {
        return CommonDialog.showListDialog(context, context.getResources().getString(R.string.radio_list_item_more),
                items, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // A null listener blocks every action, copy included, and out-of-range
                        // indexes are ignored.
                        if (items != null && which >= 0 && items.length > which && listener != null) {
                            if (which == 0) {
                                if (listener != null) {
                                    listener.onReplyClick();
                                }
                            } else if (items[which].equals(context.getResources().getString(R.string.program_comments_delete_comment))) {
                                if (listener != null) {
                                    listener.onDeleteClick();
                                }
                            } else if (items[which].equals(context.getResources().getString(R.string.program_comments_copy))) {
                                //获取trend comment
                                if (commentId > 0) {
                                    TrendComment trendComment = TrendCache.getInstance().getTrend(commentId);
                                    if (trendComment != null) {
                                        ClipboardUtils.copyText(context, trendComment.content);
                                    }
                                }
                            } else if (items[which].equals(context.getResources().getString(R.string.trend_comments_report))) {
                                if (listener != null) {
                                    listener.onReportClick();
                                }
                            }
                        }
                    }
                });
    }


}
