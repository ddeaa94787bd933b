/*
 * Pairs a user id with a song id kept as text.
 */
package com.dorvinia.lizhifm.common.base.models.bean.social;

public class UserIdWithSongId {
    public String songId;
    public long userId;
}
