/*
 * A plain holder of a favorited radio's id, its counts and its stamps, all set by callers.
 */
package com.dorvinia.lizhifm.common.base.models.bean;

public class Favorite {
    public long radioId;
    public int updateCount;
    public int lastUpdateStamp;
    public int noPlayCount;
    public int listStamp;
}
