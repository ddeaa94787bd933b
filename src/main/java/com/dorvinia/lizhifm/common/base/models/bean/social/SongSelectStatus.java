/*
 * Pairs a song id with an int status value.
 */
package com.dorvinia.lizhifm.common.base.models.bean.social;

public class SongSelectStatus {
    public long songId;
    public int status;
}
