/*
 * Wraps a CardSection as a list card and stores the given row index in the inherited row field.
 */
package com.dorvinia.lizhifm.voicebusiness.main.model.bean;

/**
 * 需要记录位置 row信息的卡片布局
 */
public class RowCardItem extends BaseDataListCardModel<CardSection> {

    public RowCardItem(long id, String tag, CardSection dataBean, int row) {
        super(id, tag, dataBean);
        this.row = row;
    }
}
