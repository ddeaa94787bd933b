/*
 * Shows a native alert dialog built from a page request and reports the tapped action back to the
 * page. The title and message are optional, and each entry of the actions array becomes a
 * positive, negative or neutral button chosen by its style. Tapping a button sends
 * {"selectIndex":"<index>"} with that action's position in the array. JSON errors are logged and
 * no dialog is shown.
 */
package com.dorvinia.lizhifm.page.json.js.functions;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;

import com.dorvinia.lizhifm.common.base.models.js.JSFunction;
import com.dorvinia.lizhifm.common.base.views.activitys.BaseActivity;
import com.dorvinia.lizhifm.lzlogan.LzLogger;
import com.dorvinia.lizhifm.sdk.platformtools.StringUtils2;
import com.dorvinia.lizhifm.sdk.platformtools.ui.webview.LWebView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ShowAlertFunction extends JSFunction {

    private static final String kAlertTitle = "title";
    private static final String kAlertMessage = "msg";
    private static final String kAlertActions = "actions";
    private static final String kActionTitle = "title";
    private static final String kActionStyle = "style";
    /**
     * The selected index is sent as a string, not a number.
     */
    private static final String kCallbackStatus = "selectIndex";

    @Override
    public void invoke(BaseActivity activity, LWebView webView, JSONObject jsonParam) throws JSONException {
        try {
            String title = jsonParam.optString(kAlertTitle);
            String msg = jsonParam.optString(kAlertMessage);
            // A missing or non-array actions value throws here; the catch below logs it and no
            // dialog appears.
            JSONArray actions = jsonParam.getJSONArray(kAlertActions);

            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setTitle(StringUtils2.isEmpty(title) ? "" : title);
            builder.setMessage(StringUtils2.isEmpty(msg) ? "" : msg);
            int length = actions.length();
            boolean hasButton = false;
            for (int i = 0; i < length; i++) {
                // Each listener keeps its own array position, so skipped entries still count: for
                // actions [style 5, style 0], the button reports index 1.
                final int index = i;
                JSONObject action = actions.getJSONObject(i);
                String actionTitle = action.optString(kActionTitle);
                int style = action.optInt(kActionStyle);
                DialogInterface.OnClickListener pOnClickListener = new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        callback(index);
                    }
                };
                // The builder keeps one button per kind, so a later action with the same style
                // replaces the earlier one. With two style-0 actions, only the second shows, and
                // it reports index 1.
                if (style == 0) {
                    builder.setPositiveButton(actionTitle, pOnClickListener);
                } else if (style == 1) {
                    builder.setNegativeButton(actionTitle, pOnClickListener);
                } else if (style == 2) {
                    builder.setNeutralButton(actionTitle, pOnClickListener);
                }
                // A missing style reads as 0 and becomes a positive button; any style outside 0 to
                // 2 adds no button and does not count.
                hasButton |= style == 0 || style == 1 || style == 2;
            }
            // Not cancelable when it has a button, so the dialog then closes only through one.
            builder.setCancelable(!hasButton);
            Dialog dialog = builder.create();
            dialog.show();
        } catch (JSONException e) {
            LzLogger.tag("JSFunction").e("ShowAlertFunction >> exception=%s", e.toString());
        }
    }

    /**
     * A failure in put is only logged, and the JSON built so far is still sent.
     */
    private void callback(int index) {
        JSONObject object = new JSONObject();
        try {
            object.put(kCallbackStatus, String.valueOf(index));
        } catch (JSONException e) {
            LzLogger.tag("JSFunction").e("ShowAlertFunction >> exception=%s", e.toString());
        }
        callOnFunctionResultInvokedListener(object.toString());
    }
}
