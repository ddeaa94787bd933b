/*
 * Service contract pairing a setter and getter for an activated flag with an Activity-based
 * edition check and a Context-based exit call.
 */
package com.dorvinia.lizhifm.common.base.router.provider.host;

import android.app.Activity;
import android.content.Context;
import com.dorvinia.lizhifm.common.base.router.provider.IBaseService;

/**
 * 由 LzAppMgrServiceImpl 实现
 */
public interface ILzAppMgrService extends IBaseService {
    void setActivatedState(boolean state);

    void checkEdition(Activity activity);

    void setAbsolutelyExit(Context context);

    boolean isActivated();
}
