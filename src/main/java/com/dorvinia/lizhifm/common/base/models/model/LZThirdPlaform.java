/*
 * Declares an interface that adds no members to ThirdPlatform.
 */
package com.dorvinia.lizhifm.common.base.models.model;

import com.dorvinia.lizhifm.share.base.platforms.interfs.ThirdPlatform;

public interface LZThirdPlaform extends ThirdPlatform {

}
