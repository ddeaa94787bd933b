package com.dorvinia.lizhifm.sdk.platformtools;

/**
 * String checks under the name that some callers use; they are StringUtils'.
 */
public class StringUtil extends StringUtils {
}
