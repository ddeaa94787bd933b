/*
 * Opens the comment action menu for a comment that the page describes in JSON. The comment is
 * parsed into a GeneralComment and added to the shared general comments cache under its target id.
 * Then a menu dialog is shown for that comment. The reply choice records an event, starts login
 * when the user is not logged in, and otherwise passes the comment id to a hosting
 * WebViewActivity. The delete choice records an event and passes the id on without a login check.
 */
package com.dorvinia.lizhifm.page.json.js.functions;

import android.app.Dialog;

import com.wbtech.ums.UmsAgent;
import com.dorvinia.lizhifm.app.AppDbManager;
import com.dorvinia.lizhifm.common.base.listeners.OnMoreDialogClickListener;
import com.dorvinia.lizhifm.common.base.models.bean.GeneralComment;
import com.dorvinia.lizhifm.common.base.models.js.JSFunction;
import com.dorvinia.lizhifm.common.base.router.ServiceLocator;
import com.dorvinia.lizhifm.common.base.views.activitys.BaseActivity;
import com.dorvinia.lizhifm.common.base.views.activitys.NeedLoginOrRegisterActivity;
import com.dorvinia.lizhifm.common.base.views.dialogs.CommonDialogBuilder;
import com.dorvinia.lizhifm.page.json.WebViewActivity;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.sdk.platformtools.ui.webview.LWebView;
import com.dorvinia.lizhifm.util.fm.GeneralCommentUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ShowCommentMenuFunction extends JSFunction {

    private BaseActivity mActivity;

    @Override
    public void invoke(BaseActivity activity, LWebView webView, JSONObject jsonParam) throws JSONException {
        mActivity = activity;
        GeneralComment tempComment = new GeneralComment();
        // parseJson is called on a blank instance, and its return value is what the rest of the
        // method uses.
        GeneralComment comment = tempComment.parseJson(jsonParam);
        List<GeneralComment> myDynamicComment = new ArrayList<GeneralComment>();
        myDynamicComment.add(comment);
        // The comment is cached before the dialog is created, so it is in the cache by the time
        // the menu receives its ids.
        ServiceLocator.VoiceServices.generalCommentsCache.addGeneralComments(comment.targetId, myDynamicComment, "", comment.hot);
        onCommentItemClick(activity, comment.targetId, comment.id);
    }

    private void onCommentItemClick(final BaseActivity activity, final long targetId, final long commentId) {
        // The activity and ids are final so the listener can use them when an item is clicked
        // later.
        Dialog dialog = GeneralCommentUtil.createMoreDialog(activity, commentId, targetId, new OnMoreDialogClickListener() {
            @Override
            public void onReplyClick() {
                UmsAgent.onEvent(activity, "EVENT_TOPIC_COMMENT_REPLY");
                handleReplyComment(activity, commentId);
            }

            @Override
            public void onDeleteClick() {
                UmsAgent.onEvent(activity, "EVENT_TOPIC_COMMENT_DELETE");
                handleDeleteComment(activity, commentId);
            }
        });
        new CommonDialogBuilder(activity, dialog).show();
    }

    /**
     * Returns true when the user is not logged in, after starting the login screen. The activity
     * must be a NeedLoginOrRegisterActivity or the cast throws ClassCastException.
     */
    private boolean gotoLogin(BaseActivity activity) {
        boolean isNeedLogin = !AppDbManager.getInstance().getDatabase().getSessionDBHelper().isLoggedIn();
        if (isNeedLogin) {
            ((NeedLoginOrRegisterActivity) activity).intentForLogin();
        }
        return isNeedLogin;
    }

    private void handleReplyComment(BaseActivity activity, long commentId) {
        LogUtils.debug("ShowCommentMenuFunction handleReplyComment activity=%s,commentId=%s", activity, commentId);
        // A reply stops here when login was needed, and is not resumed after login.
        if (gotoLogin(activity)) {
            return;
        }
        // In any other activity type the reply choice does nothing.
        if (activity instanceof WebViewActivity) {
            ((WebViewActivity) activity).handleReplyComment(commentId);
        }
    }

    /**
     * There is no login check here, unlike reply; outside a WebViewActivity the delete choice does
     * nothing.
     */
    private void handleDeleteComment(BaseActivity activity, long commentId) {
        if (activity instanceof WebViewActivity) {
            ((WebViewActivity) activity).handleDeleteComment(commentId);
        }
    }
}
