package com.dorvinia.lizhifm.voicebusiness.main.base;

/**
 * A card view of the main tag page that reports its exposure once the list stops scrolling.
 */
public interface IMainTagFragmentScrollIdleObserver {
    void reportCobubWhenScrollIdle();
}
