/*
 * Process-wide map from id to boolean flag, shared by every caller through static methods.
 */
package com.dorvinia.lizhifm.livebusiness.common.models.bean;

import java.util.HashMap;
import java.util.Map;

public class UserFlagCache {

    private static Map<Long, Boolean> flags = new HashMap<>();

    /**
     * An id that was never set reads as false.
     */
    public static boolean isFlagged(long id) {
        Boolean flag = flags.get(id);
        return flag != null && flag;
    }

    public static void setFlag(long id, boolean flag) {
        flags.put(id, flag);
    }
}
