package com.dorvinia.lizhifm.dialogs;

import com.dorvinia.lizhifm.common.base.views.activitys.BaseActivity;
import com.dorvinia.lizhifm.common.base.views.dialogs.CommonDialog;
import com.dorvinia.lizhifm.common.base.views.dialogs.CommonDialogBuilder;

/** Dialogs that pages show in one call. */
public class DialogUtils {

    /** Shows message under the default title, with one button that closes it. */
    public static void showMessageDialog(BaseActivity activity, String message) {
        new CommonDialogBuilder(activity, CommonDialog.showMessageDialog(activity, null, message)).show();
    }
}
