/*
 * Pairs an Android View with an int index, both public and mutable.
 */
package com.dorvinia.lizhifm.voicebusiness.main.model.bean.data;

import android.view.View;

public class ViewIndexInfo {
    public View view;
    public int index;

    /**
     * Leaves index at the Java default of 0.
     */
    public ViewIndexInfo(View view) {
        this.view = view;
    }

    public ViewIndexInfo(View view, int index) {
        this.view = view;
        this.index = index;
    }
}
