package com.dorvinia.lizhifm.commonbusiness.search.base.cobub.event;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A click on a search result banner ("big" header or "small" function banner) of a result tab.
 */
public class CobubEventSearchBannerClick extends SearchBaseCobubModel {

    private final String tab;
    private final String bannerType;
    private final String reportJson;
    private final String source;
    private final String keyword;
    private final int order;
    private final int position;

    public CobubEventSearchBannerClick(String tab, String bannerType, String reportJson, String source,
                                       String keyword, int order, int position) {
        this.tab = tab;
        this.bannerType = bannerType;
        this.reportJson = reportJson;
        this.source = source;
        this.keyword = keyword;
        this.order = order;
        this.position = position;
    }

    @Override
    public String getKey() {
        return "EVENT_SEARCH_BANNER_CLICK";
    }

    @Override
    public String getArgs() {
        return bannerArgs(tab, bannerType, reportJson, source, keyword, order, position);
    }

    static String bannerArgs(String tab, String bannerType, String reportJson, String source, String keyword,
                             int order, int position) {
        JSONObject args = new JSONObject();
        try {
            args.put("tab", tab);
            args.put("type", bannerType);
            args.put("report_json", reportJson);
            args.put("source", source);
            args.put("searchKey", keyword);
            args.put("order", order);
            args.put("position", position);
        } catch (JSONException ignore) {
        }
        return args.toString();
    }
}
