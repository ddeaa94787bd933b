package com.dorvinia.lizhifm.common.base;

public class SceneFailError {
}
