/*
 * Captures the generic type List<HomeTagInfo> through a Guava TypeToken subclass and holds the
 * VoiceCardAllTagsPresenter passed to its constructor.
 */
package com.dorvinia.lizhifm.voicebusiness.main.presenter;

import com.google.common.reflect.TypeToken;
import com.dorvinia.lizhifm.voicebusiness.main.model.bean.HomeTagInfo;

import java.util.List;

class HomeTagListTypeToken extends TypeToken<List<HomeTagInfo>> {
  final VoiceCardAllTagsPresenter presenter;

  HomeTagListTypeToken(VoiceCardAllTagsPresenter presenter) {
  this.presenter = presenter;
  }
}
