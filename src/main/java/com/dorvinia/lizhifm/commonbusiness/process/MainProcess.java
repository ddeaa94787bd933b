/*
 * Name of the main process: the app's package name, read once when this class loads.
 */
package com.dorvinia.lizhifm.commonbusiness.process;

import com.dorvinia.lizhifm.sdk.platformtools.AppContext;

/**
 * 主进程
 */
public class MainProcess {

    public static final String mainProcessName = AppContext.getPackageName();
}
