/*
 * Supplies the item view for one row type in a multi-type list: the inherited binder calls
 * createItemView, which hands off to createMomentItemView to build a new FunDoMomentIemView from
 * the parent's context.
 */
package com.dorvinia.lizhifm.livebusiness.funmode.view.provider;

import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dorvinia.lizhifm.common.base.views.BaseItemViewBinder;
import com.dorvinia.lizhifm.livebusiness.funmode.view.FunDoMomentIemView;

public class FunDoMomentProvider extends BaseItemViewBinder {


    @Override
    protected View createItemView(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return createMomentItemView(inflater, parent);
    }

    /**
     * This is a separate protected hook, so a subclass can return a different FunDoMomentIemView.
     * The inflater is not used.
     */
    protected FunDoMomentIemView createMomentItemView(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return new FunDoMomentIemView(parent.getContext());
    }


}
