package com.dorvinia.lizhifm.commonbusiness.search.models.bean;

import com.dorvinia.lizhifm.common.base.models.bean.RecommendKeyword;
import com.dorvinia.lizhifm.protocol.LZModelsPtlbuf;

import java.util.ArrayList;
import java.util.List;

/**
 * The keywords related to a tag search, and the source the server wants later page requests to
 * carry.
 */
public class TagKeywordList {

    public String source;
    public List<RecommendKeyword> keywords = new ArrayList<>();

    public TagKeywordList(LZModelsPtlbuf.tagKeywordList src) {
        source = src.getSource();
        for (LZModelsPtlbuf.recommendKeyword keyword : src.getKeywordsList()) {
            keywords.add(new RecommendKeyword(keyword));
        }
    }
}
