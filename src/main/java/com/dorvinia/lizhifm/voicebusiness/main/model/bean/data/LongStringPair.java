/*
 * Mutable pair of a long id and a String name, both public.
 */
package com.dorvinia.lizhifm.voicebusiness.main.model.bean.data;

public class LongStringPair {
    public long id;
    public String name;

    public LongStringPair(long id, String name) {
        this.id = id;
        this.name = name;
    }
}
