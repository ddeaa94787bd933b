package com.dorvinia.lizhifm.commonbusiness.page.models.pagemodel;

/**
 * A page part that checks which of its views are visible when the page scrolls or shows.
 */
public interface NeedCheckViewsVisibility {
    void checkViewsVisibility();
}
