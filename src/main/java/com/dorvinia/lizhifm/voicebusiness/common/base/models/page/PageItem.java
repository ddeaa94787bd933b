/*
 * List item that describes one embedded page: its type, whether the header, footer, back button
 * and title are shown, and a background color resource. PageViewProvider hands these fields to
 * PageView.loadPage.
 */
package com.dorvinia.lizhifm.voicebusiness.common.base.models.page;

import android.support.annotation.ColorRes;

import com.dorvinia.lizhifm.voicebusiness.R;

import java.util.UUID;

import me.drakeet.multitype.Item;

public class PageItem implements Item {
    public int pageType;
    public boolean showHeader;
    public boolean showFooter;
    public boolean showBackButton;
    public boolean showTitle;
    public final String pageKey;
    @ColorRes
    public int      backgroundColor;

    public PageItem() {
        // Each new instance gets a fresh random key, so it counts as a different page and PageView
        // loads it instead of skipping it.
        pageKey = UUID.randomUUID().toString();
        backgroundColor = R.color.color_ffffff;
    }
}
