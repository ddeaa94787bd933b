/*
 * Requests the live home tab list, choosing the request code from the current login state and
 * passing the platform through to LiveCardTabsApi.
 */
package com.dorvinia.lizhifm.livebusiness.common.models.live;

import com.dorvinia.lizhifm.common.base.mvp.BaseModel;
import com.dorvinia.lizhifm.livebusiness.common.component.LiveHomeComponent;
import com.dorvinia.lizhifm.livebusiness.common.models.bean.LiveCardTab;
import com.dorvinia.lizhifm.livebusiness.common.models.network.LiveCardTabsApi;
import com.dorvinia.lizhifm.sdk.platformtools.db.storage.session.SessionDbHolder;

import io.reactivex.Observable;

import java.util.List;

public class LiveHomeModel extends BaseModel implements LiveHomeComponent.IModel {

    /**
     * Login state is read when this method is called, not when the returned Observable is
     * subscribed.
     */
    @Override
    public Observable<List<LiveCardTab>> requestLiveHomeTabs(String platform) {
        // 已登录请求 302，未登录请求 301
        return LiveCardTabsApi.requestLiveCardTabs(SessionDbHolder.getSessionDb().isLoggedIn() ? 302 : 301, platform);
    }
}
