/*
 * Keeps its own list of the given tags; the argument must be non-null.
 */
package com.dorvinia.lizhifm.voicebusiness.main.model.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * 播单标签
 *
 */
public class PodcastTagList {

  public List<PodcastTag> tags = new ArrayList<>();

  public PodcastTagList(List<PodcastTag> tagList) {
    tags.clear();
    tags.addAll(tagList);
  }

}
