/*
 * Declares an empty public class with no fields or methods.
 */
package com.dorvinia.lizhifm.voicebusiness.common.base.util;

public class Placeholder {
}
