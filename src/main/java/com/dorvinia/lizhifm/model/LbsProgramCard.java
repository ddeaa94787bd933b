package com.dorvinia.lizhifm.model;

import com.dorvinia.lizhifm.protocol.LZModelsPtlbuf;

/**
 * A programme recommended for where the user is, with the place it is shown for.
 */
public class LbsProgramCard {
    public ProgramCard program;
    public String location;

    public LbsProgramCard(LZModelsPtlbuf.lbsProgramCard card) {
        if (card.hasProgram()) {
            program = new ProgramCard(card.getProgram());
        }
        location = card.getLocation();
    }
}
