package com.dorvinia.lizhifm.livebusiness.funmode.events;

import com.dorvinia.lizhifm.common.base.holder.Holder;
import com.dorvinia.lizhifm.livebusiness.funmode.models.bean.LiveFunTeamWar;

/**
 * New team war data for the room.
 */
public class LiveFunTeamWarEvent extends Holder<LiveFunTeamWar> {

    public LiveFunTeamWarEvent(LiveFunTeamWar value) {
        super(value);
    }
}
