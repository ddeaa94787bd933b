/*
 * Base for list cards that carry one data payload, the id and name of the tab they belong to, and
 * a row index. Subclasses pass the payload up through this constructor and set row themselves
 * where they need it.
 */
package com.dorvinia.lizhifm.voicebusiness.main.model.bean;

import me.drakeet.multitype.Item;

/**
 * 标识有数据的卡片model
 *
 * @param <Data> 卡片装载的数据类型
 */
public abstract class BaseDataListCardModel<Data> implements Item {
    /**
     * 该卡片的数据
     */
    public Data dataBean;
    /**
     * 第几行
     */
    public int row;
    /**
     * 分类tabId
     */
    public long tagId;
    /**
     * 分类tabName
     */
    public String tagName;

    /**
     * row is not set here and stays 0 unless a subclass or caller assigns it.
     */
    public BaseDataListCardModel(long tagId, String tagName, Data dataBean) {
        this.dataBean = dataBean;
        this.tagId = tagId;
        this.tagName = tagName;
    }

    @Override
    public String toString() {
        return "BaseDataListCardModel{" +
                "dataBean=" + dataBean +
                ", row=" + row +
                ", tagId=" + tagId +
                ", tagName='" + tagName + '\'' +
                '}';
    }
}
