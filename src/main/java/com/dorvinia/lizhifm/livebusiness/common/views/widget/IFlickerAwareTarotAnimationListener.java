package com.dorvinia.lizhifm.livebusiness.common.views.widget;

/**
 * Told when a tarot card's flicker animation has finished.
 */
public interface IFlickerAwareTarotAnimationListener {
    void onDone();
}
