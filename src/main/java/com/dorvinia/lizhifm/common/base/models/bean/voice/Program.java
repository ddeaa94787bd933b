/*
 * Program record with public fields; isHasSuperBand returns the hasSuperBand field as a bean-style
 * getter.
 */
package com.dorvinia.lizhifm.common.base.models.bean.voice;

/**
 * 节目
 */
public class Program {
    public long id;
    public String imageUrl;
    public String name;
    public long duration;
    public long comments;
    public int replayCount;
    public boolean hasSuperBand;

    public boolean isHasSuperBand() {
        return hasSuperBand;
    }
}
