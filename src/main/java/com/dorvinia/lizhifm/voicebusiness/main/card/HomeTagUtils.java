/*
 * Helpers for home tag trees: checking that a tag has children, and choosing which child matches
 * the province selection stored in VoicePreferences.
 */
package com.dorvinia.lizhifm.voicebusiness.main.card;

import com.dorvinia.lizhifm.sdk.platformtools.ListUtils;
import com.dorvinia.lizhifm.voicebusiness.common.models.preference.VoicePreferences;
import com.dorvinia.lizhifm.voicebusiness.main.model.bean.HomeTagInfo;

import java.util.List;

public class HomeTagUtils {

  public static boolean hasTags(HomeTagInfo homeTagInfo) {
    return homeTagInfo != null && !ListUtils.isEmpty(homeTagInfo.childTagInfos);
  }

  /** Returns the child tag matching the stored selection, or the parent if none matches. */
  public static HomeTagInfo selectUserTag(HomeTagInfo parent) {
    HomeTagInfo result = parent;

    // parent must not be null; a parent without children is returned unchanged.
    List<HomeTagInfo> childTags = parent.childTagInfos;
    if (!ListUtils.isEmpty(childTags)) {
      for (HomeTagInfo homeTagInfo : childTags) {
        // The first child whose tagId equals the stored selection wins; later children with the
        // same id are ignored.
        if (homeTagInfo.tagId == VoicePreferences.getVoiceHomeProvinceSelect()) {
          result = homeTagInfo;
          break;
        }
      }
    }
    return result;
  }

}
