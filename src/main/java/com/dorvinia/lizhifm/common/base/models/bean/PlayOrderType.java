package com.dorvinia.lizhifm.common.base.models.bean;

public class PlayOrderType {
}
