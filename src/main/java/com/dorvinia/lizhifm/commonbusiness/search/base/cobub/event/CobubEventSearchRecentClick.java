/*
 * Reports a click on a recently visited user. searchRecentClickCobub builds and posts the event in
 * one call, and getArgs reuses CobubEventSearchRecentExposure.visitedArgs, so a visit's click and
 * exposure carry identical arguments.
 */
package com.dorvinia.lizhifm.commonbusiness.search.base.cobub.event;

import com.dorvinia.lizhifm.commonbusiness.search.models.bean.RecentlyVisited;

/**
 * A click on a recently visited user of the search page.
 */
public class CobubEventSearchRecentClick extends SearchBaseCobubModel {

    private final RecentlyVisited visited;

    public CobubEventSearchRecentClick(RecentlyVisited visited) {
        this.visited = visited;
    }

    public static void searchRecentClickCobub(RecentlyVisited visited) {
        new CobubEventSearchRecentClick(visited).post();
    }

    @Override
    public String getKey() {
        return "EVENT_SEARCH_RECENT_CLICK";
    }

    @Override
    public String getArgs() {
        return CobubEventSearchRecentExposure.visitedArgs(visited);
    }
}
