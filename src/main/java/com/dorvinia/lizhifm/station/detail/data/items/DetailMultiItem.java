/*
 * Empty marker that lets this type be held as a multitype Item.
 */
package com.dorvinia.lizhifm.station.detail.data.items;

import me.drakeet.multitype.Item;

public class DetailMultiItem implements Item {
}
