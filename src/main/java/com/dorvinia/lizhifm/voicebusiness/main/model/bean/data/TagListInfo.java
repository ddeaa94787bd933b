/*
 * Groups a list of Long ids, a list of HomeTagInfo tags and two paging counts, all in public
 * mutable fields.
 */
package com.dorvinia.lizhifm.voicebusiness.main.model.bean.data;

import com.dorvinia.lizhifm.voicebusiness.main.model.bean.HomeTagInfo;

import java.util.List;

public class TagListInfo {
    public List<Long> ids;
    public int pageSize;
    public int totalCount;
    public List<HomeTagInfo> tags;

    /**
     * The argument order differs from the field order, and both lists are kept as the same
     * references the caller passed.
     */
    public TagListInfo(List<Long> ids, List<HomeTagInfo> tags, int pageSize, int totalCount) {
        this.ids = ids;
        this.tags = tags;
        this.pageSize = pageSize;
        this.totalCount = totalCount;
    }
}
