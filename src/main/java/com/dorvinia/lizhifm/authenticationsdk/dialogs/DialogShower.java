/*
 * Pairs a dialog with the context it belongs to and shows the dialog on request.
 */
package com.dorvinia.lizhifm.authenticationsdk.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;

/** Shows a dialog unless its activity is already finishing. */
public class DialogShower {
    private final Context context;
    private final Dialog dialog;

    public DialogShower(Context context, Dialog dialog) {
        this.context = context;
        this.dialog = dialog;
    }

    public void show() {
        // Only an Activity context is checked, and any other context always shows the dialog. A
        // finishing activity's window can no longer host it.
        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            return;
        }
        dialog.show();
    }
}
