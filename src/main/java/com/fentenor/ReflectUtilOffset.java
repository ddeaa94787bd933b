package com.fentenor;

import android.view.View;

/**
 * Child lookup inside list items, where rows are recycled and a step's class need not match the
 * view now shown: the child at the step's index is taken as is, with no class or sortIndex check.
 */
public class ReflectUtilOffset {

    public static View getOtherChild(View parent, View child) {
        return child;
    }
}
