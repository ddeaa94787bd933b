/*
 * Opens a user's profile page on request from a web page. If the user is already in the local user
 * store, the profile activity starts at once. Otherwise a UserInfoScene (scene type 80) fetches
 * the user, and end repeats the store lookup. The activity and the pending scene are kept in
 * fields between invoke and end, and only the scene sent last is accepted.
 */
package com.dorvinia.lizhifm.page.json.js.functions;

import com.dorvinia.lizhifm.activities.profile.UserPlusActivity;
import com.dorvinia.lizhifm.app.AppDbManager;
import com.dorvinia.lizhifm.app.NetworkManager;
import com.dorvinia.lizhifm.common.base.models.js.JSFunction;
import com.dorvinia.lizhifm.common.base.views.activitys.BaseActivity;
import com.dorvinia.lizhifm.common.netwoker.scenes.UserInfoScene;
import com.dorvinia.lizhifm.lzlogan.LzLogger;
import com.dorvinia.lizhifm.network.basecore.ITNetSceneEnd;
import com.dorvinia.lizhifm.network.basecore.NetScene;
import com.dorvinia.lizhifm.sdk.platformtools.StringUtils2;
import com.dorvinia.lizhifm.sdk.platformtools.ui.webview.LWebView;

import org.json.JSONException;
import org.json.JSONObject;

public class ScanUserFunction extends JSFunction implements ITNetSceneEnd {

    private BaseActivity mActivity;
    private UserInfoScene mUserInfoScene;

    @Override
    public void invoke(BaseActivity baseActivity, LWebView lWebView, JSONObject jsonObject) throws JSONException {
        // optString returns an empty string for a missing key, which leaves id at 0. Non-numeric
        // text makes parseLong throw.
        String userId = jsonObject.optString("userId");
        long id = 0;
        if (!StringUtils2.isBlankOrNull(userId)) {
            id = Long.parseLong(userId);
        }
        // The store is consulted even for id 0.
        if (AppDbManager.getInstance().getDatabase().getUserInfoStorage().getUser(id) != null) {
            baseActivity.startActivity(UserPlusActivity.intentFor(baseActivity, id));
            LzLogger.tag("JSFunction").i("ScanUserFunction >> startActivity userId=%s", String.valueOf(id));
            callOnFunctionResultInvokedListener("{\"status\":\"success\"}");
        } else if (id > 0) {
           this.mActivity = baseActivity;
            sendRequestUserScene(id);
        }
    }

    private void sendRequestUserScene(long userId) {
        // Registered before send so the end callback is not missed.
        NetworkManager.getInstance().getNetworkClient().addNetSceneEndListener(80, this);
        mUserInfoScene = new UserInfoScene(userId, 0);
        NetworkManager.getInstance().getNetworkClient().send(mUserInfoScene);
    }

    @Override
    public void end(int errType, int errCode, String errMsg, NetScene scene) {
        if (scene != null && scene == mUserInfoScene) {
            NetworkManager.getInstance().getNetworkClient().removeNetSceneEndListener(80, this);
            long userId = mUserInfoScene.userId;
            // Success is decided by whether the store now holds the user, whatever errType and
            // errCode say.
            if (AppDbManager.getInstance().getDatabase().getUserInfoStorage().getUser(userId) != null) {
                // A finishing activity cannot start the profile, so this case is reported as
                // failed as well.
                if (mActivity != null && !mActivity.isFinishing()) {
                    mActivity.startActivity(UserPlusActivity.intentFor(mActivity, userId));
                    LzLogger.tag("JSFunction").i("ScanUserFunction >> startActivity userId=%s", String.valueOf(userId));
                    callOnFunctionResultInvokedListener("{\"status\":\"success\"}");
                } else {
                    LzLogger.tag("JSFunction").e("the mActivity is null when goto UserProfileActivity.");
                    callOnFunctionResultInvokedListener("{\"status\":\"failed\"}");
                }
            } else {
                callOnFunctionResultInvokedListener("{\"status\":\"failed\"}");
            }
        }
    }
}
