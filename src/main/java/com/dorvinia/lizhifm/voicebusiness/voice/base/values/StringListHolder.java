/*
 * Keeps its own LinkedList copy of the given strings, empty for null, and hands out that same
 * list, so callers' edits change it.
 */
package com.dorvinia.lizhifm.voicebusiness.voice.base.values;

import java.util.LinkedList;
import java.util.List;

public class StringListHolder {

    private final List<String> items = new LinkedList<>();

    public StringListHolder(List<String> list) {
        if (list != null) {
            items.addAll(list);
        }
    }

    public List<String> getItems() {
        return items;
    }

}
