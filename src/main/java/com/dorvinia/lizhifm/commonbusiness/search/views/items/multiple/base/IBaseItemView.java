package com.dorvinia.lizhifm.commonbusiness.search.views.items.multiple.base;

/**
 * An item view that BaseItemBinder binds: it shows the item of the binder's item type at the given
 * adapter position, with the binder's extra data.
 */
public interface IBaseItemView<C> {

    void setData(int itemType, int position, C item, Object extraData);
}
