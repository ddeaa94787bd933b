/*
 * Passes an id, title and CardSection unchanged to the base card model.
 */
package com.dorvinia.lizhifm.voicebusiness.main.model.bean;

/**
 * 首页子模块
 */
public class HomeTagItem extends BaseDataListCardModel<CardSection> {

  public HomeTagItem(long id, String title, CardSection dataBean) {
    super(id, title, dataBean);
  }


}
