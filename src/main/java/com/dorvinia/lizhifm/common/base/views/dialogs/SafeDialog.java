package com.dorvinia.lizhifm.common.base.views.dialogs;

import android.app.Dialog;

import com.dorvinia.lizhifm.common.base.views.activitys.BaseActivity;

/** A CommonDialogBuilder: shows and dismisses its dialog only while the activity is alive. */
public class SafeDialog extends CommonDialogBuilder {

    public SafeDialog(BaseActivity activity, Dialog dialog) {
        super(activity, dialog);
    }
}
