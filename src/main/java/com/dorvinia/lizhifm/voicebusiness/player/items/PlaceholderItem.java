/*
 * List item type with no fields, whose instances carry no data beyond their class.
 */
package com.dorvinia.lizhifm.voicebusiness.player.items;

import me.drakeet.multitype.Item;

public class PlaceholderItem implements Item {}
