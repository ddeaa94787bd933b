/*
 * Holds one static, mutable list of strings shared by all code that references
 * DebugLogStore.items.
 */
package com.dorvinia.lizhifm.activities.debug;

import java.util.ArrayList;
import java.util.List;

public class DebugLogStore {
    public static List<String> items = new ArrayList<>();
}
