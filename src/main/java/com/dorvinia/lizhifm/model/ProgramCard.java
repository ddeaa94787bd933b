package com.dorvinia.lizhifm.model;

import com.dorvinia.lizhifm.protocol.LZModelsPtlbuf;

/**
 * A programme as a card shows it: its id, its radio, name, cover and length in seconds.
 */
public class ProgramCard {
    public long id;
    public long radioId;
    public String name;
    public String radioName;
    public String cover;
    public int duration;

    public ProgramCard() {
    }

    public ProgramCard(LZModelsPtlbuf.programCard card) {
        id = card.getId();
        radioId = card.getRadioId();
        name = card.getName();
        radioName = card.getRadioName();
        cover = card.getCover();
        duration = card.getDuration();
    }
}
