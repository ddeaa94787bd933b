package com.dorvinia.lizhifm.commonbusiness.page.models.pagemodel;

/**
 * Marks a page model that scrolls by itself, so the page does not wrap it in a scrolling parent.
 */
public interface NotNeedScrollParentModel {
}
