/*
 * Holds a banner image, its aspect ratio and the action it leads to.
 */
package com.dorvinia.lizhifm.common.base.models.bean.social;

import com.dorvinia.lizhifm.common.base.models.bean.Photo;
import com.dorvinia.lizhifm.common.base.models.bean.action.Action;

public class ImageBannerModel {
    public Action action;
    public double aspect;
    public Photo photo;
}
