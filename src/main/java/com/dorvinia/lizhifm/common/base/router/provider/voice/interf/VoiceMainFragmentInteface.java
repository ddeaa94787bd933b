/*
 * Fragment callbacks for page selection, visibility reporting, scrolling to the head and back
 * presses.
 */
package com.dorvinia.lizhifm.common.base.router.provider.voice.interf;


/**
 * 由 VoiceMainBaseFragment 实现
 */
public interface VoiceMainFragmentInteface {
    void onPageSelected();

    void reportItemData(boolean isUserVisible);

    void scrollToHead();

    void onBackPressed();
}
