/*
 * Passes an id, title and PodcastTagList unchanged to the base card model.
 */
package com.dorvinia.lizhifm.voicebusiness.main.model.bean;

/**
 * 首页-播单区域 子模块
 *
 */
public class PodcastTagListItem extends BaseDataListCardModel<PodcastTagList> {

  public PodcastTagListItem(long id, String title, PodcastTagList dataBean) {
    super(id, title, dataBean);
  }


}
