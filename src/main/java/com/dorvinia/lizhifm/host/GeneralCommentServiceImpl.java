/*
 * Implements IGeneralCommentService. Comment JSON building, count updates and the "more" dialogs
 * are all delegated to static GeneralCommentUtil methods. dismissNewUserAlert instead works on
 * open H5DialogWebViewActivity instances from ActivityTracker. It closes those showing a given
 * URL.
 */
package com.dorvinia.lizhifm.host;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;

import com.dorvinia.lizhifm.common.base.listeners.OnMoreDialogClickListener;
import com.dorvinia.lizhifm.common.base.router.provider.host.IGeneralCommentService;
import com.dorvinia.lizhifm.common.managers.ActivityTracker;
import com.dorvinia.lizhifm.page.H5DialogWebViewActivity;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.util.fm.GeneralCommentUtil;

import java.util.List;

public class GeneralCommentServiceImpl implements IGeneralCommentService {
    @Override
    public String getSendContentJsonStr(String content, long replyUserId, long replayCommentId) {
        return GeneralCommentUtil.buildCommentJson(content, replyUserId, replayCommentId);
    }

    @Override
    public void addSubProgramCommentsCount(long itemId, int allCommentsCount) {
        GeneralCommentUtil.updateCommentCount(itemId, allCommentsCount);
    }

    @Override
    public Dialog getMoreDialog(Context context, long commentId, long itemId, OnMoreDialogClickListener callback) {
        return GeneralCommentUtil.createMoreDialog(context, commentId, itemId, callback);
    }

    /**
     * Same as the four-argument overload but passes an extra type value through to
     * createMoreDialog.
     */
    @Override
    public Dialog getMoreDialog(Context context, long commentId, long itemId, int type, OnMoreDialogClickListener callback) {
        return GeneralCommentUtil.createMoreDialog(context, commentId, itemId, type, callback);
    }

    @Override
    public boolean dismissNewUserAlert(String url) {
        // Stays false unless at least one activity is finished, so the caller can tell whether
        // anything was closed.
        boolean isDismiss = false;

        List<Activity> activities = ActivityTracker.getInstance().getActivitiesByClass(H5DialogWebViewActivity.class);
        LogUtils.debug("zhangsan dismissNewUserAlert size: %d", activities.size());
        // The loop keeps going after a match, so every open H5 dialog with that URL is finished,
        // not just the first.
        for (Activity activity : activities) {
            // Guards the cast even though the list is requested by class.
            if (activity instanceof H5DialogWebViewActivity) {
                H5DialogWebViewActivity h5DialogWebViewActivity = ((H5DialogWebViewActivity) activity);
                // A null url never matches, so nothing is closed and false is returned; otherwise
                // the match must be exact via equals.
                if (url != null && url.equals(h5DialogWebViewActivity.getcurUrl())) {
                    activity.finish();
                    isDismiss = true;
                }
            }
        }

        return isDismiss;
    }

}
