/*
 * Holds one mutable static value that RVScrollingBehavior reads as the header height left showing
 * after collapse.
 */
package com.dorvinia.lizhifm.voicebusiness.main.view.behavior;

public class ScrollConfig {
    public static float offset = 0.0f;//header收起后仍保留的高度
}
