package com.dorvinia.lizhifm.common.base.utils;

/** Checks of user ids. */
public class UserIdUtils {

    /** Whether id is a user's id: present and positive. */
    public static boolean isValidUserId(Long id) {
        return id != null && id > 0;
    }
}
