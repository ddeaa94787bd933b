package com.dorvinia.lizhifm.permission.option;

import com.dorvinia.lizhifm.permission.runtime.RuntimeRequest;

/**
 * The kinds of permission a caller can ask for; runtime permissions are the ones the app asks.
 */
public interface Option {
    RuntimeRequest runtime();
}
