package com.dorvinia.lizhifm.common.base.models;

import com.dorvinia.lizhifm.common.base.utils.StatusBarUtils;

/**
 * 状态栏工具，即 StatusBarUtils
 */
public class StatusBarHelper extends StatusBarUtils {
}
