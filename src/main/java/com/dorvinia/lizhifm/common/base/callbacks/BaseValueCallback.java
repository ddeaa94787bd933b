package com.dorvinia.lizhifm.common.base.callbacks;

public class BaseValueCallback<T> {
}
