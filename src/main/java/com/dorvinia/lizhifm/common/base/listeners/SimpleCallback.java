package com.dorvinia.lizhifm.common.base.listeners;

/**
 * 同 SimpleTextWatcher
 */
public class SimpleCallback extends SimpleTextWatcher {
}
