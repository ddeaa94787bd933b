package com.dorvinia.lizhifm.livebusiness.live.views.dialogs;

import android.os.Bundle;
import android.view.Window;

import com.dorvinia.lizhifm.common.base.views.activitys.BaseActivity;

/**
 * Base of the live room's dialog-like screens (the manager and ban lists): no title bar, and a
 * progress dialog that the hosted list views show while an operation runs.
 */
public abstract class AbstractDialogActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
    }

    /**
     * Shows the progress dialog with no action on cancel.
     */
    public void showProgressDialog(String message, boolean cancelable) {
        showProgressDialog(message, cancelable, null);
    }
}
