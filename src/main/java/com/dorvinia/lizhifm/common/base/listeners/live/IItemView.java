/*
 * A list item view that binds one data item together with its position.
 */
package com.dorvinia.lizhifm.common.base.listeners.live;

/**
 * 列表项控件，按位置绑定数据
 */
public interface IItemView<T> {
    void setData(int position, T data);
}
