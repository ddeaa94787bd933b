/*
 * Holds one Android View reference in a public, reassignable field.
 */
package com.dorvinia.lizhifm.voicebusiness.main.model.bean.data;

import android.view.View;

public class ViewHolderInfo {
    public View view;

    public ViewHolderInfo(View view) {
        this.view = view;
    }
}
