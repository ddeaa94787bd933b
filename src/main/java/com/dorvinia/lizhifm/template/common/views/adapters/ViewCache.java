/*
 * Maps view ids to child views that are looked up once per row, so bindView can fetch them by id;
 * get casts to whichever View subtype the caller expects.
 */
package com.dorvinia.lizhifm.template.common.views.adapters;

import android.view.View;

import java.util.HashMap;

public class ViewCache {
    HashMap<Integer, View> views;
    HashMap<String, Object> tags;

    public ViewCache() {
        views = new HashMap();
        tags = new HashMap();
    }

    public void put(int id, View v) {
        views.put(id, v);
    }

    public <T extends View> T get(int id) {
        return (T) views.get(id);
    }

}
