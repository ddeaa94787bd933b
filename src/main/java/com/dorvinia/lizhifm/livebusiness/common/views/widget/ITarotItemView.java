/*
 * The contract for one tarot card view in the tarot popup, covering flicker and flip animations,
 * status changes, position and location lookup, image loading and teardown.
 */
package com.dorvinia.lizhifm.livebusiness.common.views.widget;

import android.animation.ObjectAnimator;
import android.view.View;

public interface ITarotItemView {
    /**
     * The listener's onDone is called once this flicker has finished.
     */
    void flickerTarotCard(boolean isWon, boolean persistent, int repeatCount, long startDelay, long duration, IFlickerAwareTarotAnimationListener animationLisner);
    ObjectAnimator flickerTarotCard(float... args);
    void bringToFront();
    int[] getLocation();
    View getTarotView();
    View getView();
    void notifyLoadTarotImage(long delay);
    void onDestroyView();
    void resetDefaultStatus();
    void setOpenStatus();
    void setPositionVisiblity(boolean isVisible);
    void setSelectedStatus();
    void setTarotGradeType(int tarotType);
    void startFlipTarotCard();
    void startFlipTarotCardByAward();
}
