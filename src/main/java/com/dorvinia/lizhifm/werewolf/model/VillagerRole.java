/*
 * Villager role that adds nothing and uses every GameRole behaviour unchanged.
 */
package com.dorvinia.lizhifm.werewolf.model;

public class VillagerRole extends GameRole {
    public VillagerRole(GamePlayer player, int roleType) {
        super(player, roleType);
    }
}
