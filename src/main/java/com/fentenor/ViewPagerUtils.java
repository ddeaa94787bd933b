/*
 * Works out how many distinct pages a PagerAdapter has. A count of 1000 or more is replaced by
 * getRealCount when the adapter implements IAdhocCount. Otherwise it is replaced by a size found
 * by scanning the adapter's declared fields: first a non-empty List whose first element is a View,
 * then any non-empty List, then the length of the first field readable as an array.
 */
package com.fentenor;

import android.support.v4.view.PagerAdapter;
import android.view.View;

import com.fentenor.editor.IAdhocCount;

import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.util.List;

public class ViewPagerUtils {
    public static int getPagerCount(PagerAdapter adapter) {
        if (null == adapter) {
            // -1 tells callers there is no adapter.
            return -1;
        }

        int pageCount = adapter.getCount();
        if (pageCount >= 1000) {

            if (adapter instanceof IAdhocCount) {
                pageCount = ((IAdhocCount) adapter).getRealCount();
            } else {
                int reflectCount = getReflectedCount(adapter);
                // If scanning finds nothing, the large reported count is kept.
                if (reflectCount != -1) {
                    pageCount = reflectCount;
                }
            }
        }
        return pageCount;
    }

    private static int getListLengthFromFields(Field[] fields, PagerAdapter adapter) {

        int length = -1;
        for (int i = 0; i < fields.length; i++) {
            try {
                fields[i].setAccessible(true);
                Object list = fields[i].get(adapter);
                // Array.getLength throws for null or non-array values; the error is logged and the
                // next field is tried. For fields (String name, int[] ids of length 4), the result
                // is 4.
                length = Array.getLength(list);
                break;
            } catch (Throwable e) {
                AdhocLog.logError(e);
            }
        }
        return length;
    }

    private static int getListCountFromFields(Field[] fields, PagerAdapter adapter, boolean viewType) {
        for (int j = 0; j < fields.length; j++) {
            try {
                fields[j].setAccessible(true);
                Object list = fields[j].get(adapter);
                if (list instanceof List) {
                    List lst = (List) list;
                    // Empty lists are skipped so that an unused list cannot stand in for the page
                    // count.
                    if (lst.size() <= 0) {
                        continue;
                    }
                    if (!viewType) {
                        return lst.size();
                    } else {
                        if (lst.get(0) instanceof View) {
                            AdhocLog.error("ViewPagerUtils", "getReflectListCount -------- " + lst.size());
                            return lst.size();
                        }
                    }
                }
            } catch (IllegalAccessException e) {
                AdhocLog.printError(e);
            }
        }
        // When no list of views exists, a second pass accepts the first non-empty list of any
        // element type.
        if (viewType) {
            return getListCountFromFields(fields, adapter, false);
        }
        return -1;
    }

    private static int getReflectedCount(PagerAdapter adapter) {
        if (null == adapter) {
            return -1;
        }

        int listCount;
        // 1. get list by view
        Field[] fields = adapter.getClass().getDeclaredFields();
        listCount = getListCountFromFields(fields, adapter, true);
        if (listCount != -1) {
            return listCount;
        }

        // 2. get length of the first array field
        listCount = getListLengthFromFields(fields, adapter);
        return listCount;
    }
}
