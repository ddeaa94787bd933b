/*
 * Shows the text as a short toast in the given context.
 */
package com.dorvinia.lizhifm.share.base.utils;

import android.content.Context;
import android.widget.Toast;

public class ToastUtils {
    public static void showToast(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }
}
