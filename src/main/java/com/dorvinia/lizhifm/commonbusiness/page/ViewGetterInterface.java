package com.dorvinia.lizhifm.commonbusiness.page;

import android.view.View;
import android.view.ViewGroup;

/**
 * A page model that gives its view and the margins it is laid out with.
 */
public interface ViewGetterInterface {
    View getView();

    ViewGroup.MarginLayoutParams getLayoutParams(ViewGroup.MarginLayoutParams parentParams);
}
