package com.dorvinia.lizhifm.station.stationcreate.model.bean;

import me.drakeet.multitype.Item;

/**
 * 多类型items包装类
 */
public class StationItemWrapper<T> implements Item {
}
