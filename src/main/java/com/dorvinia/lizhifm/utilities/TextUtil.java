package com.dorvinia.lizhifm.utilities;

/**
 * String checks under the name that some callers use; they are the platform StringUtils'.
 */
public class TextUtil extends com.dorvinia.lizhifm.sdk.platformtools.StringUtils {
}
