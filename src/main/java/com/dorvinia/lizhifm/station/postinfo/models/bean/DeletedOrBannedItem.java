/*
 * Carries no data, so only its type distinguishes this list item from others.
 */
package com.dorvinia.lizhifm.station.postinfo.models.bean;

import me.drakeet.multitype.Item;

public class DeletedOrBannedItem<T> implements Item {
}
