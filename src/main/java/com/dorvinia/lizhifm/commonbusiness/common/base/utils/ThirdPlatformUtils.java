/*
 * Returns the share platforms from the platform manager, optionally with platform 29 appended as
 * one extra last entry; a null array is returned unchanged and never extended.
 */
package com.dorvinia.lizhifm.commonbusiness.common.base.utils;

import com.dorvinia.lizhifm.common.managers.share.ThirdPlatformHelper;
import com.dorvinia.lizhifm.share.base.platforms.interfs.ThirdPlatform;

public class ThirdPlatformUtils {

  public static ThirdPlatform[] getThirdPlatforms(boolean addTencentFriendCircle) {
    ThirdPlatform[] platforms = ThirdPlatformHelper.getPlatformManager().getPlatforms();
    if (platforms != null) {
      if (addTencentFriendCircle) {
        // Copying into a new array one slot longer leaves the manager's own array unmodified.
        ThirdPlatform[] newPlatforms = new ThirdPlatform[platforms.length + 1];
        System.arraycopy(platforms, 0,newPlatforms, 0, platforms.length);
        newPlatforms[platforms.length] = ThirdPlatformHelper.getPlatformManager().getPlatform(
            29);
        platforms = newPlatforms;
      }
    }
    return platforms;
  }

}
