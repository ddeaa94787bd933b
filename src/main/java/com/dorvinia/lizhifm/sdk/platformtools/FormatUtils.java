package com.dorvinia.lizhifm.sdk.platformtools;

/**
 * Formats under the name that some callers use; they are StringUtils2's.
 */
public class FormatUtils extends StringUtils2 {
}
