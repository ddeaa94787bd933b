/*
 * Builds a keyword tree. The protocol constructor recurses into each child message, so nested
 * children become fully built subtrees in childen, in message order.
 */
package com.dorvinia.lizhifm.common.base.models.bean;

import com.dorvinia.lizhifm.protocol.LZModelsPtlbuf;
import com.google.protobuf.ByteString;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索推荐词，可带一组子词
 */
public class RecommendKeyword {
    public String keyword;
    public ByteString reportData;
    public String canvaUrl;
    public String iconUrl;
    public List<RecommendKeyword> childen = new ArrayList<>();

    public RecommendKeyword(String keyword, ByteString reportData, String canvaUrl, String iconUrl,
                            List<RecommendKeyword> children) {
        this.keyword = keyword;
        this.reportData = reportData;
        this.canvaUrl = canvaUrl;
        this.iconUrl = iconUrl;
        // Copies the given children into this object's own list instead of keeping the caller's
        // list, so later changes to that list do not show up here. A null argument gives an empty
        // list.
        if (children != null) {
            this.childen.addAll(children);
        }
    }

    public RecommendKeyword(LZModelsPtlbuf.recommendKeyword src) {
        if (src.hasKeyword()) keyword = src.getKeyword();
        if (src.hasReportData()) reportData = src.getReportData();
        if (src.hasCanvaUrl()) canvaUrl = src.getCanvaUrl();
        if (src.hasIconUrl()) iconUrl = src.getIconUrl();
        for (LZModelsPtlbuf.recommendKeyword child : src.getChildrenList()) {
            childen.add(new RecommendKeyword(child));
        }
    }
}
