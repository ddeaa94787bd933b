package com.dorvinia.lizhifm.commonbusiness.search.models.bean;

import com.dorvinia.lizhifm.common.base.models.bean.SimpleUser;
import com.dorvinia.lizhifm.protocol.LZModelsPtlbuf;

/**
 * A recently visited user on the search page; liveId is above 0 while that user is live.
 */
public class RecentlyVisited {

    public SimpleUser user;

    public long liveId;

    public RecentlyVisited(LZModelsPtlbuf.recentlyVisited visited) {
        if (visited.hasUser()) {
            user = new SimpleUser(visited.getUser());
        }
        if (visited.hasLiveId()) {
            liveId = visited.getLiveId();
        }
    }
}
