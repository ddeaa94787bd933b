/*
 * A plain mutable record of one recently used tag. toString prints only the tag name, the category
 * id and the timestamp, with null in place of the name when there is no tag.
 */
package com.dorvinia.lizhifm.livebusiness.mylive.bean;

/**
 * 常用直播标签：标签、所属分组、是否认证分类与最近使用时间（LiveTagStore 以 JSON 保存）
 */
public class CommonUseLiveTag {
    public long timestamp;
    public LiveTag liveTag;
    public long categoryId;
    public boolean isAuthCategory;

    public CommonUseLiveTag(long timestamp, LiveTag liveTag, long categoryId, boolean isAuthCategory) {
        this.timestamp = timestamp;
        this.liveTag = liveTag;
        this.categoryId = categoryId;
        this.isAuthCategory = isAuthCategory;
    }

    @Override
    public String toString() {
        return "CommonUseLiveTag{" + (liveTag != null ? liveTag.name : null) + ", categoryId=" + categoryId
                + ", timestamp=" + timestamp + "}";
    }
}
