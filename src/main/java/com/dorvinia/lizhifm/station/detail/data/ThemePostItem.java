/*
 * Bundles a ThemePost with its themeIndex as a list entry; both public fields are assigned
 * directly.
 */
package com.dorvinia.lizhifm.station.detail.data;

import com.dorvinia.lizhifm.common.base.models.bean.ThemePost;

import me.drakeet.multitype.Item;

public class ThemePostItem implements Item {

    public ThemePost themePost;
    public int themeIndex;
}
