/*
 * List item type with no fields, distinguished only by its class.
 */
package com.dorvinia.lizhifm.voicebusiness.player.items;

import me.drakeet.multitype.Item;

public class SpacerItem implements Item {}
