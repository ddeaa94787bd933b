/*
 * Wraps a CardSection as a list card with no spacing or reporting behaviour of its own.
 */
package com.dorvinia.lizhifm.voicebusiness.main.model.bean;

/**
 * 没有特定样式的卡片布局，只需要绑定渲染即可
 */
public class PlainCardItem extends BaseDataListCardModel<CardSection> {

    public PlainCardItem(long id, String tag, CardSection dataBean) {
        super(id, tag, dataBean);
    }
}
