package com.dorvinia.lizhifm.activebusiness.common.views.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.widget.TextView;

import com.dorvinia.lizhifm.R;
import com.dorvinia.lizhifm.common.managers.notification.NotificationHelper;
import com.dorvinia.lizhifm.sdk.platformtools.StringUtils2;

/**
 * Asks the user to turn notifications on, with the server's message; "turn on" opens the app's
 * notification settings. testId (the server's test group) is reported by PushDialogManager with
 * the exposure.
 */
public class NotificationPermissionDialog extends Dialog {

    public NotificationPermissionDialog(final Activity activity, String message, String testId) {
        super(activity, R.style.CommonDialog);
        setContentView(R.layout.dialog_notification_permission);
        TextView messageView = (TextView) findViewById(R.id.dialog_message);
        if (!StringUtils2.isEmpty(message)) {
            messageView.setText(message);
        }
        findViewById(R.id.dialog_ok).setOnClickListener(v -> {
            dismiss();
            NotificationHelper.openNotificationSettings(activity);
        });
        findViewById(R.id.dialog_cancel).setOnClickListener(v -> dismiss());
    }
}
