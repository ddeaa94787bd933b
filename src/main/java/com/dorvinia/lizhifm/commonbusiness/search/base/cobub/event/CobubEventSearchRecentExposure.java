/*
 * Reports that a recently visited user was shown on the search page, and searchRecentExposureCobub
 * builds and posts the event in one call. visitedArgs builds the argument JSON shared with the
 * click event.
 */
package com.dorvinia.lizhifm.commonbusiness.search.base.cobub.event;

import com.dorvinia.lizhifm.commonbusiness.search.models.bean.RecentlyVisited;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A recently visited user shown on the search page.
 */
public class CobubEventSearchRecentExposure extends SearchBaseCobubModel {

    private final RecentlyVisited visited;

    public CobubEventSearchRecentExposure(RecentlyVisited visited) {
        this.visited = visited;
    }

    public static void searchRecentExposureCobub(RecentlyVisited visited) {
        new CobubEventSearchRecentExposure(visited).post();
    }

    /** {"userId": the visited user, "status": 1 while live, else 0}. */
    static String visitedArgs(RecentlyVisited visited) {
        JSONObject args = new JSONObject();
        try {
            // A null visit or a missing user gives userId 0 rather than failing, so the event is
            // still posted.
            args.put("userId", visited != null && visited.user != null ? visited.user.userId : 0);
            // Example: liveId 1234 gives status 1, while liveId 0 or a null visit gives 0.
            args.put("status", visited != null && visited.liveId > 0 ? 1 : 0);
        } catch (JSONException ignore) {
        }
        return args.toString();
    }

    @Override
    public String getKey() {
        return "EVENT_SEARCH_RECENT_EXPOSURE";
    }

    @Override
    public String getArgs() {
        return visitedArgs(visited);
    }
}
