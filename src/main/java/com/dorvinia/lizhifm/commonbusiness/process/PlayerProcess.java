/*
 * Name of the player process: the package name followed by ":player", computed once when the class
 * loads.
 */
package com.dorvinia.lizhifm.commonbusiness.process;

import com.dorvinia.lizhifm.sdk.platformtools.AppContext;

/**
 * 播放进程
 */
public class PlayerProcess {

    public static final String playerProcessName = AppContext.getPackageName()+":player";
}
