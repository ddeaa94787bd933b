/*
 * Stores the string form of the default locale, such as zh_CN, as the task's value.
 */
package com.wbtech.cobubclient.preload.task;

import java.util.Locale;
import com.dorvinia.lizhifm.sdk.platformtools.AppContext;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;

/** The default locale, such as zh_CN. */
public class LanguageTask extends Task {
    @Override
    public String getKey() {
        return "";
    }

    @Override
    public void run() {
        try {
            setValue(Locale.getDefault().toString());
        } catch (Exception e) {
            LogUtils.debug(e.getMessage());
        } finally {
            // This runs in finally, so the finished state is set even after a failed read.
            setState(STATE_INIT_FINISH);
        }
    }
}
