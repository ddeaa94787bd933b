package com.dorvinia.lizhifm.common.base.analytics;

public class EventStats {
}
