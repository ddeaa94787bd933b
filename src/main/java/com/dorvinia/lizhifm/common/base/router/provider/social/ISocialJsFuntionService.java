/*
 * Declares one call that builds a JSON string describing the screen display of the given Activity.
 */
package com.dorvinia.lizhifm.common.base.router.provider.social;

import android.app.Activity;

import com.dorvinia.lizhifm.common.base.router.provider.IBaseService;

public interface ISocialJsFuntionService extends IBaseService {

    /**
     * 获取屏幕显示信息的 JSON
     *
     * @param activity
     * @return
     */
    String getDisplayInfoJson(Activity activity);

}
