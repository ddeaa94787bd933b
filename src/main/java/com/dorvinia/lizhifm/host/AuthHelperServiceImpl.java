/*
 * Answers whether the user's level is above the auth level for a given type, by delegating to the
 * AccountSecurityHelper singleton.
 */
package com.dorvinia.lizhifm.host;

import com.dorvinia.lizhifm.activities.settings.accountsecurity.AccountSecurityHelper;
import com.dorvinia.lizhifm.common.base.router.provider.host.IAuthHelperService;
import com.dorvinia.lizhifm.common.base.views.activitys.BaseActivity;

public class AuthHelperServiceImpl implements IAuthHelperService {
    @Override
    public boolean isUserLevelAboveAuthLevel(BaseActivity activity, int type) {
        return AccountSecurityHelper.getInstance().isUserLevelAboveAuthLevel(activity, type);
    }
}
