/*
 * Process-wide mutable counter and switch shared through static fields.
 */
package com.dorvinia.lizhifm.livebusiness.common.models.bean;

public class LiveFlags {
    public static int count = 0;
    public static boolean enabled = false;
}
