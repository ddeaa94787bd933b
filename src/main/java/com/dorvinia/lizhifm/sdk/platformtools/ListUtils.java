/*
 * Null-safe emptiness check for lists: a null list and a list of size zero both count as empty.
 */
package com.dorvinia.lizhifm.sdk.platformtools;

import java.util.List;

/**
 * 列表的一些处理工具类
 */
public class ListUtils {
    
    /**
     * 判断list 是为空
     */
    @SuppressWarnings("rawtypes")
    public static final boolean isEmpty(List list) {
        return list == null || list.size() <= 0;
    }
}
