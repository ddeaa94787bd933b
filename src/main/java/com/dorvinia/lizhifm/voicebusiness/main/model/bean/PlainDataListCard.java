/*
 * Card holding one CardSection, with no spacing or reporting behaviour beyond the base class.
 */
package com.dorvinia.lizhifm.voicebusiness.main.model.bean;

/**
 * 装载单个{@link CardSection}的卡片
 */
public class PlainDataListCard extends BaseDataListCardModel<CardSection> {
    public PlainDataListCard(long tagId, String tagName, CardSection dataBean) {
        super(tagId, tagName, dataBean);
    }
}
