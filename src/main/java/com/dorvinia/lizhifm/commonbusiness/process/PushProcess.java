/*
 * Name of the push process: the package name followed by ":push", computed once when the class
 * loads.
 */
package com.dorvinia.lizhifm.commonbusiness.process;

import com.dorvinia.lizhifm.sdk.platformtools.AppContext;

/**
 * 推送进程
 */
public class PushProcess {

    public static final String pushProcessName = AppContext.getPackageName()+":push";
}
