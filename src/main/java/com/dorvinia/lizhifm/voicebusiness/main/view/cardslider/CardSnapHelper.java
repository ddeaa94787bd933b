package com.dorvinia.lizhifm.voicebusiness.main.view.cardslider;

import android.support.v7.widget.LinearSnapHelper;

/**
 * Settles a swipe of the card list with one card in the middle.
 */
public class CardSnapHelper extends LinearSnapHelper {
}
