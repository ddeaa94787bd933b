/*
 * Exposes two RecyclerView recycled-view pools, one general pool and one for nested RecyclerViews,
 * so that holders can be shared across lists.
 */
package com.dorvinia.lizhifm.voicebusiness.main.provider;

import android.support.v7.widget.RecyclerView;

/**
 * Describe : 提供 recyclerview pool的能力
 */
public interface IRecyclerViewPoolProvider {

    RecyclerView.RecycledViewPool getViewPool();

    RecyclerView.RecycledViewPool getNestedRecyclerViewPool();
}
