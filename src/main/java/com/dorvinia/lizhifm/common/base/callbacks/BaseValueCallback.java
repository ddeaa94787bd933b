package com.dorvinia.lizhifm.common.base.callbacks;

/**
 * 带一个值的回调的基类
 */
public class BaseValueCallback<T> {
}
