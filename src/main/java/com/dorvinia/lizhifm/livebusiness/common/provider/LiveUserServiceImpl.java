/*
 * Serves follow-tab notification fetches: with useCache it asks LiveUserManager for a one-time
 * fetch, otherwise for a refresh, and either way the result goes to the given listener.
 */
package com.dorvinia.lizhifm.livebusiness.common.provider;

import com.dorvinia.lizhifm.common.base.listeners.live.ILiveUserManagerListener;
import com.dorvinia.lizhifm.common.base.router.provider.live.ILiveUserService;
import com.dorvinia.lizhifm.livebusiness.common.managers.LiveUserManager;

public class LiveUserServiceImpl implements ILiveUserService {

    @Override
    public void getFollowNotifyMsg(boolean useCache, ILiveUserManagerListener.IFetchFollowTabNotifyListenter iFetchFollowTabNotifyListenter) {
        if (useCache) {
            LiveUserManager.getInstance().fetchFollowTabOnce(iFetchFollowTabNotifyListenter);
        } else {
            LiveUserManager.getInstance().refreshFollowTab(iFetchFollowTabNotifyListenter);
        }
    }
}
