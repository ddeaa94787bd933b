/*
 * Copies text to the system clipboard and confirms with a long toast. Blank or null text is
 * ignored entirely, so nothing is copied and no toast appears.
 */
package com.dorvinia.lizhifm.station.postinfo.utils;

import android.content.ClipboardManager;
import android.content.Context;

import com.dorvinia.lizhifm.common.base.utils.ToastUtils;
import com.dorvinia.lizhifm.sdk.platformtools.StringUtils2;
import com.dorvinia.lizhifm.station.R;

/**
 * 剪贴板帮助类
 */
public class ClipboardHelper {

    /**
     * 复制文本到剪贴板.
     *
     * @param context           上下文
     * @param copyContent       要复制的文本
     */
    public static void copyText(Context context ,String copyContent) {
        if (!StringUtils2.isBlankOrNull(copyContent)){
            ClipboardManager clipboardManager = (ClipboardManager)context.getSystemService(Context.CLIPBOARD_SERVICE);
            // The plain setText call replaces whatever the clipboard held before.
            clipboardManager.setText(copyContent);
            ToastUtils.showLongToast(context, context.getString(R.string.register_help_copy_toast));
        }
    }

}
