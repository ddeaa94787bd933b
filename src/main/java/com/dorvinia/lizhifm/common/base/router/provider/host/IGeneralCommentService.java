/*
 * Service contract for comment helpers: a String built from content and two reply ids, a count
 * update for an item, two overloads that build a Dialog reporting to an OnMoreDialogClickListener,
 * and a boolean check on a URL.
 */
package com.dorvinia.lizhifm.common.base.router.provider.host;

import android.app.Dialog;
import android.content.Context;
import com.dorvinia.lizhifm.common.base.listeners.OnMoreDialogClickListener;
import com.dorvinia.lizhifm.common.base.router.provider.IBaseService;

/**
 * 由 GeneralCommentServiceImpl 实现
 */
public interface IGeneralCommentService extends IBaseService {
    String getSendContentJsonStr(String content, long replyUserId, long replayCommentId);

    void addSubProgramCommentsCount(long itemId, int allCommentsCount);

    Dialog getMoreDialog(Context context, long commentId, long itemId, OnMoreDialogClickListener callback);

    /**
     * Same as the overload above with an extra int type.
     */
    Dialog getMoreDialog(Context context, long commentId, long itemId, int type, OnMoreDialogClickListener callback);

    boolean dismissNewUserAlert(String url);
}
