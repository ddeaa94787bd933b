/*
 * Plain holder of an animation effect's state, id, url and md5.
 */
package com.dorvinia.lizhifm.common.base.models.bean.live;

public class AnimEffect {
    public int state;
    public long effectId;
    public String url;
    public String md5;
}
