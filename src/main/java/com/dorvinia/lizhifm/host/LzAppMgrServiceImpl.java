/*
 * Forwards activation state, edition checks and full-exit requests to the AppManager singleton,
 * looked up again on every call. The class holds no fields, so activation state lives in
 * AppManager and isActivated reports it from there.
 */
package com.dorvinia.lizhifm.host;

import android.app.Activity;
import android.content.Context;

import com.dorvinia.lizhifm.activities.AppManager;
import com.dorvinia.lizhifm.common.base.router.provider.host.ILzAppMgrService;

public class LzAppMgrServiceImpl implements ILzAppMgrService {
    @Override
    public void setActivatedState(boolean state) {
        AppManager.getInstance().setActivatedState(state);
    }

    @Override
    public void checkEdition(Activity activity) {
        AppManager.getInstance().checkEdition(activity);
    }

    @Override
    public void setAbsolutelyExit(Context context) {
        AppManager.getInstance().setAbsolutelyExit(context);
    }

    @Override
    public boolean isActivated() {
        return AppManager.getInstance().isActivated();
    }
}
