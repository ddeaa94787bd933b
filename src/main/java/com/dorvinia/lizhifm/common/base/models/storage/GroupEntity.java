/*
 * Plain storage record for a group's title, type, paging state and several stamps, with no
 * behavior; numeric fields default to 0.
 */
package com.dorvinia.lizhifm.common.base.models.storage;

public class GroupEntity {
    public long id;
    public String title;
    public int groupStamp;
    public int listStamp;
    public long longListStamp;
    public int type;
    public int pageIndex;
    public boolean reverse;
    public boolean isLastPage;
    public int totalCount;
    public long timeStamp;
    public int stamp;
    public long timestamp;
}
