package com.dorvinia.lizhifm.sdk.platformtools;

/**
 * The application context under the name that some callers use; it is AppContext's.
 */
public class PlatformUtil extends ApplicationContext {
}
