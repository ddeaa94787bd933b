/*
 * Empty Item implementation; its own code never uses the type parameter.
 */
package com.dorvinia.lizhifm.views.provider.item;

import me.drakeet.multitype.Item;

public class GenericItem<T> implements Item {
}
