/*
 * Multitype list item with no fields or constructors, usable as a row that carries no data.
 */
package com.dorvinia.lizhifm.station.mainvenue.models;

import me.drakeet.multitype.Item;

public class PlaceholderItem implements Item {
}
