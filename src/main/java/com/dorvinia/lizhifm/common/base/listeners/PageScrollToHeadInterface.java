/*
 * Implemented by pages that can scroll back to their top when asked.
 */
package com.dorvinia.lizhifm.common.base.listeners;

/**
 * 页面滚回顶部，needRefresh 时顺带刷新
 */
public interface PageScrollToHeadInterface {
    void scrollToHead(boolean needRefresh);
}
