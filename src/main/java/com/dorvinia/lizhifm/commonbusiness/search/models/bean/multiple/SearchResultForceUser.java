package com.dorvinia.lizhifm.commonbusiness.search.models.bean.multiple;

import com.dorvinia.lizhifm.common.base.models.bean.SimpleUser;
import com.dorvinia.lizhifm.protocol.LZModelsPtlbuf;

import java.util.ArrayList;
import java.util.List;

/** A set of users shown as one row; reportDataSet holds each user's report data, in order. */
public class SearchResultForceUser {

    public String title;
    public List<SimpleUser> users = new ArrayList<>();
    public List<String> reportDataSet = new ArrayList<>();

    public SearchResultForceUser(LZModelsPtlbuf.searchResultForceUser src) {
        title = src.getTitle();
        for (LZModelsPtlbuf.simpleUser user : src.getUsersList()) {
            users.add(new SimpleUser(user));
        }
        reportDataSet.addAll(src.getReportDatasList());
    }
}
