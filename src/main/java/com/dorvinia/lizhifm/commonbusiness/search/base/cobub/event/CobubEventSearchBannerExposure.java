/*
 * Records one exposure of a search result banner as an analytics event. The constructor stores the
 * banner's details, getKey names the event, and getArgs builds the JSON through
 * CobubEventSearchBannerClick.bannerArgs, so a banner's exposure and click carry the same argument
 * layout. Posting goes through the inherited post().
 */
package com.dorvinia.lizhifm.commonbusiness.search.base.cobub.event;

/**
 * A search result banner ("big" header or "small" function banner) shown on a result tab.
 */
public class CobubEventSearchBannerExposure extends SearchBaseCobubModel {

    private final String bannerType;
    private final String reportJson;
    private final String source;
    private final String keyword;
    private final String tab;
    private final int order;
    private final int position;

    public CobubEventSearchBannerExposure(String bannerType, String reportJson, String source, String keyword,
                                          String tab, int order, int position) {
        this.bannerType = bannerType;
        this.reportJson = reportJson;
        this.source = source;
        this.keyword = keyword;
        this.tab = tab;
        this.order = order;
        this.position = position;
    }

    @Override
    public String getKey() {
        return "EVENT_SEARCH_BANNER_EXPOSURE";
    }

    @Override
    public String getArgs() {
        // Here tab comes first and bannerType second, unlike the constructor's order.
        return CobubEventSearchBannerClick.bannerArgs(tab, bannerType, reportJson, source, keyword, order, position);
    }
}
